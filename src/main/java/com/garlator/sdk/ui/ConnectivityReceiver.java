/*
 * Broadcast receiver that keeps a reference to the main activity and takes no action when an
 * intent arrives.
 */
package com.garlator.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityReceiver extends BroadcastReceiver {

    final TbMainActivity activity;

    ConnectivityReceiver(TbMainActivity a) {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

}
