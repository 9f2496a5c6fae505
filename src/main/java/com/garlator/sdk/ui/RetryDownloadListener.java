/*
 * Retry button of the check-failed dialog; it reruns checkDownloadState, which asks the update
 * service for the download state again.
 */
package com.garlator.sdk.ui;

import android.view.View;

final class RetryDownloadListener implements View.OnClickListener {

	final TbSdkCenterActivity activity;

	RetryDownloadListener(TbSdkCenterActivity a) {
		activity = a;
	}



	@Override
	public void onClick(View v) {
		activity.checkDownloadState();
	}

}
