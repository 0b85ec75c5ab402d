/*
 * Runs ApkUpdater and DownloadManager against a local HTTP server and follows them through the
 * main looper while their downloads run on other threads. An update string is url|md5. The tests
 * check progress in the dialog and the notification, the install intent, the md5 check and reuse
 * of a cached file. They also cover failure messages, relative target paths and the 2 s retry
 * after a failed file download.
 */
package com.belvodex.update;

import static com.belvodex.TestSupport.received;
import static com.belvodex.TestSupport.start;
import static com.belvodex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.belvodex.papa.MainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * The expected digest of the five bytes "apk12" in the md5 tests; the mismatch test alters it
	 * by swapping its 0 digits for 1.
	 */
	private static final String APK12_MD5 = "0b901183a4eda1f5a91ac32078d6af4e";

	private HttpServer server;
	/**
	 * Counts every request over the server's life, failed ones included, so tests can tell how
	 * many attempts were made.
	 */
	private final AtomicInteger hits = new AtomicInteger();

	/** Serves path on 127.0.0.1: a 500 for the first `failures` requests, then `status` and body. */
	private String serve(String path, final int failures, final int status, final byte[] body,
			final CountDownLatch halfway) throws IOException {
		// Port 0 lets the system pick a free port, and the returned url carries the chosen one.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(path, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// With failures 1 the first request gets a 500 and the second the real response; a
				// status other than 200 is always sent without a body.
				if (hits.incrementAndGet() <= failures || status != 200) {
					// A length of -1 tells the server there is no body.
					exchange.sendResponseHeaders(hits.get() <= failures ? 500 : status, -1);
				} else {
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					// Half the body is flushed and the handler then waits on the latch, so the
					// test sees the download held at 50% until it counts down; a latch of 0 lets
					// it through at once.
					out.write(body, 0, body.length / 2);
					out.flush();
					try {
						halfway.await(10, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						throw new IOException(e);
					}
					out.write(body, body.length / 2, body.length - body.length / 2);
				}
				exchange.close();
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@After
	public void stopServer() {
		// Tests that never call serve leave it null.
		if (server != null) {
			server.stop(0);
		}
	}

	private static CharSequence notificationText(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The updater shows its progress under this id; the text is read from the notification's
		// extras.
		Notification notification = shadowOf(manager).getNotification(ApkUpdater.notificationId);
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	@Test
	public void updateDownloadsWithProgressThenInstalls() throws Exception {
		MainActivity activity = start().get();
		byte[] apk = new byte[10240];
		CountDownLatch halfway = new CountDownLatch(1);
		String url = serve("/app.apk", 0, 200, apk, halfway);

		new ApkUpdater(activity, url + "|" + String.format("%032x",
				new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
		final ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The first notification shows 0% before any bytes arrive.
		assertEquals("0%", notificationText(activity));
		// 5120 of 10240 bytes sent gives 50.
		waitFor(() -> dialog.getProgress() == 50);
		assertEquals(50, dialog.getProgress());
		assertEquals("50%", notificationText(activity));

		// Releases the second half of the body.
		halfway.countDown();
		waitFor(() -> "下载完成".equals(shadowOf(dialog).getMessage()));
		assertEquals("下载完成, 点击安装", notificationText(activity));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file lands in papa_cache under external storage, named after the last url segment.
		assertTrue(install.getData().getPath().endsWith("/papa_cache/app.apk"));
		// The dialog closes a short while after completion, within 200 ms of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void updateWhoseMd5DiffersIsNotInstalled() throws Exception {
		MainActivity activity = start().get();
		String url = serve("/bad.apk", 0, 200, "apk12".getBytes(), new CountDownLatch(0));
		// This digest cannot match the body, so the file is downloaded but rejected.
		new ApkUpdater(activity, url + "|" + APK12_MD5.replace('0', '1'));
		waitFor(() -> "安装包异常，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("安装包异常，请稍候再试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cachedUpdateWithThatMd5InstallsAtOnce() throws Exception {
		MainActivity activity = start().get();
		// A file already in the cache folder, with the name from the url and a matching digest.
		File cached = new File(Environment.getExternalStorageDirectory().getPath() + "/papa_cache/cached.apk");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), "apk12".getBytes());
		String url = serve("/cached.apk", 0, 200, "apk12".getBytes(), new CountDownLatch(0));

		new ApkUpdater(activity, url + "|" + APK12_MD5);
		assertEquals(cached.getPath(), shadowOf(activity).getNextStartedActivity().getData().getPath());
		assertNull(ShadowDialog.getLatestDialog());
		// No request reached the server: the cached file was installed with no download and no
		// dialog.
		assertEquals(0, hits.get());
	}

	@Test
	public void failedUpdateSaysSo() throws Exception {
		MainActivity activity = start().get();
		// 404 with no body; the body and latch are never used.
		String url = serve("/gone.apk", 0, 404, null, null);
		new ApkUpdater(activity, url + "|" + APK12_MD5);
		final ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The dialog message and a toast both report the failure.
		waitFor(() -> "下载失败, 请稍后再试".equals(shadowOf(dialog).getMessage()));
		assertEquals("下载失败, 请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fileDownloadsIntoARelativePathThenTellsTheGame() throws Exception {
		MainActivity activity = start().get();
		String url = serve("/level.bin", 0, 200, "data".getBytes(), new CountDownLatch(0));
		// A relative target is placed under the app's files folder.
		DownloadManager.getInstance().download(url, "levels");
		waitFor(() -> !received().isEmpty());
		// 37002 with the url tells the game the file is ready.
		assertEquals(Collections.singletonList("37002 " + url), received());
		assertEquals("data", new String(Files.readAllBytes(new File(activity.getFilesDir(), "levels/level.bin").toPath())));
	}

	@Test
	public void failedFileDownloadIsTriedAgain2sLater() throws Exception {
		start();
		String url = serve("/retry.bin", 1, 200, "data".getBytes(), new CountDownLatch(0));
		File folder = Files.createTempDirectory("downloads").toFile();
		DownloadManager.getInstance().download(url, folder.getPath());
		// Waits until the failed first attempt has scheduled its retry as a delayed main-looper
		// task.
		waitFor(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
		// 1999 ms later the retry has not yet run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertEquals(1, hits.get());

		// At the full 2000 ms the retry runs and starts the second request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		waitFor(() -> !received().isEmpty());
		assertEquals(Collections.singletonList("37002 " + url), received());
		assertEquals(2, hits.get());
		// The file is named after the url and placed in the absolute target folder.
		assertTrue(new File(folder, "retry.bin").exists());
	}
}
