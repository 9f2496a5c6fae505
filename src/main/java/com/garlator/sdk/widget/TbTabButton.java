/*
 * Tab button with two looks that its callers switch between: selected is green with white text,
 * and unselected is gray with black text. Each call replaces both the background and the text
 * color, so the last call decides the look.
 */
package com.garlator.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.garlator.sdk.util.ResourceUtil;

public class TbTabButton extends Button {

	public TbTabButton(Context context) {
		super(context);
	}
	
	public TbTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setSelectedStyle(){
		this.setBackgroundResource(ResourceUtil.getColorId(getContext(), "tb_btn_green"));
		this.setTextColor(getResources().getColor(ResourceUtil.getColorId(getContext(),"tb_base_text_white")));
	}
	
	public final void setUnselectedStyle(){
		this.setBackgroundResource(ResourceUtil.getColorId(getContext(), "tb_btn_gray"));
		this.setTextColor(getResources().getColor(ResourceUtil.getColorId(getContext(),"tb_base_text_black")));
	}

}
