/*
 * Opens the register screen the way a player does, from the login screen's fast-register link, and
 * checks both tabs. The account tab takes a server-suggested name, a real name and id when the
 * game's config asks for them, and two passwords. The mobile tab sends an SMS code, counts down
 * and registers with it. rules() walks a table of inputs in order, so each tip shows only once
 * every earlier field passes. A successful register ends with one login callback and closes both
 * screens, as registersAndLogsIn checks; StandInServer supplies the real-name setting, the SMS
 * codes and a failing request.
 */
package com.garlator.sdk.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.garlator.sdk.SdkTestCase;
import com.garlator.sdk.ui.login.TbAccountLoginActivity;
import com.garlator.sdk.widget.RegDealDialog;
import com.garlator.sdk.widget.TbCountDownButton;
import com.garlator.stub.StandInServer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 8 and 9: register by account name (suggested by the server) or by mobile number and SMS code. */
public class RegisterTest extends SdkTestCase {

	/**
	 * Kept so that registersAndLogsIn can check that the login screen closes too.
	 */
	TbAccountLoginActivity login;

	/** The player opens the register screen from the login screen, on the account tab or the mobile tab. */
	TbAccountRegisterActivity register(boolean accountTab) throws Exception {
		login = loginScreen();
		click(login, "tb_tv_login_fastreg");
		TbAccountRegisterActivity reg = open(TbAccountRegisterActivity.class);
		if (accountTab) {
			click(reg, "tb_btn_title_account");
		}
		// Idling commits the fragment transaction, so the chosen tab's fields can be found.
		shadowOf(Looper.getMainLooper()).idle(); // the tab's fragment is shown
		return reg;
	}

	void registersAndLogsIn(TbAccountRegisterActivity reg, String name) throws Exception {
		waitFor("login", () -> !got.isEmpty());
		assertEquals("[login true " + name + "]", got.toString());
		waitFor("screens closed", () -> reg.isFinishing() && login.isFinishing());
	}

	@Test
	public void accountTabRegistersTheSuggestedNameAndLogsIn() throws Exception {
		TbAccountRegisterActivity reg = register(true);
		// The suggested name arrives asynchronously and starts with "tb".
		waitFor("suggested name", () -> reg.accountFragment.usernameInput.getText().toString().startsWith("tb"));
		String name = reg.accountFragment.usernameInput.getText().toString();
		type(reg, "tb_et_register_password", "abc12345");
		type(reg, "tb_et_register_repassword", "abc12345");
		click(reg, "tb_bt_register_commit");
		registersAndLogsIn(reg, name);
	}

	/** Each row types a value into a field ("passwords": both password fields) and, with a tip, presses
	 * register and sees that tip; the fields are checked in the order the rows break them. */
	static void rules(TbAccountRegisterActivity reg, String[][] rows) {
		for (String[] row : rows) {
			// "passwords" types the same value into both fields so they match; any other key names
			// a field by its id suffix.
			for (String field : row[0].equals("passwords") ? new String[] { "password", "repassword" } : new String[] { row[0] }) {
				type(reg, "tb_et_register_" + field, row[1]);
			}
			// A row with a null tip only types a passing value; later rows rely on it staying
			// valid, so the row order matters.
			if (row[2] != null) {
				click(reg, "tb_bt_register_commit");
				// The typed value is the failure message, showing which input got the wrong tip.
				assertEquals(row[1], string(row[2]), tip());
			}
		}
		// Once every row has passed, only the unticked agreement can stop the register, and an
		// empty got shows that no row registered anything.
		click(reg, "tb_cb_register_agree"); // unticked
		click(reg, "tb_bt_register_commit");
		assertEquals(string("tb_base_read_agreement"), tip());
		assertTrue(got.isEmpty());
	}

	@Test
	public void accountTabRulesEachStopTheRegisterWithTheirTip() throws Exception {
		StandInServer.setIsReal(1); // the game's config asks for a real name and id number
		rules(register(true), new String[][] {
				{ "username", "abc", "tb_register_username_fail_length" },
				{ "username", "abc中文", "tb_register_username_fail_start" },
				{ "username", "1abcd", "tb_register_username_fail_start" },
				{ "username", "ab@c", "tb_register_email_fail_format" },
				{ "username", "a@b.cn", null },
				{ "name", "", "tb_register_name_empty" },
				{ "name", "Tom", "tb_register_name_fail_format" },
				{ "name", "张", "tb_register_name_fail_length" },
				{ "name", "张三", null },
				{ "identity", "11010119900101", "tb_register_identity_fail_format" },
				{ "identity", "11010119900101123X", null },
				{ "repassword", "abc12345", "tb_pass_fail_different" },
				{ "passwords", "abc123", "tb_pass_fail_all_char" },
				{ "passwords", "a@b.cn12", "tb_pass_fail_similar" },
				{ "passwords", "abc 1234", "tb_pass_fail_contain_space" },
				{ "passwords", "abcdefgh", "tb_pass_fail_all_letter" },
				{ "passwords", "12345678", "tb_pass_fail_all_number" },
				{ "passwords", "########", "tb_pass_fail_same" },
				{ "passwords", "abc1234中", "tb_pass_fail_contain_special" },
				{ "passwords", "abc12345", null } });
	}

