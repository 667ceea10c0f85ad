/*
 * Drives push from end to end under Robolectric. setUp registers the push services as the splash
 * screen does, deliver hands a JSON payload to PushManager and polls the notification manager
 * until a notification with the payload's id appears, and tap replays that notification's saved
 * intent into ReceiveGeTuiData. The tests check the title, text, picture and channel of the
 * notification, the muting rules for quiet hours, which activity each payload type starts while
 * the app is in front, and the splash-then-home path when it is not. PushManager and ActivityStack
 * are singletons, so setUp resets their fields before every test, and tearDown restores the time
 * zone that localTimeIs changes.
 */
package com.galvovex.shengliribao.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.galvovex.shengliribao.AppRun;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.askbarPlus.ui.AskBarPlusDetailActivity;
import com.galvovex.shengliribao.base.ActivityStack;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.home.ui.HomeActivity;
import com.galvovex.shengliribao.home.ui.HomeInviteCodeWebViewActivity;
import com.galvovex.shengliribao.memberCenter.ui.AboutActivity;
import com.galvovex.shengliribao.newsdetail.ImageViewActivity;
import com.galvovex.shengliribao.newsdetail.LivingListItemDetailActivity;
import com.galvovex.shengliribao.newsdetail.NewsDetailService;
import com.galvovex.shengliribao.newsdetail.NewsSpecialActivity;
import com.galvovex.shengliribao.newsdetail.bean.SeeLiving;
import com.galvovex.shengliribao.topicPlus.ui.TopicDetailActivity;
import com.galvovex.shengliribao.welcome.ui.SplashActivity;
import com.igexin.sdk.PushManager;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

