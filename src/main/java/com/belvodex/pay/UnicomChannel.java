/*
 * Routes payments through the Unicom Utils SDK from a lazily created singleton. Construction
 * initialises the SDK pay context unless JniUtil.payChannel is 4. startPayment caches the order in
 * OrderCache and asks the SDK to pay a product code chosen from the amount and pay type. One
 * shared UnicomPayResultHandler receives every result. The channel applies only to type 26 when
 * the device network type equals 2. It calls into the SDK from onResume2 and onDestroy after the
 * base class handles them.
 */
package com.belvodex.pay;

import com.belvodex.constants.CommonConstants;
import com.belvodex.constants.PayConstants;
import com.belvodex.constants.ProductCodes;
import com.belvodex.jni.JniUtil;
import com.belvodex.util.DeviceInfo;
import com.belvodex.util.OrderCache;
import com.unicom.dcLoader.Utils;

public class UnicomChannel extends BasePayment implements PayConstants,
		CommonConstants, ProductCodes {
	protected static UnicomChannel instance = null;

	/**
	 * Created once per channel and reused for every payment, so results are routed through the
	 * channel object rather than through the individual pay call.
	 */
	private Utils.UnipayPayResultListener payResultListener = new UnicomPayResultHandler(this);

	protected UnicomChannel() {
		if (JniUtil.payChannel != 4) {
			initPayContext();
		}
	}

	public static UnicomChannel getInstance() {
		if (instance == null) {
			instance = new UnicomChannel();
		}
		return instance;
	}

	private void initPayContext() {
		Utils.getInstances().initPayContext(this.activity,
				new UnicomInitResultHandler(this));
	}

	@Override
	public void startPayment(String orderNo) {
		// A null order number skips both the cache entry and the SDK call.
		if (orderNo != null) {
			OrderCache.addOrder(orderNo, orderInfo.getProductId(),
					orderInfo.getAmount(), DeviceInfo.getNetworkType(activity),
					orderInfo.getPayType(), getChannelType());
			Utils.getInstances().pay(
					this.activity,
					getProductCode(orderInfo.getAmount(), orderInfo.getPayType()),
					payResultListener);
		}
	}

	@Override
	public boolean isSupported(int type) {
		return (type == 26 && DeviceInfo.getNetworkType(activity) == getChannelType());
	}

	/**
	 * Uses the same amount and type table as the Egame channel but returns numeric codes; for
	 * example, amount 30 with type 0 gives "006". Types 2 and 3 ignore the amount, and unlisted
	 * combinations return an empty string.
	 */
	private String getProductCode(int amount, int type) {
		if (type == 0) {
			if (amount == 5) {
				return "001";
			} else if (amount == 8) {
				return "002";
			} else if (amount == 10) {
				return "003";
			} else if (amount == 15) {
				return "004";
			} else if (amount == 20) {
				return "005";
			} else if (amount == 30) {
				return "006";
			}
		} else if (type == 1) {
			if (amount == 5) {
				return "007";
			} else if (amount == 8) {
				return "008";
			} else if (amount == 10) {
				return "009";
			} else if (amount == 15) {
				return "010";
			} else if (amount == 20) {
				return "011";
			} else if (amount == 30) {
				return "012";
			}
		} else if(type == 2) {
			return "013";
		} else if (type == 3){
			return "014";
		}
		return "";
	}

	@Override
	public int getChannelType() {
		return 2;
	}

    @Override
    public void onResume2()
    {
        super.onResume2();
        Utils.getInstances().onPause(this.activity);
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Utils.getInstances().onResume(this.activity);
    }

}
