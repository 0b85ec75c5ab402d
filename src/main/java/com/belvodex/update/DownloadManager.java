/*
 * Runs background file downloads on a cached thread pool, each as a FileDownloadTask, and
 * schedules a RetryDownloadTask on the activity's handler two seconds after a download fails.
 */
package com.belvodex.update;

import com.belvodex.jni.JniUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
	private static DownloadManager instance = null;
	protected ExecutorService executor = null;
	protected Set<String> pendingUrls = new HashSet<String>();
	
	public static DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}
	
	protected DownloadManager() {
		executor = Executors.newCachedThreadPool();
	}

	public String getFileName(String url) {
		// Keeps the leading slash, so FileDownloadTask can append the result directly to its
		// directory path.
		return url.substring(url.lastIndexOf("/"));
	}

	final void retryLater(String url, String path) {
		JniUtil.getActivity().handler.postDelayed(new RetryDownloadTask(this, url, path), 2000L);
	}

	public void download(final String url, final String path) {
		executor.submit(new FileDownloadTask(this, url, path));
	}
}
