/*
 * Retry button of the network-error dialog; it calls checkUpdate so the whole startup check
 * repeats, just as RetryCheckListener does.
 */
package com.garlator.sdk.ui;

import android.view.View;

final class RetryInitListener implements View.OnClickListener {

    final TbSdkCenterActivity activity;

    RetryInitListener(TbSdkCenterActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
       activity.checkUpdate();
    }

}
