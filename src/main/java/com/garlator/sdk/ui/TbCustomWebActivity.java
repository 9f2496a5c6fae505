/*
 * Shows an intent-supplied URL in a WebView with caching, DOM storage, databases and JavaScript
 * enabled. It hands itself and its loading dialog to the web client, chrome client, download
 * listener and button listeners. Those collaborators can use showNetError and the retry-URL
 * accessors. A "pay_result" extra returned from a child activity closes this screen and shows a
 * toast with the outcome. When the "type" extra is "pay", every finish reports code 3 with the
 * "order" extra to CallbackRegistry.
 */
package com.garlator.sdk.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garlator.sdk.util.CallbackRegistry;
import com.garlator.sdk.util.FileDownloadListener;
import com.garlator.sdk.util.JsDialogChromeClient;
import com.garlator.sdk.util.PayWebViewClient;
import com.garlator.sdk.util.ResourceUtil;
import com.garlator.sdk.widget.LoadingDialog;

public class TbCustomWebActivity extends TbBaseActivity {
	private RelativeLayout webContainer;
	WebView webView;
	LoadingDialog loadingDialog;
	public String url;
	private Button retryButton;
	private Button closeButton;
	LinearLayout errorLayout;
	private String type;
	private String order;
	private String retryUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Repeats the base class request; it still has to come before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "tb_base_web_view"));
		webView = (WebView) findViewById(ResourceUtil.getViewId(this, "tb_wv_web"));
		webContainer = (RelativeLayout) findViewById(ResourceUtil.getViewId(this, "tb_rl_web"));
		errorLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(this, "tb_ll_neterror"));
		retryButton = (Button) findViewById(ResourceUtil.getViewId(this, "tb_bt_web_retry"));
		closeButton = (Button) findViewById(ResourceUtil.getViewId(this, "tb_bt_web_close"));
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.makeNotFocusable();
		url = getIntent().getStringExtra("url");
		type = getIntent().getStringExtra("type");
		order = getIntent().getStringExtra("order");
		
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setAppCacheEnabled(true);
		// The application cache is kept in the app's private cache directory.
		webSettings.setAppCachePath(getCacheDir().toString());
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		// Scripts may open windows without a user gesture.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webView.setWebViewClient(new PayWebViewClient(this, loadingDialog));
		webView.setWebChromeClient(new JsDialogChromeClient(this));
		webView.setDownloadListener(new FileDownloadListener(this));
		// On API 11 to 16, WebView exposes a searchBoxJavaBridge_ object to pages; it is removed
		// here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB 
		         && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		webView.loadUrl(url);
		
		// Each listener keeps this activity so it can act on its fields.
		webContainer.setOnClickListener(new WebCloseListener(this));
		closeButton.setOnClickListener(new WebBackListener(this));
		retryButton.setOnClickListener(new WebReloadListener(this));
		loadingDialog.setOnCancelListener(new WebCancelListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A result delivered without an intent is ignored.
		if(data == null)
		{
			return;
		}
		String str = data.getStringExtra(
				"pay_result");
		
		// Any non-empty result closes the screen before the toast is chosen. An unrecognised value
		// such as "pending" closes it without a toast.
		if(!TextUtils.isEmpty(str)) {
			finish();
		}
		if (str == null) {
			return;
		}
		// The comparison ignores case, so "SUCCESS" also matches.
		if (str.equalsIgnoreCase("success")) {
			Toast.makeText(this,
					ResourceUtil.getString(this, "tb_unipay_result_success"),
					Toast.LENGTH_SHORT).show();
		} else if (str.equalsIgnoreCase("fail")) {
			Toast.makeText(this, 
					ResourceUtil.getString(this, "tb_unipay_result_failed"),
					Toast.LENGTH_SHORT)
					.show();
		} else if (str.equalsIgnoreCase("cancel")) {
			Toast.makeText(this,
					ResourceUtil.getString(this, "tb_unipay_result_cancel"),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onBackPressed() {
		if(webView.canGoBack()) {
			// Steps back through page history with script rather than WebView.goBack.
			webView.loadUrl("javascript:window.history.go(-1);");
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs on every finish, including the one from onActivityResult, but only for the "pay"
		// type.
		if(!TextUtils.isEmpty(type) && type.equals("pay")) {
			CallbackRegistry.notifyLeaveFinished(3, order);
		}
	}

	/**
	 * Swaps the page for the error layout; nothing in this method restores the page.
	 */
	public final void showNetError() {
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	public final String getRetryUrl() {
		return retryUrl;
	}

	public final void setRetryUrl(String retryUrl) {
		this.retryUrl = retryUrl;
	}

	@Override
	protected void onDestroy() {
		// The dialog and WebView are torn down before super.onDestroy, while their window still
		// exists.
		loadingDialog.dismiss();
		webView.removeAllViews();
		webView.destroy();
		super.onDestroy();
	}
}
