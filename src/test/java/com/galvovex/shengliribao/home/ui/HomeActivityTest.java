/*
 * Robolectric tests of HomeActivity's bottom tabs, which are built from the server's columns under
 * parentColumnId, and of what each tab opens. Each tab's fragment is tagged with its column id,
 * and the tests find those fragments by tag through columnFragment. Other tests cover the toolbar
 * search, the wx float, the drawer with its account and score, and leaving the app with two backs.
 * freshApp runs before each test and nulls the RequestManager and Glide singletons, so nothing
 * built for an earlier test's app is reused. openHome waits until the tab bar has children before
 * it returns.
 */
package com.galvovex.shengliribao.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.shengliribao.AppRun;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.shengliribao.home.ui.political.HomePoliticalFragment;
import com.galvovex.shengliribao.home.ui.service.HomeServiceFragment;
import com.galvovex.shengliribao.search.ui.SearchNewsActivity;
import com.galvovex.shengliribao.subscribe.ui.SubListFragmentK;
import com.galvovex.shengliribao.topicPlus.ui.TopicPlusColumnListFragment;
import com.galvovex.shengliribao.welcome.api.ConfigApiManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void freshApp() {
        // getInstance then builds a new RequestManager for this test's app.
        ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
        // each test has an app and main looper of its own; the picture loader is made anew for it
        ReflectionHelpers.setStaticField(com.bumptech.glide.Glide.class, "glide", null);
    }

    /** The home screen as the splash opens it (the config the splash fetched is kept, or none). */
    static FragmentActivity openHome(boolean configKept) throws Exception {
        if (configKept) {
            // Fetches the config synchronously and stores it under "cache_config", which is where
            // the home reads the config the splash kept.
            ConfigApiManager api = ConfigApiManager.getInstance();
            String config = api.getConfig(api.getConfigUrl()).execute().body().toString();
            CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("cache_config", config);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        final FragmentActivity home = (FragmentActivity) AppRun.open(intent);
        final ViewGroup tabs = (ViewGroup) home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        AppRun.await(() -> tabs.getChildCount() > 0);
        return home;
    }

    static Fragment shownColumn(FragmentActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // The visible fragment in R.id.container is the column now shown; null when none is
            // visible.
            if (fragment.getId() == R.id.container && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = AppRun.PHONE)
    public void tabsAreTheServersColumnsWithTheConfigsUserTabAndEachOpensWhatItsStyleNames() throws Exception {
        FragmentActivity home = openHome(true);
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_navigation_bottom_item_title)).getText().toString());
        }
        // 快讯 and the other sub-columns are not top columns; the config puts 我的 at position 4.
        assertEquals(Arrays.asList("新闻", "服务", "政情", "订阅", "我的", "话题"), names);
        // each tab's icon is its column's picture from the server (4:3), not the square placeholder
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final android.widget.ImageView icon = (android.widget.ImageView) tabs.getChildAt(i).findViewById(R.id.img_navigation_bottom_item_icon);
            // Waits for a BitmapDrawable with a 4:3 shape: for a 120×90 picture, 120 × 3 = 360 =
            // 90 × 4.
            AppRun.await(() -> icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    && ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() * 3
                    == ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getHeight() * 4);
        }
        // the selected tab's icon (新闻) and an unselected one (服务) are drawn apart, each at 3:1 on the bar
        AppRun.layout(home);
        View on = tabs.getChildAt(0).findViewById(R.id.img_navigation_bottom_item_icon);
        View off = tabs.getChildAt(1).findViewById(R.id.img_navigation_bottom_item_icon);
        // A pixel in the bar's corner stands for the bar's own colour.
        int bar = AppRun.drawnAt(tabs, 1, 1);
        int onColour = AppRun.drawnAt(on, on.getWidth() / 2, on.getHeight() / 2), offColour = AppRun.drawnAt(off, off.getWidth() / 2, off.getHeight() / 2);
        // Both icons need a contrast of at least 3 against the bar, and the selected one must
        // differ from the other.
        assertTrue(AppRun.contrast(onColour, bar) >= 3 && AppRun.contrast(offColour, bar) >= 3);
        assertNotEquals(onColour, offColour);

        List<Class<?>> opened = Arrays.asList(NewsViewPagerFragment.class, HomeServiceFragment.class,
                HomePoliticalFragment.class, SubListFragmentK.class, HomeUserCenterFragmentK.class,
                TopicPlusColumnListFragment.class);
        // Goes from the last tab to the first, so each tap selects a tab that was not selected;
        // the first tab, selected at the start, is tapped last.
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            AppRun.tap(tabs.getChildAt(i));
            // The tab's name is used as the message, so a failure shows which tab opened the wrong
            // fragment.
            assertEquals(names.get(i), opened.get(i), shownColumn(home).getClass());
            assertTrue(tabs.getChildAt(i).isSelected());
            // The user centre has no toolbar; every other column has one.
            assertEquals(i == 4 ? View.GONE : View.VISIBLE, home.findViewById(R.id.layout_toolbar_container).getVisibility());
        }
    }

    /**
     * The home shows the children of its parent column (0 at this site). Under the stand-in
     * server's columns 2 and 1 the tabs are the web link, life list, service classes, shop,
     * service and e-paper styles, and the local, live and recommend lists; under 43 a single
     * column; under 60 the e-paper (shown, it loads its two editions twice), tip-off, score mall, Q&A,
     * topic detail and partner feed styles.
     */
    @Test
    public void underAnotherParentColumnEachTabOpensWhatItsStyleNamesAndASingleColumnHidesTheBar() throws Exception {
        FragmentActivity home = openHome(false);
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        // Sets the parent column by reflection; loadAllColumns then rebuilds the tabs from its
        // children.
        ReflectionHelpers.setField(home, "parentColumnId", 2L);
        ((HomeActivity) home).loadAllColumns();
        // The bar may already have six tabs from the first load, so the first title is awaited
        // too, to know the new columns are shown.
        AppRun.await(() -> tabs.getChildCount() == 6 && "便民服务".equals(tabTitle(tabs, 0)));
        List<Class<?>> opened = Arrays.asList(HomeWebViewFragment.class,
                com.galvovex.shengliribao.home.ui.newsFragments.NewsColumnListFragment.class,
                com.galvovex.shengliribao.home.ui.service.HomeServiceClassifyFragmentK.class,
                YouZanTabBasicFragment.class, HomeServiceFragment.class,
                com.galvovex.shengliribao.digital.epaper.ui.EpaperFragment.class);
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            AppRun.tap(tabs.getChildAt(i));
            // Under parent 2 the children are columns 21 to 26, so tab i has tag 21 + i.
            assertEquals(tabTitle(tabs, i), opened.get(i), columnFragment(home, 21 + i).getClass());
        }

        ReflectionHelpers.setField(home, "parentColumnId", 1L);
        ((HomeActivity) home).loadAllColumns();
        AppRun.await(() -> tabs.getChildCount() == 5 && "要闻".equals(tabTitle(tabs, 0)));
        // Only tabs 4, 3 and 1 are checked, against columns 16, 14 and 12; the 0 entries belong to
        // tabs that are not tapped.
        int[] ids = {0, 12, 0, 14, 16};
        for (int i : new int[]{4, 3, 1}) {
            AppRun.tap(tabs.getChildAt(i));
            assertEquals(tabTitle(tabs, i), com.galvovex.shengliribao.home.ui.newsFragments.NewsColumnListFragment.class,
                    columnFragment(home, ids[i]).getClass());
        }

        // under 43 only one column is shown (旧物篇 is hidden): the bar hides
        ReflectionHelpers.setField(home, "parentColumnId", 43L);
        ((HomeActivity) home).loadAllColumns();
        AppRun.await(() -> tabs.getChildCount() == 1 && "街巷篇".equals(tabTitle(tabs, 0)));
        // With a single column the bar itself is GONE, not just one tab shown.
        assertEquals(View.GONE, tabs.getVisibility());

        // under 60: e-paper, tip-off, score mall, Q&A, topic detail and the partner feed
        ReflectionHelpers.setField(home, "parentColumnId", 60L);
        ((HomeActivity) home).loadAllColumns();
        AppRun.await(() -> tabs.getChildCount() == 6 && "读报".equals(tabTitle(tabs, 0)));
        opened = Arrays.asList(com.galvovex.shengliribao.digital.epaper.ui.EpaperFragment.class,
                HomeBaoliaoFragment.class, HomeScoreMallFragment.class,
                com.galvovex.shengliribao.askbarPlus.ui.AskBarPlusColumnListFragment.class,
                com.galvovex.shengliribao.topicPlus.ui.TopicPlusColumnDetailFragment.class,
                com.belratix.newssdk.fragment.NewsAFragment.class);
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            AppRun.tap(tabs.getChildAt(i));
            // Under parent 60 the children are columns 61 to 66, one per tab.
            assertEquals(tabTitle(tabs, i), opened.get(i), columnFragment(home, 61 + i).getClass());
        }
        // the e-paper has no toolbar and pages its editions; flipped to the second, it stays there
        // when a tab switch and back reloads the editions. The mall shows the server's page.
        final TextView edition = (TextView) columnFragment(home, 61).getView().findViewById(R.id.tv_epaper_page);
        // The label shows the edition's name and its place, here the first of two.
        AppRun.await(() -> "第一版 (1/2)".equals(edition.getText().toString()));
        assertEquals(View.GONE, home.findViewById(R.id.layout_toolbar_container).getVisibility());
        final ViewPager pager = (ViewPager) columnFragment(home, 61).getView().findViewById(R.id.vp_epaper);
        final PagerAdapter shown = pager.getAdapter();
        // Moves to the second edition before going away from the e-paper.
        pager.setCurrentItem(1);
        AppRun.tap(tabs.getChildAt(1));
        AppRun.tap(tabs.getChildAt(0));
        // Coming back to the tab reloads the editions into a new adapter; this waits for that
        // before checking the page.
        AppRun.await(() -> pager.getAdapter() != shown);
        assertEquals("第二版 (2/2)", edition.getText().toString());
        // The pager stays on item 1 after the reload instead of going back to the first edition.
        assertEquals(1, pager.getCurrentItem());
        // Column 63 is the third tab under parent 60, the score mall.
        final HomeScoreMallFragment mall = (HomeScoreMallFragment) home.getSupportFragmentManager().findFragmentByTag("63");
        // String.valueOf lets a null last URL be tested without an exception while the page loads.
        AppRun.await(() -> String.valueOf(WebPagesTest.page(mall.getWebView()).getLastLoadedUrl()).contains("mall.html"));
    }

    @Test
    public void theScoreMallsScoreButtonOpensTheUsersScorePage() throws Exception {
        WebPagesTest.logIn();
        FragmentActivity home = openHome(false);
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        ReflectionHelpers.setField(home, "parentColumnId", 60L);
        ((HomeActivity) home).loadAllColumns();
        // The third tab's title is awaited too, so the tap below goes to the mall under the new
        // columns.
        AppRun.await(() -> tabs.getChildCount() == 6 && "积分商城".equals(tabTitle(tabs, 2)));
        AppRun.tap(tabs.getChildAt(2));
        AppRun.tap(home.findViewById(R.id.img_score_rank));
        // The tap starts a new activity; its intent is taken to check its target and then opened.
        Intent score = AppRun.nextStarted();
        assertEquals(HomeInviteCodeWebViewActivity.class.getName(), score.getComponent().getClassName());
        // The field named "webView" is read by reflection to get the page the activity loaded.
        com.tencent.smtt.sdk.WebView web = ReflectionHelpers.getField(AppRun.open(score), "webView");
        String url = WebPagesTest.page(web).getLastLoadedUrl();
        // The score page's URL carries the logged-in user's uid, 1 here.
        assertEquals("https://h5.newsapp.example/api/myScore?uid=1&sid=slrb", url);
        String page = WebPagesTest.get(url);
        assertTrue(page, page.contains("读者甲") && page.contains("积分 100") && page.contains("INV001") && page.contains("已邀请 0 人"));
    }

    /** The shown fragment of this column (the home tags each with its column id). */
    static Fragment columnFragment(FragmentActivity home, int columnId) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(columnId));
        // Fails with the column id when that column's fragment is missing or hidden.
        assertTrue(columnId + " not shown", fragment != null && fragment.isVisible());
        return fragment;
    }

    static String tabTitle(ViewGroup tabs, int i) {
        return ((TextView) tabs.getChildAt(i).findViewById(R.id.tv_navigation_bottom_item_title)).getText().toString();
    }

    @Test
    public void theToolbarsSearchOpensTheSearchScreenAndTheWxFloatItsActivity() throws Exception {
        // Built with an ActivityController, not AppRun, so the test can pause and resume the
        // screen later.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        HomeActivity home = screen.get();
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        AppRun.await(() -> tabs.getChildCount() > 0);
        View search = home.findViewById(R.id.rl_left_navagation_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        AppRun.tap(search);
        Intent searchIntent = AppRun.nextStarted();
        assertEquals(SearchNewsActivity.class.getName(), searchIntent.getComponent().getClassName());
        // The search gets the parent column as a string, "0" when the home is opened without
        // another one.
        assertEquals("0", searchIntent.getStringExtra("columnId"));

        // the server's WeChat activity shows as a float on the first tab and opens its page; an
        // answer that came before the first tab was chosen shows on the next return to the screen
        AppRun.awaitAnswers();
        // Going through pause and resume is what makes the float appear for an answer that came
        // early.
        screen.pause().resume();
        final View wx = home.findViewById(R.id.img_wx_home_msg);
        AppRun.await(() -> wx.getVisibility() == View.VISIBLE);
        AppRun.tap(wx);
        Intent wxIntent = AppRun.nextStarted();
        assertEquals(HomeWxHuodongActivity.class.getName(), wxIntent.getComponent().getClassName());
        // The intent carries the chosen wx entry as a Serializable extra, and its page title is
        // checked.
        assertEquals("订阅消息活动", ((com.galvovex.shengliribao.home.model.HomeWxResponse.WxListEntity)
                wxIntent.getSerializableExtra("wx_activity_key")).getWxMsgPageTitle());
    }

    @Test
    public void theMenuOpensTheDrawerWithTheAccount() throws Exception {
        // The cached login gives the drawer its nickname, a score of 35 and a face picture.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login",
                "{\"success\":true,\"uid\":1,\"nickName\":\"读者一\",\"scores\":35,\"faceUrl\":\"https://h5.newsapp.example/files/face1.png\"}");
        FragmentActivity home = openHome(false);
        AppRun.tap(home.findViewById(R.id.rl_left_navagation_menu));
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // The drawer slides in over the next frames.
        Canvas frame = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        // Up to 60 frames of 16 ms, about one second, are given to the drawer to open.
        for (int i = 0; i < 60 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Each frame is laid out and drawn, so the drawer's slide moves forward with the
            // advanced clock.
            AppRun.layout(home).draw(frame);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("读者一", ((TextView) home.findViewById(R.id.tv_title_nickname_left)).getText().toString());
        // The score is shown with a unit after the number.
        assertEquals("35积分", ((TextView) home.findViewById(R.id.tv_user_score)).getText().toString());

        // a new score alone keeps the account's picture
        EventMessages.ScoreUpdateEvent score = new EventMessages.ScoreUpdateEvent();
        score.score = 50;
        EventBus.getDefault().post(score);
        // Idling the main looper lets the subscriber handle the posted event before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50积分", ((TextView) home.findViewById(R.id.tv_user_score)).getText().toString());
        // The account's face URL is unchanged, so a score update does not replace the stored
        // picture.
        assertEquals("https://h5.newsapp.example/files/face1.png", ((BaseActivity) home).getAccountInfo().getFaceUrl());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        Activity home = openHome(false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back is consumed and shows the exit hint, and the activity keeps running.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(home.getString(R.string.home_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        SecurityManager system = System.getSecurityManager();
        // checkExit throws instead of allowing System.exit, so the exit on the second back does
        // not end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            // The second back comes straight after the first, well inside two seconds.
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the app did not leave");
        } catch (SecurityException left) {
            // The exit was asked for with status 0.
            assertEquals("exit 0", left.getMessage());
        } finally {
            // The old security manager is put back even when the assertion fails.
            System.setSecurityManager(system);
        }
        // The activity was finished before System.exit was called.
        assertTrue(home.isFinishing());
    }
}
