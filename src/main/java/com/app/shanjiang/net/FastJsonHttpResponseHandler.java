/*
 * Turns a text HTTP answer into a T with fastjson and hands it to the subclass's typed onSuccess.
 * The progress display follows the request: onStart shows the loading view or dialog, and a parsed
 * answer completes the loading view. A failure or unparsable answer puts the loading view into its
 * retry state, or shows a toast when there is none, and onFinish dismisses the dialog. A loading
 * view that is not a CustomClipLoading is ignored.
 */
package com.app.shanjiang.net;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.ui.CustomDialog;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Parses the answer with fastjson into T. Shows the loading view or dialog it was given while the
 * request runs, and ends it when the answer arrives.
 */
public abstract class FastJsonHttpResponseHandler<T> extends TextHttpResponseHandler {
    private final Context context;
    private final Class<T> clazz;
    private View loadingView;
    private CustomDialog dialog;

    public FastJsonHttpResponseHandler(Context context, Class<T> clazz) {
        this.context = context;
        this.clazz = clazz;
    }

    public FastJsonHttpResponseHandler(Context context, Class<T> clazz, View loadingView) {
        this(context, clazz);
        this.loadingView = loadingView;
    }

    public FastJsonHttpResponseHandler(Context context, Class<T> clazz, CustomDialog dialog) {
        this(context, clazz);
        this.dialog = dialog;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, T t);

    @Override
    public void onStart() {
        if (loadingView instanceof CustomClipLoading) {
            ((CustomClipLoading) loadingView).showLoading();
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        // The dialog is closed here rather than in onSuccess or onFailure, so both outcomes,
        // including a parse failure, dismiss it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        T t;
        try {
            // A parse error takes the failure path, so the typed onSuccess is not called for text
            // fastjson rejects, and the loading view shows retry instead of vanishing.
            t = JSON.parseObject(responseString, clazz);
        } catch (RuntimeException e) {
            onFailure(statusCode, headers, responseString, e);
            return;
        }
        if (loadingView instanceof CustomClipLoading) {
            ((CustomClipLoading) loadingView).loadingCompleted();
        }
        onSuccess(statusCode, headers, t);
    }

    /** Shows the failure: on the loading view, whose tap calls onFailureClick, else as a toast. */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (loadingView instanceof CustomClipLoading) {
            ((CustomClipLoading) loadingView).loadingFailed(this);
        } else {
            Toast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /** The retry that a tap on the failure calls. */
    public void onFailureClick() {
    }
}
