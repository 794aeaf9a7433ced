/*
 * Though named as a fragment, it is an activity: it shows one TextView with a fixed title and
 * reads no extras.
 */
package com.app.shanjiang.main;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The page of all liked brands (opened by the "more" brand).
 */
public class JuZanFragment extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        titleView.setText("聚赞品牌");
        setContentView(titleView);
    }
}
