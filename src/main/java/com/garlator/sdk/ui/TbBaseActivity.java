/*
 * Base for the SDK's screens. It hides the title bar, fixes the orientation from the stored
 * preference, and keeps the activity registered in ActivityStack from onCreate to onDestroy. A
 * preference of 1 gives portrait and 2 gives landscape, using the sensor variants from Gingerbread
 * on so the device can flip 180 degrees. A preference of 3 leaves orientation unspecified, and any
 * other value keeps the manifest setting.
 */
package com.garlator.sdk.ui;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.garlator.sdk.util.ActivityStack;
import com.garlator.sdk.util.GameInfoPrefs;

public class TbBaseActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses call super.onCreate before setContentView, so this request comes before any
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		switch (GameInfoPrefs.getOrientation(this)) {
		case 1:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		case 2:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		case 3:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			break;
		}
		// The returned instance is ignored; addActivity and removeActivity are static calls.
		ActivityStack.getInstance();
		ActivityStack.addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance();
		ActivityStack.removeActivity(this);
	}
}
