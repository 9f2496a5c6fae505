/*
 * Loads the server configuration into UrlConfig.serverConfig after the config request. A fresh
 * reply is decrypted, parsed and saved raw to GameInfoPrefs; if that fails, or the request itself
 * errors, the previously saved config is decrypted instead. Either way, registerAccount and isReal
 * are copied into preferences, ready is set and the download check starts; if neither source
 * works, the init-error dialog is shown.
 */
package com.garlator.sdk.ui;

import com.garlator.sdk.bean.AppConfig;
import com.garlator.sdk.configs.UrlConfig;
import com.garlator.sdk.http.HttpCallback;
import com.garlator.sdk.util.CryptoUtil;
import com.garlator.sdk.util.GameInfoPrefs;

final class UpdateConfigCallback implements HttpCallback {
    final TbSdkCenterActivity activity;

    UpdateConfigCallback(TbSdkCenterActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(String result) {
        // loaded gates the next step, so checkDownloadState runs only once a config is in place.
        boolean loaded = false;
        try {
            UrlConfig.serverConfig = new AppConfig(
                    CryptoUtil.decryptDes(result));
            // The encrypted text, not the decrypted one, is stored, which matches the fallback
            // path that decrypts whatever it reads.
            GameInfoPrefs.setConfigure(activity, result);
            GameInfoPrefs.setRegisterAccount(activity,
                    UrlConfig.serverConfig.registerAccount);
            GameInfoPrefs.setIsReal(activity, UrlConfig.serverConfig.isReal);
            loaded = true;
        } catch (Exception e) {
            // fall back to the configuration saved from an earlier run
            try {
                // If the saved text cannot be decrypted or parsed, the inner catch leaves loaded
                // false and shows the init error.
                String configure = GameInfoPrefs
                        .getConfigure(activity);
                UrlConfig.serverConfig = new AppConfig(
                        CryptoUtil.decryptDes(configure));
                GameInfoPrefs.setRegisterAccount(activity,
                        UrlConfig.serverConfig.registerAccount);
                GameInfoPrefs.setIsReal(activity, UrlConfig.serverConfig.isReal);
                loaded = true;
            } catch (Exception e1) {
                loaded = false;
                TbSdkCenterActivity.showInitError(activity);
            }
        }
        if (loaded) {
            // Setting ready to true keeps onResume from running another download check on top of
            // this one.
            activity.ready = true;
            activity.checkDownloadState();
        }
    }

    @Override
    public void onError(Exception error) {
        // Same fallback as the catch block in onSuccess; only the saved config is tried, because
        // the request gave no reply.
        boolean result = false;

        try {
            String configure = GameInfoPrefs
                    .getConfigure(activity);
            UrlConfig.serverConfig = new AppConfig(
                    CryptoUtil.decryptDes(configure));
            GameInfoPrefs.setRegisterAccount(activity,
                    UrlConfig.serverConfig.registerAccount);
            GameInfoPrefs.setIsReal(activity, UrlConfig.serverConfig.isReal);
            result = true;
        } catch (Exception e3) {
            result = false;
            TbSdkCenterActivity.showInitError(activity);
        }

        if (result) {
            activity.ready = true;
            activity.checkDownloadState();
        }
    }

}
