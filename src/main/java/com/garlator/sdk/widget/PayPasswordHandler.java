/*
 * A handler callback that puts focus on the password grid of PayPasswordDialog when a message
 * arrives.
 */
package com.garlator.sdk.widget;

import android.os.Handler;
import android.os.Message;

final class PayPasswordHandler implements Handler.Callback {
	final PayPasswordDialog dialog;

	PayPasswordHandler(PayPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 3)
			this.dialog.passwordView.focusInput();
		// Returning false lets the Handler's own handleMessage run afterwards.
		return false;
	}
}
