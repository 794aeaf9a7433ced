/*
 * Drives the login tab of LoginActivity through Robolectric. Each test builds the activity with
 * extra "type" 1 and waits until the form is inflated. It types a phone and a password into the
 * fragment tagged "loginFragTag" and clicks submit. It then checks the toast, the stored user id,
 * the result code or the started activity. Answers arrive later than the click, so any assertion
 * that depends on one sits behind waitFor.
 */
package com.app.shanjiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.app.shanjiang.main.GetbackPwdActivity;
import com.app.shanjiang.main.LoginActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.util.SharedSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    private LoginActivity open() {
        // Extra "type" 1 picks the login tab; RegisterTest passes 0 for the register tab. setup()
        // drives the activity to resumed before the wait below.
        return open(Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 1)).setup());
    }

    private LoginActivity open(ActivityController<LoginActivity> controller) {
        LoginActivity activity = controller.get();
        // The form belongs to a fragment, so editText1 can still be missing right after setup;
        // waiting here keeps the lookups in view() from returning null.
        waitFor(() -> activity.findViewById(R.id.editText1) != null);
        return activity;
    }

    /** A view of the login tab (the activity's own tabs reuse some of its ids). */
    private View view(LoginActivity activity, int id) {
        // Throws a NullPointerException if no fragment has that tag or its view is not created
        // yet; open() waits for this before any caller gets here.
        return activity.getSupportFragmentManager().findFragmentByTag("loginFragTag").getView().findViewById(id);
    }

    private void login(LoginActivity activity, String phone, String password) {
        ((EditText) view(activity, R.id.editText1)).setText(phone);
        ((EditText) view(activity, R.id.editText2)).setText(password);
        // Only clicks; each caller decides whether to wait for an answer.
        view(activity, R.id.button1).performClick();
    }

    @Test
    public void loginStoresTheUserAndFinishes() {
        LoginActivity activity = open();
        // The assertion on LOGIN below reads with default true, so it fails both when this toggle
        // is skipped and when the key is never written.
        view(activity, R.id.textView1).performClick(); // auto-login off
        login(activity, "13800000000", "123456");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The id must reach both SharedSetting and the MainApp instance; checking both catches a
        // login that stored only one of them.
        assertEquals("10001", SharedSetting.getUser_id(activity, null));
        assertEquals("10001", MainApp.getAppInstance().getUser_id());
        assertFalse(activity.getSharedPreferences(SharedSetting.PREFS_NAME, Context.MODE_PRIVATE).getBoolean(SharedSetting.LOGIN, true));
        assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongOrEmptyPasswordStays() {
        LoginActivity activity = open();
        // An empty password is rejected before any request, so the toast can be read at once
        // without waiting.
        login(activity, "13800000000", "");
        assertEquals(activity.getString(R.string.not_empty_password), ShadowToast.getTextOfLatestToast());
        login(activity, "13800000000", "wrong");
        // The empty-password toast stays the latest until the server's answer shows its own, so
        // wait for the text to change before reading it.
        waitFor(() -> !activity.getString(R.string.not_empty_password).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A second activity is built only so it can be destroyed while its login request is still
        // open.
        ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 1)).setup();
        login(open(left), "13800000000", "wrong again");
        int shown = ShadowToast.shownToastCount();
        left.pause().stop().destroy(); // before the answer
        // shown is taken before the destroy, so only a toast raised by the late answer can
        // increase the count; the test also fails if that answer throws on the destroyed activity.
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eyeIconAndForgotLink() {
        LoginActivity activity = open();
        EditText password = (EditText) view(activity, R.id.editText2);
        view(activity, R.id.img_hide).performClick();
        // One click on img_hide leaves the field as a masked text password.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        view(activity, R.id.textView2).performClick();
        assertEquals(GetbackPwdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thirdPartyLoginStoresTheUser() {
        LoginActivity activity = open();
        // The QQ button finishes without typed credentials; only a non-null id is checked, since
        // the assigned id is not fixed by this test.
        view(activity, R.id.qq_login).performClick();
        waitFor(activity::isFinishing);
        assertNotNull(SharedSetting.getUser_id(activity, null));
        assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
    }
}
