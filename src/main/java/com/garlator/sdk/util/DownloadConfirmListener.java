/*
 * Starts the download the user confirmed in FileDownloadListener's dialog. From API 9 it queues
 * the file with the system DownloadManager; on older devices it hands the URL to another app
 * instead.
 */
package com.garlator.sdk.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

final class DownloadConfirmListener implements View.OnClickListener {

    final FileDownloadListener downloadListener;
    final String fileName;
    final String mimetype;
    final String url;

    DownloadConfirmListener(FileDownloadListener downloadListener, String fileName, String url, String mimetype) {
        super();
        this.downloadListener = downloadListener;
        this.fileName = fileName;
        this.url = url;
        this.mimetype = mimetype;
    }

    @Override
    public final void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// The activity comes from the owning FileDownloadListener, so this listener must not
			// outlive it.
			DownloadManager downloadManager = (DownloadManager)downloadListener.activity.getSystemService(Context.DOWNLOAD_SERVICE);
			 
			  DownloadManager.Request request;
			  try {
				  request = new DownloadManager.Request(Uri.parse(url));
			  } catch (IllegalArgumentException e) {
				  // DownloadManager takes only http and https addresses.
				  e.printStackTrace();
				  return;
			  }
			 
			  request.setMimeType(mimetype);
			  request.setTitle(fileName);
			 
			  // The file is saved under the public Downloads directory with the guessed name shown
			  // in the dialog.
			  request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,fileName);
			 
			  	// The media scanner and the completion notification calls need API 11, so API 9
			  	// and 10 get neither.
			  	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			  		request.allowScanningByMediaScanner();
			  		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				}
			  downloadManager.enqueue(request);
		     // The toast appears as soon as the request is queued, not when the file arrives.
		     Toast.makeText(downloadListener.activity, "开始下载"+fileName, Toast.LENGTH_SHORT).show();
		} else { 
			 // Below API 9 there is no DownloadManager, so an ACTION_VIEW intent opens the URL in
			 // whatever app handles it.
			 Uri uri = Uri.parse(url); 
			 Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
			 downloadListener.activity.startActivity(intent); 
		} 
    }
}
