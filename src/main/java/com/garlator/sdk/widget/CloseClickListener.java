/*
 * Click listener for the title view's close control, calling finishActivity on the held title
 * view.
 */
package com.garlator.sdk.widget;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final TbBaseTitleView titleView;

	CloseClickListener(TbBaseTitleView titleView) {
		this.titleView = titleView;
	}

	@Override
	public final void onClick(View view) {
		this.titleView.finishActivity();
	}
}
