/*
 * Drives the political column screens against the server's answers over the network. The first
 * test checks the activity's title, sub-column rows, top picture and area button, then the screens
 * its taps start, and that a pull-down refresh stores a refresh time. The second test hosts the
 * fragment form of the screen in a bare activity to check its top articles. The helpers poll the
 * main looper until a condition holds, read a row's sub-column name past the header rows, and read
 * the stored refresh date from shared preferences.
 */
package com.galvovex.shengliribao.home.ui.political;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.widget.ListViewOfNews;
import com.galvovex.shengliribao.widget.NewHeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The political column "政情" (3 at the stand-in server: top count 0, so the first article's
 * picture on top; sub-columns 政务要闻, 部门动态, 区县; keyword naming the area column 33).
 */
@RunWith(RobolectricTestRunner.class)
public class HomePoliticalActivityTest {

    @Test
    public void showsTheTopPictureAndSubColumnsAndRefreshesWhenPulled() throws Exception {
        // The extras are the ones the screen reads: the column's attribute id and the parent name
        // shown as its title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePoliticalActivity.class);
        intent.putExtra("thisAttID", 3);
        intent.putExtra("theParentColumnName", "政情");
        HomePoliticalActivity activity = Robolectric.buildActivity(HomePoliticalActivity.class, intent).setup().get();
        ListViewOfNews list = activity.findViewById(R.id.lv_home_political_newlist);
        // rowText answers "" until the adapter holds that position, so this polls instead of
        // throwing; row 2 naming 区县 means all three sub-column rows have loaded.
        await(() -> rowText(list, 2).equals("区县"));

        assertEquals("政情", ((TextView) activity.findViewById(R.id.tv_titlebar_title)).getText().toString());
        assertEquals("政务要闻", rowText(list, 0));
        assertEquals("部门动态", rowText(list, 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rfl_home_political_top).getVisibility());
        View local = activity.findViewById(R.id.tv_area_political);
        assertEquals(View.VISIBLE, local.getVisibility());

        // the local button opens the area column the keyword names
        idle(600);
        // performClick returns true only if a click listener is attached, so this also proves the
        // button is wired.
        assertTrue(local.performClick());
        // getNextStartedActivity removes the intent it returns from the application's queue, so
        // each check reads the intent of the tap just made.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocalPoliticalActivity.class.getName(), started.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails here instead of passing unnoticed.
        assertEquals(33, started.getIntExtra("localPoliticalID", 0));

        // a sub-column opens its articles
        idle(600);
        ListAdapter adapter = list.getAdapter();
        // The first data row sits after the header rows, so its adapter position is
        // getHeaderViewsCount(); the view is built fresh, outside the list's layout, and carries
        // its own click listener.
        View row = adapter.getView(list.getHeaderViewsCount(), null, list);
        assertTrue(row.performClick());
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomePoliticalDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(31, ((NewColumn) started.getSerializableExtra("political_column")).columnID);

        // a sub-column whose keyword asks for its sub-policies opens the political list of them
        // (no such keyword at the stand-in server: set on 区县's row as the server would send it)
        idle(600);
        ((java.util.HashMap<String, String>) adapter.getItem(list.getHeaderViewsCount() + 2)).put("keyword", "{\"showSubPolicy\":1}");
        // The adapter's item map is changed in place before the row is built, so the click reads
        // the new keyword; the cast assumes the items are HashMaps.
        assertTrue(adapter.getView(list.getHeaderViewsCount() + 2, null, list).performClick());
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomePoliticalListActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is turned into a real activity so the sub-list it loads can be
        // checked.
        HomePoliticalListActivity subList = Robolectric.buildActivity(HomePoliticalListActivity.class, started).setup().get();
        ListViewOfNews subRows = subList.findViewById(R.id.lv_home_political_newlist);
        await(() -> rowText(subRows, 1).equals("西区"));
        assertEquals("区县", ((TextView) subList.findViewById(R.id.tv_titlebar_title)).getText().toString());
        assertEquals("东区", rowText(subRows, 0));

        // pulling down loads again; the list keeps the refresh's date when it completes
        assertEquals(0, refreshDate(activity));
        long t = SystemClock.uptimeMillis();
        // A drag from y 40 down to y 600 in 30-pixel steps: with moves at 40, 70 and so on up to
        // 580, that makes 19 moves, then the finger lifts at 600, a pull of 560 pixels.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 40, 0));
        for (float y = 40; y <= 600; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 600, 0));
        // Completing the refresh writes a time under the key refreshDate reads, so a positive
        // value means the reload finished.
        await(() -> refreshDate(activity) > 0);
        assertEquals("区县", rowText(list, 2));
    }

    /** As the home screen shows a column (here 要闻, whose top count is 2): its first articles on top. */
    @Test
    public void fragmentShowsTheColumnsFirstArticles() throws Exception {
        // thisAttID 11 selects the column; commitNow attaches the fragment at once, so its list
        // can be found on the next line.
        HomePoliticalFragment fragment = new HomePoliticalFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("thisAttID", 11);
        fragment.setArguments(args);
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListViewOfNews list = host.findViewById(R.id.lv_home_political_newlist);
        int first = list.getHeaderViewsCount();
        // More items than headers plus footers means at least one data row has arrived.
        await(() -> list.getAdapter().getCount() > first + list.getFooterViewsCount());
        NewHeaderView top = (NewHeaderView) list.getAdapter().getView(first, null, list);
        // headerInfoList is private, so it is read by reflection; it holds the article maps the
        // top header shows.
        java.util.List<java.util.HashMap<String, String>> shown = org.robolectric.util.ReflectionHelpers.getField(top, "headerInfoList");
        assertEquals(2, shown.size());
        assertEquals("城市新区建设全面提速", shown.get(0).get("title"));
        assertEquals("全市重点项目集中开工", shown.get(1).get("title"));
        assertEquals(View.GONE, host.findViewById(R.id.rfl_home_political_top).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.tv_area_political).getVisibility());
    }

    private static long refreshDate(Context context) {
        // Returns 0 while nothing has been saved under the key.
        return context.getSharedPreferences("list_refresh_date", Context.MODE_PRIVATE).getLong("refresh_date_-1", 0);
    }

    /** The sub-column name of the list's row (after the list's own header rows). */
    private static String rowText(ListViewOfNews list, int row) {
        int position = list.getHeaderViewsCount() + row;
        // For example, with 1 header, 1 footer and row 2, the position is 3 and the adapter needs
        // more than 4 items; otherwise "" is returned.
        if (list.getAdapter() == null || list.getAdapter().getCount() <= position + list.getFooterViewsCount()) {
            return "";
        }
        View v = list.getAdapter().getView(position, null, list);
        TextView name = v.findViewById(R.id.tv_home_poli_name);
        // A row built without the name view, such as a footer, reads as "".
        return name == null ? "" : name.getText().toString();
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs the tasks that fall due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds of idling the main looper and sleeping 20 ms, about six seconds in
        // total, which gives network callbacks time to post their work to the main thread.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last check after the loop, so a condition that never held fails with "timed out".
        assertTrue("timed out", condition.call());
    }
}
