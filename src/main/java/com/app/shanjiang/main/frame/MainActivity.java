/*
 * Puts a MallHomeFragment into the content view on first start and calls its changedUserOnResume
 * on every resume.
 */
package com.app.shanjiang.main.frame;

import android.os.Bundle;

import com.app.shanjiang.main.BaseFragmentActivity;
import com.app.shanjiang.main.MallHomeFragment;

/**
 * The launcher: hosts the mall home page, which reloads on resume once a login changed the user.
 */
public class MainActivity extends BaseFragmentActivity {
    private MallHomeFragment mallHomeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mallHomeFragment = new MallHomeFragment();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mallHomeFragment).commit();
        } else {
            // After recreation the manager already holds the restored fragment, so it is looked up
            // rather than created, which keeps a single instance.
            mallHomeFragment = (MallHomeFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        mallHomeFragment.changedUserOnResume();
    }
}
