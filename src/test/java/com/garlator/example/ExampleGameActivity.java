/*
 * Configures the SDK in onCreate, registering the leave and switch-account listeners before
 * tbInit, asks for login once init reports 1, and records every callback as a string in arrival
 * order.
 */
package com.garlator.example;

import android.app.Activity;
import android.os.Bundle;

import com.garlator.sdk.bean.TbUser;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.configs.TbPlatformSettings;
import com.garlator.sdk.listener.OnInitFinishedListener;
import com.garlator.sdk.listener.OnLeavePlatformListener;
import com.garlator.sdk.listener.OnLoginFinishedListener;
import com.garlator.sdk.listener.OnSwitchAccountListener;

import java.util.ArrayList;
import java.util.List;

/** The example game: does the game's part and no more, and logs every callback the SDK gives it. */
public class ExampleGameActivity extends Activity implements OnInitFinishedListener,
		OnLoginFinishedListener, OnLeavePlatformListener, OnSwitchAccountListener {

	/**
	 * Read by index in tests: entry 0 is the init result and entry 1 whatever callback arrives
	 * next.
	 */
	public final List<String> callbacks = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TbPlatformSettings settings = new TbPlatformSettings();
		settings.setAppId("100001");
		settings.setDebug(true);
		settings.setOrient(1);
		// Registered before tbInit, so both listeners are in place from the first init on.
		TbPlatform.getInstance().tbLeavedSDKPlatform(this);
		TbPlatform.getInstance().setOnSwitchAccountListener(this);
		TbPlatform.getInstance().tbInit(this, settings, this);
	}

	private void log(String callback) {
		callbacks.add(callback);
		System.out.println("example game got " + callback);
	}

	@Override
	public void onInitFinished(int code) {
		log("onInitFinished(" + code + ")");
		// Any other init code leaves callbacks holding only the init entry.
		if (code == 1) {
			TbPlatform.getInstance().tbLogin(this, this);
		}
	}

	@Override
	public void onLoginFinished(boolean success, TbUser user) {
		// A null user is logged as null rather than dereferenced.
		log("onLoginFinished(" + success + ", " + (user == null ? null : user.account) + ")");
	}

	@Override
	public void onLeaveFinished(int code, String message) {
		log("onLeaveFinished(" + code + ", " + message + ")");
	}

	@Override
	public void onSwitchAccountFinished(int code, TbUser user) {
		log("onSwitchAccountFinished(" + code + ", " + (user == null ? null : user.account) + ")");
	}
}
