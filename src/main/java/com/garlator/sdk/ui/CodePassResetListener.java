/*
 * Click listener that clears the current input by calling resetInput on its activity.
 */
package com.garlator.sdk.ui;

import android.view.View;

final class CodePassResetListener implements View.OnClickListener {

    final TbCodePassActivity activity;

    CodePassResetListener(TbCodePassActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.resetInput();
    }

}
