/*
 * Robolectric tests of the news column list screen and its adapter rows, driven by server answers
 * that arrive on other threads. open() builds NewsColumnListActivity with a Column extra and keeps
 * both the activity and its fragment in fields. await() and idle() step the main looper until an
 * answer has been applied. row() builds any adapter row at 1080 px wide, so texts, colours and
 * views can be checked without scrolling. The tests read and change the fragment's newsItems,
 * newsAdapter, listView and hasMoreData directly. They page with restAtBottom and refresh with
 * pullDown.
 */
package com.galvovex.shengliribao.home.ui.newsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.galvovex.shengliribao.AppRun;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.common.ArticleReadChecker;
import com.galvovex.shengliribao.common.reminder.ReminderManager2;
import com.galvovex.shengliribao.newsdetail.NewsDetailService;
import com.galvovex.shengliribao.provider.RecommendDao;
import com.galvovex.shengliribao.widget.NewHeaderView;
import com.galvovex.shengliribao.widget.RollViewPager.RollPagerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The column list (NewsColumnListActivity with its NewsColumnListFragment and NewsAdapter) against
 * the stand-in server's column tree: "要闻" (11: two top articles, a notice block, a special
 * topic and ads, twelve articles in two pages), "推荐" (16) and "区县" (33, no articles).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsColumnListFragmentTest {

    /**
     * Both fields are set by open(). Every test except the late-answer one calls open first.
     */
    private NewsColumnListActivity activity;
    private NewsColumnListFragment fragment;

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheServersArticlesInTheRowEachTypeAsksFor() throws Exception {
        open(11, "要闻", "新闻", 2);
        // A non-null adapter is taken as a sign that the first answer has been applied.
        await(() -> fragment.newsAdapter != null);

        assertEquals("要闻", ((TextView) activity.findViewById(R.id.tv_titlebar_title)).getText().toString());
        // the two top articles and the focus ad make the header carousel at the top of the list
        assertTrue(row(0) instanceof NewHeaderView);
        View carousel = null;
        // row() builds a detached copy of the header, so the attached carousel is searched for
        // among the list's children to get its laid-out pager. The last match is kept.
        for (int i = 0; i < fragment.listView.getChildCount(); i++) {
            if (fragment.listView.getChildAt(i) instanceof NewHeaderView) {
                carousel = fragment.listView.getChildAt(i);
            }
        }
        ((RollPagerView) carousel.findViewById(R.id.viewpager)).getViewPager().arrowScroll(View.FOCUS_RIGHT);
        idle(0);
        assertTrue(text(carousel).contains("城市新区建设全面提速") && text(carousel).contains("全市重点项目集中开工")
                && text(carousel).contains("焦点图广告"));
        // the ad's 推广 (theme colour) and an article's read count (white) share one view on the caption band
        ViewGroup pager = ((RollPagerView) carousel.findViewById(R.id.viewpager)).getViewPager();
        Set<String> counts = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView count = (TextView) pager.getChildAt(i).findViewById(R.id.read_count);
            Bitmap page = Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888);
            pager.getChildAt(i).draw(new Canvas(page));
            // Starts one pixel inside the count view and adds each ancestor's left and top up to
            // the page root. This gives that pixel in page coordinates: a count at left 20 in a
            // band at top 500 reads (21, 501).
            int x = 1, y = 1;
            for (View v = count; v != pager.getChildAt(i); v = (View) v.getParent()) {
                x += v.getLeft();
                y += v.getTop();
            }
            int ground = page.getPixel(x, y);
            // Each caption must reach a contrast of 4.5 against the pixel drawn just inside its
            // corner.
            assertTrue(count.getText() + " on its ground", AppRun.contrast(count.getCurrentTextColor(), ground) >= 4.5);
            // Turns each run of digits into N, so all read counts collapse to one entry, N人阅读, and
            // the set holds one entry per kind of caption.
            counts.add(count.getText().toString().replaceAll("\\d+", "N"));
        }
        assertTrue(counts.toString(), counts.contains("推广") && counts.contains("N人阅读"));
        // Row positions follow the server's order for this column, with the carousel at 0.
        assertTrue(text(row(1)).contains("快讯：机场航班恢复"));
        assertTrue(text(row(2)).contains("专题：城市更新"));
        // a picture article in the three-picture row, an ad in the ad row, an activity with its state
        assertTrue(text(row(3)).contains("图集：春日的滨河公园"));
        assertNotNull(row(3).findViewById(R.id.sa_img_news_image3));
        assertNotNull(row(5).findViewById(R.id.layoutAdRatio));
        assertTrue(text(row(5)).contains("列表广告"));
        assertTrue(text(row(7)).contains("市民开放日活动报名") && text(row(7)).contains("进行中"));
        TextView state = (TextView) row(7).findViewById(R.id.tv_news_item_type);
        assertTrue(AppRun.contrast(state.getCurrentTextColor(), AppRun.drawnAt(state, 1, 1)) >= 4.5);
        assertTrue(text(row(8)).contains("早间新闻播报"));

        // an article of a type the list does not know shows in the plain row
        for (HashMap<String, String> item : fragment.newsItems) {
            if ("1008".equals(item.get("fileID"))) {
                item.put("articleType", "12");
            }
        }
        fragment.newsAdapter.notifyDataSetChanged();
        assertTrue(fragment.newsAdapter.getItemViewType(8) < fragment.newsAdapter.getViewTypeCount());
        assertTrue(text(row(8)).contains("早间新闻播报"));
    }

    @Test
    public void pullsToRefreshAndPagesAtTheBottomUntilTheServerHasNoMore() throws Exception {
        open(11, "要闻", "新闻", 2);
        await(() -> fragment.newsAdapter != null);
        // The first page holds 13 items, and more pages remain.
        assertEquals(13, fragment.newsItems.size());
        assertTrue(fragment.hasMoreData);

        // Resting at the bottom loads the second page, which adds 2 items to make 15. That page is
        // the last, so hasMoreData becomes false.
        restAtBottom();
        await(() -> fragment.newsItems.size() == 15);
        assertEquals("1012", fragment.newsItems.get(14).get("fileID"));
        assertFalse(fragment.hasMoreData);
        restAtBottom();
        // Gives time for any further request. The size must stay at 15.
        idle(300);
        assertEquals("no page after the last", 15, fragment.newsItems.size());

        pullDown();
        // The pull-down reloads the first page in place of the list, so there are 13 items again,
        // starting with article 1001.
        await(() -> fragment.newsItems.size() == 13);
        assertEquals("1001", fragment.newsItems.get(0).get("fileID"));
    }

    @Test
    public void aTapOpensTheArticleAndTheReadRowIsMarked() throws Exception {
        open(11, "要闻", "新闻", 2);
        await(() -> fragment.newsAdapter != null);
        int unread = ((TextView) row(8).findViewById(R.id.tv_news_item_title)).getCurrentTextColor();

        idle(600);
        assertTrue(row(8).performClick());
        // The tap must start the detail screen, with the article's id, its column id and its title
        // as extras.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1008, started.getIntExtra("news_id", 0));
        assertEquals(11, started.getIntExtra("column_id", 0));
        assertEquals("早间新闻播报", started.getStringExtra("news_title"));

        // the detail screen marks what it showed; the list then shows the row as read
        ArticleReadChecker.markRead(activity, 1008);
        fragment.newsAdapter.notifyDataSetChanged();
        int read = ((TextView) row(8).findViewById(R.id.tv_news_item_title)).getCurrentTextColor();
        assertEquals(activity.getResources().getColor(R.color.dark_gray), read);
        assertTrue(read != unread);
    }

    @Test
    public void theRecommendColumnKeepsItsPagesAndPagesBackThroughThem() throws Exception {
        RecommendDao dao = new RecommendDao(RuntimeEnvironment.getApplication());
        open(16, "推荐", "推荐", 0);
        await(() -> fragment.newsAdapter != null);
        int shown = fragment.newsItems.size();
        // Each loaded page is kept as a RecommendDao record. The first load makes one record, and
        // the pull-down below makes a second.
        await(() -> dao.getRecordCount() == 1);

        pullDown();
        await(() -> dao.getRecordCount() == 2);
        restAtBottom();
        idle(600);
        // Paging at the bottom appends the kept earlier page, so the list doubles to 2 × shown.
        // That page starts with the same article as the current one, as the next assert checks.
        await(() -> fragment.newsItems.size() == 2 * shown);
        assertEquals(fragment.newsItems.get(0).get("fileID"), fragment.newsItems.get(shown).get("fileID"));
    }

    /**
     * The stand-in server's 直播 column has a live under way, one ended (no reminder for either)
     * and one upcoming (1038). The site setting isLivingShowVideo is "1" (no reminder button);
     * the adapter read it into livingShowVideo.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUpcomingLiveRowsReminderSwitchesOnAndOff() throws Exception {
        open(14, "直播", "直播", 0);
        await(() -> fragment.newsAdapter != null);
        // Each index stays -1 if its article is missing, and row(-1) then fails the test.
        int live = -1, ended = -1, coming = -1;
        for (int i = 0; i < fragment.newsItems.size(); i++) {
            if ("1017".equals(fragment.newsItems.get(i).get("fileID"))) {
                live = i;
            } else if ("1018".equals(fragment.newsItems.get(i).get("fileID"))) {
                ended = i;
            } else if ("1038".equals(fragment.newsItems.get(i).get("fileID"))) {
                coming = i;
            }
        }
        assertEquals(View.GONE, reminder(row(live)).getVisibility());
        TextView going = (TextView) row(live).findViewById(R.id.tv_news_item_type);
        TextView over = (TextView) row(ended).findViewById(R.id.tv_news_item_type);
        // Changed after the live row's check, so the rows built from here on use livingShowVideo
        // 0.
        org.robolectric.util.ReflectionHelpers.setField(fragment.newsAdapter, "livingShowVideo", 0);

        // each state's word reads on its tag as drawn, and on the white row (its colour marks 专题
        // there); the three tags tell the states apart
        TextView upcoming = (TextView) row(coming).findViewById(R.id.tv_news_item_type);
        Set<Integer> tags = new HashSet<>();
        StringBuilder words = new StringBuilder();
        for (TextView state : new TextView[] {going, over, upcoming}) {
            // The tag colour is read at pixel (1,1) inside each state label.
            int tag = AppRun.drawnAt(state, 1, 1);
            assertTrue(state.getText().toString(), AppRun.contrast(state.getCurrentTextColor(), tag) >= 4.5
                    && AppRun.contrast(state.getCurrentTextColor(), Color.WHITE) >= 4.5);
            tags.add(tag);
            words.append(state.getText());
        }
        assertEquals("直播中已结束预告", words.toString());
        // Three distinct tag colours, one per state.
        assertEquals(3, tags.size());

        TextView reminder = reminder(row(coming));
        assertEquals(View.VISIBLE, reminder.getVisibility());
        assertEquals("提醒我", reminder.getText().toString());
        // A click sets the reminder. The button text changes and ReminderManager2 records it for
        // article 1038.
        assertTrue(reminder.performClick());
        assertEquals("已设提醒", reminder.getText().toString());
        assertTrue(ReminderManager2.isReminderSet(activity, 1038));

        // A freshly built row shows the stored reminder, not only the clicked view's text; a
        // second click removes it.
        reminder = reminder(row(coming));
        assertEquals("已设提醒", reminder.getText().toString());
        assertTrue(reminder.performClick());
        assertEquals("提醒我", reminder.getText().toString());
        assertFalse(ReminderManager2.isReminderSet(activity, 1038));
    }

    private static TextView reminder(View row) {
        // The reminder can sit on the left or the right of the row. The left one is returned when
        // it is visible, otherwise the right one, whatever its visibility.
        TextView left = (TextView) row.findViewById(R.id.tv_news_living_reminder);
        return left.getVisibility() == View.VISIBLE ? left : (TextView) row.findViewById(R.id.tv_news_living_reminder_right);
    }

    @Test
    public void anEmptyColumnShowsTheErrorPanelAndATapLoadsAgain() throws Exception {
        open(33, "区县", "新闻", 0);
        View panel = activity.findViewById(R.id.empty_layout);
        // Column 33 has no articles, so the error panel appears once its answer arrives.
        await(() -> panel.getVisibility() == View.VISIBLE);

        // Tapping the panel hides it while it loads again, and it shows again after the empty
        // answer.
        assertTrue(panel.performClick());
        assertEquals(View.GONE, panel.getVisibility());
        await(() -> panel.getVisibility() == View.VISIBLE);
        assertTrue(fragment.newsItems.isEmpty());
    }

    /**
     * A list that leaves its screen before its first page comes (as a rebuilt pager drops its
     * pages) drops that late answer instead of filling a list no longer shown.
     */
    @Test
    public void aListThatLeftItsScreenDropsTheLateAnswer() throws Exception {
        Column column = new Column();
        column.columnId = 11;
        column.columnName = "要闻";
        column.columnStyle = "新闻";
        Bundle args = new Bundle();
        args.putSerializable("column", column);
        NewsColumnListFragment list = new NewsColumnListFragment();
        list.setArguments(args);
        // A plain FragmentActivity hosts the list. It is added and then removed synchronously, so
        // it has left before its first answer can arrive.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(list).commitNow();

        // Waits for the pending answers; the removed list must have kept its items empty.
        AppRun.awaitAnswers();
        assertTrue(list.newsItems.isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    private void open(int id, String name, String style, int topCount) {
        Column column = new Column();
        column.columnId = id;
        column.columnName = name;
        column.columnStyle = style;
        // topCount is set on the Column passed to the screen.
        column.topCount = topCount;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsColumnListActivity.class);
        intent.putExtra("column", column);
        activity = Robolectric.buildActivity(NewsColumnListActivity.class, intent).setup().get();
        // The list fragment lives in fl_newColumnList_container of the column list screen.
        fragment = (NewsColumnListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_newColumnList_container);
    }

    /** The adapter's row at position, laid out at phone width. */
    private View row(int position) {
        // Builds a new row with no recycled view each time, so it reflects the adapter's current
        // data.
        View v = fragment.newsAdapter.getView(position, null, fragment.listView);
        // Exactly 1080 px wide with an unspecified height, then laid out at the height it
        // measured.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return v;
    }

    private static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Walks the views depth first and brackets each visible text, so that neighbouring texts
        // do not run together.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Scrolls to the last article (the footer below it) and lets the list come to rest there. */
    private void restAtBottom() {
        // The last article's position is the count minus one minus the footers, which leaves the
        // footer just below it.
        fragment.listView.setSelection(fragment.listView.getCount() - 1 - fragment.listView.getFooterViewsCount());
        idle(0);
        // The idle scroll state is reported directly so that the list's paging check runs.
        fragment.listView.onScrollStateChanged(fragment.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle(0);
    }

    /** A finger pulling the list down from its top. */
    private void pullDown() {
        fragment.listView.setSelection(0);
        idle(0);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 40 and moves in 30 px steps up to 580, then lifts at 600. That
        // is a 560 px drag from the top.
        fragment.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 40, 0));
        for (float y = 40; y <= 600; y += 30) {
            fragment.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        fragment.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 600, 0));
        idle(0);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs whatever becomes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds, each idling the looper and then sleeping 20 ms (about 6 s of
        // sleeping). The final assert reports a timeout if the condition still fails.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
