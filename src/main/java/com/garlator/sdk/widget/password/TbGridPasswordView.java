/*
 * An EditText held to a single line of numeric password input; callers read the typed text as a
 * string, clear it, or focus it and raise the soft keyboard.
 */
package com.garlator.sdk.widget.password;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 6位数字支付密码输入框
 */
public class TbGridPasswordView extends EditText {

	public TbGridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// Input past six characters is dropped, whether typed or set, so getPassword returns at
		// most six.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
	}

	public final String getPassword() {
		return getText().toString();
	}

	public final void clearPassword() {
		setText("");
	}

	// 获取焦点并弹出软键盘
	public final void focusInput() {
		requestFocus();
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
	}
}
