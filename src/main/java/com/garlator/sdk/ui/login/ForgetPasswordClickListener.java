/*
 * Click listener that hands the forgotten-password flow to the activity's static
 * openForgetPassword, passing the activity it holds.
 */
package com.garlator.sdk.ui.login;

import android.view.View;

final class ForgetPasswordClickListener implements android.view.View.OnClickListener {
    final TbAccountLoginActivity activity;

    ForgetPasswordClickListener(TbAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TbAccountLoginActivity.openForgetPassword(activity);
    }
}
