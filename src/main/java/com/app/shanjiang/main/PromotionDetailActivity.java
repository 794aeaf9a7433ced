/*
 * Puts a PreheatFragment built from the URL extra into the content view.
 */
package com.app.shanjiang.main;

import android.os.Bundle;

/**
 * A web page: hosts PreheatFragment on the URL given in PromotionDetailActivity_activeUrl.
 */
public class PromotionDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // fragment, and replacing it again would throw the restored one away.
        if (savedInstanceState == null) {
            String url = getIntent().getStringExtra("PromotionDetailActivity_activeUrl");
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PreheatFragment(url)).commit();
        }
    }
}
