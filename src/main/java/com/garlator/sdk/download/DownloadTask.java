/*
 * Describes one download: a fixed source Uri, plus a destination, priority and callback set
 * through chained setters that return the same task. Downloader threads read these package-private
 * fields directly.
 */
package com.garlator.sdk.download;

import android.net.Uri;

public final class DownloadTask {
	final Uri source;
	Uri destination;
	DownloadPriority priority;
	DownloadCallback callback;

	public DownloadTask(Uri source) {
		this.source = source;
	}

	public DownloadTask setDestinationUri(Uri destination) {
		this.destination = destination;
		return this;
	}

	public DownloadTask setPriority(DownloadPriority priority) {
		this.priority = priority;
		return this;
	}

	public DownloadTask setCallback(DownloadCallback callback) {
		this.callback = callback;
		return this;
	}
}
