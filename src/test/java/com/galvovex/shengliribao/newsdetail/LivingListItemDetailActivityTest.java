/*
 * Robolectric tests for the live-detail screens. Each test opens a screen through an intent that
 * carries a SeeLiving with the live's id, then waits on DetailScreens.await until the loaded state
 * appears and drives it with taps, key events and seek-bar callbacks. Some tests replace the
 * RxJava computation scheduler with a TestScheduler so timed behaviour such as hiding the
 * controller runs only when the test advances time, and the @After hook puts the default back. The
 * network is faked as Wi-Fi only where a test needs the stream to start on its own. The last test
 * covers the picture variant of the live screen the same way.
 */
package com.galvovex.shengliribao.newsdetail;

import static com.galvovex.shengliribao.newsdetail.DetailScreens.await;
import static com.galvovex.shengliribao.newsdetail.DetailScreens.get;
import static com.galvovex.shengliribao.newsdetail.DetailScreens.login;
import static com.galvovex.shengliribao.newsdetail.DetailScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.media.MediaMetadataRetriever;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.galvovex.shengliribao.AppRun;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.comment.bean.NewsComment;
import com.galvovex.shengliribao.common.reminder.ReminderManager2;
import com.galvovex.shengliribao.newsdetail.bean.LivingResponse;
import com.galvovex.shengliribao.newsdetail.bean.SeeLiving;
import com.galvovex.shengliribao.newsdetail.model.LivingInfoEvent;
import com.galvovex.shengliribao.util.DateUtil;
import com.google.gson.JsonObject;
import com.pingplusplus.libone.PingppOne;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class LivingListItemDetailActivityTest {
    /**
     * Time on this scheduler moves only when advanceTimeBy is called, so any timer built on the
     * computation scheduler stays still until a test moves it.
     */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void resetClock() {
        // The RxJava hooks are static, so without this reset the frozen clock would leak into
        // later tests and their timers would never fire.
        RxJavaHooks.reset();
    }

    /** The live screen as a push opens it: the live's id as file and link id. */
    private static LivingListItemDetailActivity open(String id, String title) {
        SeeLiving living = new SeeLiving();
        living.fileId = id;
        living.linkID = id;
        living.title = title;
        // setup() takes the activity through create, start and resume, so the screen has already
        // begun loading when it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingListItemDetailActivity.class)
                .putExtra("seeLiving", living).putExtra("columnFullName", "直播");
        return Robolectric.buildActivity(LivingListItemDetailActivity.class, intent).setup().get();
    }

    /**
     * Without this call the shadow network is not Wi-Fi, and the live screen shows its
     * not-on-Wi-Fi prompt instead of playing.
     */
    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments give detailed state CONNECTED, type Wi-Fi, subtype 0, available true and
        // state CONNECTED.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void liveOnMobileDataAsksFirstThenPlaysTheStreamWithItsControls() throws Exception {
        // This must be installed before open(), or the activity's timers would be built on the
        // real computation scheduler.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        final LivingListItemDetailActivity activity = open("1017", "直播：人代会开幕");
        await(() -> activity.layoutLiveRefresh.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.special_not_wifi), activity.tvRefreshAlert.getText().toString());
        assertEquals(activity.getString(R.string.live_going), activity.tvLiveTopInfoStatus.getText().toString());
        assertEquals("直播：人代会开幕", activity.tv_live_title.getText().toString());
        await(() -> activity.imgRefreshBg.getDrawable() != null);

        // A tap on the prompt layer starts the stream even off Wi-Fi, and the prompt then goes
        // away.
        tap(activity.layoutLiveRefresh);
        await(() -> activity.plVideoTextureView.isPlaying());
        assertEquals(View.GONE, activity.layoutLiveRefresh.getVisibility());
        assertEquals(View.VISIBLE, activity.media_controller.getVisibility());
        // A live stream shows no progress bar; the ended live in a later test shows one with a
        // real maximum.
        assertEquals(View.GONE, activity.mediacontroller_progress.getVisibility());

        // The first tap on the play area pauses the stream and the second resumes it.
        tap(activity.fl_live_play);
        assertFalse(activity.plVideoTextureView.isPlaying());
        tap(activity.fl_live_play);
        assertTrue(activity.plVideoTextureView.isPlaying());
        // Six test seconds pass, then the main looper runs whatever the timer posted; after that
        // the controller is hidden.
        clock.advanceTimeBy(6, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.media_controller.getVisibility());

        // Full screen switches to landscape and hides the top info bar.
        tap(activity.fl_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.rlLiveTopInfo.getVisibility());
        // In landscape, back returns to portrait instead of closing the screen.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());

        // a paused live: its cover with the pause notice, nothing plays
        final LivingListItemDetailActivity paused = open("1039", "直播：防汛值守");
        // Live 1039 is paused, so the screen shows the pause notice over the cover instead of the
        // Wi-Fi prompt.
        await(() -> paused.getString(R.string.special_alert_pause).equals(paused.tvRefreshAlert.getText().toString()));
        assertEquals(View.VISIBLE, paused.layoutLiveRefresh.getVisibility());
        await(() -> paused.imgRefreshBg.getDrawable() != null);
        assertFalse(paused.plVideoTextureView.isPlaying());
    }

    /** Hears each event handler of the app that failed. */
    public static class Failures {
        /**
         * These are the throwables carried by SubscriberExceptionEvent, kept in arrival order; the
         * test expects none.
         */
        final List<Throwable> heard = new ArrayList<>();

        @Subscribe
        public void failed(SubscriberExceptionEvent event) {
            heard.add(event.throwable);
        }
    }

    @Test
    public void aHeaderLeftPendingByAnEarlierLiveIsTakenOnceTheScreenIsSetUp() throws Exception {
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        try {
            LivingInfoEvent left = new LivingInfoEvent();
            left.contentCount = 1;
            left.description = "下一场直播的介绍";
            left.articleInfo = new LivingResponse.MainEntity.ArticleInfo();
            // Only the count, the description and this start time are set; the other fields of the
            // header keep their defaults.
            left.articleInfo.直播开始时间 = "2099-01-01 10:00";
            // left pending by a live screen that closed before its header came
            Map<Class<?>, Object> pending = ReflectionHelpers.getField(EventBus.getDefault(), "stickyEvents");
            pending.put(LivingInfoEvent.class, left);
            final LivingListItemDetailActivity activity = open("1017", "直播：人代会开幕");
            // The status must still come from this live's own data, live_going, after the stale
            // header has been delivered.
            await(() -> activity.getString(R.string.live_going).equals(activity.tvLiveTopInfoStatus.getText().toString()));
            assertEquals(new ArrayList<Throwable>(), failures.heard);
        } finally {
            // The default bus is shared across tests, so the listener is removed even when an
            // assertion fails.
            EventBus.getDefault().unregister(failures);
        }
    }

    /** A live under way, not on Wi-Fi: its description shows with the toggle open (selected); a tap closes both, another opens both. */
    @Test
    public void theDescriptionToggleAgreesWithTheDescriptionOnArrivalAndOnEachTap() throws Exception {
        final LivingListItemDetailActivity live = open("1017", "直播：人代会开幕");
        await(() -> live.layoutLiveRefresh.getVisibility() == View.VISIBLE);
        // The expected states are, in order, on arrival, after the first tap and after the second
        // tap; each round checks before it taps.
        for (boolean open : new boolean[] {true, false, true}) {
            assertEquals(open ? View.VISIBLE : View.GONE, live.tvLiveDescription.getVisibility());
            assertEquals(open, live.img_live_desc_show.isSelected());
            tap(live.img_live_desc_show);
            // This lets the tap's delayed work settle before the next round reads the visibility.
            DetailScreens.idleFor(600);
        }
    }

    /** The best contrast to the ground along the middle line of a view's drawing. */
    private static double readsOn(View view, int ground) {
        // This is one row of pixels across the view at half its height.
        int[] middle = AppRun.drawnAcross(view, view.getHeight() / 2);
        double best = 0;
        // Padding is skipped so only the content area counts, and the single best pixel decides
        // the result.
        for (int x = view.getPaddingLeft(); x < view.getWidth() - view.getPaddingRight(); x++) {
            best = Math.max(best, AppRun.contrast(middle[x], ground));
        }
        return best;
    }

    /**
     * The not-on-Wi-Fi prompt's 点击刷新 is drawn whole, not under the translucent controller bar, and reads at 4.5:1;
     * once playing, 全屏 reads at 4.5:1 on the controller over a video that has drawn nothing yet.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = AppRun.PHONE)
    public void notOnWifiTheRefreshButtonIsWholeAndReadable() throws Exception {
        final LivingListItemDetailActivity live = open("1017", "直播：人代会开幕");
        await(() -> live.layoutLiveRefresh.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, live.media_controller.getVisibility());
        AppRun.layout(live);
        android.widget.TextView button = live.btnRefreshStart;
        // The ground is sampled two pixels in from the button's top-left corner.
        int ground = AppRun.drawnAt(button, 2, 2);
        // The ground is compared with a pixel near the bottom edge; if the translucent bar covered
        // the lower part of the button, the two colours would differ. Hex strings make a failure
        // show both colours.
        assertEquals(Integer.toHexString(ground), Integer.toHexString(AppRun.drawnAt(button, 2, button.getHeight() - 3)));
        double best = readsOn(button, ground);
        assertTrue("点击刷新 at " + best + ":1", best >= 4.5);

        tap(live.layoutLiveRefresh);
        await(() -> live.plVideoTextureView.isPlaying());
        AppRun.layout(live);
        // The controller's colour is taken at its centre and used as the ground for the
        // full-screen icon.
        int bar = AppRun.drawnAt(live.media_controller, live.media_controller.getWidth() / 2, live.media_controller.getHeight() / 2);
        best = readsOn(live.iv_full_screen, bar);
        assertTrue("全屏 at " + best + ":1", best >= 4.5);
    }

    /** A finger on the middle of a view, where the laid-out screen shows it. */
    private static void touch(View screen, View view) throws Exception {
        DetailScreens.freshTap();
        int[] at = new int[2];
        // These are window coordinates because the events go to the root view. A view at (100,
        // 200) that is 40 by 40 is touched at (120, 220).
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point make a click routed by hit-testing, so
        // anything drawn over the view would take the touch instead.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click handler runs from the main looper, so the looper is idled before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = AppRun.PHONE)
    public void endedLivePlaysItsReplayAndTheFeedAndCommentTabsSwitchOrder() throws Exception {
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        onWifi();
        // The replay's source gets a duration of 60000 ms with empty headers, which becomes the
        // progress bar's maximum.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("https://h5.newsapp.example/files/live1018.mp4",
                new java.util.HashMap<String, String>()), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        final LivingListItemDetailActivity activity = open("1018", "直播：马拉松比赛");
        await(() -> activity.plVideoTextureView.isPlaying());
        assertEquals(activity.getString(R.string.live_gone), activity.tvLiveTopInfoStatus.getText().toString());
        assertEquals(View.VISIBLE, activity.layout_live_time.getVisibility());
        // Time passes so the progress updater can set the bar's maximum.
        DetailScreens.idleFor(250);
        assertEquals(60000, activity.mediacontroller_progress.getMax());
        // The listener is driven directly: start tracking, move to 30000, half of 60000, as a user
        // change, then stop; the position is checked only after stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(activity.mediacontroller_progress).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(activity.mediacontroller_progress);
        drag.onProgressChanged(activity.mediacontroller_progress, 30000, true);
        DetailScreens.idleFor(250);
        drag.onStopTrackingTouch(activity.mediacontroller_progress);
        assertTrue(activity.plVideoTextureView.getCurrentPosition() >= 30000);
        // half played, once the bar has moved on: the played part and the track each show on the dark controller, and apart
        DetailScreens.idleFor(1000);
        View screen = AppRun.layout(activity);
        // With the bar half played, a quarter of the way across is the played part and three
        // quarters is the track. On a 400-pixel row these are indexes 100 and 300.
        int[] bar = AppRun.drawnAcross(activity.mediacontroller_progress, activity.mediacontroller_progress.getHeight() / 2);
        // The corner of the start-time text stands in for the dark controller ground.
        int ground = AppRun.drawnAt(activity.tv_live_startTime, 1, 1);
        assertTrue(AppRun.contrast(bar[bar.length * 3 / 4], ground) >= 3);
        assertTrue(AppRun.contrast(bar[bar.length / 4], bar[bar.length * 3 / 4]) >= 3);
        // the mark at the controller's start pauses the replay under a finger (▶) and plays it again (‖), its one picture
        for (boolean playing : new boolean[] {false, true}) {
            touch(screen, activity.fl_live_play);
            assertEquals(playing, activity.plVideoTextureView.isPlaying());
            assertEquals(activity.getDrawable(playing ? R.drawable.icon_live_pause : R.drawable.icon_live_play).getConstantState(),
                    activity.iv_live_play.getBackground().getConstantState());
        }
        // The icon lives only in the background, so no second picture is drawn on top of it.
        assertEquals(null, activity.iv_live_play.getDrawable());

        final LivingListItemDetailActivity live = open("1017", "直播：人代会开幕");
        final ListView feed = (ListView) live.findViewById(R.id.detail_living_lv);
        // Data rows are the adapter count minus the headers and footers; live 1017's feed has two.
        await(() -> feed.getAdapter() != null && feed.getAdapter().getCount() - feed.getHeaderViewsCount() - feed.getFooterViewsCount() == 2);
        assertEquals("代表入场", ((JsonObject) feed.getAdapter().getItem(feed.getHeaderViewsCount())).get("content").getAsString());
        // The order toggle reverses the feed, so the first data row changes from the entrance
        // entry to the opening notice.
        tap(live.llLiveOrder);
        await(() -> "大会即将开始".equals(((JsonObject) feed.getAdapter().getItem(feed.getHeaderViewsCount())).get("content").getAsString()));

        tap(live.seeListItemDetailBtnDiscussing);
        // The comment tab is page 1 of the pager.
        assertEquals(1, live.viewpagerDetailFragmentContent.getCurrentItem());
        final ListView comments = (ListView) live.findViewById(R.id.comment_list_lv);
        await(() -> comments.getAdapter().getCount() > comments.getHeaderViewsCount()
                && "直播很清晰".equals(((NewsComment.ListEntity) comments.getAdapter().getItem(comments.getHeaderViewsCount())).getContent()));

        login();
        tap(live.seeListItemDetailComment);
        assertTrue(live.mMyBottomSheetDialog.isShowing());
        // The time suffix makes the text unique, so the scan matches only this post.
        final String text = "现场气氛热烈" + System.currentTimeMillis();
        ((EditText) live.mMyBottomSheetDialog.findViewById(R.id.base_ui_comment_input)).setText(text);
        tap(live.mMyBottomSheetDialog.findViewById(R.id.base_ui_comment_send));
        await(() -> {
            // The whole adapter is scanned and each item's type is checked, because headers and
            // other row types share it.
            for (int i = 0; i < comments.getAdapter().getCount(); i++) {
                Object item = comments.getAdapter().getItem(i);
                if (item instanceof NewsComment.ListEntity && text.equals(((NewsComment.ListEntity) item).getContent())) return true;
            }
            return false;
        });
        assertFalse(live.mMyBottomSheetDialog.isShowing());

        tap(live.seeListItemDetailShare);
        // Sharing opens a chooser; the text to share is in the wrapped intent's EXTRA_TEXT and
        // must hold the live-detail path with id 1017.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("/live_detail?newsid=1017_slrb"));
    }

    /**
     * From the launcher: the 直播 tab of 新闻 and a tap on the live under way; its comment tab shows
     * the live's comments, and a comment sent from it is filed under the live at the server.
     */
    @Test
    @Config(qualifiers = AppRun.PHONE)
    public void aLiveOpenedFromTheHomeListShowsAndTakesItsOwnComments() throws Exception {
        // The live is reached the way a reader reaches it, from the launcher through the 直播 tab,
        // instead of through a built intent.
        android.app.Activity home = AppRun.homeFromLauncher();
        AppRun.tapText(home, "直播");
        AppRun.tapText(home, "直播：人代会开幕");
        final LivingListItemDetailActivity live = (LivingListItemDetailActivity) AppRun.open(AppRun.awaitStarted());
        tap(live.seeListItemDetailBtnDiscussing);
        final ListView comments = (ListView) live.findViewById(R.id.comment_list_lv);
        await(() -> {
            for (int i = 0; i < comments.getAdapter().getCount(); i++) {
                Object item = comments.getAdapter().getItem(i);
                if (item instanceof NewsComment.ListEntity && "直播很清晰".equals(((NewsComment.ListEntity) item).getContent())) return true;
            }
            return false;
        });

        login();
        tap(live.seeListItemDetailComment);
        final String text = "开幕式开始了" + System.currentTimeMillis();
        ((EditText) live.mMyBottomSheetDialog.findViewById(R.id.base_ui_comment_input)).setText(text);
        tap(live.mMyBottomSheetDialog.findViewById(R.id.base_ui_comment_send));
        // A server query by rootID 1017 and sourceType 1 must list the new text, which proves the
        // comment was filed under this live.
        await(() -> get("/api/getComments?rootID=1017&sourceType=1").contains(text));
    }

    /** On Wi-Fi a playing live shows its count once below the video (the overlay carries its own); an upcoming one shows 开播提醒. */
    @Test
    public void reminderIsSetForTwoMinutesBeforeTheStartAndCanBeCancelled() throws Exception {
        onWifi();
        final LivingListItemDetailActivity activity = open("1017", "直播：人代会开幕");
        await(() -> activity.plVideoTextureView.isPlaying());
        String count = activity.tv_join_count.getText().toString();
        assertTrue(count, count.matches("\\d+人参与"));
        // The participant count must appear exactly once in the top info and once in the title
        // area, not in both places within either.
        assertEquals(1, java.util.Collections.frequency(AppRun.visibleTexts(activity.rlLiveTopInfo), count));
        assertEquals(1, java.util.Collections.frequency(AppRun.visibleTexts(activity.layout_live_title), count));
        tap(activity.btn_startAlert);
        assertTrue(ReminderManager2.hasReminder(activity, 1017));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires two minutes before the start: the start time minus 2 × 60 × 1000 =
        // 120000 ms.
        assertEquals(DateUtil.parse("2024-05-01 09:00", "yyyy-MM-dd HH:mm").getTime() - 2 * 60 * 1000,
                shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        // The button text tracks the reminder: live_started_alert while one is set,
        // live_start_alert once cancelled.
        assertEquals(activity.getString(R.string.live_started_alert), activity.btn_startAlert.getText().toString());
        tap(activity.btn_startAlert);
        assertFalse(ReminderManager2.hasReminder(activity, 1017));
        assertEquals(activity.getString(R.string.live_start_alert), activity.btn_startAlert.getText().toString());

        // a live not started yet: its status and notice, nothing plays, a reminder two minutes before its start
        final LivingListItemDetailActivity coming = open("1038", "直播：新品发布会");
        await(() -> coming.getString(R.string.live_prepare).equals(coming.tvLiveTopInfoStatus.getText().toString()));
        assertEquals(View.VISIBLE, coming.layout_live_notstart.getVisibility());
        assertEquals(View.GONE, coming.media_controller.getVisibility());
        assertFalse(coming.plVideoTextureView.isPlaying());
        assertTrue(coming.btn_startAlert.isShown());
        tap(coming.btn_startAlert);
        // The string comes from the first activity, but both screens share the same resources.
        assertEquals(activity.getString(R.string.live_started_alert), coming.btn_startAlert.getText().toString());
        assertEquals(DateUtil.parse("2099-06-01 09:00", "yyyy-MM-dd HH:mm").getTime() - 2 * 60 * 1000,
                shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        tap(coming.btn_startAlert);
        assertFalse(ReminderManager2.hasReminder(coming, 1038));
    }

    @Test
    public void liveTipCreatesTheOrderInFenAndAnswersUnpaid() throws Exception {
        onWifi();
        login();
        final LivingListItemDetailActivity activity = open("1018", "直播：马拉松比赛");
        // The config from the server goes into the screen's cache so the tip button appears.
        activity.mCache.put("cache_config", get("/api/getConfig"));
        await(() -> activity.seeListItemDetailTvPay.getVisibility() == View.VISIBLE);
        PingppOne.setNextResult(null);
        tap(activity.seeListItemDetailTvPay);
        EditText amount = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pay_view_amount_tv);
        // The field is cleared and then appended to, so it holds exactly 0.53.
        amount.getText().clear();
        amount.getText().append("0.53");
        // The newest order is snapshotted as a string; String.valueOf also covers the case where
        // no order exists yet, and the await waits for it to change.
        final String before = String.valueOf(DetailScreens.newestOrder(1, "1018"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.pay_view_sure_tv));
        await(() -> !before.equals(String.valueOf(DetailScreens.newestOrder(1, "1018"))));
        org.json.JSONObject order = DetailScreens.newestOrder(1, "1018");
        // 0.53 yuan is stored as 0.53 × 100 = 53 fen, and payStatus 0 marks the order unpaid.
        assertEquals(53, order.getInt("payAmount"));
        assertEquals(0, order.getInt("payStatus"));
        DetailScreens.idleFor(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        get("/test/setPaid?id=" + order.getString("id"));
        tap(activity.seeListItemDetailLayUser);
        final ListView payers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_user_list_lv);
        await(() -> payers.getAdapter().getCount() > payers.getHeaderViewsCount());
        // The first data row is built straight from the adapter to read the payer's name.
        View row = payers.getAdapter().getView(payers.getHeaderViewsCount(), null, payers);
        assertEquals("读者甲", ((android.widget.TextView) row.findViewById(R.id.pay_user_list_name_tv)).getText().toString());
    }

    @Test
    public void pictureLiveShowsItsHeaderFeedAndCommentsAndSharesAndComments() throws Exception {
        // The cached login and the in-memory flag are both cleared so the screen treats the reader
        // as logged out.
        com.galvovex.shengliribao.core.cache.CacheManager.getInstance(RuntimeEnvironment.getApplication()).remove("login");
        com.galvovex.shengliribao.ReaderApplication.getInstace().isLogins = false;
        SeeLiving living = new SeeLiving();
        living.fileId = "1017";
        living.linkID = "1017";
        living.title = "直播：人代会开幕";
        final LivingPicListItemDetailActivity activity = Robolectric.buildActivity(LivingPicListItemDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivingPicListItemDetailActivity.class)
                        .putExtra("seeLiving", living).putExtra("columnFullName", "直播")).setup().get();
        final android.widget.TextView status = (android.widget.TextView) activity.findViewById(R.id.living_pic_status);
        final android.widget.TextView desc = (android.widget.TextView) activity.findViewById(R.id.living_pic_desc);
        await(() -> "大会开幕式现场直播".equals(desc.getText().toString()));
        assertEquals(activity.getString(R.string.live_going), status.getText().toString());
        final ListView feed = (ListView) activity.findViewById(R.id.detail_living_lv);
        // The picture live loads the same two-entry feed as the video screen for id 1017.
        await(() -> feed.getAdapter() != null && feed.getAdapter().getCount() - feed.getHeaderViewsCount() - feed.getFooterViewsCount() == 2);

        tap(activity.findViewById(R.id.living_pic_tab_comment));
        final ListView comments = (ListView) activity.findViewById(R.id.comment_list_lv);
        await(() -> comments.isShown() && comments.getAdapter().getCount() > comments.getHeaderViewsCount());

        tap(activity.findViewById(R.id.living_pic_comment));
        // A logged-out comment tap starts the login screen; after login() the same tap opens the
        // comment sheet.
        assertEquals(com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        login();
        tap(activity.findViewById(R.id.living_pic_comment));
        assertTrue(activity.mMyBottomSheetDialog.isShowing());

        tap(activity.findViewById(R.id.living_pic_share));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("/live_detail?newsid=1017_slrb"));
    }
}
