/*
 * Wraps an HttpCallback for the login-history reply. It keeps the text before the first ";;;",
 * decrypts it, and forwards it. Any exception in that step, and any transport error, goes to the
 * delegate's onError.
 */
package com.garlator.sdk.requests;

import com.garlator.sdk.http.HttpCallback;
import com.garlator.sdk.util.CryptoUtil;

final class DecodingCallback implements HttpCallback {
    final UserRequests owner;
    final HttpCallback delegate;

    DecodingCallback(UserRequests owner, HttpCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onSuccess(String string) {
        try {
            // split returns the whole string as element 0 when ";;;" is absent.
            String s = string.split(";;;")[0];
            delegate.onSuccess(CryptoUtil.decryptDesAlt(s));
        } catch (Exception e) {
            delegate.onError(e);
        }
    }

    @Override
    public final void onError(Exception e) {
        delegate.onError(e);
    }
}
