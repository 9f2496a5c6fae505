/*
 * Base support fragment that hosts one WebView page inside TbMainActivity and reads the user from
 * the activity intent's "userInfo" extra on attach. onCreateView inflates the layout by resource
 * name, sets up the WebView (JavaScript, storage, a PayWebViewClient sharing the loading dialog, a
 * chrome client and a download listener), then calls loadContent. The shown subclasses load their
 * url only when viewCreated and userVisible are both true. As a result the page loads on whichever
 * comes second: onCreateView or the first visible setUserVisibleHint. Visibility changes are
 * passed to the web client and show or hide the loading dialog while a page is unfinished.
 */
package com.garlator.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.ui.TbMainActivity;
import com.garlator.sdk.util.FileDownloadListener;
import com.garlator.sdk.util.JsDialogChromeClient;
import com.garlator.sdk.util.PayWebViewClient;
import com.garlator.sdk.util.ResourceUtil;
import com.garlator.sdk.widget.LoadingDialog;

public abstract class BaseWebFragment extends Fragment{

    private RelativeLayout webContainer;
    private Button retryButton;
    private Button closeButton;

    public UserDetail userInfo;
    public WebView webView;
    public String url;
    public TbMainActivity activity;
    private PayWebViewClient webViewClient;
    public boolean userVisible;
    protected boolean viewCreated;
    LinearLayout errorLayout;
    private String retryUrl;
    private LoadingDialog loadingDialog;
    /**
     * Makes setUserVisibleHint call loadContent only on the first visible hint.
     */
    private boolean firstLoad = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Intent intent = activity.getIntent();
        // Null when the intent has no userInfo extra; subclasses build their URLs from this right
        // after calling super.onAttach.
        userInfo = (UserDetail) intent.getSerializableExtra("userInfo");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity =(TbMainActivity) getActivity();
        // The views and the dialog used here are created in onCreateView, which runs before
        // onActivityCreated, so the listeners can only be attached at this point.
        webContainer.setOnClickListener(new WebContainerClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        retryButton.setOnClickListener(new RetryClickListener(this));
        loadingDialog.setOnCancelListener(new LoadingCancelListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.makeNotFocusable();

        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "tb_base_web_view"), null);
        webView = (WebView)view.findViewById(ResourceUtil.getViewId(getActivity(), "tb_wv_web"));
        webContainer = (RelativeLayout)view.findViewById(ResourceUtil.getViewId(getActivity(), "tb_rl_web"));
        retryButton = (Button) view.findViewById(ResourceUtil.getViewId(getActivity(), "tb_bt_web_retry"));
        closeButton = (Button) view.findViewById(ResourceUtil.getViewId(getActivity(), "tb_bt_web_close"));
        errorLayout = (LinearLayout) view.findViewById(ResourceUtil.getViewId(getActivity(), "tb_ll_neterror"));

        webViewClient = new PayWebViewClient(getActivity(),loadingDialog);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new JsDialogChromeClient(getActivity()));
        webView.setWebViewClient(webViewClient);

        webView.setDownloadListener(new FileDownloadListener(getActivity()));

        //在API 11至16的系统上移除js桥
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        // Set before loadContent so that the subclass check sees the view as ready.
        viewCreated = true;
        loadContent();
        return view;
    }

    //网页可后退则后退，否则关闭页面
    public final void goBackOrFinish() {
        // Does nothing until the view exists and the fragment is visible. Going back runs
        // history.go(-1) in the page's JavaScript rather than calling WebView.goBack.
        if (viewCreated && userVisible) {
            if (webView.canGoBack()) {
                webView.loadUrl("javascript:window.history.go(-1);");
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) { // 页面可见
            userVisible = true;
            if (firstLoad) {
                loadContent();
                firstLoad = false;
            }

            if (webViewClient != null){
                webViewClient.setVisible(true);
            }

            // viewCreated guards this because loadingDialog is only created in onCreateView; the
            // dialog is shown only while the client reports the page unfinished.
            if (webViewClient != null && !webViewClient.isPageFinished() && viewCreated){
                if (!loadingDialog.isShowing()){
                    loadingDialog.show();
                }
            }

        } else {
            userVisible = false;
            if (webViewClient != null){
                webViewClient.setVisible(false);
            }
            // The null and viewCreated checks cover a hint that arrives before onCreateView has
            // created the dialog.
            if (viewCreated && loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Called from onCreateView and from the first visible hint, so it can run before either
     * condition is ready and must check both.
     */
    protected abstract void loadContent();

    /**
     * RetryClickListener later hides the error layout again and loads getRetryUrl.
     */
    public final void showNetworkError() {
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    public final String getRetryUrl() {
        return retryUrl;
    }

    /**
     * Holds the page that RetryClickListener reloads.
     */
    public final void setRetryUrl(String retryUrl) {
        this.retryUrl = retryUrl;
    }

    //清除webview，释放webview占用的内存
    @Override
    public void onDestroy() {
        // webView is set to null afterwards, so this cleanup runs only once; child views are
        // removed before destroy.
        if (webView != null){
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
