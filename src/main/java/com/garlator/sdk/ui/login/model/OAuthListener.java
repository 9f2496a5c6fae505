package com.garlator.sdk.ui.login.model;

/**
 * Listener for OAuth authorization result.
 */
public interface OAuthListener {
    /**
     * The implementations in these files treat this argument as the user's uid.
     */
    void onSuccess(String accessToken);
    void onFailure();
    void onCancel();
}
