package com.galvovex.shengliribao.askbarPlus.ui;

import com.galvovex.shengliribao.newsdetail.NewsDetailService;

/**
 * A Q&A question opened from a push (extras "news_id", "news_title"): the question's article in
 * the article screen.
 */
public class AskBarPlusDetailActivity extends NewsDetailService.NewsDetailActivity {
}
