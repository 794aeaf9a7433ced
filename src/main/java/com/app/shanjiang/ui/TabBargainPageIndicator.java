/*
 * Builds one TextView tab per page of a ViewPager's adapter and keeps the tabs in step with the
 * pager. Its own page listener colours the selected tab and then forwards each event to the
 * optional listener set by the caller, and a tab tap moves the pager. Tabs are built only in
 * setViewPager, so the pager's adapter and setTextWidthTab must be set first, and later adapter
 * changes need another setViewPager call. The layout must hold only these tabs, since every child
 * is cast to TextView.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of text tabs, one per ViewPager page, that follows and drives the pager. */
public class TabBargainPageIndicator extends LinearLayout {
    private static final int COLOR_NORMAL = Color.DKGRAY;
    private static final int COLOR_SELECTED = Color.RED;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private boolean textWidthTab;

    /**
     * It reads the caller's listener on every event, so setOnPageChangeListener works before or
     * after setViewPager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    };

    public TabBargainPageIndicator(Context context) {
        this(context, null);
    }

    public TabBargainPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTextWidthTab(boolean textWidthTab) {
        this.textWidthTab = textWidthTab;
    }

    public void setViewPager(ViewPager pager) {
        // The listener leaves the old pager first, so the same pager passed twice is not
        // subscribed twice.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Without an adapter, no tab is built.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(COLOR_NORMAL);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reads the field, not the pager at build time; the pager's
                    // onPageSelected then colours the tab through pageListener.
                    viewPager.setCurrentItem(index);
                }
            });
            // Text-width tabs take their own width; otherwise each gets weight 1, so 4 tabs share
            // the width in quarters.
            LayoutParams params = textWidthTab
                    ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                    : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            addView(tab, params);
        }
        selectTab(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String text, int index) {
        // Indices outside the built tabs are ignored.
        if (index >= 0 && index < getChildCount()) {
            ((TextView) getChildAt(index)).setText(text);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // The selected state is set besides the colour, so selector backgrounds on the tabs
            // follow too.
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
