/*
 * OK button listener for JsDialogChromeClient's confirm dialog; confirming the JsResult makes the
 * page's confirm() return true.
 */
package com.garlator.sdk.util;

import android.view.View;
import android.webkit.JsResult;

final class JsResultOkListener implements View.OnClickListener {

    final JsDialogChromeClient client;
    final JsResult result;

    JsResultOkListener(JsDialogChromeClient client, JsResult result) {
        super();
        this.client = client;
        this.result = result;
    }

    @Override
    public final void onClick(View view) {
        result.confirm();
    }
}
