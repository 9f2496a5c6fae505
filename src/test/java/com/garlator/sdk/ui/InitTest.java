/*
 * init() calls tbInit as a game would and builds the TbSdkCenterActivity it starts, and every init
 * code lands in codes, so a test that inits twice sees both in order. dialogSaying() waits for the
 * latest dialog to show a given SDK string, the local click() fails on a button with no listener,
 * and cutOffAfterConfig() breaks the network only once the config is in.
 */
package com.garlator.sdk.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.garlator.sdk.SdkTestCase;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.configs.TbPlatformSettings;
import com.garlator.sdk.service.TbUpdateService;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.stub.StandInServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/** Jobs 1 and 2: tbInit through TbSdkCenterActivity, and the update download through TbUpdateService. */
public class InitTest extends SdkTestCase {

	static final String YES = "tb_bt_alert_pos", NO = "tb_bt_alert_neg";
	final Application app = RuntimeEnvironment.getApplication();
	final List<Integer> codes = new ArrayList<Integer>();
	/**
	 * The centre screen of the last init(), kept so the next init() can destroy it once finished.
	 */
	ActivityController<TbSdkCenterActivity> screen;

	@After
	public void reachStandInAgain() throws Exception {
		// Restarted after each test, since cutOffAfterConfig() leaves it unreachable.
		StandInServer.start();
	}

