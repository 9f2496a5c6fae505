/*
 * Decodes the message-list reply into a DataBean and hands it to the ProfileListener. Decrypt or
 * parse exceptions are only printed, and onError does nothing, so the listener hears nothing on
 * failure.
 */
package com.garlator.sdk.requests;

import com.garlator.sdk.bean.DataBean;
import com.garlator.sdk.http.HttpCallback;
import com.garlator.sdk.util.CryptoUtil;

final class ProfileCallback implements HttpCallback {

    final ProfileRequests owner;
    final ProfileListener listener;

    ProfileCallback(ProfileRequests owner, ProfileListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String result) {
        // The split runs outside the try, so an exception here is thrown out of onSuccess instead
        // of being printed.
        String s = result.split(";;;")[0];
        try {
            DataBean dataBean = new DataBean(CryptoUtil.decryptDesAlt(s));
            this.listener.onProfile(dataBean);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public final void onError(Exception e) {

    }
}
