/*
 * Opens each SDK activity and dialog under Robolectric and checks that its layout was inflated.
 * Views are looked up by resource name, then their visibility, text or the URL their WebView last
 * loaded is tested. Activities are reached either through a public TbPlatform call followed by
 * open(), or directly with build(), which passes a single extra. Most tests init the SDK or sign a
 * user in first, so each screen is created after that state exists. The orientation test writes
 * GameInfoPrefs before each tbLogin call, so the login screen created next reads the new value.
 */
package com.garlator.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.garlator.sdk.SdkTestCase;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.configs.TbPlatformSettings;
import com.garlator.sdk.ui.login.TbAccountBindActivity;
import com.garlator.sdk.ui.login.TbAccountLoginActivity;
import com.garlator.sdk.ui.login.TbOAuthActivity;
import com.garlator.sdk.ui.register.TbAccountRegisterActivity;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.widget.LoadingDialog;
import com.garlator.sdk.widget.PayPasswordDialog;
import com.garlator.sdk.widget.RegDealDialog;
import com.garlator.sdk.widget.StyledToast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 3: each screen and dialog of the SDK opens with its resources and shows its main views. */
public class ScreensTest extends SdkTestCase {

	/**
	 * Creates the activity from an intent carrying one extra and runs it to resumed with setup().
	 * An Integer value is put as an int extra; anything else is cast to String, so another type
	 * throws ClassCastException, and null takes the String branch.
	 */
	static <T extends Activity> T build(Class<T> type, String key, Object value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		if (value instanceof Integer) intent.putExtra(key, (Integer) value); else intent.putExtra(key, (String) value);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void centreAndDialogsOpen() throws Exception {
		Activity game = game();
		// The init callback is empty because this test checks only that the centre screen and the
		// dialogs open, not the init result.
		TbPlatform.getInstance().tbInit(game, new TbPlatformSettings(), c -> {});
		assertEquals(View.GONE, view(open(TbSdkCenterActivity.class), "tb_tv_startup").getVisibility()); // shown on download
		LoadingDialog loading = new LoadingDialog(game).setMessage("载入中");
		loading.show();
		assertEquals("载入中", text(loading, "tb_loading_text"));
		// The null argument is never reached here, since nothing on the pay dialog is clicked.
		PayPasswordDialog pay = new PayPasswordDialog(game, "t", null);
		pay.show();
		shown(pay, "tb_pass_view", "tv_pass_forget", "tb_bt_tip_pos");
		RegDealDialog deal = new RegDealDialog(game);
		// The URL is set before show(), and the check below reads it from the dialog's WebView
		// afterwards, so the URL set early must still reach the page once the dialog is showing.
		deal.loadUrl("http://example.com/deal");
		deal.show();
		shown(deal, "tb_iv_close_regdeal");
		assertEquals("http://example.com/deal", shadowOf((WebView) view(deal, "tb_wv_regdeal")).getLastLoadedUrl());
		StyledToast.createStyledToast(game, "你好").show();
		// The styled toast carries its own view, so its text is read from that view's text field
		// rather than from ShadowToast's plain text.
		assertEquals("你好", text(ShadowToast.getLatestToast().getView(), "tb_tv_newtoast_text"));
	}

	@Test
	public void loginPicksItsLayoutByTheGameOrientation() throws Exception {
		Activity game = game();
		initSdk(game);
		// Runs orient 2 and then orient 1, writing each value before tbLogin so that the login
		// screen created in that round picks its layout and requested orientation from it.
		for (int orient = 2; orient >= 1; orient--) {
			GameInfoPrefs.setOrientation(game, orient);
			TbPlatform.getInstance().tbLogin(game, (ok, u) -> {});
			TbAccountLoginActivity login = open(TbAccountLoginActivity.class);
			shown(login, "tb_btv_login_title", "tb_et_login_username", "tb_et_login_password", "tb_bt_login_normal",
					"tb_tv_login_fastreg", "tb_cb_login_rempwd", "tb_ll_login_qq", "tb_ll_login_wb");
			boolean land = orient == 2; // the fast-register link sits beside the inputs (land) or below them (port)
			// Parents are compared by identity: in the landscape layout the link and the login
			// button sit in different containers, while in portrait they share one.
			assertEquals(land, view(login, "tb_tv_login_fastreg").getParent() != view(login, "tb_bt_login_normal").getParent());
			assertEquals(land ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, login.getRequestedOrientation());
			// Finishing here means each round checks a newly created login screen.
			login.finish();
		}
	}

	@Test
	public void registerShowsBothTabs() throws Exception {
		initSdk(game());
		// Built with no extras, so it opens on its default tab, which the first check shows is the
		// mobile tab.
		TbAccountRegisterActivity reg = Robolectric.buildActivity(TbAccountRegisterActivity.class).setup().get();
		shown(reg, "tb_et_register_mobile", "tb_bt_register_code", "tb_et_register_code");
		click(reg, "tb_btn_title_account");
		// Switching tabs swaps fragments through a transaction that runs on the main looper, so
		// idling is needed before the new tab's views can be found.
		shadowOf(Looper.getMainLooper()).idle();
		shown(reg, "tb_et_register_username", "tb_et_register_repassword", "tb_bt_register_commit");
		click(reg, "tb_btn_title_mobile");
		shadowOf(Looper.getMainLooper()).idle();
		shown(reg, "tb_et_register_mobile");
	}

	@Test
	public void bindAndOAuthOpen() throws Exception {
		initSdk(game());
		TbAccountBindActivity bind = build(TbAccountBindActivity.class, "type", 1);
		shown(bind, "tb_et_bind_username", "tb_et_bind_password", "tb_bt_bind_confirm");
		assertEquals(string("tb_register_bind_title"), text(bind, "tb_tv_title_main"));
		TbOAuthActivity oauth = build(TbOAuthActivity.class, "type", 2);
		// Compares against the URL the activity itself reports, so the test never needs to know
		// the provider's address.
		assertEquals(oauth.getAuthUrl(), shadowOf((WebView) view(oauth, "tb_wv_web")).getLastLoadedUrl());
		assertEquals(View.GONE, view(oauth, "tb_ll_neterror").getVisibility());
	}

	@Test
	public void mainWebAndCodePassOpen() throws Exception {
		Activity game = game();
		// A signed-in user is needed before the main screen is entered through the message-box
		// call.
		signIn(game, "13800000009");
		TbPlatform.getInstance().tbEnterUserMessageBox(game);
		TbMainActivity main = open(TbMainActivity.class);
		shown(main, "tb_main_viewpager", "tb_layout_tab_person", "tb_tv_tab_sms", "tb_iv_tab_bbs");
		// Entering through the message box selects page 1 of the pager, not page 0.
		assertEquals(1, main.viewPager.getCurrentItem());
		TbCustomWebActivity web = build(TbCustomWebActivity.class, "url", "http://example.com/page");
		shown(web, "tb_rl_web", "tb_wv_web");
		assertEquals("http://example.com/page", shadowOf((WebView) view(web, "tb_wv_web")).getLastLoadedUrl());
		TbCodePassActivity pass = build(TbCodePassActivity.class, "serial", "s1");
		shown(pass, "tb_pass_view", "tb_bt_commit");
		assertEquals(View.GONE, view(pass, "tb_ll_title_back").getVisibility());
		assertEquals(string("tb_security_pass_title"), text(pass, "tb_tv_title_main"));
	}
}
