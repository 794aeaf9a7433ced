/*
 * Installs its own chrome and view clients on construction and turns their callbacks into two
 * listener calls. Each received title goes to TitleOnListener, and after every finished page or
 * history update HideCloseListener gets canGoBack(). Both listeners are optional and may be set at
 * any time, but events before they are set are lost. A caller that sets its own WebViewClient or
 * WebChromeClient replaces these and stops the matching listener.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A WebView that reports page titles and whether a close button should show. */
public class CustomWebView extends WebView {
    private TitleOnListener titleListener;
    private HideCloseListener hideCloseListener;

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleListener != null) {
                    titleListener.setWebViewTitle(title);
                }
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                notifyHideClose();
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                notifyHideClose();
            }
        });
    }

    private void notifyHideClose() {
        if (hideCloseListener != null) {
            // canGoBack is false on the first page and true once a further page has entered the
            // history.
            hideCloseListener.setHideClose(canGoBack());
        }
    }

    public void setOnWebtitle(TitleOnListener listener) {
        this.titleListener = listener;
    }

    public void setHideClose(HideCloseListener listener) {
        this.hideCloseListener = listener;
    }

    public interface HideCloseListener {
        void setHideClose(boolean showIcon);
    }

    public interface TitleOnListener {
        void setWebViewTitle(String title);
    }
}
