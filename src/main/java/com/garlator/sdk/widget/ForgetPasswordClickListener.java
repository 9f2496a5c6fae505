/*
 * Sends the user to a web page for resetting the payment password when they tap the "forget" link
 * in PayPasswordDialog, and closes that dialog. The signed URL is built from the current session
 * user and logged before the page opens.
 */
package com.garlator.sdk.widget;

import android.content.Intent;
import android.view.View;

import com.garlator.sdk.configs.SessionUser;
import com.garlator.sdk.configs.UrlConfig;
import com.garlator.sdk.ui.TbCustomWebActivity;
import com.garlator.sdk.util.SdkLog;

final class ForgetPasswordClickListener implements View.OnClickListener {
	final PayPasswordDialog dialog;

	ForgetPasswordClickListener(PayPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		String url = UrlConfig.getInstance().buildSignedUrl(this.dialog.context,
				SessionUser.user, null, "safety/verify?vt=paypsw");
		SdkLog.log(url);
		Intent intent = new Intent(this.dialog.context,
				TbCustomWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", "forget");
		// The dialog's context need not be an Activity, and Android requires this flag to start an
		// activity from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.dialog.context.startActivity(intent);
		// cancel, not dismiss, so the payment hears onPayCancel.
		this.dialog.cancel();
	}
}
