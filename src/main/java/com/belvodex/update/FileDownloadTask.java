/*
 * Downloads one url into a directory and notifies native code once the file is in place. The body
 * is streamed into a .tmp file, which is renamed to its final name only after the whole stream is
 * read. Callback 37002 then carries the url to JniUtil.sendCallbackToGL. Any exception instead
 * hands the same url and path back to DownloadManager.retryLater.
 */
package com.belvodex.update;

import com.belvodex.jni.JniUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class FileDownloadTask implements Runnable {
	private final String url;
	private final String path;
	final DownloadManager manager;

	FileDownloadTask(DownloadManager manager, String url, String path) {
		this.manager = manager;
		this.url = url;
		this.path = path;
	}

	@Override
	public void run() {
		HttpURLConnection urlConnection = null;
		FileOutputStream output = null;
		try {
			URL requestUrl = new URL(url);
			urlConnection = (HttpURLConnection) requestUrl.openConnection();
			urlConnection.connect();
			InputStream inputStream = urlConnection.getInputStream();

			// relative paths are resolved against the app's files directory
			String basePath = path;
			if (!basePath.startsWith("/")) {
				basePath = JniUtil.getActivity().getFilesDir().getAbsolutePath() + "/" + path;
			}

			// path names a directory, not the file; mkdirs creates it along with any missing
			// parents.
			File dirFile = new File(basePath);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}

			String targetPath = basePath + manager.getFileName(url);
			String newPath = targetPath + ".tmp";
			new File(newPath).deleteOnExit();
			File targetFile = new File(newPath);
			output = new FileOutputStream(targetFile);
			byte[] buffer = new byte[1024];
			int readBytes = 0;
			
			while ((readBytes = inputStream.read(buffer)) > 0) {
				output.write(buffer, 0, readBytes);
			}

			output.close();
			inputStream.close();
			targetFile.renameTo(new File(targetPath));
			JniUtil.sendCallbackToGL(37002, url);

		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, including a malformed url, schedules another attempt, and no callback
			// is sent for the failed try.
			manager.retryLater(url, path);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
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
