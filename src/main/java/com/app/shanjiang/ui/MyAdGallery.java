/*
 * Advances the selection once per duration on the main thread and wraps to the first item after
 * the last. setScrollProp must come before startTimer, since the start test uses its count rather
 * than the adapter's. The timer pauses while detached and resumes on reattach once started.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/** A banner Gallery that advances to the next item on a timer. */
@SuppressWarnings("deprecation")
public class MyAdGallery extends Gallery {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int duration = 3000;
    private int count;
    private boolean started;

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            SpinnerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = getSelectedItemPosition() + 1;
                // With 3 items at position 2, next is 3, so the selection wraps to 0.
                setSelection(next >= adapter.getCount() ? 0 : next);
            }
            // Reposting even when the adapter has one item keeps the loop alive until it is
            // removed.
            handler.postDelayed(this, duration);
        }
    };

    public MyAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollProp(int durationMs, int count) {
        this.duration = durationMs;
        this.count = count;
    }

    public void startTimer() {
        started = true;
        handler.removeCallbacks(nextTask);
        if (count > 1) {
            handler.postDelayed(nextTask, duration);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextTask);
        super.onDetachedFromWindow();
    }
}
