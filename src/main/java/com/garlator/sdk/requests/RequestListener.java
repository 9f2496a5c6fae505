/*
 * Result callback for user requests: onSuccess receives the parsed UserDetail, and onFailure
 * carries no cause.
 */
package com.garlator.sdk.requests;

import com.garlator.sdk.bean.UserDetail;

public interface RequestListener {

	public void onSuccess(UserDetail user);

	public void onFailure();

}
