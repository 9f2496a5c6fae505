/*
 * Posted with a delay when no update applies: it finishes the center activity, asks the update
 * service to destroy any download, then reports init code 1.
 */
package com.garlator.sdk.ui;

import com.garlator.sdk.util.CallbackRegistry;

final class DelayedExitRunnable implements Runnable {

  final TbSdkCenterActivity activity;

  DelayedExitRunnable(TbSdkCenterActivity a) {
    activity = a;
  }

  @Override
  public void run() {
    activity.finish();
    TbSdkCenterActivity.destroyDownload(activity);
    CallbackRegistry
        .notifyInitFinished(1);
  }

}
