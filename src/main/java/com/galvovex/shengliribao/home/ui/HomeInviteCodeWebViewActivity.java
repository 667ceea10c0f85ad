package com.galvovex.shengliribao.home.ui;

import android.os.Bundle;

import com.galvovex.shengliribao.newsdetail.LinkWebViewActivity;
import com.galvovex.shengliribao.util.StringUtils;

/**
 * A page of the reader's own (the score details, the invite code) opened from the home screen or
 * a push: the page at "url" under the title "columnName"; a push names no url but the item
 * ("news_id", title "news_title"), whose page address the server gives.
 */
public class HomeInviteCodeWebViewActivity extends LinkWebViewActivity {
    private int newsId;

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        if (extras != null) {
            newsId = extras.getInt("news_id");
            // A title already set by the superclass wins. Otherwise columnName is used, and
            // news_title only when columnName is absent.
            if (StringUtils.isEmpty(title)) {
                title = extras.getString("columnName", extras.getString("news_title"));
            }
        }
    }

    @Override
    protected void initData() {
        // With no url, the page comes from news_id; a missing news_id gives 0.
        if (StringUtils.isEmpty(url)) {
            loadArticlePage(newsId);
        } else {
            super.initData();
        }
    }
}
