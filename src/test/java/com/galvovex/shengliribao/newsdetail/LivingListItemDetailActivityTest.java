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
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.comment.bean.NewsComment;
import com.galvovex.shengliribao.common.reminder.ReminderManager2;
import com.galvovex.shengliribao.newsdetail.bean.SeeLiving;
import com.galvovex.shengliribao.util.DateUtil;
import com.google.gson.JsonObject;
import com.pingplusplus.libone.PingppOne;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class LivingListItemDetailActivityTest {
    private final TestScheduler clock = new TestScheduler();

    @After
    public void resetClock() {
        RxJavaHooks.reset();
    }

    /** The live screen as a push opens it: the live's id as file and link id. */
    private static LivingListItemDetailActivity open(String id, String title) {
        SeeLiving living = new SeeLiving();
        living.fileId = id;
        living.linkID = id;
        living.title = title;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingListItemDetailActivity.class)
                .putExtra("seeLiving", living).putExtra("columnFullName", "直播");
        return Robolectric.buildActivity(LivingListItemDetailActivity.class, intent).setup().get();
    }

    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void liveOnMobileDataAsksFirstThenPlaysTheStreamWithItsControls() throws Exception {
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        final LivingListItemDetailActivity activity = open("1017", "直播：人代会开幕");
        await(() -> activity.layoutLiveRefresh.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.special_not_wifi), activity.tvRefreshAlert.getText().toString());
        assertEquals(activity.getString(R.string.live_going), activity.tvLiveTopInfoStatus.getText().toString());
        assertEquals("直播：人代会开幕", activity.tv_live_title.getText().toString());

        tap(activity.layoutLiveRefresh);
        await(() -> activity.plVideoTextureView.isPlaying());
        assertEquals(View.GONE, activity.layoutLiveRefresh.getVisibility());
        assertEquals(View.VISIBLE, activity.media_controller.getVisibility());
        assertEquals(View.GONE, activity.mediacontroller_progress.getVisibility());

        tap(activity.fl_live_play);
        assertFalse(activity.plVideoTextureView.isPlaying());
        tap(activity.fl_live_play);
        assertTrue(activity.plVideoTextureView.isPlaying());
        clock.advanceTimeBy(6, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.media_controller.getVisibility());

        tap(activity.fl_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.rlLiveTopInfo.getVisibility());
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void endedLivePlaysItsReplayAndTheFeedAndCommentTabsSwitchOrder() throws Exception {
        onWifi();
        final LivingListItemDetailActivity activity = open("1018", "直播：马拉松比赛");
        await(() -> activity.plVideoTextureView.isPlaying());
        assertEquals(activity.getString(R.string.live_gone), activity.tvLiveTopInfoStatus.getText().toString());
        assertEquals(View.VISIBLE, activity.layout_live_time.getVisibility());

        final LivingListItemDetailActivity live = open("1017", "直播：人代会开幕");
        final ListView feed = (ListView) live.findViewById(R.id.detail_living_lv);
        await(() -> feed.getAdapter() != null && feed.getAdapter().getCount() - feed.getHeaderViewsCount() - feed.getFooterViewsCount() == 2);
        assertEquals("代表入场", ((JsonObject) feed.getAdapter().getItem(feed.getHeaderViewsCount())).get("content").getAsString());
        tap(live.llLiveOrder);
        await(() -> "大会即将开始".equals(((JsonObject) feed.getAdapter().getItem(feed.getHeaderViewsCount())).get("content").getAsString()));

        tap(live.seeListItemDetailBtnDiscussing);
        assertEquals(1, live.viewpagerDetailFragmentContent.getCurrentItem());
        final ListView comments = (ListView) live.findViewById(R.id.comment_list_lv);
        await(() -> comments.getAdapter().getCount() > comments.getHeaderViewsCount()
                && "直播很清晰".equals(((NewsComment.ListEntity) comments.getAdapter().getItem(comments.getHeaderViewsCount())).getContent()));
    }

    @Test
    public void reminderIsSetForTwoMinutesBeforeTheStartAndCanBeCancelled() throws Exception {
        onWifi();
        final LivingListItemDetailActivity activity = open("1017", "直播：人代会开幕");
        await(() -> activity.plVideoTextureView.isPlaying());
        tap(activity.btn_startAlert);
        assertTrue(ReminderManager2.hasReminder(activity, 1017));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(DateUtil.parse("2024-05-01 09:00", "yyyy-MM-dd HH:mm").getTime() - 2 * 60 * 1000,
                shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        assertEquals(activity.getString(R.string.live_started_alert), activity.btn_startAlert.getText().toString());
        tap(activity.btn_startAlert);
        assertFalse(ReminderManager2.hasReminder(activity, 1017));
        assertEquals(activity.getString(R.string.live_start_alert), activity.btn_startAlert.getText().toString());
    }

    @Test
    public void liveTipCreatesTheOrderInFenAndAnswersUnpaid() throws Exception {
        onWifi();
        login();
        final LivingListItemDetailActivity activity = open("1018", "直播：马拉松比赛");
        activity.mCache.put("cache_config", get("/api/getConfig"));
        await(() -> activity.seeListItemDetailTvPay.getVisibility() == View.VISIBLE);
        PingppOne.setNextResult(null);
        tap(activity.seeListItemDetailTvPay);
        EditText amount = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pay_view_amount_tv);
        amount.getText().clear();
        amount.getText().append("0.53");
        final String before = String.valueOf(DetailScreens.newestOrder(1, "1018"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.pay_view_sure_tv));
        await(() -> !before.equals(String.valueOf(DetailScreens.newestOrder(1, "1018"))));
        org.json.JSONObject order = DetailScreens.newestOrder(1, "1018");
        assertEquals(53, order.getInt("payAmount"));
        assertEquals(0, order.getInt("payStatus"));
        DetailScreens.idleFor(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