	@Test
	public void initFinishesWithOneAndTheScreenCloses() throws Exception {
		StandInServer.setIsReal(1);
		shadowOf((TelephonyManager) app.getSystemService("phone")).setReadPhoneStatePermission(false); // as from API 29
		init(true);
		waitFor("init", () -> !codes.isEmpty());
		assertEquals(asList(1), codes);
		// The screen finishes on its own after a successful init and leaves no dialog behind.
		assertTrue(screen.get().isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(1, GameInfoPrefs.getIsReal(app)); // the config is saved
		assertTrue(GameInfoPrefs.getConfigure(app).length() > 0);
	}

	@Test
	public void confirmedUpdateDownloadsTheApkThenOffersTheInstall() throws Exception {
		StandInServer.setUpdateMode(StandInServer.UPDATE_OPTIONAL);
		init(true);
		click(dialogSaying("tb_app_update_title"), YES);
		// Taken from the queue but not run, so the test can change its url and start it itself.
		Intent start = shadowOf(app).getNextStartedService();
		start.putExtra("url", start.getStringExtra("url") + "?from=/sdk/init"); // a query that holds a slash
		app.startService(start);
		// Hidden here so the later VISIBLE check proves the service turned it on.
		screen.get().statusText.setVisibility(View.GONE);
		screen.pause().resume(); // back on the screen: it asks the service whether a download runs
		runStartedServices();
		int id = GameInfoPrefs.getLastDownloadId(app);
		app.startService(start); // a second start while it runs enqueues nothing
		runStartedServices();
		assertEquals(id, GameInfoPrefs.getLastDownloadId(app));

		ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService("notification"));
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Runs one looper task at a time and stops at the first notification, so the progress
		// notice is seen before the finished download replaces it; short sleeps let the download
		// thread move and 15 s bounds the wait.
		for (long end = System.currentTimeMillis() + 15000; notices.size() == 0; Thread.sleep(5)) {
			assertTrue("no progress notification", System.currentTimeMillis() < end);
			while (notices.size() == 0 && !main.isIdle()) {
				main.runOneTask();
			}
		}
		Notification progress = notices.getNotification(0);
		assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
		assertTrue(progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("%"));

		// The last download id drops to -1 once the download has finished.
		waitFor("download", () -> GameInfoPrefs.getLastDownloadId(app) == -1);
		assertEquals(View.VISIBLE, screen.get().statusText.getVisibility()); // the service told it
		assertEquals(string("tb_download_success"),
				notices.getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.getPath().startsWith(TbUpdateService.DOWNLOAD_DIR));
		assertTrue(apk.getName(), apk.getName().matches("update-.*\\.apk"));
		// 8192 bytes where byte i is (i * 31 + 7) cut to 8 bits: byte 0 is 7, byte 1 is 38, byte
		// 10 is 317 - 256 = 61.
		byte[] expected = new byte[8192];
		for (int i = 0; i < expected.length; i++) {
			expected[i] = (byte) (i * 31 + 7);
		}
		assertArrayEquals(expected, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void noNetworkAsksToRetryOrExitWithThree() throws Exception {
		setNetwork(false);
		init(true);
		// A retry with the network still off ends in the same dialog, and only NO gives a code.
		click(dialogSaying("tb_app_update_net"), YES); // retry checks again
		click(dialogSaying("tb_app_update_net"), NO);
		assertEquals(asList(3), codes);
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void badConfigFallsBackToTheSavedOneElseInitErrorDialog() throws Exception {
		StandInServer.setBadConfig(true);
		// With nothing saved, init has no fallback, so the error dialog shows.
		GameInfoPrefs.setConfigure(app, ""); // none saved yet
		init(true);
		Dialog error = dialogSaying("tb_init_error");
		StandInServer.setBadConfig(false);
		click(error, YES);
		waitFor("init", () -> codes.equals(asList(1)));
		StandInServer.setBadConfig(true);
		// The first success saved a config, so this bad reply is covered by the saved one.
		init(true);
		waitFor("init from the saved config", () -> codes.equals(asList(1, 1)));
	}

	@Test
	public void optionalUpdateMayBeDeclinedForcedOneMustBeTaken() throws Exception {
		StandInServer.setUpdateMode(StandInServer.UPDATE_OPTIONAL);
		init(true);
		click(dialogSaying("tb_app_update_title"), NO);
		assertEquals(asList(1), codes);
		assertTrue(screen.get().isFinishing());

		StandInServer.setUpdateMode(StandInServer.UPDATE_FORCED);
		init(true);
		Dialog must = dialogSaying("tb_app_must_update_title");
		// A forced update hides the NO button, so it can't be skipped.
		assertEquals(View.GONE, view(must, NO).getVisibility());
		click(must, YES);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("com.garlator.sdk.action.ACTION_START_DOWNLOAD", start.getStringExtra("action"));
		assertTrue(start.getStringExtra("url").endsWith(".apk"));
		// Accepting the forced update starts the download but adds no new init code.
		assertEquals(asList(1), codes);
	}

	@Test
	public void failedUpdateCheckGivesThreeWhenAcceptedElseAsksToRetryOrExit() throws Exception {
		init(true);
		cutOffAfterConfig();
		waitFor("init", () -> !codes.isEmpty());
		assertEquals(asList(3), codes);
		assertTrue(screen.get().isFinishing());

		// Started again so the second init's config request reaches the server.
		StandInServer.start();
		init(false);
		cutOffAfterConfig();
		click(dialogSaying("tb_check_failed"), YES); // retry checks again
		click(dialogSaying("tb_check_failed"), NO);
		// The first init's 3 is followed by 2, given when NO is pressed after the failed retry.
		assertEquals(asList(3, 2), codes);
		assertTrue(screen.get().isFinishing());
	}

	// tbInit as a game calls it, then the screen it starts; Android destroys the one an earlier init finished
	ActivityController<TbSdkCenterActivity> init(boolean isAccept) {
		// A screen that an earlier init finished is destroyed, as Android would, before the next
		// one starts.
		if (screen != null && screen.get().isFinishing()) {
			screen.destroy();
		}
		TbPlatformSettings settings = new TbPlatformSettings();
		settings.setAppId("100001");
		settings.setContinueWhenCheckUpdateFailed(isAccept);
		TbPlatform.getInstance().tbInit(game(), settings, codes::add);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(TbSdkCenterActivity.class.getName(), intent.getComponent().getClassName());
		return screen = Robolectric.buildActivity(TbSdkCenterActivity.class, intent).setup();
	}

	// once the config is in, the update check can no longer reach the stand-in
	void cutOffAfterConfig() throws Exception {
		// Polls without running services until the SDK has queued one, taken as the sign the
		// config is in; the queued update check is left unrun.
		for (long end = System.currentTimeMillis() + 15000; shadowOf(app).peekNextStartedService() == null;) {
			assertTrue("no update check", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		// A loopback port bound and closed at once has no listener, so connections to it are
		// refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
	}

	Dialog dialogSaying(String key) throws Exception {
		waitFor(key, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The latest dialog must be showing and carry the SDK's text for key; an older or
			// dismissed dialog with that text doesn't count.
			return d != null && d.isShowing() && text(d, "tb_tv_alert_message").equals(string(key));
		});
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Dialog arguments pick this overload over SdkTestCase.click(Object, String); performClick
	 * returns false when the view has no click listener.
	 */
	void click(Dialog dialog, String button) {
		if (!view(dialog, button).performClick()) {
			fail(button + " has no listener");
		}
	}
}
