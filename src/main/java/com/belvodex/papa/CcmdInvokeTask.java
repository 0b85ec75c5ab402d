/*
 * Runnable that hands its stored argument array to JniUtil.callCCMD when run.
 */
package com.belvodex.papa;

import com.belvodex.jni.JniUtil;

class CcmdInvokeTask implements Runnable {
	
	CcmdInvokeTask(BaseActivity.MessageHandler handler, Object args[]) {
		this.handler = handler;
		this.args = args;
	}
	
	@Override
	public void run() {
		// The casts throw ClassCastException unless args[0] is an Integer and args[1] a String.
		JniUtil.callCCMD((Integer)(args[0]), (String)(args[1]));
	}
	
	final BaseActivity.MessageHandler handler;
	private final Object args[];
}
