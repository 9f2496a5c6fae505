/*
 * Handles the app-info reply started by DownloadReceiver: a reply that parses goes to
 * handleUpdateInfo, while a network error or any exception during parsing or handling falls back
 * to handleCheckFailed.
 */
package com.garlator.sdk.ui;

import com.garlator.sdk.bean.UpdateInfo;
import com.garlator.sdk.http.HttpCallback;

final class UpdateCheckCallback implements HttpCallback {
    final DownloadReceiver receiver;

    UpdateCheckCallback(DownloadReceiver a) {
        receiver = a;
    }

    @Override
    public void onSuccess(String result) {
        try {
            // Because handleUpdateInfo runs inside this try, an exception it throws also ends in
            // handleCheckFailed.
            UpdateInfo updateInfo = new UpdateInfo(result);
            TbSdkCenterActivity.handleUpdateInfo(receiver.activity, updateInfo);
        } catch (Exception e1) {
            e1.printStackTrace();
            TbSdkCenterActivity.handleCheckFailed(receiver.activity);
        }

    }

    @Override
    public void onError(Exception error) {
        TbSdkCenterActivity.handleCheckFailed(receiver.activity);
    }
}
