/*
 * The single game activity: it stores itself as the static instance that JniUtil and the pay code
 * reach, then loads the native library. Resume and destroy are forwarded to the payment channel
 * that last took an order. Exit and more-games requests come from the game's thread and are moved
 * onto the UI thread.
 */
package com.belvodex.papa;

import android.os.Bundle;
import android.os.Process;

import com.belvodex.jni.JniUtil;
import com.belvodex.pay.BasePayment;

public class MainActivity extends BaseActivity {

	public static MainActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		JniUtil.loadLibrary();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null until some channel's pay has run; after that it keeps the last channel used.
		if (BasePayment.current != null) {
			BasePayment.current.onResume2();
		}
	}

	@Override
	protected void onDestroy() {
		if (BasePayment.current != null) {
			BasePayment.current.onDestroy();
		}
		super.onDestroy();
	}

	/** The game asks to exit, from its own thread. */
	public void exitGame() {
		runOnUiThread(new ExitTask(this));
	}

	/** The game asks for more games, from its own thread. */
	public void moreGame() {
		runOnUiThread(new MoreGameTask(this));
	}

	public void exitApp() {
		finish();
		// finish alone would leave the process and its native state alive; ExitTest counts an exit
		// only when both have happened.
		Process.killProcess(Process.myPid());
	}
}
