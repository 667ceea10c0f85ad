/*
 * Builds a 3-column DragGridView of six labels in a bare activity. It long-presses cell 1, then
 * moves to and releases over cell 5, and checks the listener's events, the reordered list and the
 * redrawn cell. The adapter wraps the same list that the listener reorders, so the grid redraws
 * from the moved data. A final tap checks the click listener.
 */
package com.galvovex.shengliribao.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The column editor's grid: a long press picks a column up, dragging it over another cell moves
 * it there, and a tap reports the column.
 */
@RunWith(RobolectricTestRunner.class)
public class DragGridViewTest {

    @Test
    public void draggingAColumnMovesItAndATapReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A mutable copy, because the listener reorders it in place under the adapter.
        final List<String> columns = new ArrayList<>(Arrays.asList("首页", "要闻", "本地", "体育", "财经", "科技"));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, columns);
        DragGridView grid = new DragGridView(activity);
        grid.setNumColumns(3);
        final List<String> events = new ArrayList<>();
        // The editor's listener reorders its column list on every step, as the home screen does.
        grid.setOnChangeListener(new DragGridView.OnChangeListener() {
            @Override
            public void onChange(int from, int to) {
                events.add(from + ">" + to);
                // For from=1, to=5 the swaps walk 要闻 forward one slot at a time, shifting 本地
                // through 科技 back one each. The result is [首页, 本地, 体育, 财经, 科技, 要闻], as asserted
                // below.
                String column = columns.get(from);
                int step = from < to ? 1 : -1;
                for (int i = from; i != to; i += step) {
                    Collections.swap(columns, i, i + step);
                }
                columns.set(to, column);
            }

            @Override
            public void onLongClickStateChanged(boolean state) {
                events.add("drag " + state);
            }
        });
        final int[] tapped = {-1};
        grid.setDragGridViewItemClickListener(position -> tapped[0] = position);
        grid.setAdapters(adapter, null);
        activity.setContentView(grid);
        // Layout must run before the cells exist as children.
        shadowOf(Looper.getMainLooper()).idle();

        View picked = grid.getChildAt(1);
        // The long-click listener is called directly instead of timing a real press.
        grid.getOnItemLongClickListener().onItemLongClick(grid, picked, 1, 1);
        View over = grid.getChildAt(5);
        // The centre of cell 5, so the move lands inside it.
        float x = over.getLeft() + over.getWidth() / 2f;
        float y = over.getTop() + over.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // No ACTION_DOWN is sent; the drag state comes from the long click.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // One move across four cells reports a single 1>5 change, between the start and end of the
        // drag state.
        assertEquals(Arrays.asList("drag true", "1>5", "drag false"), events);
        assertEquals(Arrays.asList("首页", "本地", "体育", "财经", "科技", "要闻"), columns);
        // The cell at 5 now shows the moved label, so the grid redrew from the adapter.
        assertEquals("要闻", ((TextView) grid.getChildAt(5)).getText().toString());

        // The tap reaches the grid's own item listener, which forwards the position.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(2, tapped[0]);
    }
}
