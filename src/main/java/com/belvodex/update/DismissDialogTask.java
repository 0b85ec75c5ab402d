/*
 * Closes the owning ApkUpdater's progress dialog; UpdateHandler posts it shortly after a download
 * completes.
 */
package com.belvodex.update;

class DismissDialogTask implements Runnable {
	final UpdateHandler updateHandler;

	DismissDialogTask(UpdateHandler updateHandler) {
		this.updateHandler = updateHandler;
	}

	@Override
	public void run() {
		updateHandler.owner.progressDialog.dismiss();
	}
}
