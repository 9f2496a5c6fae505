package com.garlator.sdk.widget;

import android.content.Context;
import android.os.CountDownTimer;

import com.garlator.sdk.util.ResourceUtil;

/**
 * Drives the countdown shown on TbCountDownButton after an SMS code is requested: it runs for 60
 * seconds and ticks once a second.
 */
final class SmsCountDownTimer extends CountDownTimer {
	final Context context;
	final TbCountDownButton button;

	SmsCountDownTimer(TbCountDownButton button, Context context) {
		super(60000L, 1000L);
		this.button = button;
		this.context = context;
	}

	public final void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59400 ms left shows as 59.
		int seconds = (int) (millisUntilFinished / 1000L);
		this.button.setText(String.format(ResourceUtil.getString(this.context,
				"tb_register_bt_remain"), seconds));
	}

	/**
	 * At the end of the countdown, control goes back to the button's resend state.
	 */
	public final void onFinish() {
		this.button.showResendState();
	}
}
