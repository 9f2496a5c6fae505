/*
 * The first cancel of the OAuth loading dialog only swaps in OAuthCancelFinishListener, so it is a
 * later cancel that finishes the activity.
 */
package com.garlator.sdk.ui.login;

import android.content.DialogInterface;

final class OAuthCancelListener implements android.content.DialogInterface.OnCancelListener {
    final TbOAuthActivity activity;

    OAuthCancelListener(TbOAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.loadingDialog.setOnCancelListener(new OAuthCancelFinishListener(this));
    }
}
