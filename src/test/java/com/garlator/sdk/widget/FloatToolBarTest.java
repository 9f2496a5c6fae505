package com.garlator.sdk.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.garlator.sdk.SdkTestCase;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.ui.TbMainActivity;
import com.garlator.sdk.util.CommonUtils;
import com.garlator.stub.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 18: the floating toolbar; job 20: tbDestroy. */
public class FloatToolBarTest extends SdkTestCase {

	@After
	public void forgetToolbars() {
		TbFloatToolBar.clear();
	}

	static int openedTab() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TbMainActivity.class.getName(), next.getComponent().getClassName());
		return next.getIntExtra("position", -1);
	}

	static void touch(TbFloatToolBar t, int action, float x, float y) {
		t.iconView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void createdAtEachPlaceItExpandsToItsSideWhoseEntriesOpenTheTabs() throws Exception {
		Activity game = game();
		signIn(game, "13800000011");
		Display display = game.getWindowManager().getDefaultDisplay();
		int w = display.getWidth(), h = display.getHeight();
		int[] xs = { 0, w, 0, w, 0, w }, ys = { 0, 0, h / 2, h / 2, h, h };
		TbFloatToolBar[] bars = new TbFloatToolBar[6];
		for (int p = 1; p <= 6; p++) {
			bars[p - 1] = TbFloatToolBar.create(game, p);
			assertEquals(xs[p - 1] + "," + ys[p - 1], bars[p - 1].layoutParams.x + "," + bars[p - 1].layoutParams.y);
			assertEquals(p % 2 == 0, bars[p - 1].isRightSide);
		}
		TbFloatToolBar right = bars[3], left = bars[0];
		right.show();
		assertNotNull(right.getParent()); // in the window
		right.iconView.performClick();
		assertEquals(right, right.rightView.getParent());
		assertEquals(View.GONE, right.iconView.getVisibility());
		right.rightPersonLayout.performClick();
		assertEquals(0, openedTab());
		assertNull(right.rightView.getParent());
		assertEquals(View.VISIBLE, right.iconView.getVisibility());
		right.iconView.performClick();
		right.rightBbsLayout.performClick();
		assertEquals(2, openedTab());
		left.show();
		left.iconView.performClick();
		assertEquals(left, left.leftView.getParent());
		left.leftSmsLayout.performClick();
		assertEquals(1, openedTab());
		waitFor("left panel slides out", () -> left.leftView.getParent() == null);
		assertEquals(View.VISIBLE, left.iconView.getVisibility());
	}

	@Test
	public void dragMovesItThenItSnapsToTheNearerSideAndRecycleRemembersThePlace() throws Exception {
		Activity game = game();
		int w = game.getWindowManager().getDefaultDisplay().getWidth();
		TbFloatToolBar bar = TbFloatToolBar.create(game, 1);
		bar.show();
		touch(bar, MotionEvent.ACTION_DOWN, 10, 10);
		touch(bar, MotionEvent.ACTION_MOVE, w - 20, 300);
		assertEquals((w - 30) + ",290", bar.layoutParams.x + "," + bar.layoutParams.y);
		touch(bar, MotionEvent.ACTION_UP, w - 20, 300);
		assertEquals(w - 10, bar.layoutParams.x);
		assertTrue(bar.isRightSide);
		touch(bar, MotionEvent.ACTION_DOWN, 10, 10);
		touch(bar, MotionEvent.ACTION_MOVE, 40, 200);
		touch(bar, MotionEvent.ACTION_UP, 40, 200);
		assertEquals("-10,190", bar.layoutParams.x + "," + bar.layoutParams.y);
		assertFalse(bar.isRightSide);
		bar.recycle();
		assertNull(bar.getParent());
		TbFloatToolBar next = TbFloatToolBar.create(game, 6);
		assertEquals("-10,190", next.layoutParams.x + "," + next.layoutParams.y);
		assertFalse(next.isRightSide);
	}

	@Test
	public void unreadCountSentAfterLoginShowsTheBadgesAndLogoutHidesThem() throws Exception {
		Activity game = game();
		final TbFloatToolBar bar = TbFloatToolBar.create(game, 2);
		StandInServer.setUnread(signIn(game, "13800000012").id, 4);
		CommonUtils.requestToolbarNotify(game); // what the login screen does after login
		waitFor("badges", () -> bar.iconBadge.getVisibility() == View.VISIBLE);
		assertEquals("4", bar.iconBadge.getText().toString());
		assertEquals(View.VISIBLE, bar.smsBadge.getVisibility());
		assertEquals("4", bar.rightSmsBadge.getText().toString());
		bar.iconView.performClick(); // expanding hides the icon's badge
		assertEquals(View.GONE, bar.iconBadge.getVisibility());
		TbPlatform.getInstance().tbLogout(game, 0);
		waitFor("badges hidden", () -> bar.smsBadge.getVisibility() == View.GONE);
		assertEquals(View.GONE, bar.rightSmsBadge.getVisibility());
	}

	@Test
	public void destroyClearsTheSessionStopsTheUpdateServiceAndReleasesTheToolbars() throws Exception {
		Activity game = game();
		TbFloatToolBar bar = TbFloatToolBar.create(game, 3);
		signIn(game, "13800000013");
		runStartedServices();
		TbPlatform.getInstance().tbDestroy(game);
		assertFalse(TbPlatform.getInstance().tbIsLogined());
		Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.garlator.sdk.action.ACTION_DESTORY_DOWNLOAD", stop.getStringExtra("action"));
		game.sendBroadcast(new Intent("com.garlator.sdk.action.TOOLBAR_NOTIFY").putExtra("msgCount", 5));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, bar.iconBadge.getVisibility());
		bar.recycle(); // the game's own teardown after tbDestroy
	}
}
