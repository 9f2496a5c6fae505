package com.garlator.sdk.util;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garlator.sdk.widget.AlertDialogBuilder;

/**
 * Replaces the WebView's JavaScript alert and confirm boxes with app dialogs. Returning true tells
 * the WebView the dialog is handled here, so the page's script waits until a button settles the
 * JsResult.
 */
public final class JsDialogChromeClient extends WebChromeClient {

	private Activity activity ;
	public JsDialogChromeClient(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// An alert has a single button, and it confirms the result so the script continues.
		new AlertDialogBuilder(activity).build().setMessage(message).setTitle(ResourceUtil.getString(activity, "tb_base_tip")).setPositiveButton(ResourceUtil.getString(activity, "tb_base_tip_ok"),new JsResultConfirmListener(this, result)).show();
		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		// OK confirms, so the page's confirm() returns true; cancel cancels, so it returns false.
		new AlertDialogBuilder(activity).build().setMessage(message).setTitle(ResourceUtil.getString(activity, "tb_base_tip")).setPositiveButton(ResourceUtil.getString(activity, "tb_base_tip_ok"),new JsResultOkListener(this, result))
										.setNegativeButton(ResourceUtil.getString(activity, "tb_base_tip_cancel"),new JsResultCancelListener(this, result)).show();
		return true;
	}
}
