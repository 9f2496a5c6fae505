/*
 * Back button listener that finishes the owning TbCustomWebActivity, with the same effect as
 * WebCloseListener.
 */
package com.garlator.sdk.ui;

import android.view.View;

final class WebBackListener implements View.OnClickListener {
    final TbCustomWebActivity activity;

    WebBackListener(TbCustomWebActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
