/*
 * A title-less Dialog built in code from a spinner and a text line. Instances come from
 * createDialog, and setMessage returns the dialog so the two chain, as in
 * createDialog(context).setMessage(text).
 */
package com.app.shanjiang.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The progress dialog shown while a request runs: a spinner and a message.
 */
public class CustomDialog extends Dialog {
    private final TextView messageView;

    private CustomDialog(Context context) {
        super(context);
        // The title feature must be dropped before setContentView, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        layout.addView(messageView);
        setContentView(layout);
    }

    public static CustomDialog createDialog(Context context) {
        return new CustomDialog(context);
    }

    public CustomDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }
}
