/*
 * Gives the Weibo endpoints. The authorize address is built from the app key held by the shared
 * OAuthSession and asks for a token response.
 */
package com.garlator.sdk.ui.login.data;

import com.garlator.sdk.http.HttpHelper;
import com.garlator.sdk.ui.login.OAuthSession;

import java.util.HashMap;
import java.util.Map;

public final class WeiboOAuthConfig implements OAuthConfig {

    @Override
    public final String getBaseUrl() {
        return "http://tui.vendor.example";
    }

    @Override
    public final String getAuthorizeUrl() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", OAuthSession.getInstance().getWeiboAppKey());
        params.put("response_type", "token");
        // The redirect value goes into the map as plain text, without URL-encoding.
        params.put("redirect_uri", "http://tui.vendor.example");
        params.put("display", "default");
        // Scope and forcelogin=true are appended after the built query instead of being passed
        // through buildQuery.
        return "https://api.weibo.com/oauth2/authorize?" + HttpHelper.buildQuery(params) + "&scope=" + "friendships_groups_read,friendships_groups_write&forcelogin=true";
    }

    @Override
    public final String getUserInfoUrl() {
        return "https://api.weibo.com/2/account/get_uid.json";
    }
}
