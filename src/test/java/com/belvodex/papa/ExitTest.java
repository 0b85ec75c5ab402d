/*
 * Checks exit and more-games by pay channel. Channels 2 and 3 ask through a dialog before they
 * finish the activity and kill the process. Other channels end at once, and only channel 3 opens
 * the more-games page. Each case starts a fresh app and clears the shadow records of earlier runs.
 */
package com.belvodex.papa;

import static com.belvodex.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;

import com.belvodex.jni.JniUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	/** The game asks to exit with this pay channel; the exit dialog's button, if any, is clicked. */
	private static MainActivity exit(int payChannel, int button) throws Exception {
		MainActivity activity = start().get();
		// Kill and dialog records are static in the shadows, so a second exit in one test would
		// otherwise still see the first one's.
		ShadowProcess.clearKilledProcesses();
		ShadowAlertDialog.reset();
		JniUtil.payChannel = payChannel;
		activity.exitGame();
		// Runs the exit task and any dialog it shows before the button is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// 0 means no dialog is expected, so nothing is clicked.
		if (button != 0) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static boolean ended(MainActivity activity) {
		// The activity finishing without the process kill does not count as ended.
		return activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid());
	}

	@Test
	public void chinaMobileExitsWhenConfirmedAndKeepsRunningWhenCancelled() throws Exception {
		assertTrue(ended(exit(2, DialogInterface.BUTTON_POSITIVE)));
		// A second fresh app in the same test; cancelling must leave both the activity and the
		// process alive.
		MainActivity cancelled = exit(2, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(cancelled.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void chinaTelecomExitsThroughItsDialog() throws Exception {
		assertTrue(ended(exit(3, DialogInterface.BUTTON_POSITIVE)));
	}

	@Test
	public void otherChannelsExitAtOnce() throws Exception {
		assertTrue(ended(exit(1, 0)));
		// exit reset the dialog shadow, so null proves this channel showed no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void moreGamesOpensChinaTelecomsPageOnly() throws Exception {
		MainActivity activity = start().get();
		JniUtil.payChannel = 2;
		activity.moreGame();
		shadowOf(Looper.getMainLooper()).idle();
		// Channel 2 starts no activity at all.
		assertNull(shadowOf(activity).getNextStartedActivity());

		JniUtil.payChannel = 3;
		activity.moreGame();
		shadowOf(Looper.getMainLooper()).idle();
		// Channel 3 starts an intent with this action.
		assertEquals("cn.egame.terminal.paysdk.MORE_GAMES", shadowOf(activity).getNextStartedActivity().getAction());
	}
}
