/*
 * Decodes the check-order reply. The part before ";;;" is decrypted, logged and forwarded to the
 * delegate, and any failure is routed to the delegate's onError.
 */
package com.garlator.sdk.requests;

import com.garlator.sdk.http.HttpCallback;
import com.garlator.sdk.util.CryptoUtil;
import com.garlator.sdk.util.SdkLog;

final class LoggingCallback implements HttpCallback {
    final ConfigRequests owner;
    final HttpCallback delegate;

    LoggingCallback(ConfigRequests owner, HttpCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onSuccess(String result) {
        try {
        	String s = result.split(";;;")[0];
            // The segment is decrypted twice, once for the log line and once for the delegate.
            SdkLog.log("result:" + CryptoUtil.decryptDesAlt(s));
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
