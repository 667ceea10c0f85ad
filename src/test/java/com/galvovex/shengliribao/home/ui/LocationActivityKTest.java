/*
 * Drives the location-picking screen under Robolectric, with a plain subscriber registered on the
 * default EventBus around each test so that every test can read the refresh events the screen
 * posts. open() starts the screen for column 3 from the bottom tab and waits until its grid is
 * filled. The tests cover the grid's spans and drawn colours, tapping a place, and the top bar.
 * The bar keeps showing the no-location text until a retry finds a city, and a located city is
 * chosen from the bar. That choice also reaches a NewsColumnListFragment subscribed on its own.
 * Choices are read back from the CacheManager key "selectBottomID".
 */
package com.galvovex.shengliribao.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galvovex.shengliribao.AppRun;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.home.ui.newsFragments.NewsColumnListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityKTest {
    /** The list that opened the screen, as it hears the choice. */
    public static class ColumnList {
        /**
         * Events are kept in posting order, and the tests check the size to prove exactly one was
         * posted; JUnit builds a new test instance per method, so this starts empty each time.
         */
        final List<EventMessages.RefreshColumnEvent> heard = new ArrayList<>();

        /**
         * With no thread mode given, EventBus delivers on the posting thread, so an event is in
         * the list as soon as the screen's post returns.
         */
        @Subscribe
        public void refreshColumn(EventMessages.RefreshColumnEvent event) {
            heard.add(event);
        }
    }

    private final ColumnList list = new ColumnList();

    @Before
    public void register() {
        // Registered before the screen exists, so events posted during start-up or on a tap are
        // all recorded; EventBus refuses a subscriber with no @Subscribe method.
        EventBus.getDefault().register(list);
    }

    @After
    public void unregister() {
        // The default bus lives for the whole process, so without this a later test's events would
        // also land in this test's list.
        EventBus.getDefault().unregister(list);
    }

    /** The screen opened from the bottom tab of column 3, whose areas are 31, 32 and 33 (east and west). */
    private LocationActivityK open() throws Exception {
        // cid goes in as a String and selectID as an int; clickFrom comes back as the event's
        // source.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivityK.class)
                .putExtra("cid", "3").putExtra("clickFrom", "bottom_tab").putExtra("selectID", 0);
        LocationActivityK activity = Robolectric.buildActivity(LocationActivityK.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.location_bottom_rv);
        // The grid fills after its data arrives, so this polls until it holds 5 items and has a
        // layout manager instead of asserting right after setup().
        WebPagesTest.await(() -> grid.getAdapter().getItemCount() == 5 && grid.getLayoutManager() != null);
        return activity;
    }

    private static String text(RecyclerView grid, int position, int id) {
        // Measuring and laying out at a fixed 1080x1920 makes RecyclerView bind its holders;
        // findViewHolderForAdapterPosition returns null for an unlaid position, and the chain
        // would throw.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingACityChoosesItKeepsItAndTellsTheList() throws Exception {
        LocationActivityK activity = open();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.location_bottom_rv);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // With 4 spans, the header at position 2 fills a whole row (span size 4) while the place
        // at position 4 takes one cell of four.
        assertEquals(4, layout.getSpanCount());
        assertEquals("区县", text(grid, 2, R.id.location_large_tv));
        assertEquals(4, layout.getSpanSizeLookup().getSpanSize(2));
        assertEquals("西区", text(grid, 4, R.id.location_small_tv));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(4));
        // each place reads on its cell as drawn, and the chosen one's cell (the first place's, as
        // none was chosen before) is told apart from the others'
        AppRun.layout(activity);
        // Collects the colour AppRun.drawnAt gives one pixel inside each place's cell; the text
        // must reach a ratio of at least 4.5 against it, the level WCAG sets for normal text.
        Set<Integer> cells = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView place = (TextView) grid.getChildAt(i).findViewById(R.id.location_small_tv);
            if (place != null) {
                int cell = AppRun.drawnAt(place, 1, 1);
                assertTrue(place.getText().toString(), AppRun.contrast(place.getCurrentTextColor(), cell) >= 4.5);
                cells.add(cell);
            }
        }
        // Exactly two distinct colours: one for the chosen cell and one shared by every other
        // cell; one colour would mean the choice isn't marked.
        assertEquals(2, cells.size());

        // performClick returns true only when a click listener is set, so this also proves the
        // cell's text view is tappable.
        assertTrue(grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.location_small_tv).performClick());
        // Runs the work the tap posted to the main thread, so the cache write, the event and
        // finish() have all happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the place at position 4 stores "332", and the event carries the same id with the
        // source taken from the intent's clickFrom.
        assertEquals("332", CacheManager.getInstance(activity).getAsString("selectBottomID"));
        assertEquals(1, list.heard.size());
        assertEquals("bottom_tab", list.heard.get(0).source);
        assertEquals("332", list.heard.get(0).columnId);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoCityYetTheBarKeepsTheFailureToRetryAndShowsACityLocatedMeanwhile() throws Exception {
        LocationActivityK activity = open();
        AppRun.grantAsUser(activity);
        TextView bar = (TextView) activity.findViewById(R.id.location_top_tv1);
        // With no city in the "location" preferences, the bar shows map_no_location and, after
        // idling 5 s, still does.
        String none = activity.getString(R.string.map_no_location);
        assertEquals(none, bar.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(none, bar.getText().toString());

        // The tap starts a retry; the city is then written as a locator would, with commit() so
        // the write is visible before the 5 s idle that lets the bar pick it up.
        assertTrue(bar.performClick());
        RuntimeEnvironment.getApplication().getSharedPreferences("location", Context.MODE_PRIVATE)
                .edit().putString("city", "东区").commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("东区", bar.getText().toString());
        // its area, from the columns the server sent, is chosen with its style
        assertTrue(bar.performClick());
        // The cast shows the bar posts a LocationColumnEvent, a kind of RefreshColumnEvent; it is
        // the first event heard, since the first tap posted none.
        EventMessages.LocationColumnEvent chosen = (EventMessages.LocationColumnEvent) list.heard.get(0);
        assertEquals("331", chosen.columnId);
        assertEquals("新闻", chosen.columnStyle);
    }

    @Test
    public void locatedCityBarChoosesTheMatchingCity() throws Exception {
        // Storing the city before the screen opens makes the bar show it at once, with no retry
        // needed.
        RuntimeEnvironment.getApplication().getSharedPreferences("location", Context.MODE_PRIVATE)
                .edit().putString("city", "东区").commit();
        // The home screen's local tab over column 3, showing 西区 (kept as the last choice).
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("selectBottomID", "332");
        // Column 3 with style "本地" is the column whose child is read from the cached
        // "selectBottomID".
        Column local = new Column();
        local.setColumnId(3);
        local.setColumnName("政情");
        local.setColumnStyle("本地");
        Bundle args = new Bundle();
        args.putBoolean("searchbar", false);
        args.putSerializable("column", local);
        args.putString("clickFrom", "bottom_tab");
        NewsColumnListFragment shown = new NewsColumnListFragment();
        shown.setArguments(args);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shown).commitNow();
        // The fragment picks its child column from the cached choice, so the wait ends once it has
        // loaded 332.
        WebPagesTest.await(() -> shown.childColumn != null && shown.childColumn.getColumnId() == 332);
        LocationActivityK activity = open();
        TextView bar = (TextView) activity.findViewById(R.id.location_top_tv1);
        assertEquals("东区", bar.getText().toString());

        // The tap moves the choice from 332 to 331: the cache, the event and finishing all follow
        // it.
        assertTrue(bar.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.heard.size());
        assertEquals("331", list.heard.get(0).columnId);
        assertEquals("东区", ((EventMessages.LocationColumnEvent) list.heard.get(0)).columnName);
        assertEquals("331", CacheManager.getInstance(activity).getAsString("selectBottomID"));
        assertTrue(activity.isFinishing());
        // the list now shows 东区's articles
        WebPagesTest.await(() -> shown.newsItems.size() == 1);
        assertEquals(331, shown.childColumn.getColumnId());
        assertEquals("东区：新建三所学校", shown.newsItems.get(0).get("title"));
        // The fragment stays registered on the process-wide bus after the test; @After removes
        // only the list, so this removes the fragment too.
        EventBus.getDefault().unregister(shown);
    }
}
