package com.garlator.sdk.widget;

/**
 * Removes the floating toolbar view from its window manager when run.
 */
final class RemoveToolBarRunnable implements Runnable {
	final TbFloatToolBar toolBar;

	RemoveToolBarRunnable(TbFloatToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public final void run() {
		// The immediate variant removes the view synchronously instead of scheduling the removal.
		this.toolBar.windowManager.removeViewImmediate(this.toolBar);
	}
}
