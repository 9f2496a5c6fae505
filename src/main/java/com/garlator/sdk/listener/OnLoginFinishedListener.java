/*
 * Callback that receives a success flag and the user when login finishes.
 */
package com.garlator.sdk.listener;

import com.garlator.sdk.bean.TbUser;

public interface OnLoginFinishedListener {

	public void onLoginFinished(boolean success, TbUser user);

}
