/*
 * Shows one TextView with a fixed prefix and the title extra; the SpecialGoodsActivity_gsId extra
 * is not read here.
 */
package com.app.shanjiang.main;

import android.os.Bundle;
import android.widget.TextView;

/**
 * A special or brand list: the one named by SpecialGoodsActivity_gsId and SpecialGoodsActivity_title.
 */
public class SpecialGoodsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        // A missing title extra shows as the word null after the prefix.
        titleView.setText("专场 " + getIntent().getStringExtra("SpecialGoodsActivity_title"));
        setContentView(titleView);
    }
}
