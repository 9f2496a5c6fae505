/*
 * Negative button of the check-failed dialog: it reports init code 2 to CallbackRegistry before
 * finishing TbSdkCenterActivity, so listeners hear the outcome first.
 */
package com.garlator.sdk.ui;

import android.view.View;

import com.garlator.sdk.util.CallbackRegistry;

final class ExitClickListener implements View.OnClickListener {

    final TbSdkCenterActivity activity;

    ExitClickListener(TbSdkCenterActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        CallbackRegistry.notifyInitFinished(2);
        activity.finish();
    }

}
