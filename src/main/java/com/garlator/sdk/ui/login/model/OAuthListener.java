package com.garlator.sdk.ui.login.model;

/**
 * Listener for OAuth authorization result.
 */
public interface OAuthListener {
    void onSuccess(String uid);
    void onFailure();
    void onCancel();
}
