/*
 * Bound to the OAuth screen's retry button; because it uses getAuthUrl, a retry always restarts
 * from the first authorize URL rather than from the page that failed.
 */
package com.garlator.sdk.ui.login;

import android.view.View;

import com.garlator.sdk.util.NetworkUtils;

final class OAuthRetryClickListener implements android.view.View.OnClickListener {
    final TbOAuthActivity activity;

    OAuthRetryClickListener(TbOAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 重试时判断是否有网络，如果有就隐藏网络错误view，重新加载url地址
        if (NetworkUtils.isNetworkConnected(activity)) {
            activity.errorLayout.setVisibility(View.GONE);
            activity.webView.loadUrl(activity.getAuthUrl());
        }
    }
}
