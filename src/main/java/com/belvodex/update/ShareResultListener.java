/*
 * Reports the outcome of a QQ or QZone share to native code. Status 200 becomes "1" and any other
 * status "0", sent with callback 37003 for QQ or 37004 for QZone.
 */
package com.belvodex.update;

import com.belvodex.jni.JniUtil;
import com.belvodex.util.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {
	final UmengShare umengShare;

	ShareResultListener(UmengShare umengShare) {
		this.umengShare = umengShare;
	}

	@Override
	public void onStart() {}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
		String message = "1";
		if (stCode != 200) {
			Logger.log("share failed " + stCode);
			message = "0";
		}
		
		// Results from any other platform are logged on failure but never reported to native code.
		if (platform == SHARE_MEDIA.QQ) {
			JniUtil.sendCallbackToGL(37003, message);
		} else if (platform == SHARE_MEDIA.QZONE) {
			JniUtil.sendCallbackToGL(37004, message);
		}
	}
}
