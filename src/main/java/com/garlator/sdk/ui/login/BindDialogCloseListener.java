/*
 * Click listener for the bind-failure dialog's close button; its onClick body is empty, so it adds
 * no action of its own.
 */
package com.garlator.sdk.ui.login;

import android.view.View;

final class BindDialogCloseListener implements android.view.View.OnClickListener {
    final BindRequestCallback callback;

    BindDialogCloseListener(BindRequestCallback bindrequestcallback) {
        callback = bindrequestcallback;
    }

    @Override
    public final void onClick(View v) {
    }
}
