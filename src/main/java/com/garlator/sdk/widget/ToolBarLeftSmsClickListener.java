/*
 * On a click, calls CommonUtils.startMainOrLogin with the toolbar's context and the value 1, then
 * collapses the toolbar.
 */
package com.garlator.sdk.widget;

import android.view.View;

import com.garlator.sdk.util.CommonUtils;

final class ToolBarLeftSmsClickListener implements View.OnClickListener {
	final TbFloatToolBar toolBar;

	ToolBarLeftSmsClickListener(TbFloatToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public final void onClick(View view) {
		CommonUtils.startMainOrLogin(this.toolBar.context, 1);
		this.toolBar.collapse();
	}
}
