/*
 * Exercises SettingActivity's rows under Robolectric: each test opens its own screen, taps a row
 * with MemberScreens.tap, answers any MaterialDialog with confirm and then checks what the app
 * kept, such as CacheManager entries, shared preferences, the push SDK's state, sticky EventBus
 * events or the activity started next. Several tests open a second SettingActivity to show that
 * the stored value is read back by a fresh screen. Every controller made through open is kept in a
 * list and closed in tearDown, and sticky events are cleared before each test so assertions see
 * only this test's events.
 */
package com.galvovex.shengliribao.memberCenter.ui;

import static com.galvovex.shengliribao.memberCenter.ui.MemberScreens.await;
import static com.galvovex.shengliribao.memberCenter.ui.MemberScreens.awaitToast;
import static com.galvovex.shengliribao.memberCenter.ui.MemberScreens.confirm;
import static com.galvovex.shengliribao.memberCenter.ui.MemberScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Resources;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galvovex.shengliribao.AppRun;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.common.AppPaths;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.push.GeTuiIntentService;
import com.galvovex.shengliribao.push.GeTuiPushService;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The settings screen: font size, push, quiet hours, cache, update check, its rows and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests may open more than one screen; all of them are closed after the test.
     */
    private final List<ActivityController<SettingActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        for (ActivityController<SettingActivity> c : opened) c.pause().stop().destroy();
    }

    private SettingActivity open() {
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class);
        opened.add(c);
        return c.setup().get();
    }

    /**
     * The dialog offers four sizes; index 3, the last, is shown as "超大" and stored as the string
     * "3", while a fresh install shows "中".
     */
    @Test
    public void theFontSizeChosenIsKeptForTheArticleScreen() {
        SettingActivity a = open();
        assertEquals("中", ((TextView) a.findViewById(R.id.fonstsize)).getText().toString());
        tap(a, R.id.btn_setting_fontsize);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, dialog.getItems().size());
        dialog.setSelectedIndex(3);
        confirm();
        assertEquals("超大", ((TextView) a.findViewById(R.id.fonstsize)).getText().toString());
        assertEquals("3", CacheManager.getInstance(app).getAsString("detailFontSize"));
        // A second screen reads the size back from the cache.
        assertEquals("超大", ((TextView) open().findViewById(R.id.fonstsize)).getText().toString());
    }

    @Test
    public void pushTurnsOffAndOnThroughThePushServiceAndQuietHoursAreKept() {
        PushManager push = PushManager.getInstance();
        // The push SDK is set up and switched on first, so the push switch starts checked.
        push.initialize(app, GeTuiPushService.class);
        push.registerPushIntentService(app, GeTuiIntentService.class);
        push.turnOnPush(app);
        SettingActivity a = open();
        SwitchCompat pushSwitch = a.findViewById(R.id.push_wiperswitch);
        SwitchCompat quietSwitch = a.findViewById(R.id.quiet_push_wiperswitch);
        assertTrue(pushSwitch.isChecked());
        assertTrue(quietSwitch.isChecked());

        // performClick toggles the switch and runs its listener, which turns push off at the push
        // manager.
        pushSwitch.performClick();
        assertFalse(push.isPushTurnedOn(app));
        // With push off, a message handed to the push manager is not delivered.
        assertFalse(push.deliver(app, "{\"ti\":\"t\",\"id\":1}".getBytes()));
        // The state is also written to the "checkStateMsg" preferences; the default read here is
        // true, so false must have been written.
        assertFalse(app.getSharedPreferences("checkStateMsg", 0).getBoolean("pushState", true));
        pushSwitch.performClick();
        assertTrue(push.isPushTurnedOn(app));

        quietSwitch.performClick();
        // Quiet hours are stored as the string "false" under "quitepush_cache_", and a new screen
        // shows the switch unchecked.
        assertEquals("false", CacheManager.getInstance(app).getAsString("quitepush_cache_"));
        assertFalse(((SwitchCompat) open().findViewById(R.id.quiet_push_wiperswitch)).isChecked());
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws Exception {
        // A 4096-byte file in Glide's photo cache makes the shown size change once the cache is
        // cleared.
        File cached = new File(Glide.getPhotoCacheDir(app), "cached-image");
        Files.write(cached.toPath(), new byte[4096]);
        SettingActivity a = open();
        TextView size = a.findViewById(R.id.mysetting_clear_tv);
        String before = size.getText().toString();
        tap(a, R.id.btn_setting_clean);
        confirm();
        // The toast is awaited rather than checked at once, because clearing ends after the tap
        // returns.
        awaitToast(a.getString(R.string.setting_clear_cache_success));
        assertFalse(cached.exists());
        assertNotEquals(before, size.getText().toString());
        // The label must equal the size of what is left in the photo cache, formatted the way the
        // screen formats it.
        assertEquals(AppPaths.formatSize(AppPaths.getCacheSize(Glide.getPhotoCacheDir(app))), size.getText().toString());
    }

    /**
     * The check asks the server for its config; a newer version shows the marker and a dialog, and
     * the answer is cached under "cache_config".
     */
    @Test
    public void checkingForUpdatesOffersTheServersNewerVersion() throws Exception {
        SettingActivity a = open();
        tap(a, R.id.btn_setting_update);
        await(() -> a.findViewById(R.id.view_is_new_version).getVisibility() == View.VISIBLE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(CacheManager.getInstance(app).getAsString("cache_config").contains("versionCode"));
    }

    /** From the launcher: 我的, then 设置 shows the app's version, and so does its 关于我们. */
    @Test
    @Config(qualifiers = AppRun.PHONE)
    public void fromTheLauncherSettingsAndAboutShowTheAppsVersion() throws Exception {
        // Each tap that starts a screen is followed by opening the started intent, so the version
        // is read from a real activity.
        android.app.Activity home = AppRun.homeFromLauncher();
        AppRun.tapText(home, "我的");
        AppRun.tapText(home, "设置");
        android.app.Activity settings = AppRun.open(AppRun.awaitStarted());
        // The settings row shows the bare version; the about screen prefixes it with "版本 ".
        assertEquals("V1.0.0", ((TextView) settings.findViewById(R.id.setting_version_update)).getText().toString());
        AppRun.tapText(settings, "关于我们");
        android.app.Activity about = AppRun.open(AppRun.awaitStarted());
        assertEquals("版本 V1.0.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
    }

    @Test
    public void theRowsOpenAboutFeedbackAndReadAloudSettings() {
        // Each row starts one activity; the queue of started intents is read in tap order.
        SettingActivity a = open();
        tap(a, R.id.btn_setting_mine);
        assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a, R.id.btn_setting_feedback);
        assertEquals(FeedBackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a, R.id.rl_setting_tts);
        assertEquals(TtsSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingOutForgetsTheAccountAndTellsTheScreens() {
        // An account is cached and the application's login flag set, so the logout row is shown.
        CacheManager.getInstance(app).put("login", "{\"success\":true,\"uid\":1,\"mobile\":\"13800000001\"}");
        ReaderApplication.getInstace().isLogins = true;
        SettingActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.setting_logout_tv).getVisibility());
        tap(a, R.id.setting_logout_tv);
        confirm();
        assertNull(CacheManager.getInstance(app).getAsString("login"));
        // Logging out posts sticky events that other screens read: a LogoutEvent with "LoginOut"
        // and a SessionEvent marked changed.
        assertEquals("LoginOut", EventBus.getDefault().getStickyEvent(EventMessages.LogoutEvent.class).msg);
        assertTrue(EventBus.getDefault().getStickyEvent(EventMessages.SessionEvent.class).isChanged);
        assertTrue(a.isFinishing());
        // Reset by hand, as the flag lives on the application object, not on the screen.
        ReaderApplication.getInstace().isLogins = false;
    }

    @Test
    public void whereLoginIsRequiredLoggingOutAsksAgainAndLeavesTheApp() {
        CacheManager.getInstance(app).put("login", "{\"success\":true,\"uid\":1,\"mobile\":\"13800000001\"}");
        // A second activity shows that logging out in this mode finishes other screens too.
        ActivityController<AboutActivity> other = Robolectric.buildActivity(AboutActivity.class).setup();
        SettingActivity a = open();
        // the app's is_need_login_into_app setting switched on ("1")
        Resources res = a.getResources();
        // Replaces the Resources object the activity returns, so only is_need_login_into_app reads
        // "1" and every other id goes to the real resources.
        ReflectionHelpers.setField(a, "mResources", new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.is_need_login_into_app ? "1" : super.getString(id);
            }
        });
        tap(a, R.id.setting_logout_tv);
        // The first confirm answers the logout question; a second dialog with logout_tips follows
        // and is confirmed too.
        confirm();
        assertEquals(a.getString(R.string.logout_tips),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        confirm();
        assertNull(CacheManager.getInstance(app).getAsString("login"));
        assertEquals("LoginOut", EventBus.getDefault().getStickyEvent(EventMessages.LogoutEvent.class).msg);
        assertTrue(a.isFinishing());
        assertTrue(other.get().isFinishing());
        // Closed here, as it is not in the opened list.
        other.pause().stop().destroy();
    }
}
