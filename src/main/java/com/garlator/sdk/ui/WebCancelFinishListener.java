/*
 * Cancel listener that finishes the TbCustomWebActivity held by its WebCancelListener owner, which
 * installs it on the loading dialog.
 */
package com.garlator.sdk.ui;

import android.content.DialogInterface;

final class WebCancelFinishListener implements DialogInterface.OnCancelListener {

  final WebCancelListener owner;

  WebCancelFinishListener(WebCancelListener b) {
    owner = b;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    owner.activity.finish();
  }

}
