/*
 * Declines an optional update: it reports init code 1, finishes the activity, cancels any download
 * in the update service, clears isUpdating and sets ready to false.
 */
package com.garlator.sdk.ui;

import android.view.View;

import com.garlator.sdk.util.CallbackRegistry;

final class ExitUpdateListener implements View.OnClickListener {

  final TbSdkCenterActivity activity;

  ExitUpdateListener(TbSdkCenterActivity a) {
    activity = a;
  }
  @Override
  public void onClick(View v) {
    CallbackRegistry
        .notifyInitFinished(1);
    activity.finish();
    TbSdkCenterActivity.destroyDownload(activity);
    TbSdkCenterActivity.resetUpdating(activity);
    activity.ready = false;
  }

}
