package com.galvovex.shengliribao.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.shengliribao.AppRun;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.shengliribao.home.ui.political.HomePoliticalFragment;
import com.galvovex.shengliribao.home.ui.service.HomeServiceFragment;
import com.galvovex.shengliribao.search.ui.SearchNewsActivity;
import com.galvovex.shengliribao.subscribe.ui.SubListFragmentK;
import com.galvovex.shengliribao.topicPlus.ui.TopicPlusColumnListFragment;
import com.galvovex.shengliribao.welcome.api.ConfigApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
    }

    /** The home screen as the splash opens it (the config the splash fetched is kept, or none). */
    static FragmentActivity openHome(boolean configKept) throws Exception {
        if (configKept) {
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
            if (fragment.getId() == R.id.container && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void tabsAreTheServersColumnsWithTheConfigsUserTabAndEachOpensWhatItsStyleNames() throws Exception {
        FragmentActivity home = openHome(true);
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_navigation_bottom_item_title)).getText().toString());
        }
        // 快讯 and the other sub-columns are not top columns; the config puts 我的 at position 4.
        assertEquals(Arrays.asList("新闻", "服务", "政情", "订阅", "我的", "话题"), names);

        List<Class<?>> opened = Arrays.asList(NewsViewPagerFragment.class, HomeServiceFragment.class,
                HomePoliticalFragment.class, SubListFragmentK.class, HomeUserCenterFragmentK.class,
                TopicPlusColumnListFragment.class);
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            AppRun.tap(tabs.getChildAt(i));
            assertEquals(names.get(i), opened.get(i), shownColumn(home).getClass());
            assertTrue(tabs.getChildAt(i).isSelected());
            // The user centre has no toolbar; every other column has one.
            assertEquals(i == 4 ? View.GONE : View.VISIBLE, home.findViewById(R.id.layout_toolbar_container).getVisibility());
        }
    }

    @Test
    public void theToolbarsSearchOpensTheSearchScreen() throws Exception {
        FragmentActivity home = openHome(false);
        View search = home.findViewById(R.id.rl_left_navagation_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        AppRun.tap(search);
        Intent searchIntent = AppRun.nextStarted();
        assertEquals(SearchNewsActivity.class.getName(), searchIntent.getComponent().getClassName());
        assertEquals("0", searchIntent.getStringExtra("columnId"));
    }

    @Test
    public void theMenuOpensTheDrawerWithTheAccount() throws Exception {
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login",
                "{\"success\":true,\"uid\":1,\"nickName\":\"读者一\",\"scores\":35}");
        FragmentActivity home = openHome(false);
        AppRun.tap(home.findViewById(R.id.rl_left_navagation_menu));
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // The drawer slides in over the next frames.
        Canvas frame = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            AppRun.layout(home).draw(frame);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("读者一", ((TextView) home.findViewById(R.id.tv_title_nickname_left)).getText().toString());
        assertEquals("35积分", ((TextView) home.findViewById(R.id.tv_user_score)).getText().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        Activity home = openHome(false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(home.getString(R.string.home_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        SecurityManager system = System.getSecurityManager();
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
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the app did not leave");
        } catch (SecurityException left) {
            assertEquals("exit 0", left.getMessage());
        } finally {
            System.setSecurityManager(system);
        }
        assertTrue(home.isFinishing());
    }
}
