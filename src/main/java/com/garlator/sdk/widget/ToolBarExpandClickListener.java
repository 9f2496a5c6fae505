/*
 * Click listener that expands the floating tool bar it holds by calling its expand method.
 */
package com.garlator.sdk.widget;

import android.view.View;

final class ToolBarExpandClickListener implements View.OnClickListener {
	final TbFloatToolBar toolBar;

	ToolBarExpandClickListener(TbFloatToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public final void onClick(View view) {
		this.toolBar.expand();
	}
}
