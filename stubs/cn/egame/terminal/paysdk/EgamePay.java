/*
 * Stand-in for China Telecom's billing SDK, which is not served here. It answers unpaid: only a
 * test's own call to answerPaid sets it to paid. It keeps the last order it was asked to pay.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Map;

public class EgamePay {

	private static boolean paid = false;

	public static Map<String, String> lastOrder = null;

	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		lastOrder = params;
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, -1);
		}
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.exit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				}).show();
	}

	/** Opens the more-games page: an intent that the host records. */
	public static void moreGame(Activity activity) {
		activity.startActivity(new Intent("cn.egame.terminal.paysdk.MORE_GAMES"));
	}
}
