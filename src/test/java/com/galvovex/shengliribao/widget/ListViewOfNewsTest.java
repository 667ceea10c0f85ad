/*
 * Places a ListViewOfNews of 20 rows in a bare activity and counts its refresh and bottom
 * callbacks. drag() synthesises a down, moves in 30 px steps and an up. comeToRestAt() selects a
 * row, lays out and reports the idle scroll state straight to the list, which acts as its own
 * scroll listener. Every helper ends by idling the main looper, so layout and posted work are done
 * before each assertion.
 */
package com.galvovex.shengliribao.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The news list: a pull down past the header refreshes and stores the column's refresh date;
 * coming to rest at the bottom, where the more-pages footer shows, asks for the next page once
 * per page.
 */
@RunWith(RobolectricTestRunner.class)
public class ListViewOfNewsTest {

    private Activity activity;
    private ListViewOfNews list;
    private ArrayAdapter<String> adapter;
    /**
     * Counters incremented by the listeners from setUp; JUnit makes a new instance for each test,
     * so both start at 0.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListViewOfNews(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows(0, 20));
        list.setAdapter(adapter);
        list.setOnRefreshListener(() -> refreshes++);
        list.setOnGetBottomListener(() -> loads++);
        activity.setContentView(list);
        // Children exist only after layout, so touches and selections can hit rows.
        layout();
    }

    @Test
    public void pullingDownPastTheHeaderRefreshesAndKeepsTheColumnDate() {
        // Ties the stored refresh date to key "refresh_date_7" in the "list_refresh_date"
        // preferences.
        list.setDateByColumnId(7);
        // Moves at y=40 and 70 pull 30 px, too short to refresh.
        drag(40, 70);
        assertEquals("a short pull does not refresh", 0, refreshes);
        // A 360 px pull goes past the header and starts a refresh.
        drag(40, 400);
        assertEquals(1, refreshes);
        // While a refresh runs, further pulls are ignored until onRefreshComplete.
        drag(40, 400);
        assertEquals("no second refresh while one runs", 1, refreshes);

        // Ending the refresh stores the current time under the column's key and allows the next
        // pull.
        list.onRefreshComplete();
        assertTrue(activity.getSharedPreferences("list_refresh_date", Context.MODE_PRIVATE)
                .getLong("refresh_date_7", 0) > 0);
        drag(40, 400);
        assertEquals(2, refreshes);
    }

    @Test
    public void restingAtTheBottomLoadsTheNextPageOncePerPage() {
        // Loading the next page is checked only with this footer present.
        FooterView footer = new FooterView(activity);
        footer.setTextView("loading");
        list.addFooterView(footer);
        // The caller's own scroll listener still hears the list.
        final int[] heard = {0};
        // Set after the list's own handling; heard > 0 at the end shows the caller is still
        // notified.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                heard[0]++;
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });

        comeToRestAt(5);
        assertEquals("not at the bottom yet", 0, loads);
        // getCount includes the footer, so with 20 rows position 20 is the footer row.
        comeToRestAt(list.getCount() - 1);
        assertEquals(1, loads);
        assertTrue("the more-pages footer is on screen", footer.isShown() && footer.getParent() == list);
        comeToRestAt(list.getCount() - 1);
        // Resting again at the same count does not ask again.
        assertEquals("the same page is asked for once", 1, loads);

        // Forty rows make a longer list, so reaching its end counts as a new page.
        adapter.addAll(rows(20, 40));
        comeToRestAt(list.getCount() - 1);
        assertEquals(2, loads);
        assertTrue(heard[0] > 0);
    }

    private void comeToRestAt(int position) {
        list.setSelection(position);
        layout();
        // Idle is reported directly, since setSelection alone reports no scroll state change.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Steps from fromY up to toY; for 40→400 that is 13 moves at 40, 70 … 400, and 40→70 gives
        // two.
        for (float y = fromY; y <= toY; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0));
        layout();
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Rows "news i" for i from from up to, but not including, to.
     */
    private static List<String> rows(int from, int to) {
        List<String> rows = new ArrayList<>();
        for (int i = from; i < to; i++) {
            rows.add("news " + i);
        }
        return rows;
    }
}
