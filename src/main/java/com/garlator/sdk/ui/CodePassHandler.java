/*
 * Handler callback for TbCodePassActivity. Every message first dismisses the loading dialog; then
 * what 1 runs the success path, what 2 shows the String in obj as a failure, and what 3 refocuses
 * the password input.
 */
package com.garlator.sdk.ui;

import android.os.Handler;
import android.os.Message;

final class CodePassHandler implements Handler.Callback {

  final TbCodePassActivity activity;

  CodePassHandler(TbCodePassActivity a) {
    activity = a;
  }

  @Override
  public boolean handleMessage(Message msg) {
    activity.loadingDialog.dismiss();
    if (msg.what == 1) {
      TbCodePassActivity.onVerifySuccess(activity);
    } else if (msg.what == 2) {
      TbCodePassActivity.showFailure(activity, (String) msg.obj);
    } else if (msg.what == 3) {
      activity.passwordView.focusInput();
    }
    // Returning false lets the Handler's own handleMessage run after this callback as well.
    return false;
  }

}
