/*
 * On a click, calls CommonUtils.startMainOrLogin with the toolbar's context and the value 0, then
 * collapses the toolbar.
 */
package com.garlator.sdk.widget;

import android.view.View;

import com.garlator.sdk.util.CommonUtils;

final class ToolBarRightPersonClickListener implements View.OnClickListener {
	final TbFloatToolBar toolBar;

	ToolBarRightPersonClickListener(TbFloatToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public final void onClick(View view) {
		CommonUtils.startMainOrLogin(this.toolBar.context, 0);
		this.toolBar.collapse();
	}
}