	@Test
	public void agreementOpensInADialogThatCloses() throws Exception {
		TbAccountRegisterActivity reg = register(true);
		click(reg, "tb_tv_register_deal");
		RegDealDialog deal = (RegDealDialog) ShadowDialog.getLatestDialog();
		assertTrue(deal.isShowing());
		WebView page = (WebView) view(deal, "tb_wv_regdeal");
		// The agreement dialog loads its page when it opens.
		assertEquals("http://app.sdkvendor.example/home/agreement.html", shadowOf(page).getLastLoadedUrl());
		click(deal, "tb_iv_close_regdeal");
		assertFalse(deal.isShowing());
	}

	@Test
	public void mobileTabSendsACodeCountsDownAndRegistersWithIt() throws Exception {
		TbAccountRegisterActivity reg = register(false);
		type(reg, "tb_et_register_mobile", "13800138000");
		click(reg, "tb_bt_register_code");
		TbCountDownButton send = (TbCountDownButton) view(reg, "tb_bt_register_code");
		waitFor("code sent", () -> send.isCounting());
		assertEquals(string("tb_base_send_success"), ShadowToast.getTextOfLatestToast());
		assertFalse(send.isEnabled());
		assertTrue(send.getText().toString(), send.getText().toString().endsWith("秒后重新获取"));
		// idleFor moves the looper's clock forward, so the 60-second countdown ends without real
		// waiting and the button turns back into an enabled resend button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(string("tb_register_bt_resend"), send.getText().toString());
		assertTrue(send.isEnabled());

		// The server rejects "000000"; the real code is then read from StandInServer.
		type(reg, "tb_et_register_code", "000000");
		type(reg, "tb_et_register_password", "abc12345");
		click(reg, "tb_bt_register_commit");
		waitForTip("验证码错误");
		type(reg, "tb_et_register_code", StandInServer.smsCode("13800138000"));
		click(reg, "tb_bt_register_commit");
		// A mobile register logs in with the number as the account name.
		registersAndLogsIn(reg, "13800138000");
	}

	@Test
	public void mobileRegisterWhoseLoginFindsNoNetworkHidesTheLoadingAndSaysSo() throws Exception {
		TbAccountRegisterActivity reg = register(false);
		type(reg, "tb_et_register_mobile", "13800138001");
		click(reg, "tb_bt_register_code");
		waitFor("code sent", () -> StandInServer.smsCode("13800138001") != null);
		type(reg, "tb_et_register_code", StandInServer.smsCode("13800138001"));
		type(reg, "tb_et_register_password", "abc12345");
		failing("mode=31"); // the login that follows the register
		click(reg, "tb_bt_register_commit");
		waitFor("network tip", () -> string("tb_app_update_net").equals(ShadowToast.getTextOfLatestToast()));
		// mobileFragment is read by reflection; the failed login must have hidden its loading
		// dialog.
		assertFalse(ReflectionHelpers.<MobileRegisterFragment>getField(reg, "mobileFragment").loadingDialog.isShowing());
		assertFalse(reg.isFinishing());
	}

	@Test
	public void mobileTabRulesEachStopTheRequestWithTheirTip() throws Exception {
		TbAccountRegisterActivity reg = register(false);
		click(reg, "tb_bt_register_code");
		assertEquals(string("tb_register_fail_mobile_empty"), tip());
		type(reg, "tb_et_register_mobile", "12345678901");
		click(reg, "tb_bt_register_code");
		assertEquals(string("tb_register_fail_mobile_error"), tip());
		// No code was stored for the refused number, so no request was sent.
		assertNull(StandInServer.smsCode("12345678901"));
		type(reg, "tb_et_register_code", "123456");
		// Commit stays disabled while the password is empty.
		assertFalse(view(reg, "tb_bt_register_commit").isEnabled());
		type(reg, "tb_et_register_password", "abc123");
		assertTrue(view(reg, "tb_bt_register_commit").isEnabled());
		((EditText) view(reg, "tb_et_register_password")).getText().delete(5, 6);
		// Deleting the last character leaves "abc12", and commit stays enabled, so length is left
		// to the tips below.
		assertTrue(view(reg, "tb_bt_register_commit").isEnabled());
		// The second row types a valid mobile, so the tip it gets comes from the password "abc12"
		// left from above; "a13800138000" is then refused as similar to the mobile number.
		rules(reg, new String[][] {
				{ "mobile", "12345678901", "tb_register_fail_mobile_error" },
				{ "mobile", "13800138000", "tb_pass_fail_all_char" },
				{ "password", "a13800138000", "tb_pass_fail_similar" },
				{ "password", "abc 1234", "tb_pass_fail_contain_space" },
				{ "password", "12345678", "tb_pass_fail_all_number" },
				{ "password", "abcdefgh", "tb_pass_fail_all_letter" },
				{ "password", "########", "tb_pass_fail_same" },
				{ "password", "abc1234中", "tb_pass_fail_contain_special" },
				{ "password", "abc12345", null } });
	}
}
