/*
 * Wraps a caller's HttpCallback for the app-info request. On success it keeps only the text before
 * the first ";;;", decrypts it, and passes the plain text on. Split or decrypt failures and
 * transport errors all reach the delegate's onError.
 */
package com.garlator.sdk.requests;

import com.garlator.sdk.http.HttpCallback;
import com.garlator.sdk.util.CryptoUtil;

final class ConfigCallback implements HttpCallback {
    final ConfigRequests owner;
    final HttpCallback delegate;

    ConfigCallback(ConfigRequests owner, HttpCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            String s = result.split(";;;")[0];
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
