package com.app.shanjiang.net;

/**
 * The app's handler for answers read as org.json objects: loopj's JsonHttpResponseHandler.
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
}
