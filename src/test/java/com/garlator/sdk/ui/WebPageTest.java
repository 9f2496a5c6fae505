/*
 * Drives TbCustomWebActivity, and a web tab of the main screen, without a renderer. Each test
 * takes the WebViewClient, WebChromeClient or DownloadListener that the SDK set on the WebView,
 * reads it through its shadow and calls its callbacks as a page would. openPage fills the page and
 * web fields and runs first in every test. The tests then check the loading dialog and its cancel,
 * the error view and retry, the native dialogs that answer JavaScript, downloads and a pay result
 * that closes the page.
 */
package com.garlator.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlator.sdk.SdkTestCase;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.fragment.BaseWebFragment;
import com.garlator.sdk.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Job 19: web pages. No renderer here: the test plays the page through the clients the SDK set. */
public class WebPageTest extends SdkTestCase {

	/**
	 * Opened by every test; the failed-load test appends a parameter to it to get a second,
	 * distinct URL.
	 */
	static final String PAGE = "http://pay.sdkvendor.example/3.0/user/status?key=k&sign=s";
	TbCustomWebActivity page;
	WebView web;

	void openPage() {
		// The activity reads its address from the "url" extra; setup() runs it to resumed, so the
		// WebView has already been asked to load PAGE.
		page = Robolectric.buildActivity(TbCustomWebActivity.class, new Intent().putExtra("url", PAGE)).setup().get();
		web = (WebView) view(page, "tb_wv_web");
	}

	@Test
	public void theLoadingDialogShowsWhileThePageLoadsAndASecondCancelLeaves() {
		openPage();
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, PAGE, null);
		// The dialog that onPageStarted showed is taken as the newest dialog Robolectric recorded.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoadingDialog && loading.isShowing());
		client.onPageFinished(web, PAGE);
		assertFalse(loading.isShowing());
		// Each round restarts loading so that the same dialog shows again before it is cancelled.
		// Idling lets the cancel listener run before the next isFinishing check, and the second
		// round's cancel is seen by the check after the loop.
		for (int i = 0; i < 2; i++) { // the first cancel only closes the dialog
			assertFalse(page.isFinishing());
			client.onPageStarted(web, PAGE, null);
			loading.cancel();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(page.isFinishing());
	}

	@Test
	public void aFailedLoadShowsTheErrorViewAndRetryReloadsTheFailedUrlOnceOnline() throws Exception {
		openPage();
		View error = view(page, "tb_ll_neterror"), retry = view(page, "tb_bt_web_retry");
		// Error -2 is WebViewClient.ERROR_HOST_LOOKUP. The failing URL differs from PAGE, so the
		// later reload can be told apart from the first load.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", PAGE + "&p=2");
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		// With the network off, retry keeps the error view up; with it on, retry hides the error
		// view and reloads the URL that failed, not PAGE.
		setNetwork(false);
		retry.performClick();
		assertEquals(View.VISIBLE, error.getVisibility());
		setNetwork(true);
		retry.performClick();
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(PAGE + "&p=2", shadowOf(web).getLastLoadedUrl());
		// The WebView stays hidden after the retry until the next onPageStarted makes it visible
		// again.
		shadowOf(web).getWebViewClient().onPageStarted(web, PAGE + "&p=2", null);
		assertEquals(View.VISIBLE, web.getVisibility());

		Activity game = game(); // the same in a tab of the main screen
		signIn(game, "13800000021");
		TbPlatform.getInstance().tbEnterUserMessageBox(game);
		TbMainActivity main = open(TbMainActivity.class);
		// Fragment 1 is the web tab selected when the main screen is entered through the message
		// box.
		BaseWebFragment tab = (BaseWebFragment) main.fragments.get(1);
		String failed = shadowOf(tab.webView).getLastLoadedUrl();
		shadowOf(tab.webView).getWebViewClient().onReceivedError(tab.webView, -2, "offline", failed);
		error = view(tab.getView(), "tb_ll_neterror");
		assertEquals(View.VISIBLE, error.getVisibility());
		// A blank load makes the last URL differ first, so the check after retry shows that the
		// failed URL was loaded again.
		tab.webView.loadUrl("about:blank");
		click(tab.getView(), "tb_bt_web_retry");
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(failed, shadowOf(tab.webView).getLastLoadedUrl());
	}

	@Test
	public void javascriptAlertAndConfirmShowNativeDialogsThatAnswerThePage() {
		openPage();
		final List<Boolean> answers = new ArrayList<Boolean>();
		// The OK presses on the alert and on the first confirm reach this receiver; the refused
		// confirm is read through the JsResult shadow instead, so the list ends as two trues.
		JsResult.ResultReceiver script = r -> answers.add(r.getResult());
		// Returning true tells the WebView that the client handles the alert itself with its own
		// dialog.
		assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, PAGE, "hello", new JsResult(script)));
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("hello", text(alert, "tb_tv_alert_message"));
		// An alert offers only the positive button; the negative one is hidden.
		assertEquals(View.GONE, view(alert, "tb_bt_alert_neg").getVisibility());
		click(alert, "tb_bt_alert_pos");
		assertFalse(alert.isShowing());
		for (String button : new String[] { "tb_bt_alert_pos", "tb_bt_alert_neg" }) {
			JsResult result = new JsResult(script);
			shadowOf(web).getWebChromeClient().onJsConfirm(web, PAGE, "sure?", result);
			press(button);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(button.endsWith("neg"), shadowOf(result).wasCancelled()); // confirm() gives false
		}
		assertEquals("[true, true]", answers.toString());
	}

	@Test
	public void aDownloadStartsThroughTheDownloadManagerOnlyWhenConfirmed() {
		openPage();
		// The download is refused first and confirmed second. Each time the tip shows the file
		// name taken from the URL's last path segment.
		for (String button : new String[] { "tb_bt_alert_neg", "tb_bt_alert_pos" }) {
			shadowOf(web).getDownloadListener().onDownloadStart("http://files.example/game.apk", "ua", null,
					"application/vnd.android.package-archive", 8192);
			assertEquals("game.apk", tip());
			press(button);
		}
		shadowOf(web).getDownloadListener().onDownloadStart("ftp://files.example/game.apk", "ua", null, "", 8192);
		press("tb_bt_alert_pos"); // DownloadManager takes none but http and https
		// Only one request was queued: the refused http download added none, and the confirmed ftp
		// one was not queued either. The "download" string is Context.DOWNLOAD_SERVICE.
		assertEquals(1, shadowOf((android.app.DownloadManager) page.getSystemService("download")).getRequestCount());
		// The latest toast still comes from the accepted http download, so the ftp attempt showed
		// no start toast.
		assertEquals("开始下载game.apk", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPayResultClosesThePageWithItsToast() {
		openPage();
		// onActivityResult is protected, so it is called by reflection with request code 1, result
		// -1 (Activity.RESULT_OK) and pay_result "success".
		ReflectionHelpers.callInstanceMethod(page, "onActivityResult", ClassParameter.from(int.class, 1),
				ClassParameter.from(int.class, -1), ClassParameter.from(Intent.class, new Intent().putExtra("pay_result", "success")));
		assertTrue(page.isFinishing());
		assertEquals(string("tb_unipay_result_success"), ShadowToast.getTextOfLatestToast());
	}
}
