/*
 * A dialog that shows a web page inside a WebView, with a close image that dismisses it. The
 * constructor wires the web client and the close listener, but no page appears until the caller
 * passes a URL to loadUrl.
 */
package com.garlator.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.garlator.sdk.util.ResourceUtil;

public final class RegDealDialog extends Dialog {
	private Context context;
	private LayoutInflater inflater;
	private WebView webView;

	public RegDealDialog(Context context) {
		super(context, ResourceUtil.getStyleId(context, "tb_base_dialog"));
		this.context = context;
		this.inflater = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		View localView = this.inflater.inflate(ResourceUtil.getLayoutId(
				context, "tb_base_regdeal_dialog"), null);
		this.webView = ((WebView) localView.findViewById(ResourceUtil.getViewId(
				context, "tb_wv_regdeal")));
		// The client keeps every link the user follows inside this WebView rather than handing it
		// to another app.
		this.webView.setWebViewClient(new RegDealWebViewClient(this));
		((ImageView) localView.findViewById(ResourceUtil.getViewId(context,
				"tb_iv_close_regdeal")))
				.setOnClickListener(new RegDealCloseListener(this));
		setContentView(localView);
	}

	/**
	 * Must be called after construction; the WebView is empty until then.
	 */
	public final void loadUrl(String url) {
		this.webView.loadUrl(url);
	}
}