/** Push messages handed over by the push stand-in: registration, notification, and the tap. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The Robolectric application; every notification, cache entry and started activity in these
     * tests goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when each test instance is built, before any test runs localTimeIs, so tearDown can
     * put the original zone back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Starts push as the splash screen does (the stand-in keeps its state between tests). */
    @Before
    public void setUp() {
        PushManager push = PushManager.getInstance();
        // The singleton keeps these fields from the previous test, so clearing them lets
        // initialize and registerPushIntentService register afresh.
        ReflectionHelpers.setField(push, "service", null);
        ReflectionHelpers.setField(push, "intentServiceClass", null);
        // Zeroing ActivityStack's started field keeps activities from an earlier test from
        // counting; the background tap test relies on nothing being counted in front.
        ReflectionHelpers.setField(ActivityStack.getInstance(), "started", 0);
        // Same order as the splash screen: the push service first, then the intent service that
        // receives its messages.
        push.initialize(app, GeTuiPushService.class);
        push.registerPushIntentService(app, GeTuiIntentService.class);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Fails if PushManager rejects the payload or no notification with this id appears within 500
     * rounds of 20 ms, about ten seconds; each round runs the main looper so work posted to it can
     * finish.
     */
    private Notification deliver(int id, String payload) throws InterruptedException {
        assertTrue(PushManager.getInstance().deliver(app, payload.getBytes()));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 500 && shadowOf(manager).getNotification(id) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Notification n = shadowOf(manager).getNotification(id);
        assertNotNull("no notification " + id, n);
        return n;
    }

    /**
     * Icon has no public getter for its bitmap, so the hidden getBitmap is called by reflection.
     */
    private static Bitmap largeIcon(Notification n) {
        return ReflectionHelpers.callInstanceMethod(n.getLargeIcon(), "getBitmap");
    }

    /** Whether the notification makes no sound and no vibration (its channel decides, from Android O). */
    private boolean silent(Notification n) {
        // From Android O the channel holds sound and vibration, so the channel and the
        // notification's own sound and vibrate fields must all be empty to count as silent.
        NotificationChannel channel = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(n.getChannelId());
        return channel.getSound() == null && !channel.shouldVibrate() && n.sound == null && n.vibrate == null;
    }

    /** Sets the default time zone so that the local time now is hour:minute. */
    private static void localTimeIs(int hour, int minute) {
        ZonedDateTime utc = ZonedDateTime.now(ZoneOffset.UTC);
        // Wanted local minutes minus current UTC minutes, folded into -720..719; e.g. at 23:50 UTC
        // asking for 00:30 gives 30 - 1430 = -1400, then floorMod(-680, 1440) - 720 = 40, so
        // GMT+00:40.
        int offset = hour * 60 + minute - (utc.getHour() * 60 + utc.getMinute());
        offset = Math.floorMod(offset + 720, 1440) - 720;
        // A custom GMT+hh:mm id accepts any minutes, so the offset need not be a whole number of
        // hours.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    @Test
    public void aRegisteredClientGetsAMessageAsANotificationWithTitleAndPicture() throws Exception {
        // The client id must exist once setUp has registered, before any message is delivered.
        assertNotNull(PushManager.getInstance().getClientid(app));
        Notification n = deliver(701, "{\"ti\":\"今日要闻推送\",\"id\":701,\"img\":\"https://h5.newsapp.example/files/push701.png\"}");
        // The notification title comes from the app name, while the payload's ti field becomes the
        // text.
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今日要闻推送", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // the server's 64x48 picture (scaled to the icon size), not the square app icon
        assertEquals(largeIcon(n).getWidth() * 3, largeIcon(n).getHeight() * 4);
        // The channel id is the English app name string.
        assertEquals(app.getString(R.string.app_name_en), n.getChannelId());
    }

    @Test
    public void quietHoursMuteSoundAndVibrationFromMidnightToSix() throws Exception {
        // Quiet hours are switched on through this cache key, whose value is the string true.
        CacheManager.getInstance(app).put("quitepush_cache_", "true");
        localTimeIs(0, 30);
        Notification quiet = deliver(702, "{\"ti\":\"夜间消息\",\"id\":702}");
        assertTrue(silent(quiet));
        // no picture: the app's icon
        assertTrue(largeIcon(quiet).sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_notifi)));

        // The same setting at 10:30 lies outside the quiet window, so the notification is not
        // muted.
        localTimeIs(10, 30);
        assertFalse(silent(deliver(703, "{\"ti\":\"白天消息\",\"id\":703}")));

        // With the setting off, even 00:30 leaves sound and vibration on.
        CacheManager.getInstance(app).put("quitepush_cache_", "false");
        localTimeIs(0, 30);
        assertFalse(silent(deliver(704, "{\"ti\":\"夜间消息\",\"id\":704}")));
    }

    /** The service the notification's tap starts, with the intent the notification holds. */
    private void tap(Notification n) {
        // The content intent must target ReceiveGeTuiData; the test starts that service directly
        // with the saved intent rather than sending the pending intent.
        Intent saved = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ReceiveGeTuiData.class.getName(), saved.getComponent().getClassName());
        Robolectric.buildService(ReceiveGeTuiData.class, saved).create().startCommand(0, 1);
    }

    @Test
    public void aTapWhileTheAppIsInFrontOpensTheScreenItsTypeNames() throws Exception {
        // A fully set-up activity keeps the app in front for every tap below.
        ActivityController<AboutActivity> front = Robolectric.buildActivity(AboutActivity.class).setup();

        // Type 3 opens a special, passing ti, id and aid as the string extras specialTitle, linkID
        // and fileID.
        tap(deliver(711, "{\"ti\":\"专题\",\"id\":711,\"aid\":40,\"ty\":3}"));
        Intent special = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsSpecialActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("专题", special.getStringExtra("specialTitle"));
        assertEquals("711", special.getStringExtra("linkID"));
        assertEquals("40", special.getStringExtra("fileID"));

        // Type 102 opens the ask bar detail with aid as the int news_id.
        tap(deliver(712, "{\"ti\":\"问吧\",\"id\":712,\"aid\":88,\"ty\":102}"));
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(AskBarPlusDetailActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(88, ask.getIntExtra("news_id", 0));

        // With no ty the article screen opens, with id as news_id and isFromGeTui set.
        tap(deliver(713, "{\"ti\":\"新闻\",\"id\":713}"));
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(713, article.getIntExtra("news_id", 0));
        assertTrue(article.getBooleanExtra("isFromGeTui", false));

        // Type 1 opens the picture viewer with the id as news_id.
        tap(deliver(714, "{\"ti\":\"图集\",\"id\":714,\"ty\":1}"));
        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(714, gallery.getIntExtra("news_id", 0));

        // For type 6 the aid, given here as a string, becomes the fileId of the SeeLiving extra.
        tap(deliver(715, "{\"ti\":\"直播\",\"id\":715,\"aid\":\"55\",\"ty\":6}"));
        Intent live = shadowOf(app).getNextStartedActivity();
        assertEquals(LivingListItemDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("55", ((SeeLiving) live.getSerializableExtra("seeLiving")).fileId);

        // Type 101 opens the invite web page, titled with ti.
        tap(deliver(716, "{\"ti\":\"邀请\",\"id\":716,\"aid\":1005,\"ty\":101}"));
        Intent invite = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeInviteCodeWebViewActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("邀请", invite.getStringExtra("news_title"));
        // no url: the page of item 1005 at the address the server's data gives for it
        WebView web = ReflectionHelpers.getField(AppRun.open(invite), "webView");
        // The page loads asynchronously, so the test waits until the platform WebView inside the
        // wrapper has loaded the expected address.
        AppRun.await(() -> "https://h5.newsapp.example/files/guide.html".equals(
                shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl()));

        tap(deliver(717, "{\"ti\":\"话题\",\"id\":717,\"aid\":77,\"ty\":103}"));
        Intent topic = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(77, topic.getIntExtra("news_id", 0));

        // a special without its article id opens nothing
        tap(deliver(718, "{\"ti\":\"专题\",\"id\":718,\"ty\":3}"));
        // The special without aid starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Tearing the front activity down leaves no activity running for later tests.
        front.pause().stop().destroy();
    }

    @Test
    public void aTapWhileTheAppIsInTheBackgroundStartsTheSplashAndHomeThenOpensTheArticle() throws Exception {
        String payload = "{\"ti\":\"后台消息\",\"id\":721}";
        // No activity is set up in this test, so the tap takes the background path.
        tap(deliver(721, payload));
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("isFromGeTui", false));
        assertEquals(payload, splash.getStringExtra("getuiData"));
        // A start from a service context needs NEW_TASK.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // the app starts afresh (privacy agreed earlier, push on): the splash starts push itself
        PushManager push = PushManager.getInstance();
        // Stopping push, forgetting the intent service class and clearing started services lets
        // the test see the splash start and register push on its own.
        push.stopService(app);
        ReflectionHelpers.setField(push, "intentServiceClass", null);
        shadowOf(app).clearStartedServices();
        // With the privacy agreement already recorded, the splash goes on to start push.
        CacheManager.getInstance(app).put("check_user_privacy", "yes");
        Activity shown = AppRun.open(splash);
        AppRun.grantAsUser(shown);
        AppRun.await(() -> push.isPushTurnedOn(app));
        // The splash started the push service and registered the intent service, as setUp does.
        assertEquals(GeTuiPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(GeTuiIntentService.class, ReflectionHelpers.getField(push, "intentServiceClass"));

        // The splash passes the raw payload on to home, and home then opens the article it names.
        Intent home = AppRun.awaitStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(payload, home.getStringExtra("getuiData"));
        AppRun.open(home);
        Intent article = AppRun.awaitStarted();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(721, article.getIntExtra("news_id", 0));
    }
}
