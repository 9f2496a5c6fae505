/*
 * Int codes for the request method passed to HttpClient.request.
 */
package com.garlator.sdk.http;

/**
 * http请求方式
 */
public final class HttpMethod {

    public static final int GET = 0;

    public static final int POST = 1;
}
