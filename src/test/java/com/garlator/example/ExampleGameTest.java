/*
 * Starts ExampleGameActivity twice on one device: the first run logs player1 in by typing, the
 * second checks that the login screen shows player1 from history and that a second callback
 * arrives with nothing typed.
 */
package com.garlator.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.garlator.sdk.SdkTestCase;
import com.garlator.sdk.ui.TbSdkCenterActivity;
import com.garlator.sdk.ui.login.TbAccountLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the example game under Robolectric against the stand-in and prints what it gets. */
public class ExampleGameTest extends SdkTestCase {

	@Test
	public void initFinishesThenTheLoginScreenShowsTheDevicesHistory() throws Exception {
		ExampleGameActivity game = start();
		TbAccountLoginActivity login = openLogin();
		System.out.println("login screen shows, history of this device: \"" + text(login, "tb_et_login_username") + "\"");

		account("player1", "secret1"); // the player has an account and logs in with it
		type(login, "tb_et_login_username", "player1");
		type(login, "tb_et_login_password", "secret1");
		click(login, "tb_bt_login_normal");
		// Two entries mean init and then login; the login result sits at index 1.
		waitFor("login", () -> game.callbacks.size() == 2);
		assertEquals("onLoginFinished(true, player1)", game.callbacks.get(1));

		// Drops activities still queued from the first run, so start() opens the centre screen of
		// the second run.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		final ExampleGameActivity again = start(); // the game starts again on this device
		login = openLogin();
		System.out.println("login screen shows, history of this device: \"" + text(login, "tb_et_login_username") + "\"");
		assertEquals("player1", text(login, "tb_et_login_username"));
		waitFor("auto-login", () -> again.callbacks.size() == 2);
	}

	/**
	 * The game's onCreate calls tbInit, so the centre screen is already queued when setup()
	 * returns.
	 */
	private static ExampleGameActivity start() throws Exception {
		final ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
		open(TbSdkCenterActivity.class);
		waitFor("init", () -> !game.callbacks.isEmpty());
		assertEquals("onInitFinished(1)", game.callbacks.get(0));
		return game;
	}
}
