package com.garlator.sdk.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps link navigation of the RegDealDialog WebView inside that view.
 */
final class RegDealWebViewClient extends WebViewClient {
	final RegDealDialog dialog;

	RegDealWebViewClient(RegDealDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads the link in the same view and returns true, so the system does not open it
		// elsewhere.
		view.loadUrl(url);
		return true;
	}
}
