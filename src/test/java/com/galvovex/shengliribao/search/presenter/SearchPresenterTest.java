/*
 * Tests SearchPresenter against the test server through a recording SearchView that appends each
 * callback as a string and keeps the last results. await polls the main looper until enough events
 * have arrived. A keyword search must report loading, then hide, then three matching rows with no
 * more pages. A blank keyword must report one error and nothing else.
 */
package com.galvovex.shengliribao.search.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvovex.shengliribao.search.view.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchPresenterTest {

    static class View implements SearchView {
        final List<String> events = new ArrayList<>();
        ArrayList<HashMap<String, String>> rows;
        boolean hasMore;

        @Override public void loadSearchData(ArrayList<HashMap<String, String>> maps, boolean isHasMore) {
            rows = maps;
            hasMore = isHasMore;
            events.add("data");
        }
        @Override public void showLoading() { events.add("loading"); }
        @Override public void hideLoading() { events.add("hide"); }
        @Override public void showError(String msg) { events.add("error:" + msg); }
        @Override public void showNetError() { events.add("net"); }
    }

    /**
     * Returns quietly after about 5 seconds if the count is not reached. The blank-keyword test
     * waits for 2 events while only 1 is expected, so it waits the full time and would catch any
     * late extra event.
     */
    static void await(List<String> events, int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void searchFindsArticlesByKeyword() throws Exception {
        View view = new View();
        SearchPresenter presenter = new SearchPresenter(RuntimeEnvironment.getApplication(), view);
        presenter.searchNews("快讯", 0, false);
        await(view.events, 3);

        // The loading indicator is hidden before the data arrives, and no error event is sent.
        assertEquals(List.of("loading", "hide", "data"), view.events);
        assertEquals(3, view.rows.size());
        for (HashMap<String, String> row : view.rows) {
            // Every returned title must contain the keyword. The title is also used as the failure
            // message.
            assertTrue(row.get("title"), row.get("title").contains("快讯"));
            assertEquals("0", row.get("articleType"));
        }
        // The three results fit in one page, so no more is signalled.
        assertFalse(view.hasMore);
    }

    @Test
    public void blankKeywordAsksForOneWithoutSearching() throws Exception {
        View view = new View();
        // A keyword of only spaces counts as blank.
        new SearchPresenter(RuntimeEnvironment.getApplication(), view).searchNews("  ", 0, false);
        await(view.events, 2);
        // Only the error event appears, with no loading event, so no search request was made.
        assertEquals(List.of("error:请输入关键字"), view.events);
    }
}
