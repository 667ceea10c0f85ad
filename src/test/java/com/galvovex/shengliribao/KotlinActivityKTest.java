/*
 * Builds KotlinActivityK through setup with an "ad" extra, checks the title bar text, then clicks
 * two views and reads the newest toast after each. Only the latest toast is visible to the checks,
 * so each assertion follows its own click. The one-second idle between the clicks runs queued
 * main-looper work, including the debouncer reopening, so the second click is not swallowed. The
 * controller is then taken through pause, stop and destroy.
 */
package com.galvovex.shengliribao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Kotlin sample screen: its title, and what its taps do. */
@RunWith(RobolectricTestRunner.class)
public class KotlinActivityKTest {

    @Test
    public void opensWithItsTitleAndAnswersItsTaps() {
        ActivityController<KotlinActivityK> c = Robolectric.buildActivity(KotlinActivityK.class,
                new Intent(RuntimeEnvironment.getApplication(), KotlinActivityK.class).putExtra("ad", "7"));
        KotlinActivityK a = c.setup().get();
        assertEquals("我是kotlin标题", ((TextView) a.findViewById(R.id.tv_titlebar_title)).getText().toString());

        // the click debouncer is shared by all screens: an earlier test may have left it shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The clicks go straight to performClick, so whatever listener the screen set on each id
        // answers them, with no touch events involved.
        a.findViewById(R.id.edt_regist_code).performClick();
        assertEquals("input code", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.tv_login_country_code).performClick();
        assertEquals("Country Code", ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
    }
}
