/*
 * Negative button of the init-error dialog; like ExitDownloadListener, it reports init code 3 and
 * then finishes TbSdkCenterActivity.
 */
package com.garlator.sdk.ui;

import android.view.View;

import com.garlator.sdk.util.CallbackRegistry;

final class ExitErrorListener implements View.OnClickListener {

    final TbSdkCenterActivity activity;

    ExitErrorListener(TbSdkCenterActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        CallbackRegistry.notifyInitFinished(3);
        activity.finish();
    }

}
