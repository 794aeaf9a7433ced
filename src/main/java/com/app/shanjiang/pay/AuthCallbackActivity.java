package com.app.shanjiang.pay;

import android.app.Activity;

/**
 * The page a payment authorisation returns to.
 */
public class AuthCallbackActivity extends Activity {
}
