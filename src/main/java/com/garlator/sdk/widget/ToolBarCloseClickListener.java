package com.garlator.sdk.widget;

import android.view.View;

/**
 * Asks the floating toolbar to collapse its left panel on a click.
 */
final class ToolBarCloseClickListener implements View.OnClickListener {
	final TbFloatToolBar toolBar;

	ToolBarCloseClickListener(TbFloatToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public final void onClick(View view) {
		this.toolBar.collapseLeftView();
	}
}
