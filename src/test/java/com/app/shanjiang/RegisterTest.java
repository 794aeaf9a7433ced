/*
 * Covers registration in two places: the register tab of LoginActivity (extra "type" 0) and
 * RegisterActivity. Each test types a phone, asks for an SMS code with text_reset, reads the
 * issued code through smsCode, and submits with button_reg. It then checks toasts, the stored user
 * id and the started intents. Each test uses a different phone number, and the SMS helpers take
 * the phone as their key.
 */
package com.app.shanjiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.shanjiang.main.LoginActivity;
import com.app.shanjiang.main.PromotionDetailActivity;
import com.app.shanjiang.main.RegisterActivity;
import com.app.shanjiang.main.frame.MainActivity;
import com.app.shanjiang.util.SharedSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {

    /**
     * Casts to EditText, so an id that names another kind of widget fails with ClassCastException.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static View form(LoginActivity activity) {
        // The tab's fragment view may not exist right after setup, so lookups wait for it first.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("loginFragTag").getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag("loginFragTag").getView();
    }

    private static ActivityController<LoginActivity> registerTab() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", 0)).setup();
    }

    @Test
    public void registerTabRegistersWithTheSmsCode() {
        LoginActivity activity = registerTab().get();
        View form = form(activity);
        String phone = "13900000001";
        type(form, R.id.edit_hone, phone);
        form.findViewById(R.id.text_reset).performClick();
        form.findViewById(R.id.text_reset).performClick(); // before the answer: no second SMS
        // Read after both clicks; smsSent(phone) being 1 at the end confirms the second click sent
        // nothing.
        String code = smsCode(phone);
        TextView resend = (TextView) form.findViewById(R.id.text_reset);
        // Once the code is sent, the resend label counts down and ends with the unit string
        // "second".
        waitFor(() -> resend.getText().toString().endsWith(activity.getString(R.string.second)));

        type(form, R.id.edit_password, "secret1");
        form.findViewById(R.id.button_reg).performClick();
        // A missing code is rejected before any request, so the toast can be read at once.
        assertEquals(activity.getString(R.string.not_empty_code), ShadowToast.getTextOfLatestToast());
        // Picks a code that surely differs from the real one: 222222 when the real code is 111111,
        // otherwise 111111.
        type(form, R.id.check_code, code.equals("111111") ? "222222" : "111111");
        form.findViewById(R.id.button_reg).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(form, R.id.check_code, code);
        // With the right code and a referrer phone, registration logs the user in and finishes the
        // activity.
        type(form, R.id.input_recomment_people, "13800000000");
        form.findViewById(R.id.button_reg).performClick();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        // New users get ids above 10001, the existing login user. The default "0" makes a missing
        // id fail the comparison.
        assertTrue(Integer.parseInt(SharedSetting.getUser_id(activity, "0")) > 10001);
        assertEquals(1, smsSent(phone));

        // The agreement link still works after finishing and opens PromotionDetailActivity with
        // agree_url as its page.
        form.findViewById(R.id.txt_link).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromotionDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(activity.getString(R.string.agree_url), page.getStringExtra("PromotionDetailActivity_activeUrl"));
    }

    @Test
    public void leavingTheRegisterTabBeforeItsAnswersIsQuiet() {
        ActivityController<LoginActivity> controller = registerTab();
        String phone = "13900000003";
        type(form(controller.get()), R.id.edit_hone, phone);
        form(controller.get()).findViewById(R.id.text_reset).performClick();
        // Destroyed before the SMS answer arrives; smsCode still yields a code afterwards, so the
        // request reached the server anyway.
        controller.pause().stop().destroy();
        String code = smsCode(phone);

        // A fresh register tab submits that code and is destroyed right after the click, before
        // the answer.
        controller = registerTab();
        View form = form(controller.get());
        type(form, R.id.edit_hone, phone);
        type(form, R.id.check_code, code);
        type(form, R.id.edit_password, "secret1");
        form.findViewById(R.id.button_reg).performClick();
        controller.pause().stop().destroy();
        runFor(1000); // both answers arrive meanwhile
    }

    @Test
    public void registerScreenChecksBothPasswordsAndOpensTheMall() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = "13900000002";
        type(activity.getWindow().getDecorView(), R.id.edit_hone, phone);
        activity.findViewById(R.id.text_reset).performClick();
        type(activity.getWindow().getDecorView(), R.id.check_code, smsCode(phone));
        type(activity.getWindow().getDecorView(), R.id.edit_password, "secret1");
        // The two password fields differ, so the form stops with the not-same-password toast
        // before any registration request.
        type(activity.getWindow().getDecorView(), R.id.editText4, "secret2");
        activity.findViewById(R.id.button_reg).performClick();
        assertEquals(activity.getString(R.string.not_same_password), ShadowToast.getTextOfLatestToast());

        type(activity.getWindow().getDecorView(), R.id.editText4, "secret1");
        activity.findViewById(R.id.button_reg).performClick();
        waitFor(activity::isFinishing);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Success here starts MainActivity with fromPage "loginFragment" and finishes
        // RegisterActivity.
        assertEquals("loginFragment", main.getStringExtra("fromPage"));
    }
}
