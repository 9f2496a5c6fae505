/*
 * Retry button of the init-error dialog; it reruns checkUpdate, which starts again from the
 * network check and the config request.
 */
package com.garlator.sdk.ui;

import android.view.View;

final class RetryCheckListener implements View.OnClickListener {

    final TbSdkCenterActivity activity;

    RetryCheckListener(TbSdkCenterActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.checkUpdate();
    }

}
