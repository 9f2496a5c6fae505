/*
 * Downloads an update APK into external storage, answers download-status queries with a broadcast,
 * and stops itself on request. onStartCommand branches on the "action" extra. The start action
 * builds a DownloadTask and enqueues it only when the last stored download id has no status. The
 * check action broadcasts whether that id is pending, running or finished. UpdateDownloadListener
 * reads this service's package-private apkUri, notification objects and lastProgress, so onCreate
 * and a start action must both run before its callbacks.
 */
package com.garlator.sdk.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.garlator.sdk.download.DownloadCallback;
import com.garlator.sdk.download.DownloadPriority;
import com.garlator.sdk.download.DownloadTask;
import com.garlator.sdk.download.Downloader;
import com.garlator.sdk.util.CommonUtils;
import com.garlator.sdk.util.GameInfoPrefs;

import java.io.File;

public class TbUpdateService extends Service {
	private String url;
	/**
	 * Built at field initialisation with a reference to this service; it is only used once a start
	 * action attaches it to a task.
	 */
	private DownloadCallback downloadListener = new UpdateDownloadListener(this);
	private Downloader downloader;
	NotificationManager notificationManager;
	NotificationCompat.Builder notificationBuilder;
	/**
	 * Last percentage the listener reported, so it can skip repeated notifications for the same
	 * value.
	 */
	long lastProgress = 0;

	/**
	 * Evaluated once when the class loads, from the external storage root at that moment.
	 */
	public final static String DOWNLOAD_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/tongbu/sdk";
	Uri apkUri;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started with intents, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(this);
		downloader = new Downloader();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A null intent throws here; the catch below absorbs it and the default return still
			// runs.
			String action = intent.getStringExtra("action");
			if (!TextUtils.isEmpty(action)) {
				// Read once and shared by the start and check branches.
				int lastId = GameInfoPrefs.getLastDownloadId(this);
				if (action.equals("com.garlator.sdk.action.ACTION_START_DOWNLOAD")) {
					url = intent.getStringExtra("url");
					// getPackageInfo can throw NameNotFoundException, one reason the whole body
					// sits in the try block.
					notificationBuilder
							.setContentTitle(CommonUtils
									.getFileNameFromUrl(url))
							.setAutoCancel(true)
							.setSmallIcon(
									getPackageManager().getPackageInfo(
											getPackageName(), 0).applicationInfo.icon);

					Uri uri = Uri.parse(url);
					// Stored on the service because the completion callback needs this path to
					// build the install intent.
					apkUri = Uri.parse(DOWNLOAD_DIR
							+ File.separator
							+ CommonUtils.getFileNameFromUrl(url));
					DownloadTask task = new DownloadTask(uri)
							.setDestinationUri(apkUri).setPriority(DownloadPriority.HIGH)
							.setCallback(downloadListener);
					Log.i("log",
							"status:" + downloader.queryStatus(lastId));
					// Enqueues only when the stored id has no status, so a repeated start does not
					// queue a second copy. The url and title above are still overwritten either
					// way.
					if(downloader.queryStatus(lastId) == Downloader.STATUS_NONE) {
						int downloadId = downloader.enqueue(task);
						// Persisting the new id lets later check and start actions find this
						// download.
						GameInfoPrefs.setLastDownloadId(this, downloadId);
					}
				} else if (action.equals("com.garlator.sdk.action.ACTION_CHECK_DOWNLOAD")) {
					// Pending, running and successful count as downloaded; every other status
					// reports false.
					boolean isDownload = false;
					int status = downloader.queryStatus(lastId);
					if(status == Downloader.STATUS_RUNNING
							|| status == Downloader.STATUS_PENDING
							|| status == Downloader.STATUS_SUCCESSFUL) {
						isDownload = true;
					}
					// The reply uses the same action string as the request.
					Intent checkIntent = new Intent(
							"com.garlator.sdk.action.ACTION_CHECK_DOWNLOAD");
					checkIntent.putExtra("isDownload", isDownload);
					sendBroadcast(checkIntent);
				} else if (action.equals("com.garlator.sdk.action.ACTION_DESTORY_DOWNLOAD")) {
					this.stopSelf();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
