/*
 * Requests the signed message-list URL and delivers the decoded DataBean to a ProfileListener
 * through ProfileCallback. Errors while building the URL are only printed.
 */
package com.garlator.sdk.requests;

import android.content.Context;

import com.garlator.sdk.configs.UrlConfig;

public final class ProfileRequests extends BaseRequests {

	public ProfileRequests(Context context) {
		super(context);
	}

	public final void fetchProfile(ProfileListener listener) {
		try {
			get(buildSignedUrl(UrlConfig.getInstance().getMessageListUrl(context)),
					new ProfileCallback(this, listener));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
