/*
 * Sends a GET to a fixed config URL signed with the shared device parameters. The raw reply
 * reaches the callback undecoded, and URL-building errors go to onError.
 */
package com.garlator.sdk.requests;

import android.content.Context;

import com.garlator.sdk.http.HttpCallback;

public final class GsiConfigRequests extends BaseRequests {

	public GsiConfigRequests(Context context) {
		super(context);
	}

	public final void fetchGsiConfig(HttpCallback callback) {
		try {
			get(buildSignedUrl("http://gsi.sdkvendor.example/android/config.ashx?source=1005"), callback);
		} catch (Exception e) {
			callback.onError(e);
		}
	}

}
