/*
 * Gives the QQ endpoints. The authorize address is built from the app id held by the shared
 * OAuthSession and asks for a token response.
 */
package com.garlator.sdk.ui.login.data;

import com.garlator.sdk.http.HttpHelper;
import com.garlator.sdk.ui.login.OAuthSession;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class QqOAuthConfig implements OAuthConfig {

    @Override
    public final String getBaseUrl() {
        return "http://app.vendor.example";
    }

    @Override
    public final String getAuthorizeUrl() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", OAuthSession.getInstance().getQqAppId());
        params.put("response_type", "token");
        // The redirect value is URL-encoded before it is put in the map.
        params.put("redirect_uri", URLEncoder.encode("http://app.vendor.example"));
        params.put("display", "default");
        // The scope is appended after the built query rather than passed through buildQuery.
        return "https://graph.qq.com/oauth2.0/authorize?" + HttpHelper.buildQuery(params) + "&scope=" + "get_user_info";
    }

    @Override
    public final String getUserInfoUrl() {
        return "https://graph.qq.com/oauth2.0/me";
    }
}
