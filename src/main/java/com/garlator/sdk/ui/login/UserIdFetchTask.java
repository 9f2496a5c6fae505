/*
 * Resolves a user id from an access token in the background, then reports it to the OAuth
 * activity's login listener and finishes that activity. An exception, a null id or an empty id
 * counts as failure, and resultSent is set to true before either callback runs.
 */
package com.garlator.sdk.ui.login;

import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * 用 access_token 另外请求一个接口获得uid
 */
final class UserIdFetchTask extends AsyncTask<String, Void, String> {
    final TbOAuthActivity activity;

    UserIdFetchTask(TbOAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final String doInBackground(String... params) {
        try {
            String token = params[0];
            return activity.requestUserId(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(String uid) {
        super.onPostExecute(uid);
        if (!TextUtils.isEmpty(uid)) {
            if (activity.loginListener != null) {
                activity.resultSent = true;
                activity.loginListener.onSuccess(uid);
            }
        } else {
            if (activity.loginListener != null) {
                activity.resultSent = true;
                activity.loginListener.onFailure();
            }
        }
        // The activity finishes even when no listener is set, and in that case the result is
        // dropped.
        activity.finish();
    }
}
