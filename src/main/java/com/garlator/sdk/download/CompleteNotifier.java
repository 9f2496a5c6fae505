/*
 * Runnable posted to the main thread when a download succeeds. It removes the download's status
 * entry first, then calls the task's completion callback.
 */
package com.garlator.sdk.download;

final class CompleteNotifier implements Runnable {
	final DownloadTask task;
	final int id;

	CompleteNotifier(DownloadTask task, int id) {
		this.task = task;
		this.id = id;
	}

	@Override
	public void run() {
		// reported: a finished download counts as none, so a new start can enqueue again
		Downloader.setStatus(id, Downloader.STATUS_NONE);
		task.callback.onDownloadComplete();
	}
}
