/*
 * Builds the server base URL and keeps one AsyncHttpClient that get, post and APIManager's image
 * loads all share. HOST always ends in "/?" after the property's value, so callers append only the
 * query string.
 */
package com.app.shanjiang.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends the app's requests to the shop server over one shared client.
 */
public class JsonRequest {
    /** The shop server; the system property shop.server points it elsewhere (default: this machine). */
    public static final String HOST = System.getProperty("shop.server", "http://127.0.0.1:8765") + "/?";

    static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(Context context, String url, AsyncHttpResponseHandler handler) {
        client.get(context, url, handler);
    }

    public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(context, url, params, handler);
    }
}
