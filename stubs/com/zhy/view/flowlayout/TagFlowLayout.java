// Stand-in for the zhy tag flow layout: shows adapter tags in a FlowLayout; a tapped tag
// becomes the single selection and is reported to the listener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter adapter;
    private OnSelectListener listener;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        onChanged();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        selected.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View child = adapter.getView(this, i, adapter.getItem(i));
            // A tap always replaces the selection with this one position, and tapping it again
            // keeps it selected. The zhy layout toggles the tag and by default allows several
            // selections.
            child.setOnClickListener(v -> {
                selected.clear();
                selected.add(position);
                if (listener != null) {
                    listener.onSelected(new HashSet<>(selected));
                }
            });
            addView(child);
        }
    }
}
