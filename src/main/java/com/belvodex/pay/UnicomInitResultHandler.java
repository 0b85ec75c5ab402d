/*
 * Listener passed to the SDK's initPayContext. Its PayResult ignores every argument, so
 * initialisation results have no effect on the channel.
 */
package com.belvodex.pay;

import com.unicom.dcLoader.Utils;

class UnicomInitResultHandler implements Utils.UnipayPayResultListener {

	final UnicomChannel channel;

	UnicomInitResultHandler(UnicomChannel unicomChannel) {
		channel = unicomChannel;
	}

	@Override
	public void PayResult(String orderNo, int resultCode, int platCode,
			String result) {
	}

}
