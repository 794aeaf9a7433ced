package com.app.shanjiang.main;

/**
 * Base of the activities that are left with a swipe back.
 */
public class SwipeBackBaseActivity extends BaseActivity {
}
