/*
 * Gives each activity a handler on the main looper, so callbacks to the game run on the UI thread.
 * What-4 messages carry a {code, message} array for CcmdInvokeTask, and pay results are posted as
 * 6000 or 6001 notifier tasks.
 */
package com.belvodex.papa;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class BaseActivity extends Activity {

	public MessageHandler handler = new MessageHandler(this);

	public static class MessageHandler extends Handler {

		MessageHandler(BaseActivity activity) {
			// Main looper rather than the caller's, so the handler works when it is built or used
			// from a game thread.
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4) {
				new CcmdInvokeTask(this, (Object[]) msg.obj).run();
			}
		}

		public void notifyPaySuccess(String orderNo) {
			post(new PaymentResult6000Notifier(this, orderNo));
		}

		public void notifyPayFailure(String orderNo) {
			post(new PaymentResult6001Notifier(this, orderNo));
		}

		public final BaseActivity activity;
	}
}
