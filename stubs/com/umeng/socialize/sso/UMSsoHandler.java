/* Stand-in for Umeng's social SDK, which is not served here: a platform's sign-in, which it does not do. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMSsoHandler {
	public UMSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void addToSocialSDK() {
	}
}
