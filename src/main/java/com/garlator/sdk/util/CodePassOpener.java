/*
 * Click handler for the set-password notice. It opens TbCodePassActivity and passes the current
 * order serial under the extra key "serial".
 */
package com.garlator.sdk.util;

import android.content.Intent;
import android.view.View;

import com.garlator.sdk.ui.TbCodePassActivity;

// 打开TbCodePassActivity
final class CodePassOpener implements View.OnClickListener {

	private final PayController payController;

	CodePassOpener(PayController payController) {
		this.payController = payController;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(payController.activity, TbCodePassActivity.class);
		intent.putExtra("serial", payController.payInfo.getSerial());
		payController.activity.startActivity(intent);
	}

}
