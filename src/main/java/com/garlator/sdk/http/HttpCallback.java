package com.garlator.sdk.http;

/**
 * Receives one HttpTask's outcome on the UI thread, either the body or the failure.
 */
public interface HttpCallback {

    //请求成功回调
    void onSuccess(String response);

    //访问失败回调
    void onError(Exception e);
}
