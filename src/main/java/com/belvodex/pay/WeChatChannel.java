/*
 * Starts WeChat app payments for orders whose prepay id is already held in orderInfo. A
 * synchronized singleton registers the app id with the SDK. startPayment fills a PayReq, signs it
 * with MD5 over its fields plus the API key, and sends it to the app. The paying flag, set once a
 * request is built, lets onDestroy report the current orderNum as failed. Only type 30 is
 * supported.
 */
package com.belvodex.pay;

import com.belvodex.constants.AppKeys;
import com.belvodex.jni.JniUtil;
import com.belvodex.papa.R;
import com.belvodex.util.Md5Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeChatChannel extends BasePayment {

	IWXAPI api;
	public boolean paying = false;

	private static WeChatChannel instance;

	protected WeChatChannel() {
		// An empty app id is filled from the string resource before the API object is created,
		// because createWXAPI and registerApp both use it.
		if(AppKeys.appId.length()<1){
			AppKeys.appId = JniUtil.getActivity().getResources().getString(R.string.wx_app_id);
		}
		api = WXAPIFactory.createWXAPI(activity, AppKeys.appId);
		api.registerApp(AppKeys.appId);
	}

	public static synchronized WeChatChannel getInstance() {
		if (instance == null) {
			instance = new WeChatChannel();
		}
		return instance;
	}

	@Override
	public void startPayment(String orderNo) {
		// If the app is not installed, only a toast is shown; paying is left unchanged and no
		// result is reported.
		if (!api.isWXAppInstalled()) {
			JniUtil.showToast("未检测到微信");
		} else {
			paying = true;
			PayReq req = new PayReq();// 调起微信 设置支付参数
			req.appId = AppKeys.appId;
            req.partnerId = AppKeys.partnerId;
            req.prepayId = orderInfo.getPrepayId();

            req.packageValue = "Sign=WXPay";
            req.nonceStr = createNonceStr();
            // Timestamp is in whole seconds since the epoch.
            req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
            // Keys are added in ascending name order, and buildSign joins them in list order, so
            // this order determines the signature.
            List<NameValuePair> signParams = new LinkedList<NameValuePair>();
            signParams.add(new BasicNameValuePair("appid", req.appId));
            signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
            signParams.add(new BasicNameValuePair("package", req.packageValue));
            signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
            signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
            signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

            req.sign = buildSign(signParams);
            api.sendReq(req); // 发包支付请求
		}
	}

	@Override
	public boolean isSupported(int type) {
		return (type == 30);
	}

	/**
	 * The nonce is the MD5 hex of a random integer from 0 to 9999.
	 */
	private String createNonceStr() {
		Random random = new Random();
		return Md5Util.md5Hex((String.valueOf(random.nextInt(10000)))
				.getBytes());
	}

	/**
	 * Appends "name=value&" for each pair, then "key=" and the API key, and returns the uppercase
	 * MD5 hex; for example, pairs a=1 and b=2 hash "a=1&b=2&key=" followed by the key.
	 */
	private String buildSign(List<NameValuePair> signParams) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < signParams.size(); i++) {
			sb.append(signParams.get(i).getName());
			sb.append('=');
			sb.append(signParams.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(AppKeys.apiKey);
		return Md5Util.md5Hex(sb.toString().getBytes()).toUpperCase();
	}

	@Override
	public void onDestroy() {
		if (paying) {
			reportFailure(orderNum);
		}
		super.onDestroy();
	}
}
