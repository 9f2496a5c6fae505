package com.garlator.sdk.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garlator.sdk.util.ResourceUtil;

/**
 * Builds a long-duration toast from the "tb_new_toast" layout, showing the given text near the top
 * of the screen. The toast is only returned, so the caller must call show().
 */
public final class StyledToast {
	public static Toast createStyledToast(Context context, CharSequence msg) {
		Toast toast = new Toast(context);
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View toastView = inflate.inflate(ResourceUtil.getLayoutId(context,
				"tb_new_toast"), null);

		TextView toastText = (TextView) toastView.findViewById(ResourceUtil
				.getViewId(context, "tb_tv_newtoast_text"));

		toastText.setText(msg);
		toast.setView(toastView);
		// Pins the toast to the top edge, 50 pixels down, with no horizontal offset.
		toast.setGravity(Gravity.TOP, 0, 50);
		toast.setDuration(Toast.LENGTH_LONG);
		return toast;
	}
}
