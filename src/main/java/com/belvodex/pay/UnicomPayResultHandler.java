/*
 * Turns Unicom SDK pay result codes into reports on the owning channel, reading the channel's
 * orderNum field rather than the orderNo argument.
 */
package com.belvodex.pay;

import com.belvodex.util.OrderCache;
import com.unicom.dcLoader.Utils;

class UnicomPayResultHandler implements Utils.UnipayPayResultListener {

	final UnicomChannel channel;

	UnicomPayResultHandler(UnicomChannel unicomChannel) {
		channel = unicomChannel;
	}

	@Override
	public void PayResult(String orderNo, int resultCode, int platCode,
			String result) {
		// Code 1 reports success and marks the order ready. Codes 2 and 3 report failure. Any
		// other code falls through the switch, so nothing is reported.
		switch (resultCode) {
		case 1: // 成功
			channel.reportSuccess(channel.orderNum, false);
			OrderCache.markReady(channel.orderNum);
			break;
		case 2:
		case 3:
			channel.reportFailure(channel.orderNum);
			break;
		}
	}

}
