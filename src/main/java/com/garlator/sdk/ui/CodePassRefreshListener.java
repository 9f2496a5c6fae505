package com.garlator.sdk.ui;

import android.view.View;

final class CodePassRefreshListener implements View.OnClickListener {

    final TbCodePassActivity activity;

    CodePassRefreshListener(TbCodePassActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        TbCodePassActivity.commitPassword(activity);
    }

}
