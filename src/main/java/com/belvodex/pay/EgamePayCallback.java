/*
 * Receives the EgamePay SDK result for one order and relays it to the owning EgameChannel. Success
 * reports the channel's orderNum and marks this callback's own orderNo ready in OrderCache.
 * Failure and cancellation both report failure for orderNo, and neither touches OrderCache.
 */
package com.belvodex.pay;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.belvodex.util.OrderCache;

import java.util.Map;

class EgamePayCallback implements EgamePayListener {
	private final String orderNo;
	final EgameChannel channel;

	EgamePayCallback(EgameChannel egameChannel, String orderNo) {
		this.channel = egameChannel;
		this.orderNo = orderNo;
	}

	@Override
	public void paySuccess(Map<String, String> params) {
		channel.reportSuccess(channel.orderNum, false);
		OrderCache.markReady(orderNo);
	}

	@Override
	public void payFailed(Map<String, String> params, int errorCode) {
		channel.reportFailure(orderNo);
	}

	@Override
	public void payCancel(Map<String, String> params) {
		channel.reportFailure(orderNo);
	}

}
