/*
 * Passes a click to TbAccountBindActivity.submitBind, handing over the activity it was built with
 * so that static helper acts on that instance.
 */
package com.garlator.sdk.ui.login;

import android.view.View;

final class AccountBindClickListener implements android.view.View.OnClickListener {
    final TbAccountBindActivity activity;

    AccountBindClickListener(TbAccountBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TbAccountBindActivity.submitBind(activity);
    }
}
