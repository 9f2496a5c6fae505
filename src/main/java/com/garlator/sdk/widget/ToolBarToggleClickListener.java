package com.garlator.sdk.widget;

import android.view.View;

final class ToolBarToggleClickListener implements View.OnClickListener {
	final TbFloatToolBar toolBar;

	ToolBarToggleClickListener(TbFloatToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public final void onClick(View view) {
		this.toolBar.expand();
	}
}
