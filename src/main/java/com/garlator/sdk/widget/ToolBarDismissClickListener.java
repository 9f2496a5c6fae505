package com.garlator.sdk.widget;

import android.view.View;

/**
 * Asks the floating toolbar to collapse its right panel on a click.
 */
final class ToolBarDismissClickListener implements View.OnClickListener {
	final TbFloatToolBar toolBar;

	ToolBarDismissClickListener(TbFloatToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public final void onClick(View view) {
		this.toolBar.collapseRightView();
	}
}
