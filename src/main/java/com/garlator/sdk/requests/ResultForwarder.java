/*
 * Decodes a user reply the same way as NullSafeForwarder, for fetchSuggestedName. The part before
 * ";;;" is decrypted, logged and parsed into a UserDetail. Decrypt or parse exceptions become
 * onFailure when a listener is set.
 */
package com.garlator.sdk.requests;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.http.HttpCallback;
import com.garlator.sdk.util.CryptoUtil;
import com.garlator.sdk.util.SdkLog;

final class ResultForwarder implements HttpCallback {
	final UserRequests owner;
	final RequestListener listener;

	ResultForwarder(UserRequests owner, RequestListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(String result) {
		try {
			String s = result.split(";;;")[0];
			SdkLog.log("result:" + CryptoUtil.decryptDesAlt(s));
			UserDetail detail = new UserDetail(CryptoUtil.decryptDesAlt(s));
			if (listener != null) {
				listener.onSuccess(detail);
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onFailure();
			}
		}
	}

	@Override
	public final void onError(Exception e) {
		listener.onFailure();
	}
}
