/*
 * A white overlay with a centred spinner and text that FastJsonHttpResponseHandler drives through
 * showLoading, loadingCompleted and loadingFailed. The failed flag links the calls: once a failure
 * is shown, completion no longer hides the view, and only the next showLoading clears it. The
 * retry tap is bound to the handler that failed, so each failure rebinds it.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.shanjiang.net.FastJsonHttpResponseHandler;

/**
 * The loading view over a page: a spinner while a request runs, then gone; after a failure it
 * stays with a retry text, and a tap calls the request's onFailureClick.
 */
public class CustomClipLoading extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView textView;
    private boolean failed;

    public CustomClipLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setTextColor(Color.DKGRAY);
        box.addView(progressBar);
        box.addView(textView);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        failed = false;
        setVisibility(VISIBLE);
        // The spinner is shown again here because loadingFailed hides it.
        progressBar.setVisibility(VISIBLE);
        textView.setText("加载中...");
        // Dropping the listener stops taps during loading from starting a second retry.
        setOnClickListener(null);
    }

    /** Ends the loading; a failure shown meanwhile stays until it is tapped. */
    public void loadingCompleted() {
        if (!failed) {
            setVisibility(GONE);
        }
    }

    public void loadingFailed(final FastJsonHttpResponseHandler<?> handler) {
        // This is set first, so a loadingCompleted that arrives later leaves the retry text up.
        failed = true;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setText("加载失败，点击重试");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.onFailureClick();
            }
        });
    }
}
