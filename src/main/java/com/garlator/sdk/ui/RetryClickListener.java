package com.garlator.sdk.ui;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    final TbCodePassActivity activity;

    RetryClickListener(TbCodePassActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.resetInput();
    }

}
