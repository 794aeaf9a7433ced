/*
 * Robolectric tests that start PromotionDetailActivity with the agreement URL in the
 * "PromotionDetailActivity_activeUrl" extra and check, through the shadow of its CustomWebView,
 * what the page does. The first test checks the initial load with JavaScript on, a title reported
 * by the chrome client, a reload from the update button, and finishing from the close button. The
 * second test checks that a recreated activity loads the URL again.
 */
package com.app.shanjiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.shanjiang.main.PromotionDetailActivity;
import com.app.shanjiang.ui.CustomWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class WebPageTest extends AppTestBase {

    @Test
    public void showsTheAgreementPage() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.agree_url);
        PromotionDetailActivity activity = Robolectric.buildActivity(PromotionDetailActivity.class,
                new Intent().putExtra("PromotionDetailActivity_activeUrl", url)).setup().get();
        CustomWebView web = (CustomWebView) activity.findViewById(R.id.gs_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // The title is pushed through the web view's own chrome client, so this checks that the
        // activity copies a received page title into tv_title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用户服务协议");
        assertEquals("用户服务协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Loading a different page first means the next assertion passes only if btn_update loads
        // the original URL again, not merely because it was the last URL loaded.
        web.loadUrl("about:blank");
        activity.findViewById(R.id.btn_update).performClick();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The close button starts hidden. Back history is then faked and a finished page reported
        // before the click, which must finish the activity.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_close).getVisibility());
        shadowOf(web).setCanGoBack(true);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedPageLoadsItsUrlAgain() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.agree_url);
        ActivityController<PromotionDetailActivity> controller = Robolectric.buildActivity(PromotionDetailActivity.class,
                new Intent().putExtra("PromotionDetailActivity_activeUrl", url)).setup();
        // recreate() tears down and rebuilds the activity, so the new web view must load the URL
        // taken from the intent again.
        PromotionDetailActivity activity = controller.recreate().get();
        CustomWebView web = (CustomWebView) activity.findViewById(R.id.gs_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
