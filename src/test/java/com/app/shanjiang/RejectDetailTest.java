/*
 * Tests RejectDetailActivity, the return detail screen, in two ways. In the first, the intent
 * carries a return number, and the activity fetches the detail itself and reveals the scroll view
 * when done. In the second, the static rgData is preset, and the activity is built with no intent
 * and shows that data directly. fetch() loads the same JSON answer and parses it with fastjson, so
 * a test can alter a field before the screen is built.
 */
package com.app.shanjiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.shanjiang.bean.ReturnGoodsDetailResponce;
import com.app.shanjiang.main.RejectDetailActivity;
import com.app.shanjiang.net.APIManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RejectDetailTest extends AppTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void fetchesTheReturnAndTakesTheDeliveryNumber() {
        // Both extras are read by the activity: the return number selects what to fetch, and
        // fromPage names the screen it came from.
        Intent intent = new Intent().putExtra("RejectDetailActivity_returnNo", "R1001").putExtra("fromPage", "AskForReturnPage");
        RejectDetailActivity activity = Robolectric.buildActivity(RejectDetailActivity.class, intent).setup().get();
        // scrollView1 becomes visible only once the detail is shown, so it serves as the loaded
        // signal.
        waitFor(() -> activity.findViewById(R.id.scrollView1).getVisibility() == View.VISIBLE);
        assertEquals("收货人：张三", text(activity.getWindow().getDecorView(), R.id.tv_user));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.textView3));
        assertEquals("199元", text(activity.getWindow().getDecorView(), R.id.textView4)); // the goods price
        ViewGroup prices = (ViewGroup) activity.findViewById(R.id.return_price_layout);
        assertEquals(3, prices.getChildCount());
        // The first of the three price rows mixes text sizes, held as exactly one
        // AbsoluteSizeSpan.
        Spanned price = (Spanned) ((TextView) prices.getChildAt(0).findViewById(R.id.tv_rt_pice)).getText();
        assertEquals(1, price.getSpans(0, price.length(), AbsoluteSizeSpan.class).length);
        // Checked by prefix because the seconds part keeps counting down.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.submit_time_tv).startsWith("剩余提交时间：2天23:59"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_delivery).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.us_delivery).getVisibility());

        // The service phone arrives separately, so wait for it. Dialing drops the hyphens, e.g.
        // "400-800-1234" gives "tel:4008001234".
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.reject_phone).endsWith("400-800-1234"));
        activity.findViewById(R.id.reject_phone).performClick();
        assertEquals("tel:4008001234", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.btn_return).performClick();
        // An empty tracking number is rejected locally; the expected toast text ends with a space.
        assertEquals("物流单号不能为空 ", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_text)).setText("KD777");
        activity.findViewById(R.id.btn_return).performClick();
        // After the submission's answer, the entry form hides and us_delivery shows the number
        // that was typed.
        waitFor(() -> activity.findViewById(R.id.layout_delivery).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.us_delivery).getVisibility());
        assertEquals("KD777", text(activity.findViewById(R.id.us_delivery), R.id.textView2));
    }

    private static ReturnGoodsDetailResponce fetch(String returnNo) throws Exception {
        try (InputStream in = new URL(APIManager.HTTPS + "m=Safe&a=returnGoodsDetail&return_no=" + returnNo).openStream()) {
            // Reads the whole body as UTF-8 and maps it onto ReturnGoodsDetailResponce;
            // try-with-resources closes the stream even if parsing throws.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), ReturnGoodsDetailResponce.class);
        }
    }

    @Test
    public void aPassedDeadlineHidesTheDeliveryEntry() throws Exception {
        // rgData is static, so what is set here stays set for later tests in the same JVM.
        RejectDetailActivity.rgData = fetch("R1001"); // step two reached, step three not yet
        // A submit time of "0" leaves no time to hand in delivery data, so the delivery entry must
        // stay hidden.
        RejectDetailActivity.rgData.setSubmitTime("0");
        // No intent is given, so the preset rgData is the only data source and the screen fills
        // without a wait.
        RejectDetailActivity activity = Robolectric.buildActivity(RejectDetailActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_delivery).getVisibility());
    }

    @Test
    public void showsHandedInDataWithItsTracking() throws Exception {
        RejectDetailActivity.rgData = fetch("R1002");
        RejectDetailActivity activity = Robolectric.buildActivity(RejectDetailActivity.class).setup().get();
        // The progress bar is already gone because nothing is fetched.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
        assertEquals("地址：上海市浦东新区示例路1号", text(activity.getWindow().getDecorView(), R.id.tv_address));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_unsale).getVisibility());
        assertEquals("个人", text(activity.getWindow().getDecorView(), R.id.tv_invoice));
        assertEquals(activity.getString(R.string.bill_type_null), text(activity.getWindow().getDecorView(), R.id.tv_remark));
        assertEquals("已发货1天1小时", text(activity.getWindow().getDecorView(), R.id.tv_time_tit));
        View steps = activity.findViewById(R.id.layout_step);
        // Two tracking steps are built but stay hidden until btn_dev_detail is tapped.
        assertEquals(2, ((ViewGroup) steps).getChildCount());
        assertEquals(View.GONE, steps.getVisibility());
        activity.findViewById(R.id.btn_dev_detail).performClick();
        assertEquals(View.VISIBLE, steps.getVisibility());
    }
}
