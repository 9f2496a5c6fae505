/*
 * Broadcast receiver that TbSdkCenterActivity registers for its update service's actions. It only
 * acts on the check-download action: it either shows the update-in-progress message or starts an
 * app-info request whose reply UpdateCheckCallback handles.
 */
package com.garlator.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class DownloadReceiver extends BroadcastReceiver {

    final TbSdkCenterActivity activity;

    DownloadReceiver(TbSdkCenterActivity a) {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent resultIntent) {
        // Any other action, including the download-complete one it is registered for, passes
        // through with no effect.
        if (resultIntent.getAction().equals("com.garlator.sdk.action.ACTION_CHECK_DOWNLOAD")) {
            boolean isDownload = resultIntent.getBooleanExtra(
                    "isDownload", false);
            // A download already under way means no new update check is started; only the status
            // text is shown.
            if (isDownload) {
                activity.statusText.setVisibility(View.VISIBLE);
                activity.statusText.setText(TbSdkCenterActivity
                        .loadText(activity, "tb_app_update_msg"));
                return;
            }
            activity.updateRequester
                    .fetchAppInfo(new UpdateCheckCallback(
                            this));
        }
    }

}
