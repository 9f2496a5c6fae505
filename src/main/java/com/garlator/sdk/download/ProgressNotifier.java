/*
 * Runnable posted to the main thread that passes one whole-percent value to the task's progress
 * callback.
 */
package com.garlator.sdk.download;

final class ProgressNotifier implements Runnable {
	final DownloadTask task;
	final int percent;

	ProgressNotifier(DownloadTask task, int percent) {
		this.task = task;
		this.percent = percent;
	}

	@Override
	public void run() {
		task.callback.onDownloadProgress(percent);
	}
}
