/*
 * Receives the EgamePay exit prompt result for an ExitTask: cancel does nothing, while exit closes
 * the app through the task's activity.
 */
package com.belvodex.papa;

import cn.egame.terminal.paysdk.EgameExitListener;

class EgameExitListenerImpl implements EgameExitListener {
	
	EgameExitListenerImpl(ExitTask exitTask) {
		this.owner = exitTask;
	}

	@Override
	public void cancel() {}

	@Override
	public void exit() {
		this.owner.activity.exitApp();
	}

	final ExitTask owner;
}
