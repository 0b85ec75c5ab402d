package com.belvodex.constants;

/**
 * The app's registration values are not in the first commit: empty until they are.
 * appId is read from the string wx_app_id while it stays empty.
 */
public class AppKeys {
	public static String appId = "";
	public static final String partnerId = "";
	public static final String apiKey = "";
	public static final String QQ_APP_ID = "";
	public static final String QQ_APP_KEY = "";
	public static final String WECHAT_APP_ID = "";
}
