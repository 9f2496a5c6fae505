/*
 * Button for requesting a verification code, moving through three states, each set by one public
 * method. The send and resend methods make it a green, enabled button, each with its own label.
 * startCountDown disables the button, turns it gray and black-texted, and starts the timer that
 * init creates once. isCounting reports whether the count-down state is current.
 */
package com.garlator.sdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.garlator.sdk.util.ResourceUtil;

/**
 * 验证码获取按钮
 */
public class TbCountDownButton extends Button {

	//发送验证码状态
	public static final int SEND_STATE = 1;
	//验证码倒计时等待状态
	public static final int CD_STATE = 2;
	//可重新发送验证码状态
	public static final int RESEND_STATE = 3;

	/**
	 * The button starts in SEND_STATE, but no state style is applied until one of the show or
	 * start methods is called.
	 */
	private int state = SEND_STATE;
	
	private CountDownTimer countDownTimer = null;
	
	public TbCountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public TbCountDownButton(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		// A single timer per button is created here and reused by every startCountDown call.
		countDownTimer = new SmsCountDownTimer(this, context);
	}
	
	/**
	 * 显示发送验证码状态
	 */
	public final void showSendState() {
		this.state = SEND_STATE;
		setEnabled(true);
		this.setBackgroundResource(ResourceUtil.getDrawableId(this.getContext(),
				"tb_btn_green_bg"));
		setText(ResourceUtil.getString(this.getContext(), "tb_register_btn_send"));
		setTextColor(getResources().getColor(
				ResourceUtil.getColorId(getContext(),
						"tb_base_text_white")));
	}

	/**
	 * 开始倒计时
	 */
	public final void startCountDown() {
		this.state = CD_STATE;
		setEnabled(false);
		this.setBackgroundResource(ResourceUtil.getDrawableId(this.getContext(),
				"tb_btn_gray_bg"));
		countDownTimer.start();
		setTextColor(getResources().getColor(
				ResourceUtil.getColorId(getContext(),
						"tb_base_text_black")));
	}
	
	/**
	 * 显示重新发送验证码状态
	 */
	public final void showResendState() {
		this.state = RESEND_STATE;
		setEnabled(true);
		this.setBackgroundResource(ResourceUtil.getDrawableId(this.getContext(),
				"tb_btn_green_bg"));
		setText(ResourceUtil.getString(this.getContext(), "tb_register_bt_resend"));
		setTextColor(getResources().getColor(
				ResourceUtil.getColorId(getContext(), "tb_base_text_white")));
	}
	
	/**
	 * Only CD_STATE counts, so both the initial send state and the resend state return false.
	 */
	public final boolean isCounting() {
		return this.state == CD_STATE;
	}

}
