package com.garlator.sdk.widget;

import android.view.View;

/**
 * Closes RegDealDialog when its close image is tapped.
 */
final class RegDealCloseListener implements View.OnClickListener {
	final RegDealDialog dialog;

	RegDealCloseListener(RegDealDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
