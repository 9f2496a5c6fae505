/*
 * Sole button of the forced-update dialog: it opens the update through openUpdate, then clears
 * isUpdating and sets ready to false so that onResume rechecks the download state on return.
 */
package com.garlator.sdk.ui;

import android.view.View;

import com.garlator.sdk.bean.UpdateInfo;

final class MustUpdateConfirmListener implements
        View.OnClickListener {
    final UpdateInfo info;
    final TbSdkCenterActivity activity;

    MustUpdateConfirmListener(TbSdkCenterActivity a, UpdateInfo b) {
        activity = a;
        info = b;
    }

    @Override
    public void onClick(View v) {
        TbSdkCenterActivity.openUpdate(activity, info);
        TbSdkCenterActivity.resetUpdating(activity);
        activity.ready = false;
    }

}
