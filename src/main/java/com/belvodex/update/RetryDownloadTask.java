/*
 * Repeats DownloadManager.download with the same url and path when run; UpdateTest sees a failed
 * download retried this way 2 s later.
 */
package com.belvodex.update;

class RetryDownloadTask implements Runnable {
	final DownloadManager manager;
	private final String url;
	private final String path;

	RetryDownloadTask(DownloadManager manager, String url, String path) {
		this.manager = manager;
		this.url = url;
		this.path = path;
	}

	@Override
	public void run() {
		manager.download(url, path);
	}
}
