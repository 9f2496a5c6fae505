/*
 * Close button listener that finishes TbCustomWebActivity, with the same effect as
 * WebBackListener.
 */
package com.garlator.sdk.ui;

import android.view.View;

final class WebCloseListener implements View.OnClickListener {

  final TbCustomWebActivity activity;

  WebCloseListener(TbCustomWebActivity a) {
    activity = a;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }

}
