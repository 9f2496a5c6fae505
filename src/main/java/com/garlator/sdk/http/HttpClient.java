/*
 * Entry point for HTTP calls: each request wraps the url, method, params and callback in a new
 * HttpTask and executes it. init and getInstance lazily create one shared instance under the class
 * lock.
 */
package com.garlator.sdk.http;

import java.util.Map;

/**
 * http请求入口
 */
public final class HttpClient {

    private static HttpClient instance;

    public static synchronized void init() {
        if (instance == null) {
            instance = new HttpClient();
        }
    }

    public static HttpClient getInstance() {
        init();
        return instance;
    }

    public static void request(int method, String url, Map params, HttpCallback callback) {
        new HttpTask(url, method, params, callback).execute();
    }
}
