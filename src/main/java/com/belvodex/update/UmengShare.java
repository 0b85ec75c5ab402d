/*
 * Shares a link with title, text and image to QQ or QZone through the Umeng social SDK. A lazily
 * created singleton registers the QQ and QZone SSO handlers once, turns off the SDK's toasts and
 * enables its logging. Each share call parses a comma-separated request, builds the platform's
 * content and sets it on the shared UMSocialService. It then sends the content directly, and
 * ShareResultListener forwards the result to native code.
 */
package com.belvodex.update;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvodex.constants.AppKeys;
import com.belvodex.constants.ResultCodes;
import com.belvodex.jni.JniUtil;
import com.belvodex.papa.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.Log;

import java.io.File;

public class UmengShare implements ResultCodes {
	private static UmengShare instance = null;
	UMSocialService socialService = null;

	public static UmengShare getInstance() {
		if (instance == null) {
			instance = new UmengShare();
		}
		return instance;
	}

	protected UmengShare() {
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
		new UMQQSsoHandler(getActivity(), AppKeys.QQ_APP_ID, AppKeys.QQ_APP_KEY).addToSocialSDK();
		new QZoneSsoHandler(getActivity(), AppKeys.QQ_APP_ID, AppKeys.QQ_APP_KEY).addToSocialSDK();
        socialService.getConfig().closeToast();
		Log.LOG = true;
	}

	public Activity getActivity() {
		return JniUtil.getActivity();
	}

	public void shareToQQ(String message) {
		// message is 'targetUrl,imagePath,title,text'. Because it is split on commas, a comma
		// inside the text shifts the fields and fewer than four fields throws, while 'u,,t,x'
		// gives an empty image path and so the app icon.
		String[] segs = message.split(",");
		UMImage image = createShareImage(segs[1]);
		// A missing image file aborts the share after a toast, so no callback reaches native code.
		if (image != null) {
			QQShareContent content = new QQShareContent();
			content.setShareContent(segs[3]);
			content.setTitle(segs[2]);
			content.setShareImage(image);
			content.setTargetUrl(segs[0]);
			socialService.setShareMedia(content);
			shareDirect(SHARE_MEDIA.QQ);
		}		
	}
	
	public void shareToQZone(String message) {
		String[] segs = message.split(",");
		UMImage image = createShareImage(segs[1]);
		if (image != null) {
			QZoneShareContent content = new QZoneShareContent();
			content.setShareContent(segs[3]);
			content.setTitle(segs[2]);
			content.setShareImage(image);
			content.setTargetUrl(segs[0]);
			socialService.setShareMedia(content);
			shareDirect(SHARE_MEDIA.QZONE);
		}
	}
	
	public void shareDirect(SHARE_MEDIA shareMedia) {
		socialService.directShare(getActivity(), shareMedia, new ShareResultListener(this));
	}

	private UMImage createShareImage(String path) {
		UMImage image = null;
		// An empty path selects the bundled app icon instead of a file.
		if (path.length() == 0) {
			image = new UMImage(getActivity(), BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon));
		} else {
			// A non-empty path that does not exist yields null, which both share methods treat as
			// a reason to send nothing.
			if (!new File(path).exists()) {
				JniUtil.showToast(path + " 不存在");
				return null;
			}
			
			Bitmap bit = BitmapFactory.decodeFile(path);
			image = new UMImage(getActivity(), bit);
		}
		return image;
	}
}
