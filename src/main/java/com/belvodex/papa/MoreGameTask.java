/*
 * Runnable that calls EgamePay.moreGame only when JniUtil.payChannel is 3; on other channels
 * running it does nothing.
 */
package com.belvodex.papa;

import cn.egame.terminal.paysdk.EgamePay;

import com.belvodex.jni.JniUtil;

class MoreGameTask implements Runnable {
	
	MoreGameTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (JniUtil.payChannel == 3) {
			EgamePay.moreGame(MainActivity.instance);
		}
	}
	
	final MainActivity activity;
}
