/*
 * Checks sharing through the Umeng and WeChat SDK classes. A share request is one comma-separated
 * string of url, image path, title and text, or for WeChat a bare image path. The tests check the
 * content built from it, the scaling of thumbnails, toasts for a missing file or a missing WeChat,
 * and the 37003 or 37004 codes the game gets for QQ and QZone.
 */
package com.belvodex.update;

import static com.belvodex.TestSupport.received;
import static com.belvodex.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvodex.papa.MainActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Writes a PNG of the given width and height 10 into the cache folder and returns its path, so
	 * a width shows which bitmap was used.
	 */
	private static String image(MainActivity activity, int width) throws Exception {
		File file = new File(activity.getCacheDir(), "shot" + width + ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	private static SendMessageToWX.Req sent(int index) {
		return (SendMessageToWX.Req) WXAPIFactory.handedOver.get(index);
	}

	/**
	 * Decodes the thumbnail bytes that were sent and returns their width.
	 */
	private static int thumbWidth(SendMessageToWX.Req req) {
		return BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth();
	}

	@Test
	public void qqAndQZoneShareAnImageOrTheAppIconAndTellTheGame() throws Exception {
		MainActivity activity = start().get();
		UmengShare share = UmengShare.getInstance();
		// The string holds url, image path, title and text, in that order.
		share.shareToQQ("http://example.org/a," + image(activity, 20) + ",Title,Text");
		BaseShareContent content = share.socialService.shareMedia;
		assertTrue(content instanceof QQShareContent);
		assertEquals(Arrays.asList("http://example.org/a", "Title", "Text"),
				Arrays.asList(content.targetUrl, content.title, content.shareContent));
		// The shared bitmap is the file itself, at its own width of 20.
		assertEquals(20, content.shareImage.bitmap.getWidth());

		// An empty image field falls back to a 48-pixel-wide image instead of sharing none.
		share.shareToQZone("http://example.org/b,,Title,Text");
		assertTrue(share.socialService.shareMedia instanceof QZoneShareContent);
		assertEquals(48, share.socialService.shareMedia.shareImage.bitmap.getWidth());
		// Successful QQ and QZone shares report 37003 and 37004, each with 1.
		assertEquals(Arrays.asList("37003 1", "37004 1"), received());
	}

	@Test
	public void missingImageIsNotSharedAndFailedSharesTellTheGame0() throws Exception {
		start();
		UmengShare.getInstance().shareToQQ("http://example.org/a,/no/such.png,Title,Text");
		// A missing image gives a toast naming the path; nothing is shared or reported.
		assertEquals("/no/such.png 不存在", ShadowToast.getTextOfLatestToast());
		assertNull(UmengShare.getInstance().socialService.shareMedia);
		assertEquals(Collections.emptyList(), received());

		UmengShare.getInstance().shareDirect(SHARE_MEDIA.QZONE);
		// A direct QZone share with no prepared content fails and reports 37004 with 0.
		assertEquals(Collections.singletonList("37004 0"), received());
	}

	@Test
	public void weChatSharesWebPagesAndImages() throws Exception {
		MainActivity activity = start().get();
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Installing a package named com.tencent.mm makes isInstalled true.
		shadowOf(activity.getPackageManager()).installPackage(weChat);
		WeChatShare share = WeChatShare.getInstance();
		assertTrue(share.isInstalled());
		share.openApp();
		// openApp launches WeChat's own package.
		assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getPackage());

		share.shareToSession("http://example.org/p," + image(activity, 30) + ",Title,Text");
		SendMessageToWX.Req page = sent(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, page.scene);
		assertEquals("http://example.org/p", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
		assertEquals(Arrays.asList("Title", "Text"), Arrays.asList(page.message.title, page.message.description));
		// The 30-pixel image is scaled to a thumbnail 150 wide.
		assertEquals(150, thumbWidth(page));

		// A bare path shares the image itself to the timeline, with a thumbnail 150 wide made from
		// it.
		share.shareToTimeline(image(activity, 40));
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent(1).scene);
		assertEquals(40, ((WXImageObject) sent(1).message.mediaObject).image.getWidth());
		assertEquals(150, thumbWidth(sent(1)));

		share.shareToTimeline("http://example.org/p,,Title,Text");
		// With no image field a thumbnail 150 wide is still sent.
		assertEquals(150, thumbWidth(sent(2)));

		share.shareToSession("http://example.org/p,/no/thumb.png,Title,Text");
		// A missing thumbnail file, or a missing bare image, only shows a toast; handedOver stays
		// at three requests.
		assertEquals("资源不存在 /no/thumb.png", ShadowToast.getTextOfLatestToast());
		share.shareToSession("/no/image.png");
		assertEquals(3, WXAPIFactory.handedOver.size());
	}

	@Test
	public void weChatAbsentShowsAToast() throws Exception {
		MainActivity activity = start().get();
		WeChatShare share = WeChatShare.getInstance();
		// Without WeChat, openApp and sharing both stop at the toast.
		assertFalse(share.isInstalled());
		share.openApp();
		assertEquals("未检测到微信", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Reset so the next toast is known to come from the share call.
		ShadowToast.reset();
		share.shareToTimeline("http://example.org/p,,Title,Text");
		assertEquals("未检测到微信", ShadowToast.getTextOfLatestToast());
		assertTrue(WXAPIFactory.handedOver.isEmpty());
	}
}
