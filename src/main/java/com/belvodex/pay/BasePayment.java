/*
 * Base of the payment channels. pay records the channel as current, keeps the order, draws a fresh
 * 16-digit order number and hands it to the subclass's startPayment. Subclasses answer through
 * reportSuccess and reportFailure, which post notifiers on the activity's handler, and they may
 * override the resume and destroy hooks that MainActivity forwards.
 */
package com.belvodex.pay;

import android.app.Activity;

import com.belvodex.jni.JniUtil;
import com.belvodex.util.NativeCallUtil;

public abstract class BasePayment {

	/** The channel that took the last order; MainActivity's resume and destroy reach it. */
	public static BasePayment current = null;

	/**
	 * Read once, when the channel is built, so a channel created before MainActivity.onCreate
	 * holds null.
	 */
	protected Activity activity = JniUtil.getActivity();
	protected OrderInfo orderInfo;
	protected String orderNum;

	/** The game pays an order through this channel. */
	public void pay(OrderInfo order) {
		current = this;
		orderInfo = order;
		// Each pay overwrites it; the tests read orderNum right after pay to get the number that
		// is later reported.
		orderNum = NativeCallUtil.randomDigits(16);
		startPayment(orderNum);
	}

	public abstract void startPayment(String orderNo);

	public abstract boolean isSupported(int type);

	public int getChannelType() {
		return 0;
	}

	/** The game receives 6000 with the order number; the flag is false at every call. */
	protected void reportSuccess(String orderNo, boolean flag) {
		JniUtil.getActivity().handler.notifyPaySuccess(orderNo);
	}

	/** The game receives 6001 with the order number. */
	protected void reportFailure(String orderNo) {
		JniUtil.getActivity().handler.notifyPayFailure(orderNo);
	}

	public void onResume2() {
	}

	public void onDestroy() {
	}
}
