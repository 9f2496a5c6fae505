/*
 * Supplies the three endpoint addresses that one authorization provider needs.
 */
package com.garlator.sdk.ui.login.data;

public interface OAuthConfig {
    String getBaseUrl();
    String getAuthorizeUrl();
    String getUserInfoUrl();
}
