/*
 * Watches page loads in TbOAuthActivity's web view. Every link stays inside the view, a loading
 * dialog shows while pages start, and load errors reveal the error layout. When a started URL
 * begins with the config's base URL while the activity is still pending, its parameters are
 * parsed. With no error fields, type 3 reports the openid and finishes, while type 1 starts a
 * UserIdFetchTask. With an error, the listener gets onFailure and the activity finishes. Either
 * way loading stops and pending becomes false, so the callback is handled once.
 */
package com.garlator.sdk.ui.login;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlator.sdk.util.CommonUtils;
import com.garlator.sdk.util.ResourceUtil;
import com.garlator.sdk.util.SdkLog;

import android.os.Bundle;

/*自定义的WEBVIEW_CLIENT辅助类*/
final class OAuthWebViewClient extends WebViewClient {
        final TbOAuthActivity activity;

        OAuthWebViewClient(TbOAuthActivity activity) {
        super();
        this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            SdkLog.log("shouldOverrideUrlLoading:"+url);
            view.loadUrl(url);
            return true;
        }

        // 开始载入页面调用的，我们可以设定一个loading的页面，告诉用户程序在等待网络响应。
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //显示等待对话框
            if (!activity.isFinishing() && !activity.loadingDialog.isShowing()) {
                activity.loadingDialog.setMessage(activity.getResources().getString(
                        ResourceUtil.getStringId(activity, "tb_tab_top_loading"))).show();
            }
            SdkLog.log("onPageStarted:" + url);

            // 回调地址中带有授权结果时解析参数并结束本次授权
            // A refusal comes back with an error and no access_token.
            if (url.startsWith(activity.oauthConfig.getBaseUrl()) && (url.contains("access_token") || url.contains("error"))
                    && activity.pending && activity.type == 3) {
                Bundle bundle = CommonUtils.parseUrlToBundle(url);
                String error = bundle.getString("error");
                String error_code = bundle.getString("error_code");
                SdkLog.log("error:" + error);
                SdkLog.log("error_code:" + error_code);
                // Success requires both error and error_code to be absent from the parsed bundle;
                // either one alone is treated as a failure.
                if (error == null && error_code == null) {
                    String token = bundle.getString("access_token");
                    SdkLog.log("access_token:" + token);
                    if (activity.type == 3) {
                        String uid = bundle.getString("openid");
                        if (activity.loginListener != null) {
                            // resultSent is set before the listener runs so that finish does not
                            // also send onCancel.
                            activity.resultSent = true;
                            activity.loginListener.onSuccess(uid);
                        }
                        activity.finish();
                    } else if (activity.type == 1) {
                        // Type 1 needs a second request for the uid, so the activity stays open
                        // while UserIdFetchTask runs with the token.
                        new UserIdFetchTask(activity).execute(token);
                    } else {
                        if (activity.loginListener != null) {
                            activity.loginListener.onFailure();
                        }
                    }

                } else {
                    if (activity.loginListener != null){
                        activity.resultSent = true;
                        activity.loginListener.onFailure();
                    }
                    activity.finish();
                }
                // Stops the callback page from rendering and clears pending so later loads of the
                // base URL are not parsed again.
                view.stopLoading();
                activity.pending = false;
            } else if(url.startsWith(activity.oauthConfig.getBaseUrl()) && activity.pending && activity.type == 1){
                Bundle bundle = CommonUtils.parseUrlToBundle(url);
                String error = bundle.getString("error");
                String error_code = bundle.getString("error_code");
                SdkLog.log("error:" + error);
                SdkLog.log("error_code:" + error_code);
                if (error == null && error_code == null) {
                    String token = bundle.getString("access_token");
                    SdkLog.log("access_token:" + token);
                    if (activity.type == 3) {
                        String uid = bundle.getString("openid");
                        if (activity.loginListener != null) {
                            activity.resultSent = true;
                            activity.loginListener.onSuccess(uid);
                        }
                        activity.finish();
                    } else if (activity.type == 1) {
                        new UserIdFetchTask(activity).execute(token);
                    } else {
                        if (activity.loginListener != null) {
                            activity.loginListener.onFailure();
                        }
                    }

                } else {
                    if (activity.loginListener != null){
                        activity.resultSent = true;
                        activity.loginListener.onFailure();
                    }
                    activity.finish();
                }
                view.stopLoading();
                activity.pending = false;
            } else {
                // Only pages outside the callback handling get the default behaviour.
                super.onPageStarted(view, url, favicon);
            }


        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows the error layout over the page; the retry button hides it again.
            activity.errorLayout.setVisibility(View.VISIBLE);

        }

        //当页面加载结束时调用
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // about:blank is skipped because onCreate loads it first, and its finish must not
            // close the dialog meant for the authorize page.
            if (!url.equals("about:blank") && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }

        }

        }
