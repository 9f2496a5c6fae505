/*
 * Runs one HttpHelper.request on an AsyncTask background thread and reports the result to the
 * HttpCallback on the UI thread. doInBackground wraps either the body or the caught exception in a
 * TaskResult. onPostExecute then checks the error first: it calls onError if an error is set and
 * onSuccess otherwise.
 */
package com.garlator.sdk.http;

import android.os.AsyncTask;

import java.util.Map;

/**
 * 发送http请求的异步线程
 */
final class HttpTask extends AsyncTask{

    private final  String url;
    private final  int method;
    private final  Map params;
    private final  HttpCallback callback;

    HttpTask(String url, int method, Map params, HttpCallback callback) {
        this.url = url;
        this.method = method;
        this.params = params;
        this.callback = callback;
    }

    private TaskResult request(){
        try {
            return new TaskResult(HttpHelper.request(method, url, params));
        } catch (Exception e) {
            // Catching here keeps the exception off the worker thread, so it reaches the callback
            // as a value instead.
            return new TaskResult(e);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        TaskResult result = (TaskResult) o;
        Exception error = result.getError();
        if (error != null){
            callback.onError(error);
        } else {
            callback.onSuccess((String) result.getValue());
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return request();
    }
}
