/*
 * Badge text view that places itself over a target view when constructed and starts hidden. The
 * constructor sets no style or background; initStyle and initLayout apply the bold centred text,
 * the padding and the red rounded background, and show and hide switch visibility.
 */
package com.garlator.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlator.sdk.util.CommonUtils;

/**
 * 未读数角标：把目标View包进一个FrameLayout，角标叠在它的右上角，默认隐藏
 */
public class TbBadgeView extends TextView {

	public TbBadgeView(Context context, View target) {
		super(context);
		// The target must already sit in a parent ViewGroup, because the cast and indexOfChild
		// both rely on that parent.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		// The container takes the target's old index and layout params, so the target keeps its
		// place among its siblings and then fills the container.
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, params);
		container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setVisibility(View.GONE);
	}

	public final void initStyle() {
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
	}

	public final void initLayout() {
		int padding = CommonUtils.dipToPx(getContext(), 5);
		setPadding(padding, 0, padding, 0);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(CommonUtils.dipToPx(getContext(), 8));
		setBackgroundDrawable(background);
	}

	/**
	 * Works only on a view that is already in the container, because the params must be
	 * FrameLayout params. For example, 4 dip sets both the top and right margins to dipToPx of 4
	 * pixels, moving the badge in from the corner.
	 */
	public final void setBadgeMargin(int dip) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.topMargin = params.rightMargin = CommonUtils.dipToPx(getContext(), dip);
		setLayoutParams(params);
	}

	public final void show() {
		setVisibility(View.VISIBLE);
	}

	public final void hide() {
		setVisibility(View.GONE);
	}
}
