/*
 * Web tab that loads a signed "msg" URL built for the attached user, turning JavaScript on before
 * each load.
 */
package com.garlator.sdk.fragment;

import android.app.Activity;

import com.garlator.sdk.configs.UrlConfig;

/**
 * 消息地址
 */
public final class MessageFragment extends BaseWebFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs after super.onAttach, so userInfo has already been read from the intent.
        url = UrlConfig.getInstance().buildSignedUrl(getActivity(),userInfo,null,"msg");
    }

    @Override
    protected void loadContent() {
        if (viewCreated && userVisible){
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        }
    }
}
