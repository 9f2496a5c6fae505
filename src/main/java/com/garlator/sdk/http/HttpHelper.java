/*
 * Performs blocking HTTP GET and POST requests with HttpURLConnection and returns the response
 * body as a string. request dispatches to post or get; both encode params with buildQuery,
 * connect, and pass the connection to readResponse. readResponse returns the body only for status
 * 200; otherwise it logs the error body and throws. Every failure reaches the caller as a plain
 * Exception wrapping its cause. Calls can block for up to 30 s to connect and 10 s per read, so
 * they are run off the main thread, as HttpTask does.
 */
package com.garlator.sdk.http;

import android.text.TextUtils;

import com.garlator.sdk.util.SdkLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * http请求工具类
 */
public final class HttpHelper {

    /**
     * Any method value other than POST or GET returns "" without making a request.
     */
    public static String request(int method, String url, Map params) throws Exception {
        String result = "";
        switch (method){
            case HttpMethod.POST:
                result = post(url, params);
                break;
            case HttpMethod.GET:
                result = get(url, params);
                break;
        }
        return result;
    }

    private static String post(String url, Map params) throws Exception {
        HttpURLConnection connection = null;
        DataOutputStream stream;
        try {
            URL myUrl = new URL(url);
            connection = (HttpURLConnection) myUrl.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(10000);
            // With redirects off, a 3xx answer to a POST reaches readResponse and is thrown as an
            // error; get leaves the default behaviour of following redirects.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            connection.connect();

            stream = new DataOutputStream(connection.getOutputStream());
            // The body is the same key=value&key=value form that buildQuery builds; URLEncoder
            // output is ASCII, so the default charset used by getBytes does not alter it.
            stream.write(HttpHelper.buildQuery(params).getBytes());
            stream.flush();
            stream.close();
            return readResponse(connection);
        } catch (IOException e) {
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
            throw  new  Exception(e);
        }
    }

    /**
     * URL-encodes keys and values as UTF-8 in the map's iteration order and skips null or empty
     * values; a null map gives "". Keys and values are cast to String, so other types throw
     * ClassCastException. Example: {a="x y", b=""} gives "a=x+y".
     */
    public static String buildQuery(Map params)
    {
        if (params == null)
        {
            return "";
        }
        boolean isFirst = true;
        StringBuilder sb = new StringBuilder();
        Set<String> keySet = params.keySet();
        for (String key : keySet){
            // Checked before the separator is written, so skipped entries leave no stray "&".
            if (TextUtils.isEmpty((String) params.get(key))){
                continue;
            }
            if (isFirst){
                isFirst = false;
            } else{
                sb.append("&");
            }
            try {
                String value = (String) params.get(key);
                key = URLEncoder.encode(key, "UTF-8");
                value = URLEncoder.encode(value, "UTF-8");
                sb.append(key).append("=").append(value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Only 200 counts as success; any other code, including other 2xx codes, is thrown with the
     * code in the message.
     */
    private static String readResponse(HttpURLConnection connection) throws Exception {
        int responseCode;
        try {
            responseCode = connection.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
            connection.disconnect();
            throw new Exception(e);
        }

        if (responseCode == HttpURLConnection.HTTP_OK) {
            return readBody(connection);
        } else {
            // readErrorBody disconnects the connection, which is why the error body is logged
            // before the exception is thrown.
            SdkLog.log(readErrorBody(connection));
            throw new Exception("HttpRequest Error response code: " + responseCode);
        }
    }

    //正常响应码时body的处理方式
    private static String readBody(HttpURLConnection connection) throws Exception {
        InputStream inStream = null;
        BufferedReader bufReader = null;
        try {
            inStream = connection.getInputStream();
            String encoding = connection.getContentEncoding();
            // Only an exact "gzip" Content-Encoding is wrapped for decompression.
            if (!TextUtils.isEmpty(encoding) && encoding.equals("gzip")){
                inStream = new GZIPInputStream(inStream);
            }
            // Without a charset argument, InputStreamReader decodes with the platform default.
            bufReader = new BufferedReader(new InputStreamReader(inStream));

            String line;
            StringBuilder sb = new StringBuilder();
            // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            throw new Exception(e);
        } finally {
            // Close failures are only printed, so they never replace the returned body or an
            // exception already thrown.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (bufReader != null) {
                    bufReader.close();
                }
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //错误响应码时body的处理方式
    private static String readErrorBody(HttpURLConnection connection) throws Exception {
        InputStream errorStream = null;
        BufferedReader bufReader = null;
        try {
            errorStream = connection.getErrorStream();
            // getErrorStream gives null when the server sent no error body; that case is logged as
            // "".
            if (errorStream == null) {
                return "";
            }
            String encoding = connection.getContentEncoding();
            if (!TextUtils.isEmpty(encoding) && encoding.equals("gzip")){
                errorStream = new GZIPInputStream(errorStream);
            }
            bufReader = new BufferedReader(new InputStreamReader(errorStream));

            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            throw new Exception(e);
        } finally {
            try {
                if (errorStream != null) {
                    errorStream.close();
                }
                if (bufReader != null) {
                    bufReader.close();
                }
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String get(String url, Map params) throws Exception {
        HttpURLConnection connection;
        try {
            StringBuilder sb = new StringBuilder(url);
            if (params != null){
                sb.append("?").append(HttpHelper.buildQuery(params));
            }

            URL myUrl = new URL(sb.toString());
            connection = (HttpURLConnection)myUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            connection.connect();
            return readResponse(connection);
        } catch (IOException e) {
            e.printStackTrace();
            throw  new Exception(e);
        }
    }

}
