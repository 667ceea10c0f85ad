/*
 * Checks NewsListPresenter's first load and paging of one column's articles, using a fake View
 * that logs each call and keeps the rows. init is expected to report refreshing, set the rows, and
 * then report whether more data exists along with the last document id. Calling loadMore with that
 * id and the request limit should append the next page and report that no more data remains.
 * articleIds filters out ad, notice and special rows, so only articles are compared.
 */
package com.galvovex.shengliribao.home.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galvovex.shengliribao.bean.Column;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsListPresenterTest {

    /** The list screen as NewsColumnListFragment is to the presenter. */
    static class View implements NewsListPresenter.View {
        /**
         * Call names are logged in order, and await counts these entries.
         */
        final List<String> events = new ArrayList<>();
        final ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        boolean hasMore;
        int lastDocId;
        int requestLimit;

        /**
         * set replaces every row, while append below adds to the existing rows.
         */
        @Override public void setNewsList(ArrayList<HashMap<String, String>> dataList) {
            rows.clear();
            rows.addAll(dataList);
            events.add("set");
        }
        @Override public void appendNewsList(ArrayList<HashMap<String, String>> dataList) {
            rows.addAll(dataList);
            events.add("append");
        }
        /**
         * The values are kept so the test can pass them straight back to loadMore; the flag is
         * ignored.
         */
        @Override public void setHasMoreData(boolean hasMore, int lastDocID, int requestLimit, int flag) {
            this.hasMore = hasMore;
            this.lastDocId = lastDocID;
            this.requestLimit = requestLimit;
            events.add("more");
        }
        @Override public void setRefreshState(boolean state, boolean isLoadCache) { events.add("refreshing"); }
        /**
         * Loading calls log nothing, so they do not move the event counts the test waits on.
         */
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showError(String msg) { events.add("error"); }
        @Override public void showNetError() { events.add("net"); }

        /** The article ids shown, in order (ads, notice and special rows left out). */
        List<String> articleIds() {
            List<String> ids = new ArrayList<>();
            for (HashMap<String, String> row : rows) {
                // Types 8, 110 and 111 are the ad, notice and special rows, the same codes
                // AppConfig2Test expects.
                if (!Arrays.asList("8", "110", "111").contains(row.get("articleType"))) ids.add(row.get("fileID"));
            }
            return ids;
        }

        boolean hasRowOfType(String type) {
            for (HashMap<String, String> row : rows) if (type.equals(row.get("articleType"))) return true;
            return false;
        }

        void await(int count) throws InterruptedException {
            // The wait is at most 200 × 25 ms, about 5 seconds, and returns early once enough
            // events are logged.
            for (int i = 0; i < 200 && events.size() < count; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
        }
    }

    @Test
    public void columnArticleListPages() throws Exception {
        // A real set-up activity gives the presenter a live context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Column column = new Column();
        column.columnId = 11;
        View view = new View();
        NewsListPresenter presenter = new NewsListPresenter(activity, view, column, false);

        presenter.init();
        view.await(3);
        assertEquals(List.of("refreshing", "set", "more"), view.events);
        // top articles first, then the newest; the hidden 1006 is not shown
        assertEquals(List.of("1001", "1003", "1002", "1004", "1005", "1007", "1008", "1009", "1010"), view.articleIds());
        assertTrue("notice block", view.hasRowOfType("110"));
        assertTrue("special topic", view.hasRowOfType("111"));
        assertTrue(view.hasMore);
        // The last document id is that of the last article shown, 1010.
        assertEquals(1010, view.lastDocId);

        presenter.loadMore(view.lastDocId, view.requestLimit, 1, 0);
        view.await(5);
        // Events 3 and 4 (counting from 0) come from the second page.
        assertEquals(List.of("append", "more"), view.events.subList(3, 5));
        // The new ids follow the first page's nine, at indices 9 and 10.
        assertEquals(List.of("1011", "1012"), view.articleIds().subList(9, 11));
        // The second page empties the column, so the more-data flag turns false and the last id
        // becomes 1012.
        assertFalse(view.hasMore);
        assertEquals(1012, view.lastDocId);
    }
}
