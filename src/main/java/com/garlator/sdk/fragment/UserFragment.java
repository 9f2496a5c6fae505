/*
 * User page tab that loads the intent's "url" extra when it is present. Otherwise it loads a
 * signed "user" URL with fixed query parameters, without changing the WebView settings made in the
 * base class.
 */
package com.garlator.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garlator.sdk.configs.UrlConfig;

/**
 * 用户界面
 */
public final class UserFragment extends BaseWebFragment{

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Intent intent = activity.getIntent();
        String urlStr = intent.getStringExtra("url");
        // TextUtils.isEmpty treats a missing extra (null) and an empty string the same way, so
        // both fall back to the signed URL.
        if (!TextUtils.isEmpty(urlStr)){
            url = urlStr;
        }else {
            url = UrlConfig.getInstance().buildSignedUrl(getActivity(),userInfo,null, "user?alix=0&unipay=1");
        }
    }

    @Override
    protected void loadContent() {
        if (viewCreated && userVisible){
            webView.loadUrl(url);
        }
    }
}
