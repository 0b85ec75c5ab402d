/*
 * Sends images or web links to WeChat chats or Moments through the WeChat SDK. A lazily created
 * singleton creates and registers the API once with the app id. Both share methods take a
 * comma-separated request. Four or more fields mean 'url,thumbPath,title,text' for a webpage
 * message; fewer fields mean the first one is a local image path. Image sharing shrinks the
 * picture by re-encoding it as JPEG, subsampling toward 480 by 800 and lowering quality until it
 * fits about 100 KB, while thumbnails are always scaled to 150 by 150.
 */
package com.belvodex.update;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvodex.constants.AppKeys;
import com.belvodex.jni.JniUtil;
import com.belvodex.papa.R;
import com.belvodex.util.DeviceInfo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class WeChatShare {
	private static WeChatShare instance = null;
	private IWXAPI api = null;
	private static final int THUMB_SIZE = 150;

	public static WeChatShare getInstance() {
		if (instance == null) {
			instance = new WeChatShare();
		}
		return instance;
	}

	protected WeChatShare() {
		api = WXAPIFactory.createWXAPI(JniUtil.getActivity(), AppKeys.WECHAT_APP_ID);
		api.registerApp(AppKeys.WECHAT_APP_ID);
	}

	public boolean isInstalled() {
		return api.isWXAppInstalled();
	}
	
	public void openApp() {
		if (!api.isWXAppInstalled()) {
			JniUtil.showToast("未检测到微信");
		} else {
			api.openWXApp();
		}
	}
	
	public void shareToSession(final String stringData) {
		if (!api.isWXAppInstalled()) {
			JniUtil.showToast("未检测到微信");
			return;
		}
		
		String[] segs = stringData.split(",");
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The id is the scene name followed by the current time in milliseconds.
		req.transaction = "session" + createTransactionId();
		// With fewer than four fields only segs[0] is used, as an image path, and an image that
		// cannot be found ends the call without sending anything.
		if (segs.length < 4) {
			WXMediaMessage message = createImageMessage(segs[0]);
			if (message != null) {
				req.message = message;
			} else {
				return;
			}
		} else {
			WXMediaMessage message = createWebpageMessage(segs[0], segs[1], segs[2], segs[3]);
			if (message != null) {
				req.message = message;
			} else {
				return;
			}
		}
		
		// Only the scene differs from shareToTimeline; WXSceneSession targets a chat.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	private String createTransactionId() {
		return String.valueOf(System.currentTimeMillis());
	}

	public void shareToTimeline(final String stringData) {
		if (!api.isWXAppInstalled()) {
			JniUtil.showToast("未检测到微信");
			return;
		}
		
		String[] segs = stringData.split(",");
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "timeline" + createTransactionId();
		if (segs.length < 4) {
			WXMediaMessage message = createImageMessage(segs[0]);
			if (message != null) {
				req.message = message;
			} else {
				return;
			}
		} else {
			WXMediaMessage message = createWebpageMessage(segs[0], segs[1], segs[2], segs[3]);
			if (message != null) {
				req.message = message;
			} else {
				return;
			}
		}
		
		// WXSceneTimeline posts to Moments instead of a chat.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}
	
	private WXMediaMessage createImageMessage(String path) {
		WXMediaMessage message = null;
		// A missing file returns null without a toast, unlike createWebpageMessage.
		if (!new File(path).exists()) {
			return message;
		}

		Bitmap bmp = BitmapFactory.decodeFile(path);
		bmp = compressImage(bmp);
		WXImageObject imageObj = new WXImageObject(bmp);

		message = new WXMediaMessage();
		message.mediaObject = imageObj;
		// The thumbnail is always the app icon scaled to 150 by 150, not the shared picture.
		Bitmap mainBmp = BitmapFactory.decodeResource(JniUtil.getActivity().getResources(), R.drawable.icon);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(mainBmp, THUMB_SIZE, THUMB_SIZE, true);
		mainBmp.recycle();
		message.thumbData = DeviceInfo.bitmapToJpeg(thumbBmp, true);
		return message;
	}
	
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// There is only one fallback step, so anything still large after quality 50 goes on to
		// subsampling unchanged in quality.
		if (baos.toByteArray().length / 1024 > 1024) {
			// 如果压缩后大于1M，
			// 重置baos即让下一次的写入覆盖之前的内容
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 设置只解码图片，不分配实际的内存空间  
		// The bitmap returned here is discarded; only the outWidth and outHeight filled into
		// newOpts are used below.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;

		// 计算缩放尺寸  
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;

		int be = 1;
		// Landscape images are sampled by width against 480 and portrait ones by height against
		// 800: a 1920x1080 photo gives 1920/480 = 4 and decodes at 480x270, while a square image
		// takes neither branch and keeps be at 1.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}

		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;// 设置缩放比例  

		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了  
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		return compressThumbnail(bitmap);
	}

	private Bitmap compressThumbnail(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Each pass re-encodes the bitmap at the current quality and then lowers it by 10, so the
		// first pass repeats quality 100. The loop ends once the integer kilobyte count is 100 or
		// less, i.e. under 103,424 bytes.
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();//重置baos即清空baos
			//这里压缩options%，把压缩后的数据存放到baos中
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;//每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// The result is decoded back from the final JPEG bytes, so it carries that quality loss.
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	private WXMediaMessage createWebpageMessage(String url, String thumb, String title, String text) {
		WXMediaMessage message = null;
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		message = new WXMediaMessage(webpage);
		message.title = title;
		message.description = text;
		// An empty thumb field uses the app icon; callers that split a string always pass a
		// non-null value here.
		if (thumb == null || thumb.length() == 0) {
			Bitmap mainBmp = BitmapFactory.decodeResource(JniUtil.getActivity().getResources(), R.drawable.icon);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(mainBmp, THUMB_SIZE, THUMB_SIZE, true);
			mainBmp.recycle();
			message.thumbData = DeviceInfo.bitmapToJpeg(thumbBmp, true);
		} else {
			// A missing thumbnail aborts the share with a toast naming the path, and the caller
			// then sends nothing.
			if (!new File(thumb).exists()) {
				JniUtil.showToast("资源不存在 " + thumb);
				return null;
			}
			Bitmap mainBmp = BitmapFactory.decodeFile(thumb);
			// A thumbnail of any size or aspect ratio is stretched to exactly 150 by 150.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(mainBmp, THUMB_SIZE, THUMB_SIZE, true);
			mainBmp.recycle();
			message.thumbData = DeviceInfo.bitmapToJpeg(thumbBmp, true);
		}
		return message;
	}
}
