/*
 * Exercises the mall home of MainActivity. The ViewPager mall_pager holds fragments through
 * MyPagerAdapter. Each fragment has a RecyclerView mall_recyler whose adapter is null until data
 * is loaded. Helpers find a page's recycler, lay it out so its rows are bound, find rows by view
 * type, click them and read the intent each click started.
 */
package com.app.shanjiang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.shanjiang.adapter.MyPagerAdapter;
import com.app.shanjiang.main.GoodsDetailActivity;
import com.app.shanjiang.main.JuZanFragment;
import com.app.shanjiang.main.MallHomeFragment;
import com.app.shanjiang.main.SearchActivity;
import com.app.shanjiang.main.SpecialGoodsActivity;
import com.app.shanjiang.main.frame.MainActivity;
import com.app.shanjiang.util.SharedSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MallHomeTest extends AppTestBase {

    /**
     * Each test sets this before calling page(), tap() or refreshHeader(), which all read it.
     */
    private MainActivity activity;

    private View page(int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mall_pager);
        // getView() is null until the fragment at that index has been created, which is why rows()
        // checks it inside the wait.
        return ((MyPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The loaded rows of a page, laid out. */
    private RecyclerView rows(int index) {
        // Both checks are needed: the page view exists before its data has loaded, and only the
        // adapter shows the rows are in.
        waitFor(() -> page(index) != null
                && ((RecyclerView) page(index).findViewById(R.id.mall_recyler)).getAdapter() != null);
        RecyclerView recycler = (RecyclerView) page(index).findViewById(R.id.mall_recyler);
        // An explicit measure and layout on a 1080 by 20000 pixel area binds rows far below the
        // first screen. This lets findViewHolderForAdapterPosition return holders for them instead
        // of null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        return recycler;
    }

    /**
     * Linear scan over adapter positions. It returns -1 when no row has the type, and a holder
     * lookup at -1 then gives null.
     */
    private int first(RecyclerView recycler, int type) {
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            if (recycler.getAdapter().getItemViewType(i) == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts rows of one view type, e.g. six rows of type 4 (goods) on page 0 below.
     */
    private int count(RecyclerView recycler, int type) {
        int n = 0;
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            n += recycler.getAdapter().getItemViewType(i) == type ? 1 : 0;
        }
        return n;
    }

    private Intent tap(View view) {
        view.performClick();
        // Reading the next started intent also removes it from the shadow, so each tap sees only
        // its own intent. It is null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private TextView refreshHeader() {
        ViewGroup header = (ViewGroup) page(1).findViewById(R.id.swipe_refresh_Layout);
        // Relies on the refresh layout's first child being a ViewGroup whose first child is the
        // header's text label.
        return (TextView) ((ViewGroup) header.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void loadsThePagesAndOpensWhatIsTapped() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        RecyclerView all = rows(0);
        assertEquals(0, all.getAdapter().getItemViewType(0)); // the banner
        assertEquals(1, all.getAdapter().getItemViewType(1)); // the brand title
        assertEquals(6, count(all, 4));

        // Type 4 rows open GoodsDetailActivity, type 2 rows open SpecialGoodsActivity, and type 3
        // rows hold template cells.
        Intent goods = tap(all.findViewHolderForAdapterPosition(first(all, 4)).itemView);
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("GoodsDetailActivity_gsId"));
        Intent brand = tap(all.findViewHolderForAdapterPosition(first(all, 2)).itemView);
        assertEquals(SpecialGoodsActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("201", brand.getStringExtra("SpecialGoodsActivity_gsId"));
        // The row four places after the first brand row is the "more" row that starts
        // JuZanFragment. This offset holds only for the data the server returns.
        Intent more = tap(all.findViewHolderForAdapterPosition(first(all, 2) + 4).itemView);
        assertEquals(JuZanFragment.class.getName(), more.getComponent().getClassName());
        ViewGroup template = (ViewGroup) all.findViewHolderForAdapterPosition(first(all, 3)).itemView;
        // The template row's first child has its own click, which carries special id "301".
        assertEquals("301", tap(template.getChildAt(0)).getStringExtra("SpecialGoodsActivity_gsId"));
        assertEquals(SearchActivity.class.getName(),
                tap(activity.findViewById(R.id.search_iv)).getComponent().getClassName());

        ((ViewGroup) activity.findViewById(R.id.mall_tab_page)).getChildAt(1).performClick();
        assertEquals(4, count(rows(1), 4)); // the man page's goods

        // Storing a user id, then pausing and resuming, makes page 1 refresh. The header shows its
        // loading text first and returns to its pull-down text when the answer is in.
        SharedSetting.setUser_id(activity, "10001");
        controller.pause().resume();
        assertEquals("加载中", refreshHeader().getText().toString());
        waitFor(() -> "下拉刷新".equals(refreshHeader().getText().toString()));
    }

    @Test
    public void pagesLoadAgainInANewHomeAndAfterRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        rows(0);
        // A fresh MallHomeFragment replaces the whole content, so its pages must load their rows
        // again on their own.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new MallHomeFragment()).commitNow();
        assertEquals(6, count(rows(0), 4));

        activity = controller.recreate().get(); // the restored pages keep their sex
        // After recreation the restored pages must fetch again, which shows as their adapter being
        // set.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.mall_recyler)).getAdapter() != null);

        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy(); // left before the answer
        // Keeps the looper running so the late answer reaches the destroyed activity inside the
        // test; an exception there fails it.
        runFor(1000);
    }
}
