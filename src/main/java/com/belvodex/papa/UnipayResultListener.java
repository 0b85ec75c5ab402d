/*
 * Implements the Unipay payment-result callback, whose PayResult receives an order id, result
 * code, pay type and message, and keeps a PPApplication reference.
 */
package com.belvodex.papa;

import com.unicom.dcLoader.Utils;

class UnipayResultListener implements Utils.UnipayPayResultListener {

	UnipayResultListener(PPApplication application) {
		this.application = application;
	}

	@Override
	public void PayResult(String orderId, int resultCode, int payType,
			String message) {
	}
	
	final PPApplication application;
}
