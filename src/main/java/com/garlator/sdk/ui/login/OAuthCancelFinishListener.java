/*
 * Second-stage cancel listener placed on the loading dialog: when that dialog is cancelled again,
 * it finishes the OAuth activity held by its parent listener.
 */
package com.garlator.sdk.ui.login;

import android.content.DialogInterface;

final class OAuthCancelFinishListener implements android.content.DialogInterface.OnCancelListener {
    final OAuthCancelListener parent;

    OAuthCancelFinishListener(OAuthCancelListener cancelListener) {
        this.parent = cancelListener;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        parent.activity.finish();
    }
}
