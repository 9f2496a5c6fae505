/*
 * Keeps TbMainActivity's tab bar in step with swipes. Only page selection matters here: it
 * highlights the new tab, resets the other tabs and records the index in currentTab.
 */
package com.garlator.sdk.ui;

import android.support.v4.view.ViewPager;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener{
	final TbMainActivity activity;

	MainPageChangeListener(TbMainActivity tbMainActivity) {
		this.activity = tbMainActivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		TbMainActivity.selectTab(activity, position);
		TbMainActivity.resetOtherTabs(activity, position);
		activity.currentTab = position;
	}

}
