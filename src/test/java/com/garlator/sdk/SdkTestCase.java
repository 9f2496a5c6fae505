package com.garlator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.garlator.sdk.configs.SessionUser;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.configs.TbPlatformSettings;
import com.garlator.sdk.configs.UrlConfig;
import com.garlator.sdk.service.TbUpdateService;
import com.garlator.sdk.ui.TbSdkCenterActivity;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.stub.StandInServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Runs the SDK under Robolectric against the stand-in server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

	protected static TbUpdateService service;

	@Before
	public void startStandIn() throws Exception {
		StandInServer.start();
		StandInServer.reset();
		SessionUser.user = null;
		UrlConfig.serverConfig = null;
		ReflectionHelpers.setStaticField(GameInfoPrefs.class, "prefs", null); // a fresh install each test
		service = null;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0102030405") }; // an installed app is signed
		setNetwork(true);
	}

	/** A Wi-Fi network, or none. */
	protected static void setNetwork(boolean connected) {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity"))
				.setActiveNetworkInfo(connected ? wifi : null);
	}

	/** Runs the main looper until the condition holds: the SDK's requests finish on worker threads
	 * and its delayed steps run as the clock moves on 50 ms a round. */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			runStartedServices();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** Hands each service intent the SDK sent to its one service, as Android would. */
	protected static void runStartedServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (service == null) {
				service = Robolectric.buildService(TbUpdateService.class).create().get();
			}
			service.onStartCommand(intent, 0, 1);
		}
	}

	/** Runs the SDK's init as a game does, up to onInitFinished, and gives its code. */
	protected static int initSdk(Activity game) throws Exception {
		final int[] code = { 0 };
		TbPlatformSettings settings = new TbPlatformSettings();
		settings.setAppId("100001");
		TbPlatform.getInstance().tbInit(game, settings, c -> code[0] = c);
		open(TbSdkCenterActivity.class);
		waitFor("init", () -> code[0] != 0);
		return code[0];
	}

	/** The game's own activity. */
	protected static Activity game() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Opens the activity the SDK asked to start last, as Android would. */
	protected static <T extends Activity> T open(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
