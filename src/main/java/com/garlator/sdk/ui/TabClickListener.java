/*
 * Tab click listener bound to one fixed index; a tap moves TbMainActivity's ViewPager to that
 * page, which notifies any registered page-change listener.
 */
package com.garlator.sdk.ui;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

	final TbMainActivity activity;
	private int tabIndex = 0;

	public TabClickListener(TbMainActivity tbMainActivity, int i) {
		this.activity = tbMainActivity;
		tabIndex = i;
	}

	

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(tabIndex);
	}
}
