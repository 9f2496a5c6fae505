/*
 * Starts TbOAuthActivity with the given type and parks the listener in a static field, which the
 * new activity reads back in onCreate. Each launch overwrites the previous listener, so only the
 * latest caller is notified.
 */
package com.garlator.sdk.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.garlator.sdk.ui.login.model.OAuthListener;

public final class OAuthLauncher {

    private Activity activity;

    private static OAuthListener pendingListener;


    public OAuthLauncher(Activity activity){
        this.activity = activity;
    }

    public static OAuthListener getPendingListener() {
        return pendingListener;
    }

    public void launch(int type, OAuthListener listener){
        pendingListener = listener;
        Intent intent = new Intent(activity, TbOAuthActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }


}
