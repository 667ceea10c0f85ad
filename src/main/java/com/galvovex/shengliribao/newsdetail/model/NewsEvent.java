package com.galvovex.shengliribao.newsdetail.model;

import java.util.HashMap;

/**
 * An article's picture opened from its detail page (its ids, title and the picture's index), or,
 * with refreshUser, a request to pass the logged-in user to the page again.
 */
public class NewsEvent {
    public int newsId;
    public int columnId;
    public String from;
    public String title;
    public int index;
    public HashMap<String, String> articleMap;
    /**
     * The constructor does not set it, so it starts false. A refresh request sets it after
     * building the event.
     */
    public boolean refreshUser;

    public NewsEvent(int newsId, int columnId, String from, String title, int index, HashMap<String, String> articleMap) {
        this.newsId = newsId;
        this.columnId = columnId;
        this.from = from;
        this.title = title;
        this.index = index;
        this.articleMap = articleMap;
    }
}
