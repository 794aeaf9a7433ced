/*
 * Drives SearchActivity. search() types into search_complete_tv and sends Enter. Results land in a
 * SearchSpecialGoodsAdapter on goods_specail_recycler, and paging runs through load-more on the
 * BGARefreshLayout. The adapter counts content rows apart from footer rows, so comparing
 * getContentItemCount with getItemCount shows whether an end or "see more" footer is present.
 * open() replaces the activity field that all helpers read.
 */
package com.app.shanjiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.app.shanjiang.adapter.SearchSpecialGoodsAdapter;
import com.app.shanjiang.main.GoodsDetailActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.SearchActivity;
import com.app.shanjiang.main.SpecialGoodsActivity;
import com.app.shanjiang.ui.SearchTextView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class SearchTest extends AppTestBase {

    private SearchActivity activity;

    private SearchActivity open() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Right after setup, before any search, the loading view must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        return activity;
    }

    private void search(String keyword) {
        SearchTextView field = (SearchTextView) activity.findViewById(R.id.search_complete_tv);
        field.setText(keyword);
        // Only the key-down of Enter is sent; that is enough to start the search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private RecyclerView recycler() {
        // Advances the main looper 100 ms of fake time so pending posts run before measuring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.goods_specail_recycler);
        // A tall exact layout binds every row, so holders at any position exist and row heights
        // are real.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        return recycler;
    }

    private SearchSpecialGoodsAdapter adapter() {
        return (SearchSpecialGoodsAdapter) ((RecyclerView) activity.findViewById(R.id.goods_specail_recycler)).getAdapter();
    }

    private void loadMore(int contentCount, int itemCount) {
        BGARefreshLayout layout = (BGARefreshLayout) activity.findViewById(R.id.goods_special_Layout);
        // A new page can start only after the previous load-more has finished.
        waitFor(() -> !layout.isLoadingMore()); // the footer of the last page is hidden
        layout.beginLoadingMore();
        // E.g. loadMore(8, 9) waits for 8 content rows plus one end footer.
        waitFor(() -> adapter().getContentItemCount() == contentCount && adapter().getItemCount() == itemCount);
    }

    @Test
    public void searchesPagesAndKeepsTheHistory() {
        open();
        // A keyword of only spaces starts no search, so no adapter is ever set.
        search("   ");
        assertNull(adapter());
        search("SH");
        // "SH" gives 6 rows on the first page. The next page brings the total to 8. A further load
        // adds only the end footer.
        waitFor(() -> adapter() != null && adapter().getContentItemCount() == 6);
        assertEquals(View.GONE, activity.findViewById(R.id.history_layout).getVisibility());
        loadMore(8, 8);
        loadMore(8, 9); // the end footer
        recycler().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(GoodsDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((SearchTextView) activity.findViewById(R.id.search_complete_tv)).setText("");
        // With the text cleared, the history shows one tag, "SH"; the blank search was never
        // recorded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_layout).getVisibility());
        TagFlowLayout tags = (TagFlowLayout) activity.findViewById(R.id.keyword_flowlayout);
        assertEquals(1, tags.getChildCount());
        tags.getChildAt(0).performClick();
        waitFor(() -> adapter().getContentItemCount() == 6);

        // A new activity reads the history back from the DAO.
        open(); // the history is there on the next start
        tags = (TagFlowLayout) activity.findViewById(R.id.keyword_flowlayout);
        assertEquals(1, tags.getChildCount());
        // Clearing empties both the tag layout and the DAO.
        activity.findViewById(R.id.clear_keyword_iv).performClick();
        assertEquals(0, tags.getChildCount());
        assertTrue(MainApp.getDaoSession(activity).getCbdKeywordDao().findByKeywords(10).isEmpty());
    }

    @Test
    public void specialsCollapseUntilSeeMoreAndNothingShowsNoData() {
        open();
        search("gift");
        waitFor(() -> adapter() != null && adapter().getContentItemCount() == 4);
        // "gift" gives 4 special rows, and row 3 is collapsed to height 0 until "see more" is
        // tapped.
        assertEquals(0, recycler().findViewHolderForAdapterPosition(3).itemView.getHeight());
        loadMore(4, 5);
        recycler().findViewHolderForAdapterPosition(4).itemView.performClick(); // see more
        // After "see more" the footer goes away and row 3 gets its height back.
        assertEquals(4, adapter().getItemCount());
        assertTrue(recycler().findViewHolderForAdapterPosition(3).itemView.getHeight() > 0);
        recycler().findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(SpecialGoodsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        search("H&M"); // one keyword, found nowhere
        waitFor(() -> activity.findViewById(R.id.search_no_data_layout).getVisibility() == View.VISIBLE);
        // With no results, the list layout hides and only the no-data view shows.
        assertEquals(View.GONE, activity.findViewById(R.id.goods_special_Layout).getVisibility());
    }

    @Test
    public void aPageThatFailedLoadsOnTheNextTry() throws Exception {
        open();
        search("SH");
        waitFor(() -> adapter() != null && adapter().getContentItemCount() == 6);
        BGARefreshLayout layout = (BGARefreshLayout) activity.findViewById(R.id.goods_special_Layout);
        waitFor(() -> !layout.isLoadingMore());
        // With the server down, the next load-more fails, and the layout must still leave its
        // loading state.
        stopServer();
        try {
            layout.beginLoadingMore();
            waitFor(() -> !layout.isLoadingMore());
        } finally {
            // finally restarts the server even if the wait fails, so later tests still have it.
            startServer();
        }
        // The retry fetches the same second page (8 rows, no footer), so the failed page was not
        // skipped.
        loadMore(8, 8);
    }
}
