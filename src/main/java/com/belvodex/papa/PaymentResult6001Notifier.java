/*
 * Runnable that posts message code 4 to the activity's handler, with an Object array holding
 * result code 6001 and then the stored message.
 */
package com.belvodex.papa;

class PaymentResult6001Notifier implements Runnable {
	
	PaymentResult6001Notifier(BaseActivity.MessageHandler handler, String message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void run() {
		// The receiver must read the array in this order, as an Integer followed by a String.
		handler.activity.handler.obtainMessage(4, new Object[]{6001, this.message}).sendToTarget();
	}

	final BaseActivity.MessageHandler handler;
	private final String message;
}
