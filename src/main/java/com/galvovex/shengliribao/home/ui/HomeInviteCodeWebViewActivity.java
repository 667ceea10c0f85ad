package com.galvovex.shengliribao.home.ui;

import android.os.Bundle;

import com.galvovex.shengliribao.newsdetail.LinkWebViewActivity;
import com.galvovex.shengliribao.util.StringUtils;

/**
 * A page of the reader's own (the score details, the invite code) opened from the home screen or
 * a push: the page at "url" under the title "columnName" (a push names it "news_title").
 */
public class HomeInviteCodeWebViewActivity extends LinkWebViewActivity {

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        if (extras != null && StringUtils.isEmpty(title)) {
            title = extras.getString("columnName", extras.getString("news_title"));
        }
    }
}
