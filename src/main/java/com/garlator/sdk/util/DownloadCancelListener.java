/*
 * Serves as the negative-button listener that FileDownloadListener attaches to its download
 * dialog, holding a reference to that listener.
 */
package com.garlator.sdk.util;

import android.view.View;

final class DownloadCancelListener implements View.OnClickListener {

    final FileDownloadListener downloadListener;

    DownloadCancelListener(FileDownloadListener downloadListener) {
        super();
        this.downloadListener = downloadListener;
    }

    @Override
    public final void onClick(View view) {
    }
}
