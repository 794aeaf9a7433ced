/*
 * Calls ClearCallBack.clearAllUi whenever the field's text becomes empty, from a watcher added by
 * both constructors. It fires alike for the user deleting the last character and for setText with
 * empty text, and again on every later return to empty. With no callback set, nothing happens.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/** The search field; tells its callback when the text has been cleared. */
public class SearchTextView extends AutoCompleteTextView {
    private ClearCallBack clearCallBack;

    public SearchTextView(Context context) {
        super(context);
        init();
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length after the edit counts, so removing text that leaves some behind
                // does not fire.
                if (s.length() == 0 && clearCallBack != null) {
                    clearCallBack.clearAllUi();
                }
            }
        });
    }

    public void setClearCallBack(ClearCallBack clearCallBack) {
        this.clearCallBack = clearCallBack;
    }

    public interface ClearCallBack {
        void clearAllUi();
    }
}
