/*
 * Runnable that closes the app, first going through the exit prompt of the SDK that matches
 * JniUtil.payChannel when one applies.
 */
package com.belvodex.papa;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.belvodex.jni.JniUtil;

class ExitTask implements Runnable {
	
	ExitTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// For channels 2 and 3, exitApp runs only from the SDK callback's confirm path; any other
		// channel exits at once.
		if (JniUtil.payChannel == 2) {
			GameInterface.exit(MainActivity.instance, new GameExitCallbackImpl(this));
		} else if (JniUtil.payChannel == 3) {
			EgamePay.exit(MainActivity.instance, new EgameExitListenerImpl(this));
		} else {
			activity.exitApp();
		}
	}

	final MainActivity activity;
}
