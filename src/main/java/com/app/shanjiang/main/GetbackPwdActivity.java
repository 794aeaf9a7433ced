/*
 * Shows a single TextView with a fixed title as the whole page; it reads no extras and keeps no
 * state.
 */
package com.app.shanjiang.main;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The forgot-password page.
 */
public class GetbackPwdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        titleView.setText("找回密码");
        setContentView(titleView);
    }
}
