/*
 * Shows one TextView whose text is a fixed title followed by the goods id extra.
 */
package com.app.shanjiang.main;

import android.os.Bundle;
import android.widget.TextView;

/**
 * A goods page: the goods named by GoodsDetailActivity_gsId.
 */
public class GoodsDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        // getStringExtra gives null when the extra is missing or is not a String, and the
        // concatenation then shows the word null.
        titleView.setText("商品详情 " + getIntent().getStringExtra("GoodsDetailActivity_gsId"));
        setContentView(titleView);
    }
}
