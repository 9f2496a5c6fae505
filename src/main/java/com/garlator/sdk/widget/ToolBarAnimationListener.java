package com.garlator.sdk.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Finishes the collapse of the floating toolbar's left panel once its animation ends.
 */
final class ToolBarAnimationListener implements Animation.AnimationListener {
	final TbFloatToolBar toolBar;

	ToolBarAnimationListener(TbFloatToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The panel is removed only at animation end so that the animation is visible; the icon
		// reappears after that.
		this.toolBar.removeView(this.toolBar.leftView);
		this.toolBar.iconView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
