package com.galvovex.shengliribao.home.ui.newsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.home.ui.HomeActivity;
import com.galvovex.shengliribao.home.ui.LocationActivityK;
import com.galvovex.shengliribao.newsdetail.bean.NewsDetailResponse;
import com.galvovex.shengliribao.newsdetail.model.AudioControlEvent;
import com.galvovex.shengliribao.newsdetail.service.AudioService;
import com.galvovex.shengliribao.search.ui.SearchNewsActivity;
import com.galvovex.shengliribao.widget.LocationBar;
import com.galvovex.shengliribao.widget.SearchBar;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The home tab "新闻" (column 1 at the stand-in server) as a column pager: one page per chosen
 * sub-column (要闻, 本地 under its place's name, 视频, 直播, 推荐; 快讯 is hidden), and the column editor.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsViewPagerFragmentTest {

    private HomeActivity activity;
    private NewsViewPagerFragment pager;

    @Test
    public void showsAPagePerChosenColumnWithItsTab() throws Exception {
        openHome();
        // the local tab is named after its chosen place (the first one at a fresh start)
        assertEquals(List.of("要闻", "城东", "视频", "直播", "推荐"), titles());
        assertEquals(11, page(0).column.columnId);

        // the first page's pull-down search header opens the search
        com.galvovex.shengliribao.AppRun.layout(activity);
        tap(find(pager.getCurrentFragment().getView(), SearchBar.class));
        assertEquals(SearchNewsActivity.class.getName(), started().getComponent().getClassName());

        // paging by swipe: a finger drags the page leftwards, to 本地 with its location header
        pager.vpNews.beginFakeDrag();
        // Dragging 0.7 of the width, such as 756 px of 1080, is well past half a page. The pager
        // settles on the next page instead of snapping back.
        pager.vpNews.fakeDragBy(-0.7f * pager.vpNews.getWidth());
        pager.vpNews.endFakeDrag();
        // This lets the settling scroll finish before the current position is read.
        idle(600);
        assertEquals(1, pager.getCurrentPosition());
        assertEquals(12, ((NewsColumnListFragment) pager.getCurrentFragment()).column.columnId);
        com.galvovex.shengliribao.AppRun.layout(activity);
        tap(find(pager.getCurrentFragment().getView(), LocationBar.class));
        Intent location = started();
        assertEquals(LocationActivityK.class.getName(), location.getComponent().getClassName());
        assertEquals("12", location.getStringExtra("cid"));

        // the location screen lists 本地's places; 城西 chosen, the local page lists its articles
        LocationActivityK picker = (LocationActivityK) com.galvovex.shengliribao.AppRun.open(location);
        RecyclerView places = (RecyclerView) picker.findViewById(R.id.location_bottom_rv);
        // 0 is an UNSPECIFIED measure spec. Layout at full size binds holders for the visible
        // positions; findViewHolderForAdapterPosition gives null for unbound ones.
        places.measure(0, 0);
        places.layout(0, 0, 1080, 1920);
        // Position 0 is the large heading, and the places under it use the small text view.
        assertEquals("城区", ((TextView) places.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.location_large_tv)).getText().toString());
        TextView west = (TextView) places.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.location_small_tv);
        assertEquals("城西", west.getText().toString());
        tap(west);
        assertTrue(picker.isFinishing());
        // Choosing 城西 reloads the local page, which has one article there.
        await(() -> ((NewsColumnListFragment) pager.getCurrentFragment()).newsItems.size() == 1);
        assertEquals("城西", titles().get(1));
        assertEquals("城西：湿地公园开园", ((NewsColumnListFragment) pager.getCurrentFragment()).newsItems.get(0).get("title"));

        // paging by tab: a tap on the tab 视频
        ViewGroup tabs = (ViewGroup) activity.getTabSlideLayout("1", 0).getChildAt(0);
        tap(tabs.getChildAt(2));
        idle(600);
        assertEquals(2, pager.getCurrentPosition());
        assertEquals("视频", ((NewsColumnListFragment) pager.getCurrentFragment()).column.columnName);
    }

    /**
     * An article's audio started from its detail screen shows in the home bar; the bar pauses,
     * resumes and stops it; when it ends the pager moves to the list's next row (which has no
     * audio at the stand-in server, so the bar closes and the player stops).
     */
    @Test
    public void theAudioBarPlaysPausesStopsAndMovesToTheNextArticle() throws Exception {
        openHome();
        String url = "https://h5.newsapp.example/files/news1008.mp3";
        // The media is given a duration of 5000 ms, so the 6000 ms idle below runs past its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        NewsDetailResponse detail = NewsDetailResponse.objectFromData(get("https://h5.newsapp.example/api/getArticle?aid=1008"));

        // Round 0 closes the bar by hand and round 1 lets the audio end. Each round needs a new
        // service because the old one stopped itself.
        for (int round = 0; round < 2; round++) {
            // as the detail screen's play button does
            ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create();
            AudioControlEvent play = new AudioControlEvent();
            play.audioUrl = url;
            play.isPlay = true;
            play.newsDetail = detail;
            EventBus.getDefault().postSticky(play);
            idle(0);
            assertEquals(View.VISIBLE, pager.layoutVoice.getVisibility());
            assertEquals("早间播报", pager.tvTitle.getText().toString());
            assertTrue(AudioService.mediaPlayer.isPlaying());

            View playPause = pager.layoutVoice.findViewById(R.id.voice_layout_controller_play_pause);
            tap(playPause);
            assertFalse(AudioService.mediaPlayer.isPlaying());
            tap(playPause);
            assertTrue(AudioService.mediaPlayer.isPlaying());

            if (round == 0) {
                tap(pager.layoutVoice.findViewById(R.id.voice_layout_controller));
            } else {
                idle(6000); // the audio ends
            }
            assertEquals(View.GONE, pager.layoutVoice.getVisibility());
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            service.destroy();
        }
    }

    @Test
    public void theColumnEditorRemovesAddsAndMovesColumnsAndKeepsTheChoice() throws Exception {
        openHome();
        pager.setupColumnGrids();
        idle(0);

        // a drag puts the editor in editing mode; 视频 is dragged before 本地 (城东)
        activity.aboveAdapter.setMovedPosition(1);
        View grid = activity.customGridviewAbove;
        // Measuring and laying out the grid creates the children that getChildAt reads.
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
        // 推荐 at 4 is removed before 直播 at 3. The other order would shift 推荐 down to 3.
        assertTrue(cell.findViewById(R.id.img_column_edit_delete).performClick());
        cell = activity.aboveAdapter.getView(3, null, activity.customGridviewAbove);
        assertTrue(cell.findViewById(R.id.img_column_edit_delete).performClick());
        assertEquals(2, activity.underColumnAdapter.getCount());
        activity.customGridviewUnder.performItemClick(null, 0, 0);
        assertEquals(1, activity.underColumnAdapter.getCount());

        // Edits reach the pager only through this call.
        pager.refreshAfterColumnChange();
        idle(0);
        assertEquals(List.of("要闻", "视频", "城东", "推荐"), titles());

        // the next start keeps the choice
        ActivityController<HomeActivity> old = controller;
        // The activity is destroyed and a new one opened, so the titles below come from the stored
        // choice.
        old.pause().stop().destroy();
        openHome();
        assertEquals(List.of("要闻", "视频", "城东", "推荐"), titles());
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<HomeActivity> controller;

    private void openHome() throws Exception {
        // a fresh start: the first pager built shows the search header
        ReflectionHelpers.setStaticField(NewsViewPagerFragment.class, "searchBarShown", false);
        // as the splash screen opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra("isFromGeTui", false);
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        activity = controller.get();
        // The pager is ready only once its adapter has at least one page.
        await(() -> (pager = find(activity.getSupportFragmentManager().getFragments())) != null
                && pager.vpNews != null && pager.vpNews.getAdapter() != null && pager.vpNews.getAdapter().getCount() > 0);
    }

    private static NewsViewPagerFragment find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            // Only a visible pager counts, so a hidden tab's fragment is passed over.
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

    private static void tap(View view) {
        // 600 ms of looper time pass before each click, so taps in a row are spaced apart.
        idle(600);
        assertTrue(view.performClick());
        idle(0);
    }

    private static Intent started() {
        // This removes the intent from Robolectric's record, so each call returns the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first view of this type in the tree. */
    private static <T extends View> T find(View root, Class<T> type) {
        // The search is depth first, and null is returned when no view of the type is found.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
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
