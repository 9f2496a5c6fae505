/*
 * Forwards a click on the view it is attached to to the stored title view, which finishes its
 * activity.
 */
package com.garlator.sdk.widget;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final TbBaseTitleView titleView;

	BackClickListener(TbBaseTitleView titleView) {
		this.titleView = titleView;
	}

	@Override
	public final void onClick(View view) {
		this.titleView.finishActivity();
	}
}
