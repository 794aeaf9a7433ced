/*
 * Checks two rules beneath the screens. One is how the keyword DAO orders and dedupes the search
 * history. The other is how FastJsonHttpResponseHandler leaves a CustomClipLoading view after a
 * failed request.
 */
package com.app.shanjiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.app.shanjiang.bean.BaseResponce;
import com.app.shanjiang.dao.CbdKeyword;
import com.app.shanjiang.dao.CbdKeywordDao;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.ui.CustomClipLoading;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on: the keyword history and a failed request's retry. */
public class RulesTest extends AppTestBase {

    @Test
    public void historyKeepsEachKeywordOnceNewestFirst() throws Exception {
        // Uses the app's shared DaoSession, the same one SearchActivity's history reads through
        // getCbdKeywordDao.
        CbdKeywordDao dao = MainApp.getDaoSession(RuntimeEnvironment.getApplication()).getCbdKeywordDao();
        // insertKeyword returns true for a new word and false for one already stored; the repeat
        // of "a" adds no row but moves it to the front.
        assertTrue(dao.insertKeyword("a"));
        // The 2 ms pauses give each insert a later time than the one before, so newest-first order
        // is fixed.
        Thread.sleep(2);
        dao.insertKeyword("b");
        Thread.sleep(2);
        dao.insertKeyword("c");
        Thread.sleep(2);
        assertFalse(dao.insertKeyword("a"));
        List<String> words = new ArrayList<>();
        for (CbdKeyword keyword : dao.findByKeywords(2)) {
            words.add(keyword.getKeyword());
        }
        // With a limit of 2 the newest two come back: "a" (re-inserted last), then "c".
        assertEquals(List.of("a", "c"), words);
        // Four inserts of three distinct words leave three rows.
        assertEquals(3, dao.findByKeywords(10).size());
    }

    @Test
    public void aFailedAnswerShowsOnTheLoadingViewAndItsTapRetries() {
        Application app = RuntimeEnvironment.getApplication();
        CustomClipLoading loading = new CustomClipLoading(app, null);
        // An array, since the anonymous handler can only change state it reaches through a final
        // reference.
        boolean[] retried = {false};
        // The agreement page is no JSON answer.
        JsonRequest.get(app, app.getString(R.string.agree_url), new FastJsonHttpResponseHandler<BaseResponce>(app, BaseResponce.class, loading) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseResponce responce) {
            }

            @Override
            public void onFailureClick() {
                retried[0] = true;
            }
        });
        // On failure the handler puts a click listener on the loading view; its presence shows the
        // failure path ran.
        waitFor(loading::hasOnClickListeners);
        // Even after loadingCompleted the view stays visible, so the failure state is not hidden
        // by completing.
        loading.loadingCompleted();
        assertEquals(View.VISIBLE, loading.getVisibility());
        loading.performClick();
        // Tapping the loading view calls onFailureClick, which is the retry hook.
        assertTrue(retried[0]);
    }
}
