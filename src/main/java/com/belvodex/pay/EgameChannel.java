/*
 * Routes payments through the EgamePay SDK from a lazily created singleton. The constructor
 * initialises the SDK with the JNI activity. startPayment records the order in OrderCache, then
 * hands the SDK a parameter map together with an EgamePayCallback that reports the outcome back to
 * this channel. The channel applies only when the requested type is 26 and the device network type
 * equals this channel's type, 3.
 */
package com.belvodex.pay;

import cn.egame.terminal.paysdk.EgamePay;

import com.belvodex.constants.ToolCodes;
import com.belvodex.jni.JniUtil;
import com.belvodex.util.DeviceInfo;
import com.belvodex.util.OrderCache;

import java.util.HashMap;

public class EgameChannel extends BasePayment implements ToolCodes {
	protected static EgameChannel instance = null;

	protected EgameChannel() {
		EgamePay.init(JniUtil.getActivity());
	}

	public static EgameChannel getInstance() {
		if (instance == null) {
			instance = new EgameChannel();
		}
		return instance;
	}

	@Override
	public void startPayment(String orderNo) {
		// A null order number does nothing: no order is cached and the SDK is never called.
		if (orderNo != null) {
			OrderCache.addOrder(orderNo, orderInfo.getProductId(),
					orderInfo.getAmount(), DeviceInfo.getNetworkType(activity),
					orderInfo.getPayType(), getChannelType());
			HashMap<String, String> maps = new HashMap<String, String>();

			maps.put("toolsAlias",
					getToolAlias(orderInfo.getAmount(), orderInfo.getPayType()));
			maps.put("priority", "sms");
			EgamePay.pay(JniUtil.getActivity(), maps,
					new EgamePayCallback(this, orderNo));
		}
	}

	/**
	 * Maps an amount and pay type to the SDK tool alias; for example, amount 15 with type 1 gives
	 * "TOOL9". Types 2 and 3 ignore the amount. Any other pair, including an unlisted amount,
	 * returns an empty string.
	 */
	private String getToolAlias(int amount, int type) {
		if (type == 0) {
			if (amount == 5) {
				return "TOOL1";
			} else if (amount == 8) {
				return "TOOL2";
			} else if (amount == 10) {
				return "TOOL3";
			} else if (amount == 15) {
				return "TOOL4";
			} else if (amount == 20) {
				return "TOOL5";
			} else if (amount == 30) {
				return "TOOL13";
			}
		} else if (type == 1) {
			if (amount == 5) {
				return "TOOL6";
			} else if (amount == 8) {
				return "TOOL7";
			} else if (amount == 10) {
				return "TOOL8";
			} else if (amount == 15) {
				return "TOOL9";
			} else if (amount == 20) {
				return "TOOL10";
			} else if (amount == 30) {
				return "TOOL14";
			}
		}else if(type == 2) {
			return "TOOL11";
		}else if(type == 3){
			return "TOOL12";
		}
		return "";
	}

	@Override
	public boolean isSupported(int type) {
		return (type == 26 && DeviceInfo.getNetworkType(activity) == getChannelType());
	}

	@Override
	public int getChannelType() {
		return 3;
	}
}
