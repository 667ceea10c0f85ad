package com.galvovex.shengliribao.newsdetail;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.welcome.beans.ConfigResponse;

/**
 * The service that runs while a link or ad detail page is open (started and stopped by
 * {@link LinkNewsDetailActivity}); it does nothing itself.
 */
public class LinkAndAdvDetailService extends Service {

    /**
     * Nothing binds to this service; returning null refuses every bind request.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: if the process is killed the system does not restart the service, so
        // it only runs while a detail page that started it is alive.
        return START_NOT_STICKY;
    }

    /**
     * A link article (article_type "4") or an ad ("8") by its id ("news_id", "news_title"): the
     * page at its address ("url"); without one, an ad's address from the app config last fetched,
     * else the article's address from the server. The title bar shares the page.
     */
    public static class LinkNewsDetailActivity extends LinkWebViewActivity {
        private int newsId;
        private String articleType;

        @Override
        protected void getBundleExtras(Bundle extras) {
            // The base reads "url", "title" and "shareUrl" first; "news_title" below then replaces
            // title, with null when that key is absent.
            super.getBundleExtras(extras);
            if (extras != null) {
                // Without "news_id" the id is 0.
                newsId = extras.getInt("news_id");
                title = extras.getString("news_title");
                articleType = extras.getString("article_type");
            }
        }

        @Override
        protected void initViews() {
            super.initViews();
            // The share button is always shown here, unlike the base, which hides it when no
            // "shareUrl" was passed; loadPage keeps shareUrl equal to the page shown.
            findViewById(R.id.link_web_share).setVisibility(android.view.View.VISIBLE);
            startService(new Intent(this, LinkAndAdvDetailService.class));
        }

        @Override
        protected void initData() {
            // A given address wins over both id lookups.
            if (!StringUtils.isEmpty(url)) {
                loadPage(url);
            } else if ("8".equals(articleType)) {
                // adUrl gives null when the ad is not in the config, and loadPage then leaves the
                // error view up.
                loadPage(adUrl());
            } else {
                loadArticlePage(newsId);
            }
        }

        @Override
        protected void loadPage(String address) {
            // Sharing follows whatever page is actually loaded, including null when nothing was
            // found.
            shareUrl = address;
            super.loadPage(address);
        }

        /** The ad's address in the cached app config; null when it is not there. */
        private String adUrl() {
            ConfigResponse config = ConfigResponse.objectFromData(mCache.getAsString("cache_config"));
            if (config != null && config.getAdv() != null) {
                for (ConfigResponse.AdvEntity ad : config.getAdv()) {
                    // The first ad whose id matches wins; later duplicates are ignored.
                    if (ad.getAdvID() == newsId) {
                        return ad.getContentUrl();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onDestroy() {
            // Stopped before the base teardown, pairing the start in initViews.
            stopService(new Intent(this, LinkAndAdvDetailService.class));
            super.onDestroy();
        }
    }
}
