/*
 * Receives the GameInterface exit prompt result for an ExitTask: a cancel is ignored, while a
 * confirm calls exitApp on the task's activity.
 */
package com.belvodex.papa;

import cn.cmgame.billing.api.GameInterface;

class GameExitCallbackImpl implements GameInterface.GameExitCallback {
		
	GameExitCallbackImpl(ExitTask exitTask) {
		this.owner = exitTask;
	}

	public void onCancelExit() {}

	public void onConfirmExit() {
		this.owner.activity.exitApp();
	}

	final ExitTask owner;
}
