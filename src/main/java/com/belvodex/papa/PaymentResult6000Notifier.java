/*
 * Runnable that posts message code 4 to the activity's handler, with an Object array holding
 * result code 6000 and then the stored message.
 */
package com.belvodex.papa;

class PaymentResult6000Notifier implements Runnable {
	
	PaymentResult6000Notifier(BaseActivity.MessageHandler handler, String message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void run() {
		// The receiver must read the array in this order, as an Integer followed by a String.
		handler.activity.handler.obtainMessage(4, new Object[]{6000, this.message}).sendToTarget();
	}

	final BaseActivity.MessageHandler handler;
	private final String message;
}
