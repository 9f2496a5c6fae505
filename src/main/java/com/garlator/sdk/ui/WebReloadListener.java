/*
 * Retry button for the web page: with a network it hides the error layout and reloads getRetryUrl;
 * without one the tap does nothing, so the error stays on screen.
 */
package com.garlator.sdk.ui;

import android.view.View;

import com.garlator.sdk.util.NetworkUtils;

final class WebReloadListener implements View.OnClickListener {

  final TbCustomWebActivity activity;

  WebReloadListener(TbCustomWebActivity a) {
    activity = a;
  }

  @Override
  public void onClick(View v) {
    if (NetworkUtils.isNetworkConnected(activity)) {
      activity.errorLayout.setVisibility(View.GONE);
      activity.webView.loadUrl(activity.getRetryUrl());
    }
  }

}
