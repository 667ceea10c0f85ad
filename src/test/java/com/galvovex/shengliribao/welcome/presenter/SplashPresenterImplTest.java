/*
 * Tests SplashPresenterImpl.loadConfig against a live config reply, and offline both with and
 * without a config cached under "cache_config". It also tests ColumnService.loadColumns. A view
 * stub records each callback by name, and await() drains the main looper until enough entries
 * arrive, so the order of entries shows the order of calls.
 */
package com.galvovex.shengliribao.welcome.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.welcome.beans.ColumnsResponse;
import com.galvovex.shengliribao.welcome.beans.ConfigResponse;
import com.galvovex.shengliribao.welcome.service.ColumnService;
import com.galvovex.shengliribao.welcome.view.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashPresenterImplTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Records each callback in order and keeps the last config handed to it.
     */
    static class View implements SplashView {
        final List<String> events = new ArrayList<>();
        ConfigResponse config;

        @Override public void loadSplashData(ConfigResponse response) {
            config = response;
            events.add("data");
        }
        @Override public void showLoading() { events.add("loading"); }
        @Override public void hideLoading() { events.add("hide"); }
        @Override public void showError(String msg) { events.add("error"); }
        @Override public void showNetError() { events.add("net"); }
    }

    /**
     * Up to 200 rounds of idling plus 25 ms, about 5 s. On timeout it simply returns, so the
     * assertion that follows fails and shows what did arrive.
     */
    static void await(List<?> events, int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void configAndColumnsLoad() throws Exception {
        View view = new View();
        new SplashPresenterImpl(context, view).loadConfig();
        // Three events are expected: loading, hide, data.
        await(view.events, 3);

        // The loading indicator is hidden before the data is handed over.
        assertEquals(List.of("loading", "hide", "data"), view.events);
        ConfigResponse.AdvEntity ad = view.config.getAdv().get(0);
        // The first ad shows for 3 s.
        assertEquals(3, ad.getPageTime());
        assertEquals("https://h5.newsapp.example/files/splash.png", ad.getImgUrl());
        assertEquals("4", view.config.getUcTabPosition());
        // kept for the home, detail and register screens
        assertEquals("alipay,wx", ConfigResponse.objectFromData(
                CacheManager.getInstance(context).getAsString("cache_config")).getPayChannel());

        final List<String> tabs = new ArrayList<>();
        // No onFail is given here; on failure tabs stays empty and the assertion below fails.
        ColumnService.getInstance().loadColumns("0", new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                for (NewColumn c : ColumnsResponse.objectFromData(result).columns) tabs.add(c.columnName + "/" + c.columnStyle);
            }
        });
        // Waits for all five tabs to be added.
        await(tabs, 5);
        // Only the topic tab's style differs from its name ("话题+").
        assertEquals(List.of("新闻/新闻", "服务/服务", "政情/政情", "订阅/订阅", "话题/话题+"), tabs);
    }

    @Test
    public void offlineUsesTheConfigOfAnEarlierStartElseReportsNoNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Removed so the first start has no cached config to fall back on.
        CacheManager.getInstance(context).remove("cache_config");

        View first = new View();
        new SplashPresenterImpl(context, first).loadConfig();
        // Checked without await: the offline path finishes inside loadConfig itself.
        assertEquals(List.of("loading", "hide", "net"), first.events);

        // A minimal cached config: an icon and no ads.
        CacheManager.getInstance(context).put("cache_config", "{\"officialIcon\":\"icon.png\",\"adv\":[]}");
        View later = new View();
        new SplashPresenterImpl(context, later).loadConfig();
        // Offline with a cached config, the view still gets data instead of "net".
        assertEquals(List.of("loading", "hide", "data"), later.events);
        assertNotNull(later.config);
        assertEquals("icon.png", later.config.getOfficialIcon());
    }
}
