package com.garlator.sdk.widget;

/**
 * Callback that PayPasswordDialog uses to report the end of a payment password prompt.
 */
public interface PayResultCallback {
	/**
	 * Called only when the server answers with code 1.
	 */
	void onPaySuccess();

	void onPayCancel();
}
