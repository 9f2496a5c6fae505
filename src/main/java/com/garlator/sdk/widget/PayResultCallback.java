package com.garlator.sdk.widget;

public abstract interface PayResultCallback {
	public abstract void onPaySuccess();

	public abstract void onPayCancel();
}
