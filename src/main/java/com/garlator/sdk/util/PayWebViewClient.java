/*
 * Web view client that ties a page's load state to the loading dialog and routes load errors to
 * the SDK activity hosting it. The custom web activity gets a retry URL and shows its error view.
 * The main activity passes the failing URL to its current fragment and refreshes it. Any other
 * activity only gets the loading dialog.
 */
package com.garlator.sdk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlator.sdk.ui.TbCustomWebActivity;
import com.garlator.sdk.ui.TbMainActivity;
import com.garlator.sdk.widget.LoadingDialog;

/**
 * Shows the loading dialog while a page loads (only while visible) and the network error view when
 * loading fails, keeping the failing URL for the retry button.
 */
public final class PayWebViewClient extends WebViewClient {
	private final Activity activity;
	private final LoadingDialog loadingDialog;
	/**
	 * Starts as true. While it is false, page starts show no dialog, but page finishes still
	 * dismiss one that is already showing.
	 */
	private boolean visible = true;
	/**
	 * False from each page start until that page finishes, and read through isPageFinished.
	 */
	private boolean pageFinished;

	public PayWebViewClient(Activity activity, LoadingDialog loadingDialog) {
		this.activity = activity;
		this.loadingDialog = loadingDialog;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final boolean isPageFinished() {
		return pageFinished;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		pageFinished = false;
		view.setVisibility(View.VISIBLE); // back from the error view on a retry
		// isFinishing keeps a closing activity from getting a dialog, and isShowing keeps chained
		// page starts, such as redirects, from showing it a second time.
		if (visible && !activity.isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		pageFinished = true;
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (activity instanceof TbCustomWebActivity) {
			((TbCustomWebActivity) activity).setRetryUrl(failingUrl);
			((TbCustomWebActivity) activity).showNetError();
		} else if (activity instanceof TbMainActivity) {
			((TbMainActivity) activity).sendToCurrentFragment(failingUrl);
			((TbMainActivity) activity).refreshCurrentFragment();
		}
	}
}
