/*
 * Click listener that submits the entered password through the activity's static commitPassword,
 * passing the activity it holds.
 */
package com.garlator.sdk.ui;

import android.view.View;

final class CodePassCommitListener implements View.OnClickListener {

    final TbCodePassActivity activity;

    CodePassCommitListener(TbCodePassActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        TbCodePassActivity.commitPassword(activity);
    }

}
