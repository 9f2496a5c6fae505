/*
 * Callback that receives a code and a message when leaving the platform finishes.
 */
package com.garlator.sdk.listener;

public interface OnLeavePlatformListener {

	public void onLeaveFinished(int code, String message);

}
