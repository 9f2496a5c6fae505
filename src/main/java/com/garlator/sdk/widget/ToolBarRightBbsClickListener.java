/*
 * On a click, calls CommonUtils.startMainOrLogin with the toolbar's context and the value 2, then
 * collapses the toolbar.
 */
package com.garlator.sdk.widget;

import android.view.View;

import com.garlator.sdk.util.CommonUtils;

final class ToolBarRightBbsClickListener implements View.OnClickListener {
	final TbFloatToolBar toolBar;

	ToolBarRightBbsClickListener(TbFloatToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public final void onClick(View view) {
		CommonUtils.startMainOrLogin(this.toolBar.context, 2);
		this.toolBar.collapse();
	}
}
