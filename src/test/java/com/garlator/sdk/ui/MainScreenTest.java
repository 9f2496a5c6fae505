/*
 * Signs a mobile account in through SdkTestCase.signIn, then opens TbMainActivity through the
 * platform's entry calls and reads its tabs, web views and unread badge. Each tab is a
 * BaseWebFragment, so loaded() shows what its web view last loaded, and a tab loads only when
 * first shown.
 */
package com.garlator.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlator.sdk.SdkTestCase;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.fragment.BaseWebFragment;
import com.garlator.sdk.ui.login.TbAccountLoginActivity;
import com.garlator.sdk.util.ResourceUtil;
import com.garlator.stub.StandInServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 17: user centre, messages and forum (TbMainActivity). */
public class MainScreenTest extends SdkTestCase {

	static final String PAGES = "http://pay.sdkvendor.example/3.0/";

	/**
	 * Null while the tab's web view has loaded nothing yet.
	 */
	static String loaded(TbMainActivity main, int tab) {
		return shadowOf(((BaseWebFragment) main.fragments.get(tab)).webView).getLastLoadedUrl();
	}

	/**
	 * The badge is taken as the second child of the sms tab's parent, so this depends on that
	 * layout order.
	 */
	static TextView badge(TbMainActivity main) {
		return (TextView) ((ViewGroup) main.smsTabLayout.getParent()).getChildAt(1);
	}

	@Test
	public void eachEntryOpensItsTabWithTheSignedPageAndTheUnreadBadge() throws Exception {
		Activity game = game();
		// The server gets 3 unread messages for the signed-in user's id, which each screen's badge
		// must show.
		StandInServer.setUnread(signIn(game, "13800000001").id, 3);
		// Expected page starts by tab index, 0 user centre, 1 messages, 2 forum, each followed by
		// a key and a sign.
		String[] pages = { "user?alix=0&unipay=1&key=", "msg?key=", "bbs?key=" };
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				TbPlatform.getInstance().tbEnterUserCenter(game);
			} else if (i == 1) {
				TbPlatform.getInstance().tbEnterUserMessageBox(game);
			} else {
				TbPlatform.getInstance().tbEnterAppBBS(game);
			}
			final TbMainActivity main = open(TbMainActivity.class);
			waitFor("badge", () -> badge(main).getVisibility() == View.VISIBLE);
			assertEquals("3", badge(main).getText().toString());
			assertEquals(i, main.viewPager.getCurrentItem());
			assertTrue(loaded(main, i).startsWith(PAGES + pages[i]) && loaded(main, i).contains("&sign="));
		}
		TbPlatform.getInstance().tbEnterUserCenter(game); // the highlight follows; a tab loads when first shown
		TbMainActivity main = open(TbMainActivity.class);
		assertEquals(null, loaded(main, 1));
		click(main, "tb_layout_tab_sms");
		assertEquals(1, main.viewPager.getCurrentItem());
		assertTrue(loaded(main, 1).startsWith(PAGES + pages[1]));
		// The sms label takes the press colour and the person label doesn't, so the highlight
		// moved with the click.
		int press = main.getResources().getColor(ResourceUtil.getColorId(main, "tb_base_tab_press"));
		assertEquals(press, main.smsLabel.getCurrentTextColor());
		assertFalse(press == main.personLabel.getCurrentTextColor());
	}

	@Test
	public void backStepsBackInThePageThenLeavesWithCode2() throws Exception {
		Activity game = game();
		signIn(game, "13800000002");
		final int[] left = { 0 };
		TbPlatform.getInstance().tbLeavedSDKPlatform((code, message) -> left[0] = code);
		TbPlatform.getInstance().tbEnterUserCenter(game);
		TbMainActivity main = open(TbMainActivity.class);
		// While the page can go back, back runs history back inside the page and the screen stays.
		shadowOf(((BaseWebFragment) main.fragments.get(0)).webView).setCanGoBack(true);
		main.onBackPressed();
		assertEquals("javascript:window.history.go(-1);", loaded(main, 0));
		assertFalse(main.isFinishing());
		// Once it can't, back finishes the screen and the leave listener gets 2.
		shadowOf(((BaseWebFragment) main.fragments.get(0)).webView).setCanGoBack(false);
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertEquals(2, left[0]);
	}

	@Test
	public void loggedOutEntryShowsTheLoginScreenThenTheAskedTab() throws Exception {
		Activity game = game();
		signIn(game, "13800000003");
		// After logout, entering the forum first shows the login screen, with the previous account
		// filled in from history.
		TbPlatform.getInstance().tbLogout(game, 0);
		TbPlatform.getInstance().tbEnterAppBBS(game);
		final TbAccountLoginActivity login = open(TbAccountLoginActivity.class);
		waitFor("history", () -> text(login, "tb_et_login_username").length() > 0);
		type(login, "tb_et_login_password", "secret1");
		click(login, "tb_bt_login_normal");
		// Waits until the SDK has queued its next activity after the login.
		waitFor("main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		TbMainActivity main = open(TbMainActivity.class);
		assertEquals(2, main.viewPager.getCurrentItem());
		assertTrue(loaded(main, 2).startsWith(PAGES + "bbs?key="));
		assertTrue(TbPlatform.getInstance().tbIsLogined());
	}
}
