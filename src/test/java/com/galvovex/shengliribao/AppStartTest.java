package com.galvovex.shengliribao;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.shengliribao.home.ui.HomeActivity;
import com.galvovex.shengliribao.welcome.ui.PrivacyActivity;
import com.galvovex.shengliribao.welcome.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics draw real pixels, which the screenshot and the contrast checks read; the
 * qualifiers match AppRun.PHONE, so the 720x1280 px layout fills the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
    @Test
    public void applicationStarts() {
        ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ReaderApplication.getInstace());
        assertNotNull(app.getAVMP().avmpSign(3, "a=1".getBytes()));
    }

    /**
     * The app as a launcher starts it: the launcher's screen from its MAIN intent, the privacy
     * consent agreed to, the permissions allowed, the config and its ad, the ad skipped, then the
     * home screen with the server's columns as its tabs and the first tab's articles.
     */
    @Test
    public void startsFromTheLauncherToTheServersTabsAndArticles() throws Exception {
        Activity splash = AppRun.open(AppRun.launcherIntent());
        assertEquals(SplashActivity.class, splash.getClass());
        print("start", splash);

        Intent next = AppRun.awaitStarted();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        Activity privacy = AppRun.open(next);
        print("privacy", privacy);
        AppRun.tap(privacy.findViewById(R.id.btn_privacy_agree));
        splash = AppRun.open(AppRun.awaitStarted());
        AppRun.grantAsUser(splash);

        final View skip = splash.findViewById(R.id.btnSplashSkip);
        AppRun.await(() -> skip.getVisibility() == View.VISIBLE);
        print("ad", splash);
        AppRun.tap(skip);

        next = AppRun.awaitStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("configresponse"));
        final Activity home = AppRun.open(next);
        final ViewGroup tabs = (ViewGroup) home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        // Thirty seconds: the home screen loads its columns and then the first tab's articles from
        // the server.
        AppRun.await(() -> AppRun.visibleTexts(AppRun.layout(home)).contains("图集：春日的滨河公园"), 30000);

        print("home", home);
        AppRun.screenshot(home, "target/start.png");
        assertEquals(java.util.Arrays.asList("新闻", "服务", "政情", "订阅", "我的", "话题"), tabNames(tabs));
        List<String> shown = AppRun.visibleTexts(AppRun.layout(home));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("要闻", "城东", "视频", "直播", "推荐")));
        assertTrue(shown.toString(), shown.contains("城市新区建设全面提速"));

        // the sub-column tabs: the selected one (要闻) and the others readable on their bar, and apart
        View tabBar = home.findViewById(R.id.main_tab_layout);
        TextView selected = AppRun.shown(tabBar, "要闻"), other = AppRun.shown(tabBar, "城东");
        int bar = barColour(tabBar);
        // 4.5:1 is the guidelines' minimum for normal-size text; each tab is checked against the
        // bar's own colour.
        assertTrue(AppRun.contrast(selected.getCurrentTextColor(), bar) >= 4.5 && AppRun.contrast(other.getCurrentTextColor(), bar) >= 4.5);
        assertNotEquals(selected.getCurrentTextColor(), other.getCurrentTextColor());
        // A null typeface is the default one, which counts as not bold.
        assertTrue(selected.getTypeface().isBold() && (other.getTypeface() == null || !other.getTypeface().isBold()));
    }

    /** The colour of the nearest view at or above this one that paints a plain colour. */
    static int barColour(View view) {
        // Climbs until a plain-colour background is found; if none is, the cast fails once the
        // parent is no longer a View.
        while (!(view.getBackground() instanceof ColorDrawable)) {
            view = (View) view.getParent();
        }
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static List<String> tabNames(ViewGroup tabs) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Every child of the bar must hold a title view, or this throws.
            names.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_navigation_bottom_item_title)).getText().toString());
        }
        return names;
    }

    /** With -Dstart.print=true: the screen's name and the texts it shows. */
    static void print(String step, Activity screen) {
        // Boolean.getBoolean reads a system property, not an environment variable.
        if (Boolean.getBoolean("start.print")) {
            System.out.println("[" + step + "] " + screen.getClass().getSimpleName() + ": "
                    + AppRun.visibleTexts(AppRun.layout(screen)));
        }
    }
}
