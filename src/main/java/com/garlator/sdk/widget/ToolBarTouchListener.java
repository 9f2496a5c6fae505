/*
 * Turns touches on the floating toolbar icon into dragging and snapping. It writes the toolbar's
 * position and state fields (rawX, rawY, lastX, lastY, touchStartX, touchStartY, isMoving,
 * isDragging, isRightSide) directly. DOWN records where the touch started, MOVE starts moving the
 * window once the finger has travelled far enough, and UP snaps the toolbar to the nearer screen
 * edge. The return value tells Android whether the event was consumed.
 */
package com.garlator.sdk.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class ToolBarTouchListener implements OnTouchListener {
	final TbFloatToolBar toolBar;

	ToolBarTouchListener(TbFloatToolBar toolBar) {
		this.toolBar = toolBar;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		Rect rect = new Rect();
		this.toolBar.getWindowVisibleDisplayFrame(rect);

		int statusBarHeight = rect.top;
		this.toolBar.screenWidth = this.toolBar.windowManager
				.getDefaultDisplay().getWidth();
		this.toolBar.screenHeight = this.toolBar.windowManager
				.getDefaultDisplay().getHeight();
		this.toolBar.rawX = event.getRawX();
		// The status bar height, taken from the top of the visible frame, is subtracted so that
		// rawY is measured from below the status bar.
		this.toolBar.rawY = (event.getRawY() - statusBarHeight);

		// Splits the screen into left and right halves; on a 1080-pixel-wide screen the midpoint
		// is 540.
		float screenMidPt = this.toolBar.screenWidth / 2;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.toolBar.touchStartX = event.getX();
			this.toolBar.touchStartY = event.getY();
			this.toolBar.lastX = this.toolBar.rawX;
			this.toolBar.lastY = this.toolBar.rawY;
			this.toolBar.isMoving = false;
			this.toolBar.isDragging = false;
			if (this.toolBar.rawX <= screenMidPt)
				this.toolBar.isRightSide = false;
			else {
				this.toolBar.isRightSide = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int halfW = this.toolBar.iconView.getWidth() / 2;
			// The drag starts only after the finger moves half the icon width on either axis: with
			// a 100-pixel icon, a 50-pixel move counts, while smaller jitter still leaves the
			// touch a tap.
			if ((Math.abs(this.toolBar.rawX - this.toolBar.lastX) >= halfW)
					|| (Math.abs(this.toolBar.rawY - this.toolBar.lastY) >= halfW)) {
				this.toolBar.isMoving = true;
				this.toolBar.updateWindowPosition();
				this.toolBar.isDragging = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only a touch that actually moved gets snapped; a plain tap leaves isDragging false,
			// so the event is not consumed and click listeners still fire.
			if (this.toolBar.isMoving) {
				this.toolBar.isDragging = true;
				// If the offset from the touch start is exactly 0 or exactly the screen size minus
				// the icon width on either axis, the release is not consumed; for example, rawX 30
				// with touchStartX 30 gives 0.
				if (((int) (this.toolBar.rawX - this.toolBar.touchStartX) == 0)
						|| ((int) (this.toolBar.rawX - this.toolBar.touchStartX) == this.toolBar.screenWidth
								- this.toolBar.iconView.getWidth())
						|| ((int) (this.toolBar.rawY - this.toolBar.touchStartY) == 0)
						|| ((int) (this.toolBar.rawY - this.toolBar.touchStartY) == this.toolBar.screenHeight
								- this.toolBar.iconView.getWidth())) {
					this.toolBar.isDragging = false;
				}
				this.toolBar.isMoving = false;
				// Snaps to the nearer edge: with a 1080-pixel screen, a release at x 700 moves
				// rawX to 1080 on the right side, and a release at 300 moves it to 0.
				if (this.toolBar.rawX > screenMidPt) {
					this.toolBar.rawX = this.toolBar.screenWidth;
					this.toolBar.isRightSide = true;
				} else {
					this.toolBar.rawX = 0.0F;
					this.toolBar.isRightSide = false;
				}
				this.toolBar.updateWindowPosition();
			} else {
				this.toolBar.isDragging = false;
			}
			this.toolBar.touchStartX = (this.toolBar.touchStartY = 0.0F);
		}

		// Returning true after a real drag consumes the UP event, so the icon's click handling
		// does not also run.
		return this.toolBar.isDragging;
	}
}
