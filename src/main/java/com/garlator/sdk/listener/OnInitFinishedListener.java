/*
 * Callback that receives an int result code when initialization finishes.
 */
package com.garlator.sdk.listener;

public interface OnInitFinishedListener {

	public void onInitFinished(int code);

}
