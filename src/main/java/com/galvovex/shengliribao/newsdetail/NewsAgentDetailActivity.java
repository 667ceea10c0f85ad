package com.galvovex.shengliribao.newsdetail;

import com.belratix.newssdk.activity.ContentViewActivity;

/**
 * The app's detail page for the news SDK's feed items, registered with the SDK for its lists: the
 * item's page (extra "url") in the SDK's detail view with its bridge.
 */
public class NewsAgentDetailActivity extends ContentViewActivity {
}
