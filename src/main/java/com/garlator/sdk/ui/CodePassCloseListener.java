/*
 * Click listener that finishes the owning TbCodePassActivity; it behaves the same as
 * CodePassBackListener, so either can be bound to a button.
 */
package com.garlator.sdk.ui;

import android.view.View;

final class CodePassCloseListener implements View.OnClickListener {

  final TbCodePassActivity activity;

  CodePassCloseListener(TbCodePassActivity a) {
    activity = a;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }

}
