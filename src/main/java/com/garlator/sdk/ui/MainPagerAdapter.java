/*
 * Feeds TbMainActivity's ViewPager from the activity's fragments list. The count is the list size
 * and each position returns that list entry cast to Fragment, so the list order sets the page
 * order.
 */
package com.garlator.sdk.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class MainPagerAdapter extends FragmentPagerAdapter {
	final TbMainActivity activity;

	public MainPagerAdapter(TbMainActivity tbMainActivity, FragmentManager fm) {
		super(fm);
		this.activity = tbMainActivity;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) activity.fragments.get(position);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}
}
