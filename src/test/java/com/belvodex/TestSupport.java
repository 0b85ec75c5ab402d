/*
 * Helpers for the Robolectric tests. start clears every static that lives on between tests in one
 * JVM, then builds and resumes MainActivity. received runs the main looper and lists what reached
 * the game. waitFor polls while other threads work. Tests call start first, because channels and
 * helpers reach the activity through MainActivity.instance.
 */
package com.belvodex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.egame.terminal.paysdk.EgamePay;

import com.belvodex.constants.AppKeys;
import com.belvodex.jni.JniUtil;
import com.belvodex.nativelib.ShadowJniUtil;
import com.belvodex.papa.MainActivity;
import com.belvodex.pay.BasePayment;
import com.belvodex.pay.EgameChannel;
import com.belvodex.pay.UnicomChannel;
import com.belvodex.pay.WeChatChannel;
import com.belvodex.update.DownloadManager;
import com.belvodex.update.UmengShare;
import com.belvodex.update.WeChatShare;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unicom.dcLoader.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as its host does, with the static state of an earlier test cleared. */
public final class TestSupport {

	public static ActivityController<MainActivity> start() throws Exception {
		// Each of these keeps a static instance; nulling it by reflection makes the next
		// getInstance build a fresh one against the new activity.
		for (Class<?> singleton : new Class<?>[]{EgameChannel.class, UnicomChannel.class, WeChatChannel.class,
				UmengShare.class, WeChatShare.class, DownloadManager.class}) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		BasePayment.current = null;
		JniUtil.payChannel = 0;
		AppKeys.appId = "";
		// The SDK classes answer unpaid unless a test sets them otherwise.
		EgamePay.answerPaid(false);
		Utils.getInstances().answerPaid(false);
		WXAPIFactory.handedOver.clear();
		ShadowJniUtil.received.clear();
		// setup drives create, start, resume and visible, as the host would.
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** What the game received so far, as "code message", once the main looper has run. */
	public static List<String> received() {
		// Results are posted to the main handler, so they reach ShadowJniUtil only when the looper
		// runs.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> calls = new ArrayList<String>();
		for (Object[] call : ShadowJniUtil.received) {
			calls.add(call[0] + " " + call[1]);
		}
		return calls;
	}

	/** Runs the main looper until work of other threads makes done true. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 s; on timeout it returns without failing, and the
		// caller's assertions fail instead.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
