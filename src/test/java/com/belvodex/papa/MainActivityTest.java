/*
 * Checks the wiring the host sets up. The application registers its Unicom listener, and
 * MainActivity is both the launcher and the shared instance. Callbacks reach the game through the
 * activity handler, and the two posted native calls arrive 300 ms after the direct one.
 */
package com.belvodex.papa;

import static com.belvodex.TestSupport.received;
import static com.belvodex.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvodex.jni.JniUtil;
import com.belvodex.util.NativeCallUtil;
import com.unicom.dcLoader.Utils;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void hostStartsTheApplicationAndTheLauncher() throws Exception {
		MainActivity activity = start().get();

		PPApplication application = (PPApplication) RuntimeEnvironment.getApplication();
		// The listener kept by the Unicom SDK holds this application, which shows that
		// PPApplication.onCreate ran.
		assertSame(application, ((UnipayResultListener) Utils.getInstances().appListener).application);
		assertEquals(MainActivity.class.getName(), activity.getPackageManager()
				.getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
		assertSame(activity, MainActivity.instance);
		assertSame(activity, JniUtil.getActivity());
		assertSame(activity, activity.handler.activity);
	}

	@Test
	public void answersTheGameThroughTheActivityHandler() throws Exception {
		start();
		JniUtil.sendCallbackToGL(37001, "hello");
		// received idles the looper, so the what-4 message has been handled by then.
		assertEquals(Collections.singletonList("37001 hello"), received());
	}

	@Test
	public void nativeCallsReachTheGameTheTwoPostedOnes300msLater() throws Exception {
		start();
		NativeCallUtil.postNativeCallA("a");
		NativeCallUtil.postNativeCallB("b");
		NativeCallUtil.callNative("c");
		// At 299 ms only the direct call has arrived, with code 25556; the posted calls carry
		// 25555 and 25557.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
		assertEquals(Collections.singletonList("25556 c"), received());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		// At 300 ms the posted calls arrive in posting order, after c.
		assertEquals(Arrays.asList("25556 c", "25555 a", "25557 b"), received());
	}
}
