/*
 * Adds no behaviour to LinearLayout: both constructors only forward, so orientation, size and
 * children come from the layout XML or the caller.
 */
package com.app.shanjiang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A plain vertical container kept for pages that hold a pull-to-refresh area. */
public class PullToRefreshView extends LinearLayout {

    public PullToRefreshView(Context context) {
        super(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
