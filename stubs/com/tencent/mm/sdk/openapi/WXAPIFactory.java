/*
 * Stand-in for WeChat's open SDK, which is served only under another package. WeChat counts as
 * installed when package com.tencent.mm is on the device; a request sent to it is handed over to
 * the list handedOver, where WeChat (or a test) reads it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

	public static final List<BaseReq> handedOver = new ArrayList<BaseReq>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context);
	}

	static class WXApi implements IWXAPI {
		private final Context context;

		WXApi(Context context) {
			this.context = context;
		}

		public boolean registerApp(String appId) {
			return isWXAppInstalled();
		}

		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		public boolean openWXApp() {
			if (!isWXAppInstalled()) {
				return false;
			}
			context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage("com.tencent.mm").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return true;
		}

		public boolean sendReq(BaseReq req) {
			if (!isWXAppInstalled()) {
				return false;
			}
			handedOver.add(req);
			return true;
		}
	}
}
