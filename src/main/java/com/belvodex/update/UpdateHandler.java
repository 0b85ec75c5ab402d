/*
 * Applies DownloadThread's messages to ApkUpdater's dialog and notification on the main looper.
 * START shows the total size and sets a 0-100 scale, and PROGRESS moves the dialog and
 * notification to the new whole percent. FAILED shows an error. COMPLETED finishes the dialog,
 * turns the notification into a tap-to-install link, checks the file's MD5 and starts installation
 * on a match.
 */
package com.belvodex.update;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvodex.jni.JniUtil;
import com.belvodex.papa.R;
import com.belvodex.util.Md5Util;

import java.io.File;

class UpdateHandler extends Handler {
	static final public int DOWNLOAD_FAILED = -1;
	static final public int DOWNLOAD_START = 0;
	static final public int DOWNLOAD_PROGRESS = 1;
	static final public int DOWNLOAD_COMPLETED = 2;
	
	final ApkUpdater owner;

	UpdateHandler(ApkUpdater owner, Looper mainLooper) {
		super(mainLooper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
				case DOWNLOAD_FAILED: {
					owner.progressDialog.setMessage("下载失败, 请稍后再试");
					JniUtil.showToast("下载失败, 请稍后再试");
					break;
				}
				case DOWNLOAD_START: {
					// The cast binds before the divisions, so sizes show as whole mebibytes
					// rounded down: 15,728,640 bytes shows 15, and anything under 1,048,576 shows
					// 0.
					owner.progressDialog.setMessage("正在下载安装包，总共" + (int)owner.totalBytes / 1024 / 1024 + "M");
					owner.progressDialog.setMax(100);
					break;
				}
				case DOWNLOAD_PROGRESS: {
					// Example: 2,621,440 of 10,485,760 bytes gives 25; since many chunks share a
					// percent, the check below limits dialog and notification updates to one per
					// percent.
					int step = (int) (owner.downloadedBytes / owner.totalBytes * 100);
					if (step != owner.progressDialog.getProgress()) {
						owner.progressDialog.setProgress(step);

						ApkUpdater.setLatestEventInfo(owner.notification, owner.context.getText(R.string.app_name), // Notification标题  
								step + "%", // Notification内容  
								owner.pendingIntent);
						owner.notificationManager.notify(ApkUpdater.notificationId, owner.notification);
					}
					break;
				}
				case DOWNLOAD_COMPLETED: {
					owner.progressDialog.setMessage("下载完成");
					owner.progressDialog.setProgress(100);
					// new Handler() binds to the current thread's looper, which is the main one
					// because handleMessage runs there.
					new Handler().postDelayed(new DismissDialogTask(this), 200L);

					String targetPath = owner.cacheDir + owner.getFileName(owner.url);
					Uri uri = Uri.fromFile(new File(targetPath));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					owner.pendingIntent = PendingIntent.getActivity(owner.context, 0, intent, 0);
					owner.notification.defaults = Notification.DEFAULT_SOUND;
					ApkUpdater.setLatestEventInfo(owner.notification, owner.context.getText(R.string.app_name), // Notification标题  
							"下载完成, 点击安装", // Notification内容  
							owner.pendingIntent);
					owner.notificationManager.notify(ApkUpdater.notificationId, owner.notification);
					// Installation starts only if the downloaded file's MD5 matches the expected
					// one; on a mismatch, the tap-to-install notification set above still points
					// at the file.
					if (Md5Util.md5OfFile(new File(targetPath)).equals(owner.md5)) {
						owner.installApk(owner.cacheDir + owner.getFileName(owner.url));
					} else {
						JniUtil.showToast("安装包异常，请稍候再试");
					}
					break;
				}
			}
		}
		super.handleMessage(msg);
	}

}
