/*
 * Before each test the server is restarted and the SDK's static session, config and prefs are
 * cleared; helpers then act as Android and a game would. open() builds the next activity the SDK
 * started, and waitFor() pumps the main looper, hands queued service intents to one shared
 * TbUpdateService and destroys finished screens until a condition holds. loginScreen() must run
 * before login(), which reuses its game activity.
 */
package com.garlator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.configs.SessionUser;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.configs.TbPlatformSettings;
import com.garlator.sdk.configs.UrlConfig;
import com.garlator.sdk.requests.RequestListener;
import com.garlator.sdk.requests.UserRequests;
import com.garlator.sdk.service.TbUpdateService;
import com.garlator.sdk.ui.TbSdkCenterActivity;
import com.garlator.sdk.ui.login.TbAccountLoginActivity;
import com.garlator.sdk.util.CryptoUtil;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.ResourceUtil;
import com.garlator.stub.StandInServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Runs the SDK under Robolectric against the stand-in server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

	protected static TbUpdateService service;
	/**
	 * Screens built by open(), kept so destroyFinished can tear down those that call finish.
	 */
	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	/** What the game's login and leave listeners got since loginScreen(). */
	protected static final List<String> got = new ArrayList<String>();
	/**
	 * Set by loginScreen() and reused by login(); null until loginScreen() first runs.
	 */
	private static Activity loginGame;
	/**
	 * Captured when the class loads, so networkBack can undo failing() and failing() can pass
	 * other URLs to it.
	 */
	private static final ProxySelector NET = ProxySelector.getDefault();

	@Before
	public void startStandIn() throws Exception {
		StandInServer.start();
		StandInServer.reset();
		// These statics outlive a test within one JVM, so they are cleared here to give each test
		// a logged-out SDK with no server config.
		SessionUser.user = null;
		UrlConfig.serverConfig = null;
		ReflectionHelpers.setStaticField(GameInfoPrefs.class, "prefs", null); // a fresh install each test
		service = null;
		screens.clear();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0102030405") }; // an installed app is signed
		setNetwork(true);
	}

	@After
	public void networkBack() {
		ProxySelector.setDefault(NET);
	}

	/** The network fails (connection refused) for requests whose URL holds the part. */
	protected static void failing(final String part) throws Exception {
		// Binding port 0 gets a free port; closing it leaves nothing listening there, so a
		// connection to that address is refused.
		ServerSocket closed = new ServerSocket(0);
		final InetSocketAddress nowhere = new InetSocketAddress("127.0.0.1", closed.getLocalPort());
		closed.close();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				// Only matching URLs go through the dead proxy; the rest use the saved selector,
				// until networkBack restores it after the test.
				return uri.toString().contains(part) ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, nowhere))
						: NET.select(uri);
			}

			// Nothing to record: the refused connection is the wanted result.
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	/** A Wi-Fi network, or none. */
	protected static void setNetwork(boolean connected) {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The type name is set by reflection so this info reports WIFI.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		// A null active network info is how no connection is shown.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity"))
				.setActiveNetworkInfo(connected ? wifi : null);
	}

	/** Runs the main looper until the condition holds: the SDK's requests finish on worker threads
	 * and its delayed steps run as the clock moves on 50 ms a round. */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// The 15 s limit is wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Each round moves the looper clock 50 ms, so a step posted 2000 ms ahead runs after
			// about 40 rounds; the condition is read after that round's services and cleanup.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			runStartedServices();
			destroyFinished();
			if (condition.call()) {
				return;
			}
			// A real pause lets worker threads finish requests between rounds.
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
		// A one-slot array lets the lambda store the code; 0 means no callback yet, so an init
		// reporting 0 would end in the timeout.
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
		// Intents are taken in the order they were started; a different class fails the assertion,
		// and an empty queue throws on the null intent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built with the SDK's own intent so its extras reach the screen.
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen.get();
	}

	/** Destroys the screens that finished, as Android does. */
	private static void destroyFinished() {
		for (Iterator<ActivityController<? extends Activity>> i = screens.iterator(); i.hasNext();) {
			ActivityController<? extends Activity> screen = i.next();
			// Removed before destroy so the list holds only live screens; pause, stop, destroy
			// keeps the Android order.
			if (screen.get().isFinishing()) {
				i.remove();
				screen.pause().stop().destroy();
			}
		}
	}

	/** Inits the SDK, registers a mobile account and logs it in with the SDK's own requests; the
	 * session is set as the login screen sets it. */
	protected static UserDetail signIn(Activity game, String mobile) throws Exception {
		assertEquals(1, initSdk(game));
		final UserDetail[] reply = new UserDetail[1];
		UserRequests requests = new UserRequests(game);
		// The sms reply and the register reply go to the same slot; the first leaves it non-null,
		// so the register wait checks the account name instead.
		requests.sendSmsCode(mobile, keep(reply));
		waitFor("sms code", () -> reply[0] != null);
		requests.registerMobile(mobile, "secret1", "", StandInServer.smsCode(mobile), keep(reply));
		waitFor("register", () -> reply[0].account.equals(mobile));
		// Cleared so the login wait can't pass on the register reply.
		reply[0] = null;
		requests.login(mobile, CryptoUtil.md5("secret1"), keep(reply));
		waitFor("login", () -> reply[0] != null && reply[0].code == 1);
		return SessionUser.user = reply[0];
	}

	/** An account made through the SDK's own register request. */
	protected static int account(String name, String password) throws Exception {
		final UserDetail[] reply = new UserDetail[1];
		new UserRequests(RuntimeEnvironment.getApplication()).register(name, password, "", "", "", keep(reply));
		waitFor("register", () -> reply[0] != null);
		assertEquals(1, reply[0].code);
		return reply[0].id;
	}

	/** Keeps the reply of a request (an empty one on failure). */
	private static RequestListener keep(final UserDetail[] reply) {
		return new RequestListener() {
			public void onSuccess(UserDetail u) { reply[0] = u; }
			// An empty UserDetail on failure ends waits that test for non-null, leaving the code
			// checks to decide.
			public void onFailure() { reply[0] = new UserDetail(); }
		};
	}

	/** The game inits and asks for login; returns the login screen once its history is loaded. */
	protected static TbAccountLoginActivity loginScreen() throws Exception {
		got.clear();
		loginGame = game();
		TbPlatform.getInstance().tbInit(loginGame, new TbPlatformSettings(), code -> got.add("init " + code));
		open(TbSdkCenterActivity.class);
		// remove returns true only once the init entry is there, and taking it out leaves got with
		// only login and leave entries.
		waitFor("init", () -> got.remove("init 1"));
		TbPlatform.getInstance().tbLeavedSDKPlatform((code, message) -> got.add("leave " + code));
		return login();
	}

	/** The game of loginScreen() asks for login (again). */
	protected static TbAccountLoginActivity login() throws Exception {
		// Uses the game loginScreen() stored, so it must follow loginScreen().
		TbPlatform.getInstance().tbLogin(loginGame, (ok, user) -> got.add("login " + ok + " " + user.account));
		return openLogin();
	}

	/** The login screen the SDK opened last, once its history is loaded. */
	protected static TbAccountLoginActivity openLogin() throws Exception {
		final TbAccountLoginActivity login = open(TbAccountLoginActivity.class);
		// The history counts as loaded once the screen's loading dialog is no longer showing.
		waitFor("history", () -> !ReflectionHelpers.<Dialog>getField(login, "loadingDialog").isShowing()); // package-private
		return login;
	}

	/** A view found by name in an Activity, a Dialog or a View. */
	protected static View view(Object in, String id) {
		// An Activity or Dialog is searched from its window's decor view; any other non-View is
		// cast to Dialog and throws.
		View root = in instanceof View ? (View) in
				: (in instanceof Activity ? ((Activity) in).getWindow() : ((Dialog) in).getWindow()).getDecorView();
		// ResourceUtil turns the name into an id in the root's context; an id absent from this
		// tree gives null.
		return root.findViewById(ResourceUtil.getViewId(root.getContext(), id));
	}

	protected static String text(Object in, String id) {
		return ((TextView) view(in, id)).getText().toString();
	}

	protected static void click(Object in, String id) {
		view(in, id).performClick();
	}

	protected static void type(Object in, String id, String text) {
		((EditText) view(in, id)).setText(text);
	}

	protected static void shown(Object in, String... ids) {
		for (String id : ids) assertTrue(id, view(in, id).isShown());
	}

	/** The message of the dialog shown last ("" if it has none). */
	protected static String tip() {
		TextView message = (TextView) view(ShadowDialog.getLatestDialog(), "tb_tv_alert_message");
		// A null view, when the latest dialog has no such message view, gives an empty string.
		return message == null ? "" : message.getText().toString();
	}

	protected static void waitForTip(String message) throws Exception {
		// Both must hold, so a dismissed dialog with the same message doesn't end the wait.
		waitFor(message, () -> tip().equals(message) && ShadowDialog.getLatestDialog().isShowing());
	}

	/** Presses a button of the dialog shown last. */
	protected static void press(String button) {
		click(ShadowDialog.getLatestDialog(), button);
	}

	/** The SDK's string of the key. */
	protected static String string(String key) {
		return ResourceUtil.getString(RuntimeEnvironment.getApplication(), key);
	}
}
