/*
 * Retry button handler. When a network is connected it hides the fragment's error layout and
 * reloads the fragment's retry URL; with no network a tap does nothing.
 */
package com.garlator.sdk.fragment;

import android.view.View;

import com.garlator.sdk.util.NetworkUtils;

/**
 * 刷新listener
 */
final class RetryClickListener implements View.OnClickListener {

    private final BaseWebFragment fragment;
    RetryClickListener(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        //判断是否有网络
        if (NetworkUtils.isNetworkConnected(fragment.getActivity())){
            fragment.errorLayout.setVisibility(View.GONE);
            fragment.webView.loadUrl(fragment.getRetryUrl());
        }
    }
}
