/*
 * Handles WebView download requests by guessing a file name from the URL, Content-Disposition and
 * MIME type. It then asks the user in a dialog, whose confirm and cancel listeners read this
 * object's activity.
 */
package com.garlator.sdk.util;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.garlator.sdk.widget.AlertDialogBuilder;

public final class FileDownloadListener implements DownloadListener {
	
	/**
	 * Package-private so that both dialog listeners can reach the activity.
	 */
	Activity activity;
	public FileDownloadListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength)
    {
		String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
		new AlertDialogBuilder(activity).setTitle("下载").setMessage(fileName).setPositiveButton("确定",new DownloadConfirmListener(this, fileName, url, mimetype))
                     .setNegativeButton("取消",new DownloadCancelListener(this)).show();

    }
	
}
