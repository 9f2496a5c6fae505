package com.garlator.example;

import static org.junit.Assert.assertEquals;

import com.garlator.sdk.SdkTestCase;
import com.garlator.sdk.ui.TbSdkCenterActivity;
import com.garlator.sdk.ui.login.TbAccountLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Runs the example game under Robolectric against the stand-in and prints what it gets. */
public class ExampleGameTest extends SdkTestCase {

	@Test
	public void initFinishesThenTheLoginScreenShows() throws Exception {
		final ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
		final TbSdkCenterActivity startup = open(TbSdkCenterActivity.class);
		waitFor("init", () -> !game.callbacks.isEmpty());
		assertEquals("onInitFinished(1)", game.callbacks.get(0));
		TbAccountLoginActivity login = open(TbAccountLoginActivity.class);
		System.out.println("example game sees " + login.getClass().getSimpleName());
	}
}
