/*
 * Hosts three tab fragments (user, message and forum) in a pager that cannot be swiped, so pages
 * change only through tab clicks. TabClickListener and MainPageChangeListener drive the tab
 * styling through the static selectTab and resetOtherTabs. The back key and the network helpers
 * address the fragment at currentTab, which must be a BaseWebFragment. The profile fetch feeds
 * showUnreadBadge on the message tab. A connectivity receiver lives from onCreate to onDestroy.
 * Finishing reports leave code 2 unless disableExitReport was called first.
 */
package com.garlator.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlator.sdk.bean.DataBean;
import com.garlator.sdk.fragment.BaseWebFragment;
import com.garlator.sdk.fragment.ForumFragment;
import com.garlator.sdk.fragment.MessageFragment;
import com.garlator.sdk.fragment.UserFragment;
import com.garlator.sdk.requests.ProfileRequests;
import com.garlator.sdk.util.CallbackRegistry;
import com.garlator.sdk.util.ResourceUtil;
import com.garlator.sdk.widget.TbBadgeView;
import com.garlator.sdk.widget.TbMainViewPager;

import java.util.ArrayList;
import java.util.List;

public class TbMainActivity extends TbBaseActivity {
	public TbMainViewPager viewPager;
	/**
	 * Insertion order fixes the tab indices: 0 user, 1 message, 2 forum, matching the click
	 * listeners and the switch cases below.
	 */
	public List fragments = new ArrayList();
	public FragmentManager fragmentManager;
	public RelativeLayout personTab;
	public RelativeLayout smsTab;
	public RelativeLayout bbsTab;
	ImageView personIcon;
	ImageView smsIcon;
	ImageView bbsIcon;
	TextView personLabel;
	TextView smsLabel;
	TextView bbsLabel;
	private TbBadgeView badgeView;
	public LinearLayout smsTabLayout;
	private MainPagerAdapter pagerAdapter;
	/**
	 * Index of the fragment that back presses and the network helpers act on; it starts at 0.
	 */
	int currentTab;
	/**
	 * Starts true, so finishing reports the exit unless disableExitReport cleared it.
	 */
	private boolean shouldReportExit = true;
	private ProfileRequests dataRequester;
	// 监听是否网络改变的Receiver
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "tb_activity_main"));
		// The extra picks both the opening page and the highlighted tab; the default is 0, the
		// user tab.
		int position = getIntent().getIntExtra("position", 0);

		fragments.add(new UserFragment());
		fragments.add(new MessageFragment());
		fragments.add(new ForumFragment());

		personTab = (RelativeLayout) findViewById(ResourceUtil.getViewId(this, "tb_layout_tab_person"));
		smsTab = (RelativeLayout) findViewById(ResourceUtil.getViewId(this, "tb_layout_tab_sms"));
		bbsTab = (RelativeLayout) findViewById(ResourceUtil.getViewId(this, "tb_layout_tab_bbs"));

		personIcon = (ImageView) findViewById(ResourceUtil.getViewId(this, "tb_iv_tab_person"));
		smsIcon = (ImageView) findViewById(ResourceUtil.getViewId(this, "tb_iv_tab_sms"));
		bbsIcon = (ImageView) findViewById(ResourceUtil.getViewId(this, "tb_iv_tab_bbs"));

		personLabel = (TextView) findViewById(ResourceUtil.getViewId(this, "tb_tv_tab_person"));
		smsLabel = (TextView) findViewById(ResourceUtil.getViewId(this, "tb_tv_tab_sms"));
		bbsLabel = (TextView) findViewById(ResourceUtil.getViewId(this, "tb_tv_tab_bbs"));

		smsTabLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(this, "tb_ll_tab_sms"));

		fragmentManager = getSupportFragmentManager();
		pagerAdapter = new MainPagerAdapter(this, fragmentManager);
		viewPager = (TbMainViewPager) findViewById(ResourceUtil.getViewId(this, "tb_main_viewpager"));
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
		viewPager.setAdapter(pagerAdapter);
		viewPager.disableSwipe();
		// With three pages, a limit of 3 keeps every fragment's view alive while tabs are
		// switched.
		viewPager.setOffscreenPageLimit(3);

		// The badge is attached to the message tab's layout.
		badgeView = new TbBadgeView(this, smsTabLayout);
		badgeView.setTextColor(Color.WHITE);
		badgeView.initStyle();
		badgeView.setTextSize(10);
		badgeView.initLayout();
		badgeView.setBadgeMargin(0);

		personTab.setOnClickListener(new TabClickListener(this, 0));
		smsTab.setOnClickListener(new TabClickListener(this, 1));
		bbsTab.setOnClickListener(new TabClickListener(this, 2));

		dataRequester = new ProfileRequests(this);
		// The request is asynchronous; its callback holds this activity and can reach
		// showUnreadBadge.
		dataRequester.fetchProfile(new MainDataCallback(this));
		viewPager.setCurrentItem(position);
		// Only the opening tab is styled as pressed; the other tabs keep their layout styling.
		updateTabSelection(position);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// This registration must be paired with the unregisterReceiver in onDestroy.
		registerReceiver(connectivityReceiver, filter);
	}

	public final void showUnreadBadge(DataBean user) {
		// Status 1 with 3 unread shows "3". Status 1 with 0 unread, or any other status, hides the
		// badge.
		if (user.status == 1) {
			if (user.unreadCount > 0) {
				badgeView.setText(String.valueOf(user.unreadCount));
				badgeView.show();
				return;
			}
		}
		badgeView.hide();
	}

	public final void disableExitReport() {
		shouldReportExit = false;
	}

	/**
	 * Sets only the given tab to its pressed style; resetOtherTabs restores the rest. An index
	 * outside 0 to 2 does nothing.
	 */
	private void updateTabSelection(int index) {
		switch (index) {
		case 0:
			personIcon.setImageDrawable(getResources().getDrawable(
					ResourceUtil.getDrawableId(this, "tb_tab_person_press")));
			personLabel.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "tb_base_tab_press")));
			break;
		case 1:
			smsIcon.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(this, "tb_tab_sms_press")));
			smsLabel.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "tb_base_tab_press")));
			break;
		case 2:
			bbsIcon.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(this, "tb_tab_bbs_press")));
			bbsLabel.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "tb_base_tab_press")));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key is handled by the current fragment; each of the three fragments must be a
		// BaseWebFragment or this cast throws.
		BaseWebFragment fragment = (BaseWebFragment) pagerAdapter.getItem(currentTab);
		fragment.goBackOrFinish();
	}

	@Override
	public void finish() {
		super.finish();
		if (shouldReportExit) {
			// Exit code 2 is reported with an empty string as its second argument.
			CallbackRegistry.notifyLeaveFinished(2, "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		String str = data.getStringExtra("pay_result");

		// Same handling as the web screen: any non-empty result finishes first, and unknown values
		// get no toast.
		if (!TextUtils.isEmpty(str)) {
			finish();
		}
		if (str == null) {
			return;
		}
		if (str.equalsIgnoreCase("success")) {
			Toast.makeText(this, ResourceUtil.getString(this, "tb_unipay_result_success"), Toast.LENGTH_SHORT).show();
		} else if (str.equalsIgnoreCase("fail")) {
			Toast.makeText(this, ResourceUtil.getString(this, "tb_unipay_result_failed"), Toast.LENGTH_SHORT).show();
		} else if (str.equalsIgnoreCase("cancel")) {
			Toast.makeText(this, ResourceUtil.getString(this, "tb_unipay_result_cancel"), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered throws, so this relies on onCreate
		// having run.
		unregisterReceiver(connectivityReceiver);
	}

	public final void refreshCurrentFragment() {
		// Tells the fragment on the current tab to show its network-error state.
		BaseWebFragment fragment = (BaseWebFragment) pagerAdapter.getItem(currentTab);
		fragment.showNetworkError();
	}

	public final void sendToCurrentFragment(String data) {
		BaseWebFragment fragment = (BaseWebFragment) pagerAdapter.getItem(currentTab);
		// Passes the given string to the current fragment as its retry URL.
		fragment.setRetryUrl(data);
	}

	static void selectTab(TbMainActivity activity, int index) {
		// Static entry point for the listener classes, since updateTabSelection is private.
		activity.updateTabSelection(index);
	}

	// Puts every tab except the selected one back to its normal icon and text color.
	static void resetOtherTabs(TbMainActivity activity, int selected) {
		// Selecting 1 resets tabs 0 and 2; an index outside 0 to 2 resets all three.
		for (int tab = 0; tab < 3; tab++) {
			if (tab != selected) {
				switch (tab) {
				case 0:
					activity.personIcon.setImageDrawable(activity.getResources()
							.getDrawable(ResourceUtil.getDrawableId(activity, "tb_tab_person_normal")));
					activity.personLabel.setTextColor(activity.getResources()
							.getColor(ResourceUtil.getColorId(activity, "tb_base_tab_normal")));
					break;
				case 1:
					activity.smsIcon.setImageDrawable(activity.getResources()
							.getDrawable(ResourceUtil.getDrawableId(activity, "tb_tab_sms_normal")));
					activity.smsLabel.setTextColor(activity.getResources()
							.getColor(ResourceUtil.getColorId(activity, "tb_base_tab_normal")));
					break;
				case 2:
					activity.bbsIcon.setImageDrawable(activity.getResources()
							.getDrawable(ResourceUtil.getDrawableId(activity, "tb_tab_bbs_normal")));
					activity.bbsLabel.setTextColor(activity.getResources()
							.getColor(ResourceUtil.getColorId(activity, "tb_base_tab_normal")));
					break;
				}
			}
		}
	}
}
