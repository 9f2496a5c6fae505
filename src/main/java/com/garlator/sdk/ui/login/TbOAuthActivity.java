/*
 * Hosts the OAuth authorize page in a WebView. onCreate reads type from the intent, picks
 * WeiboOAuthConfig for 1 and QqOAuthConfig for anything else, takes the listener parked by
 * OAuthLauncher, wires OAuthWebViewClient and the button listeners, and loads the authorize URL.
 * The client reports results through loginListener and sets resultSent. finish sends onCancel
 * whenever no result went out, so closing without a result still tells the listener.
 */
package com.garlator.sdk.ui.login;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garlator.sdk.http.HttpClient;
import com.garlator.sdk.http.HttpHelper;
import com.garlator.sdk.http.HttpMethod;
import com.garlator.sdk.ui.TbBaseActivity;
import com.garlator.sdk.ui.login.data.OAuthConfig;
import com.garlator.sdk.ui.login.data.QqOAuthConfig;
import com.garlator.sdk.ui.login.data.WeiboOAuthConfig;
import com.garlator.sdk.ui.login.model.OAuthListener;
import com.garlator.sdk.util.ResourceUtil;
import com.garlator.sdk.util.SdkLog;
import com.garlator.sdk.widget.LoadingDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class TbOAuthActivity extends TbBaseActivity {
    WebView webView;
    LinearLayout errorLayout;
    private Button retryButton;
    private Button closeButton;
    private String authUrl;
    /**
     * True until the callback URL has been handled once; OAuthWebViewClient checks this and clears
     * it.
     */
    boolean pending = true;

    /**
     * Set just before a success or failure is reported, so finish does not add an onCancel.
     */
    boolean resultSent = false;

    LoadingDialog loadingDialog;

    int type;
    OAuthListener loginListener;
    OAuthConfig oauthConfig;
    private RelativeLayout webLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResourceUtil.getLayoutId(this, "tb_base_web_view"));

        // A missing extra gives -1, which falls into the QQ branch below.
        type = getIntent().getIntExtra("type", -1);
        SdkLog.log("type:" + type);

        // Both branches read the same pending listener; only the config differs.
        if (type == 1) {
            oauthConfig = new WeiboOAuthConfig();
            loginListener = OAuthLauncher.getPendingListener();
        } else {
            oauthConfig = new QqOAuthConfig();
            loginListener = OAuthLauncher.getPendingListener();
        }

        webView = (WebView)findViewById(ResourceUtil.getViewId(TbOAuthActivity.this, "tb_wv_web"));
        webLayout = (RelativeLayout) findViewById(ResourceUtil.getViewId(TbOAuthActivity.this, "tb_rl_web"));
        errorLayout=(LinearLayout)findViewById(ResourceUtil.getViewId(TbOAuthActivity.this, "tb_ll_neterror"));
        retryButton=(Button) findViewById(ResourceUtil.getViewId(TbOAuthActivity.this, "tb_bt_web_retry"));
        closeButton=(Button) findViewById(ResourceUtil.getViewId(TbOAuthActivity.this, "tb_bt_web_close"));

        loadingDialog = new LoadingDialog(TbOAuthActivity.this);
        loadingDialog.makeNotFocusable();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new OAuthWebViewClient(this));
        webView.getSettings().setSaveFormData(false);// 类型：布尔值
        webView.getSettings().setSavePassword(false);// 类型：布尔值
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 类型：整型
        webView.getSettings().setRenderPriority(RenderPriority.HIGH);

        // 在 API 11 到 16 上移除系统默认注入的 searchBoxJavaBridge_ 接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // The blank page loads first, and OAuthWebViewClient ignores its finish, so the loading
        // dialog stays up for the authorize URL.
        webView.loadUrl("about:blank");// 初始化空页面
        // Kept in authUrl so that retry reloads the same address.
        authUrl = oauthConfig.getAuthorizeUrl();
        webView.loadUrl(authUrl);// 加载url
        webLayout.setOnClickListener(new OAuthBackClickListener(this));
        closeButton.setOnClickListener(new OAuthCloseClickListener(this));
        retryButton.setOnClickListener(new OAuthRetryClickListener(this));
        loadingDialog.setOnCancelListener(new OAuthCancelListener(this));

    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history while there is any; only on the first page does it
        // close the activity, which then reports a cancel through finish.
        if(webView.canGoBack()){
            webView.loadUrl("javascript:window.history.go(-1);");
            return;
        }
        super.onBackPressed();
    }


    final public String getAuthUrl(){
        return authUrl;
    }


    @Override
    protected void onDestroy() {
        // Dismisses the dialog so it is not left attached to a destroyed window.
        loadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Sends the token as the access_token POST field to the config's user-info URL and reads uid
     * for type 1 or openid otherwise. The response is returned directly, so the request completes
     * before this method returns. A missing field gives an empty string from optString, and a body
     * that is not JSON throws.
     */
    public final String requestUserId(String token) throws Exception {
        HashMap map = new HashMap();
        map.put("access_token", token);

        HttpClient.getInstance();
        String str = new HttpHelper().request(HttpMethod.POST, oauthConfig.getUserInfoUrl(), map);
        SdkLog.log("json:"+str);
        JSONObject object = new JSONObject(str);
        String userId = object.optString(type == 1 ? "uid" : "openid");
        return userId;
    }

    @Override
    public void finish() {
        // Any close path without a reported result, including back, close, or a cancelled dialog,
        // ends here as onCancel.
        if (loginListener != null && !resultSent) {
            loginListener.onCancel();
        }
        super.finish();
    }
}
