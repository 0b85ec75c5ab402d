/*
 * Runs each payment channel against the SDK classes, whose answers the tests set. It checks the
 * order cache entry, the product code or alias handed to the SDK, and the 6000 or 6001 message the
 * game receives. The SIM operator chosen per test decides the network type in the cache and which
 * channels call themselves supported. WeChat is checked for a correctly signed PayReq, for failure
 * when the app is destroyed with a payment open, and for a toast when WeChat is missing.
 */
package com.belvodex.pay;

import static com.belvodex.TestSupport.received;
import static com.belvodex.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgamePay;

import com.belvodex.constants.AppKeys;
import com.belvodex.jni.JniUtil;
import com.belvodex.papa.MainActivity;
import com.belvodex.papa.R;
import com.belvodex.util.DeviceInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unicom.dcLoader.Utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/**
	 * Sets the code that getSimOperator returns, which DeviceInfo.getNetworkType maps to a
	 * carrier.
	 */
	private static void simOperator(Context context, String operator) {
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
	}

	/**
	 * Reads the raw entry OrderCache wrote for this order number, or null if none.
	 */
	private static String order(Context context, String orderNo) {
		return context.getSharedPreferences("orders", Context.MODE_PRIVATE).getString(orderNo, null);
	}

	@Test
	public void telecomPaidAndUnpaidOrders() throws Exception {
		MainActivity activity = start().get();
		// 46003 maps to network type 3, the third field of both entries below.
		simOperator(activity, "46003");
		EgameChannel channel = EgameChannel.getInstance();

		EgamePay.answerPaid(true);
		channel.pay(new OrderInfo(7, 8, 1, null));
		String paid = channel.orderNum;
		assertEquals("TOOL7", EgamePay.lastOrder.get("toolsAlias"));
		assertEquals("sms", EgamePay.lastOrder.get("priority"));
		// Fields: product 7, amount 8, network 3, pay type 1, channel type 3, then 1 because the
		// SDK answered paid.
		assertEquals("7,8,3,1,3,1", order(activity, paid));

		EgamePay.answerPaid(false);
		channel.pay(new OrderInfo(9, 30, 0, null));
		// Product 9 gives alias TOOL13, so the alias is not simply TOOL followed by the product
		// id.
		assertEquals("TOOL13", EgamePay.lastOrder.get("toolsAlias"));
		assertEquals("9,30,3,0,3,0", order(activity, channel.orderNum));
		// Both results arrive in order, each with the number of its own order.
		assertEquals(Arrays.asList("6000 " + paid, "6001 " + channel.orderNum), received());
	}

	@Test
	public void unicomPaidAndUnpaidOrders() throws Exception {
		MainActivity activity = start().get();
		// 46001 maps to network type 2.
		simOperator(activity, "46001");
		UnicomChannel channel = UnicomChannel.getInstance();

		Utils.getInstances().answerPaid(true);
		channel.pay(new OrderInfo(1, 5, 0, null));
		String paid = channel.orderNum;
		assertEquals("001", Utils.getInstances().lastProductCode);
		// Channel type 2 marks the Unicom channel, against 3 for the telecom one above.
		assertEquals("1,5,2,0,2,1", order(activity, paid));

		Utils.getInstances().answerPaid(false);
		channel.pay(new OrderInfo(2, 0, 3, null));
		// Product 2 with pay type 3 gives code 014, and amount 0 is stored as given.
		assertEquals("014", Utils.getInstances().lastProductCode);
		assertEquals("2,0,2,3,2,0", order(activity, channel.orderNum));
		assertEquals(Arrays.asList("6000 " + paid, "6001 " + channel.orderNum), received());
	}

	@Test
	public void unicomSkipsItsPayContextOnPayChannel4AndFailsOnResult3() throws Exception {
		MainActivity activity = start().get();
		// Cleared so the next check shows whether getInstance set it.
		Utils.getInstances().payContext = null;
		JniUtil.payChannel = 4;
		UnicomChannel.getInstance();
		assertNull(Utils.getInstances().payContext);
		// Dropping the singleton forces a new one to be built under pay channel 2.
		UnicomChannel.instance = null;
		JniUtil.payChannel = 2;
		UnicomChannel channel = UnicomChannel.getInstance();
		assertSame(activity, Utils.getInstances().payContext);
		channel.orderNum = "42";
		// A result of 0 sends nothing to the game; a result of 3 reports failure for the channel's
		// current order number, 42.
		new UnicomPayResultHandler(channel).PayResult("", 0, 0, "");
		new UnicomPayResultHandler(channel).PayResult("", 3, 0, "");
		assertEquals(Collections.singletonList("6001 42"), received());
	}

	@Test
	public void weChatPaysWithASignedRequestAndFailsWhenTheAppEndsMidway() throws Exception {
		ActivityController<MainActivity> app = start();
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// An installed package named com.tencent.mm is what makes WeChat count as present.
		shadowOf(app.get().getPackageManager()).installPackage(weChat);
		WeChatChannel channel = WeChatChannel.getInstance();
		// getInstance copies the wx_app_id resource into appId.
		assertEquals(app.get().getString(R.string.wx_app_id), AppKeys.appId);

		channel.pay(new OrderInfo(3, 6, 0, "prepay-1"));
		PayReq req = (PayReq) WXAPIFactory.handedOver.get(0);
		assertEquals("prepay-1", req.prepayId);
		assertEquals(AppKeys.appId, req.appId);
		assertEquals("Sign=WXPay", req.packageValue);
		// 32 lower-case hex digits.
		assertTrue(req.nonceStr.matches("[0-9a-f]{32}"));
		// In seconds, not milliseconds, and within a minute of now.
		assertTrue(Math.abs(Long.parseLong(req.timeStamp) - System.currentTimeMillis() / 1000L) < 60);
		// The signed text: the six request fields in alphabetical key order, joined as key=value
		// with &, then &key= and the API key.
		String signed = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + AppKeys.apiKey;
		byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes());
		// %032X gives upper-case hex padded to 32 digits, so a digest that starts with zero bytes
		// still matches.
		assertEquals(String.format("%032X", new BigInteger(1, md5)), req.sign);
		// Nothing is reported until WeChat answers.
		assertEquals(Collections.emptyList(), received());

		// Destroying the activity while the payment is open reaches the channel's onDestroy
		// through BasePayment.current, which reports failure for that order.
		app.pause().stop().destroy();
		assertEquals(Collections.singletonList("6001 " + channel.orderNum), received());
	}

	@Test
	public void weChatAbsentShowsAToast() throws Exception {
		start();
		// No WeChat package is installed, so pay stops at the toast and hands nothing over.
		WeChatChannel.getInstance().pay(new OrderInfo(3, 6, 0, "prepay-1"));
		assertEquals("未检测到微信", ShadowToast.getTextOfLatestToast());
		assertTrue(WXAPIFactory.handedOver.isEmpty());
	}

	@Test
	public void channelsAreSupportedByTheSimCarrier() throws Exception {
		MainActivity activity = start().get();
		// With no SIM operator set the result is 0.
		assertEquals(0, DeviceInfo.getNetworkType(activity));
		simOperator(activity, "46000");
		assertEquals(1, DeviceInfo.getNetworkType(activity));
		// With a China Mobile SIM neither carrier channel supports type 26.
		assertFalse(EgameChannel.getInstance().isSupported(26));
		assertFalse(UnicomChannel.getInstance().isSupported(26));

		simOperator(activity, "46011");
		// With a telecom SIM, Egame supports 26 but not 30.
		assertTrue(EgameChannel.getInstance().isSupported(26));
		assertFalse(EgameChannel.getInstance().isSupported(30));
		assertFalse(UnicomChannel.getInstance().isSupported(26));

		simOperator(activity, "46006");
		assertTrue(UnicomChannel.getInstance().isSupported(26));
		assertFalse(EgameChannel.getInstance().isSupported(26));
		// WeChat supports 30 but not 26 here.
		assertTrue(WeChatChannel.getInstance().isSupported(30));
		assertFalse(WeChatChannel.getInstance().isSupported(26));
	}
}
