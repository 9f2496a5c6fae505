/*
 * Turns Downloader callbacks for TbUpdateService into notifications and an install prompt, working
 * only through the service's package-private fields. Progress updates a notification that opens
 * TbSdkCenterActivity when tapped. Completion clears the stored download id, opens the package
 * installer on the APK and stops the service.
 */
package com.garlator.sdk.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.garlator.sdk.download.DownloadCallback;
import com.garlator.sdk.ui.TbSdkCenterActivity;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.ResourceUtil;

import java.io.File;

final class UpdateDownloadListener implements DownloadCallback {
	final TbUpdateService service;

	UpdateDownloadListener(TbUpdateService service) {
		this.service = service;
	}

	@Override
	public final void onDownloadComplete() {
		// Clears the stored id, so the service's next start no longer matches this finished
		// download.
		GameInfoPrefs.setLastDownloadId(service, -1);
		
		Intent install = new Intent(Intent.ACTION_VIEW);
		// Makes the file readable by everyone, so the installer running in another process can
		// open it.
		new File(service.apkUri.getPath()).setReadable(true, false);
		install.setDataAndType(Uri.parse("file://" + service.apkUri.getPath()),
				"application/vnd.android.package-archive");
		// The same install intent is set on the notification, so tapping it later reopens the
		// installer.
		PendingIntent resultIntent = PendingIntent.getActivity(service, 0,
				install, PendingIntent.FLAG_UPDATE_CURRENT);
		service.notificationBuilder.setContentIntent(resultIntent);

		// A Service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(install);

		String content = service.getString(ResourceUtil.getStringId(service, "tb_download_success"));
		service.notificationBuilder.setContentText(content).setProgress(0, 0,
				false);
		// Notification id 0 is shared with the progress updates, so this replaces the progress
		// notification.
		service.notificationManager.notify(0, service.notificationBuilder.build());
		service.stopSelf();
	}

	@Override
	public final void onDownloadProgress(int progress) {
		// Only a changed percentage is shown: callbacks 40, 40, 41 post two notifications.
		if (progress != service.lastProgress) {
			String content = service.getString(ResourceUtil.getStringId(service, "tb_download_progress"), progress);
			service.notificationBuilder.setContentText(content).setProgress(100, progress,
					false);
			PendingIntent resultIntent = PendingIntent.getActivity(service, 0,
					new Intent(service, TbSdkCenterActivity.class),
					PendingIntent.FLAG_CANCEL_CURRENT);
			service.notificationBuilder.setContentIntent(resultIntent);
			service.notificationManager.notify(0, service.notificationBuilder.build());
		}
		// Recorded even when unchanged, so the next call compares against this value.
		service.lastProgress = progress;
	}
}
