/*
 * ViewPager that can stop reacting to swipes. After disableSwipe, both touch methods return false
 * without calling the superclass, and nothing turns swiping back on.
 */
package com.garlator.sdk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主界面ViewPager，disableSwipe后只能通过标签切换页面
 */
public class TbMainViewPager extends ViewPager {
	private boolean swipeEnabled = true;

	public TbMainViewPager(Context context) {
		super(context);
	}

	public TbMainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void disableSwipe() {
		this.swipeEnabled = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeEnabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false here lets touches reach the page's child views instead of being taken as
		// a drag.
		return swipeEnabled && super.onInterceptTouchEvent(event);
	}
}
