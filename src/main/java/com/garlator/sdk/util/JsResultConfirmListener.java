/*
 * Button listener for JsDialogChromeClient's alert dialog; confirming the JsResult lets the
 * waiting page script resume after the alert.
 */
package com.garlator.sdk.util;

import android.view.View;
import android.webkit.JsResult;

final class JsResultConfirmListener implements View.OnClickListener {

    final JsDialogChromeClient client;
    final JsResult result;

    JsResultConfirmListener(JsDialogChromeClient client, JsResult result) {
        super();
        this.client = client;
        this.result = result;
    }

    @Override
    public final void onClick(View view) {
        result.confirm();
    }
}
