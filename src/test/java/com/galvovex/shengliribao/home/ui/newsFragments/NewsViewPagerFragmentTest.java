package com.galvovex.shengliribao.home.ui.newsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.home.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The home tab "新闻" (column 1 at the stand-in server) as a column pager: one page per chosen
 * sub-column (要闻, 本地, 视频, 直播, 推荐; 快讯 is hidden), and the column editor.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsViewPagerFragmentTest {

    private HomeActivity activity;
    private NewsViewPagerFragment pager;

    @Test
    public void showsAPagePerChosenColumnWithItsTab() throws Exception {
        openHome();
        assertEquals(List.of("要闻", "本地", "视频", "直播", "推荐"), titles());
        assertEquals(11, page(0).column.columnId);

        // paging by swipe (the pager's own selection) reaches the column's list
        pager.vpNews.setCurrentItem(2);
        idle(600);
        assertEquals(2, pager.getCurrentPosition());
        assertEquals("视频", ((NewsColumnListFragment) pager.getCurrentFragment()).column.columnName);
    }

    @Test
    public void theColumnEditorRemovesAddsAndMovesColumnsAndKeepsTheChoice() throws Exception {
        openHome();
        pager.setupColumnGrids();
        idle(0);

        // a drag puts the editor in editing mode; 视频 is dragged before 本地
        activity.aboveAdapter.setMovedPosition(1);
        View grid = activity.customGridviewAbove;
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        activity.customGridviewAbove.getOnItemLongClickListener().onItemLongClick(activity.customGridviewAbove,
                activity.customGridviewAbove.getChildAt(2), 2, 2);
        View target = activity.customGridviewAbove.getChildAt(1);
        long t = android.os.SystemClock.uptimeMillis();
        activity.customGridviewAbove.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE,
                target.getLeft() + target.getWidth() / 2f, target.getTop() + target.getHeight() / 2f, 0));
        activity.customGridviewAbove.onTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, 0, 0, 0));

        // 推荐 is taken off with its delete mark, then 直播 too, and 推荐 is added back from the other grid
        View cell = activity.aboveAdapter.getView(4, null, activity.customGridviewAbove);
        assertTrue(cell.findViewById(R.id.img_column_edit_delete).performClick());
        cell = activity.aboveAdapter.getView(3, null, activity.customGridviewAbove);
        assertTrue(cell.findViewById(R.id.img_column_edit_delete).performClick());
        assertEquals(2, activity.underColumnAdapter.getCount());
        activity.customGridviewUnder.performItemClick(null, 0, 0);
        assertEquals(1, activity.underColumnAdapter.getCount());

        pager.refreshAfterColumnChange();
        idle(0);
        assertEquals(List.of("要闻", "视频", "本地", "推荐"), titles());

        // the next start keeps the choice
        ActivityController<HomeActivity> old = controller;
        old.pause().stop().destroy();
        openHome();
        assertEquals(List.of("要闻", "视频", "本地", "推荐"), titles());
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<HomeActivity> controller;

    private void openHome() throws Exception {
        // as the splash screen opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra("isFromGeTui", false);
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        activity = controller.get();
        await(() -> (pager = find(activity.getSupportFragmentManager().getFragments())) != null
                && pager.vpNews != null && pager.vpNews.getAdapter() != null && pager.vpNews.getAdapter().getCount() > 0);
    }

    private static NewsViewPagerFragment find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof NewsViewPagerFragment && f.isVisible()) {
                return (NewsViewPagerFragment) f;
            }
        }
        return null;
    }

    private List<String> titles() {
        PagerAdapter adapter = pager.vpNews.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(String.valueOf(adapter.getPageTitle(i)));
        }
        return titles;
    }

    private NewsColumnListFragment page(int i) {
        return (NewsColumnListFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.vpNews.getAdapter()).getItem(i);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
