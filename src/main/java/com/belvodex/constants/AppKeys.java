/*
 * Static registration values; the WeChat pay test checks the request's appId and signature against
 * appId and apiKey.
 */
package com.belvodex.constants;

/**
 * The app's registration values are not part of this code: empty until they are filled in.
 * appId is read from the string wx_app_id while it stays empty.
 * apiKey is the WeChat merchant key that WeChatChannel signs each PayReq with in the app: a value set
 * here ships in the APK. Keeping it out needs the merchant's server to sign, which is not part of this code.
 */
public class AppKeys {
	/**
	 * Not final, unlike the others, so it can be assigned at run time; TestSupport.start resets it
	 * between tests.
	 */
	public static String appId = "";
	public static final String partnerId = "";
	public static final String apiKey = "";
	public static final String QQ_APP_ID = "";
	public static final String QQ_APP_KEY = "";
	public static final String WECHAT_APP_ID = "";
}
