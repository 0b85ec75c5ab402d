/*
 * Stand-in for China Unicom's billing SDK, which is not served here. It answers unpaid (2): only
 * a test's own call to answerPaid sets it to paid (1). It keeps the app-level listener, the activity
 * of the pay context and the last product code it was asked to pay.
 */
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;

public class Utils {

	public interface UnipayPayResultListener {
		void PayResult(String orderId, int resultCode, int payType, String message);
	}

	private static final Utils instance = new Utils();

	private boolean paid = false;

	public UnipayPayResultListener appListener = null;

	public Activity payContext = null;

	public String lastProductCode = null;

	public static Utils getInstances() {
		return instance;
	}

	public void answerPaid(boolean answer) {
		paid = answer;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		appListener = listener;
	}

	public void initPayContext(Activity activity, UnipayPayResultListener listener) {
		payContext = activity;
	}

	public void pay(Context context, String productCode, UnipayPayResultListener listener) {
		lastProductCode = productCode;
		listener.PayResult(productCode, paid ? 1 : 2, 0, paid ? "paid" : "unpaid");
	}

	public void onPause(Context context) {
	}

	public void onResume(Context context) {
	}
}
