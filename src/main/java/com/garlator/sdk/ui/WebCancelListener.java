/*
 * On a cancel it only installs WebCancelFinishListener on the activity's loading dialog, so a
 * later cancel of that dialog finishes the activity.
 */
package com.garlator.sdk.ui;

import android.content.DialogInterface;

final class WebCancelListener implements DialogInterface.OnCancelListener {

  final TbCustomWebActivity activity;

  WebCancelListener(TbCustomWebActivity a) {
    activity = a;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.loadingDialog.setOnCancelListener(new WebCancelFinishListener(this));
  }

}
