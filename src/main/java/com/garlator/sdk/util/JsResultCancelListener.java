/*
 * Cancel button listener for the confirm dialog of JsDialogChromeClient; cancelling the JsResult
 * makes the page's confirm() return false.
 */
package com.garlator.sdk.util;

import android.view.View;
import android.webkit.JsResult;

final class JsResultCancelListener implements View.OnClickListener {

    final JsDialogChromeClient client;
    final JsResult result;

    JsResultCancelListener(JsDialogChromeClient client, JsResult result) {
        super();
        this.client = client;
        this.result = result;
    }

    /**
     * The client reference is kept but not read here.
     */
    @Override
    public final void onClick(View view) {
    	result.cancel();
    }
}
