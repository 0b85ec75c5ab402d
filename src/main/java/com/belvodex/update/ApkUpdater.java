/*
 * Downloads an APK update and hands it to the system package installer. The constructor parses a
 * url|md5 pair and immediately calls startUpdate. If a cached file with a matching MD5 already
 * exists, startUpdate installs it. Otherwise it posts a progress notification, shows a progress
 * dialog and starts a DownloadThread. The thread streams the file into a .tmp file under cacheDir,
 * renames it when done, and reports start, progress, completion and failure as messages to an
 * UpdateHandler on the main looper. That handler reads totalBytes, downloadedBytes, cacheDir, url,
 * md5 and the notification fields directly to update the UI, then verifies and installs the file.
 */
package com.belvodex.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.belvodex.jni.JniUtil;
import com.belvodex.papa.MainActivity;
import com.belvodex.papa.R;
import com.belvodex.util.Logger;
import com.belvodex.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkUpdater {
	/**
	 * Checked after each chunk is written; when true the loop stops and the partial file is not
	 * renamed to its final path.
	 */
	private boolean cancelled = false;
	ProgressDialog progressDialog;
	/**
	 * Stored as doubles so UpdateHandler can divide them into a percentage without integer
	 * truncation; totalBytes comes from the response's content length.
	 */
	double totalBytes = 0;
	double downloadedBytes = 0;
	String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/papa_cache";
	/**
	 * Bound to the main looper so handleMessage, and thus every dialog and notification update,
	 * runs on the UI thread even though messages are sent from DownloadThread.
	 */
	private final Handler handler = new UpdateHandler(this, Looper.getMainLooper());
	NotificationManager notificationManager = null;
	Notification notification = null;
	private Intent intent = null;
	PendingIntent pendingIntent = null;
	/**
	 * Shared with UpdateHandler so progress and completion re-post the same notification instead
	 * of adding new ones.
	 */
	static public int notificationId = 10000;
	Context context;
	String url, md5;

	public ApkUpdater(Context context, String combo) {
		this.context = context;
		cancelled = false;
		// combo is "<apk url>|<md5 of the apk>"
		String[] segs = combo.split("\\|");
		// The combo must contain a '|'; without one segs has a single element and reading segs[1]
		// throws ArrayIndexOutOfBoundsException.
		url = segs[0];
		md5 = segs[1];
		
		// Construction starts the whole update, so the object needs no further calls.
		startUpdate();
	}

	public void startDownload(final String url) {
		new DownloadThread(url).start();
	}
	
	class DownloadThread extends Thread {
		private String url;

		public DownloadThread(String targetUrl) { 
			url = targetUrl; 
		}

		public void run() {
			HttpURLConnection urlConnection = null;
			FileOutputStream output = null;
			try {
				URL requestUrl = new URL(url);
				urlConnection = (HttpURLConnection) requestUrl.openConnection();
				urlConnection.connect();
				InputStream inputStream = urlConnection.getInputStream();

				totalBytes = urlConnection.getContentLength();

				File dirFile = new File(cacheDir);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}

				// getFileName keeps the leading slash, so for a url ending in '/app.apk' the
				// target is cacheDir followed by '/app.apk'.
				String targetPath = cacheDir + getFileName(url);
				// Writing into a .tmp file and renaming only after a full read means the final
				// path, which startUpdate checks, never holds a partly written file.
				String newPath = targetPath + ".tmp";
				new File(newPath).deleteOnExit();
				File targetFile = new File(newPath);
				output = new FileOutputStream(targetFile);
				byte[] buffer = new byte[5 * 1024];
				int readBytes = 0;
				downloadedBytes = 0;
				sendMessage(UpdateHandler.DOWNLOAD_START);
				// A DOWNLOAD_PROGRESS message is posted for every chunk of up to 5 KB, and
				// UpdateHandler ignores those that do not change the whole percentage.
				while ((readBytes = inputStream.read(buffer)) > 0) {
					downloadedBytes += readBytes;
					sendMessage(UpdateHandler.DOWNLOAD_PROGRESS);
					output.write(buffer, 0, readBytes);

					if (cancelled) {
						break;
					}
				}
				output.close();
				inputStream.close();

				if (cancelled) {
					targetFile.deleteOnExit();
					new File(targetPath).deleteOnExit();
				} else {
					// Completion is reported only after the rename, since UpdateHandler reads and
					// hashes the file at the final path.
					targetFile.renameTo(new File(targetPath));
					sendMessage(UpdateHandler.DOWNLOAD_COMPLETED);
				}

			} catch (Exception e) {
				// Any exception, including a malformed url or an I/O error mid-stream, ends the
				// download with a single DOWNLOAD_FAILED message, and the dialog stays open.
				sendMessage(UpdateHandler.DOWNLOAD_FAILED);
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				// Closing again here covers exceptions thrown before the normal close; closing an
				// already closed FileOutputStream has no effect.
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public String getFileName(String url) {
		return url.substring(url.lastIndexOf("/"));
	}

	public void showProgressDialog() {
		// Built on the activity from JniUtil rather than the context passed in, and made
		// non-cancelable so it stays up until DismissDialogTask closes it.
		progressDialog = new ProgressDialog(JniUtil.getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("提示");
		progressDialog.setCancelable(false);
		progressDialog.setIcon(R.drawable.icon32);
		progressDialog.setMessage("正在下载安装包，请稍候...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgress(0);
		progressDialog.incrementProgressBy(1);
		progressDialog.show();
	}

	private void sendMessage(int what) {
		handler.obtainMessage(what).sendToTarget();
	}
	
	/**
	 * Reuses a cached file only when its MD5 equals the expected one; a missing or mismatching
	 * file falls through to a fresh download that overwrites it.
	 */
	public void startUpdate() {
		String targetPath = cacheDir + getFileName(url);
		File file = new File(targetPath);
		if (file.exists()) {
			String md5 = Md5Util.md5OfFile(file);
			Logger.log("file " + targetPath + " md5 " + md5);
			if (md5.equals(this.md5)) {
				installApk(targetPath);
				return;
			}
		}
		showNotification();
		showProgressDialog();
		startDownload(url);
	}

	public void showNotification() {
		intent = new Intent(context, MainActivity.class);
		// Tapping the in-progress notification opens MainActivity; UpdateHandler replaces this
		// PendingIntent with one that opens the APK once the download completes.
		pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = "正在下载";
		setLatestEventInfo(notification, context.getText(R.string.app_name), "0%", pendingIntent);
		notificationManager.notify(notificationId, notification);
	}

	/** What Notification.setLatestEventInfo did before the SDK dropped it (API 23). */
	static void setLatestEventInfo(Notification notification, CharSequence title, CharSequence text,
			PendingIntent intent) {
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		notification.contentIntent = intent;
	}

	final void installApk(String targetPath) {
		File file = new File(targetPath);

		Intent intent = new Intent();
		// NEW_TASK is required because context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
