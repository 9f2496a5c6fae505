/*
 * Text field that shows a clear icon at its right edge and empties itself when that icon is
 * tapped. The icon appears when text is typed, or when focus is gained while text is present. It
 * is removed when focus is lost or the text becomes empty. The field is its own focus and text
 * listener, and it forwards focus events to whatever listener the caller sets.
 */
package com.garlator.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

import com.garlator.sdk.util.ResourceUtil;

public class TbClearAbleEditText extends EditText implements
		TextWatcher, OnFocusChangeListener{
	private Drawable clearDrawable;
	private OnFocusChangeListener focusListener;
	
	public TbClearAbleEditText(Context context) {
		super(context);
		initClearDrawable(context);
	}

	public TbClearAbleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClearDrawable(context);
	}

	public TbClearAbleEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClearDrawable(context);
	}
	
	private void initClearDrawable(Context context){
		// Index 2 of getCompoundDrawables is the right drawable, so a right drawable given in XML
		// becomes the clear icon; otherwise the resource icon is used.
		clearDrawable = getCompoundDrawables()[2];
		if(clearDrawable == null){
			clearDrawable = getResources().getDrawable(ResourceUtil.getDrawableId(context, "tb_edit_delete"));
		}
		// The bounds must be set here because setClearIconVisible uses setCompoundDrawables, which
		// draws with the drawable's existing bounds.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		// Calling super keeps this view registered as its own focus listener. The override below
		// only stores the caller's listener, and onFocusChange forwards events to it.
		super.setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}
	
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener focusListener){
		this.focusListener = focusListener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The tap area is checked only while the icon is actually shown as the right drawable.
		if (getCompoundDrawables()[2] != null) {

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Example: with a width of 600, right padding of 20 and a 48-wide icon, taps with
				// x greater than 532 clear the text.
				boolean touchable = event.getX() > (getWidth()
						- getPaddingRight() - clearDrawable
						.getIntrinsicWidth());
				if (touchable) {
					this.setText("");
					// Changing the UP event to CANCEL stops the superclass from treating the tap
					// on the icon as an ordinary click.
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
			}

		}

		return super.onTouchEvent(event);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
		if(focusListener != null){
			focusListener.onFocusChange(v, hasFocus);
		}
	}
	
	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(s.length() > 0);
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
}
