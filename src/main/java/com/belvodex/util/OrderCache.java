/*
 * Saves each order when it is placed and flips its last field to 1 once it is paid, in private
 * preferences reached through the current activity.
 */
package com.belvodex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvodex.jni.JniUtil;

/**
 * Orders kept in the app's own preferences "orders": the order number maps to
 * "productId,amount,networkType,payType,channelType,ready", ready being 0 until paid, then 1.
 */
public class OrderCache {

	private static SharedPreferences orders() {
		return JniUtil.getActivity().getSharedPreferences("orders", Context.MODE_PRIVATE);
	}

	public static void addOrder(String orderNo, int productId, int amount, int networkType,
			int payType, int channelType) {
		// commit writes before it returns, so a read right after finds the entry.
		orders().edit().putString(orderNo, productId + "," + amount + "," + networkType + ","
				+ payType + "," + channelType + ",0").commit();
	}

	public static void markReady(String orderNo) {
		SharedPreferences orders = orders();
		String order = orders.getString(orderNo, null);
		if (order != null) {
			// Replaces the final character: "7,8,3,1,3,0" becomes "7,8,3,1,3,1"; an unknown number
			// is ignored, and a second call leaves the 1.
			orders.edit().putString(orderNo, order.substring(0, order.length() - 1) + "1").commit();
		}
	}
}
