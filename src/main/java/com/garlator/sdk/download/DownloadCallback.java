/*
 * Main-thread callbacks for a download: progress in whole percent, then completion.
 */
package com.garlator.sdk.download;

public interface DownloadCallback {

	public void onDownloadComplete();

	public void onDownloadProgress(int percent);

}
