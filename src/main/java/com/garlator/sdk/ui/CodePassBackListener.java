/*
 * Click listener that closes the owning TbCodePassActivity by calling finish on it whenever its
 * view is tapped.
 */
package com.garlator.sdk.ui;

import android.view.View;

final class CodePassBackListener implements View.OnClickListener {

  final TbCodePassActivity activity;

  CodePassBackListener(TbCodePassActivity a) {
    activity = a;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }

}
