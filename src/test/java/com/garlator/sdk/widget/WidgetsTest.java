package com.garlator.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.garlator.sdk.SdkTestCase;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.widget.password.TbGridPasswordView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Issue 3: the SDK's own widgets work, and the float toolbar opens both panels. */
public class WidgetsTest extends SdkTestCase {

	final Activity game = game();

	@Test
	public void alertShowsWhatIsSetAndClosesAfterTheListener() {
		final List<Boolean> ran = new ArrayList<>();
		new AlertDialogBuilder(game).setTitle("提示").setMessage("内容").setPositiveButton("好", null).show();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("提示内容好", text(d, "tb_tv_alert_title") + text(d, "tb_tv_alert_message") + text(d, "tb_bt_alert_pos"));
		assertFalse(view(d, "tb_bt_alert_neg").isShown());
		new AlertDialogBuilder(game).setPositiveButton("是", null).setNegativeButton("否", b -> ran.add(ShadowDialog.getLatestDialog().isShowing())).show();
		d = ShadowDialog.getLatestDialog();
		shown(d, "tb_bt_alert_pos", "tb_bt_alert_neg");
		assertEquals("否", text(d, "tb_bt_alert_neg"));
		click(d, "tb_bt_alert_neg");
		assertEquals("[true]", ran.toString()); // the listener ran while the dialog was open
		assertFalse(d.isShowing());
	}

	@Test
	public void badgeSitsOverTheTargetsCornerAndHides() {
		LinearLayout row = new LinearLayout(game);
		View target = new View(game);
		row.addView(new View(game), 50, 40);
		row.addView(target, 80, 40);
		game.setContentView(row);
		TbBadgeView badge = new TbBadgeView(game, target);
		badge.setText("7");
		assertEquals(View.GONE, badge.getVisibility());
		badge.show();
		assertSame(badge.getParent(), target.getParent());
		assertEquals(1, row.indexOfChild((View) badge.getParent())); // in the target's place
		row.measure(View.MeasureSpec.makeMeasureSpec(400, 1 << 30), View.MeasureSpec.makeMeasureSpec(100, 1 << 30));
		row.layout(0, 0, 400, 100);
		assertTrue(badge.isShown() && badge.getWidth() > 0 && badge.getRight() == target.getRight() && badge.getTop() == target.getTop());
		badge.hide();
		assertFalse(badge.isShown());
	}

	@Test
	public void gridPasswordTakesSixDigitsClearsAndFocuses() {
		TbGridPasswordView pass = new TbGridPasswordView(game, null);
		game.setContentView(pass);
		pass.setText("1234567");
		assertEquals("123456", pass.getPassword());
		pass.clearPassword();
		assertEquals("", pass.getPassword());
		pass.focusInput();
		assertTrue(pass.hasFocus());
		assertTrue(shadowOf((InputMethodManager) game.getSystemService("input_method")).isSoftInputVisible());
	}

	static int swipe(ViewPager pager) { // a finger drags leftwards across the pager
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 6; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? 0 : i == 6 ? 1 : 2, pager.getWidth() - 10 - i * pager.getWidth() / 8, 50, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return pager.getCurrentItem();
	}

	@Test
	public void pagerStopsPagingByTouchAfterDisableSwipe() {
		TbMainViewPager pager = new TbMainViewPager(game);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() { return 2; }
			public boolean isViewFromObject(View v, Object o) { return v == o; }
			public Object instantiateItem(ViewGroup c, int i) { View v = new View(game); c.addView(v); return v; }
			public void destroyItem(ViewGroup c, int i, Object o) { c.removeView((View) o); }
		});
		game.setContentView(pager);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, swipe(pager));
		pager.setCurrentItem(0, false);
		pager.disableSwipe();
		assertEquals(0, swipe(pager));
	}

	@Test
	public void floatToolBarOpensItsLeftAndRightPanels() {
		for (int position = 1; position <= 2; position++) {
			GameInfoPrefs.setToolbarPlace(game, "");
			TbFloatToolBar bar = TbFloatToolBar.create(game, position);
			bar.show();
			bar.iconView.performClick();
			View panel = position == 1 ? bar.leftView : bar.rightView;
			assertSame(bar, panel.getParent());
			assertEquals(View.GONE, bar.iconView.getVisibility());
			shown(panel, "tb_layout_suspension_person", "tb_layout_suspension_sms", "tb_layout_suspension_bbs");
			bar.recycle();
		}
		TbFloatToolBar.clear();
		GameInfoPrefs.setToolbarPlace(game, "");
	}
}
