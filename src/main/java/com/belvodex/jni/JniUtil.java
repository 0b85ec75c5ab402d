/*
 * Links the native game library with the Java side: it loads the game library, finds the running
 * activity, shows toasts on the UI thread and packs callbacks to the game as what-4 messages,
 * which BaseActivity's handler runs on the main thread.
 */
package com.belvodex.jni;

import android.widget.Toast;

import com.belvodex.papa.BaseActivity;
import com.belvodex.papa.MainActivity;

public class JniUtil {

	/**
	 * The game sets it: 2 China Mobile, 3 China Telecom, 4 leaves China Unicom uninitialised.
	 */
	public static int payChannel = 0;

	public static void loadLibrary() {
		System.loadLibrary("game");
	}

	public static BaseActivity getActivity() {
		// Null until MainActivity.onCreate has run, so every method here needs the activity
		// created first.
		return MainActivity.instance;
	}

	public static void showToast(final String text) {
		final BaseActivity activity = getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void sendCallbackToGL(int code, String msg) {
		getActivity().handler.obtainMessage(4, new Object[]{code, msg}).sendToTarget();
	}

	public static native void callCCMD(int code, String msg);
}
