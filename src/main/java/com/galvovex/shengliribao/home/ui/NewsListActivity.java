package com.galvovex.shengliribao.home.ui;

import com.galvovex.shengliribao.home.ui.newsFragments.NewsColumnListActivity;

/**
 * A news column opened from a column icon: its article list ("column"), titled with its name.
 */
public class NewsListActivity extends NewsColumnListActivity {
}
