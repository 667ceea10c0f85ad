package com.galvovex.shengliribao.newsdetail.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.shengliribao.ReaderApplication;

/**
 * The articles praised on this device: an article is praised once. The detail screen reports the
 * praise to the server (event 2) when addPraise takes it.
 */
public class PraiseManager {
    private static PraiseManager instance;
    private final SharedPreferences prefs;

    private PraiseManager(Context context) {
        prefs = context.getSharedPreferences("news_praise", Context.MODE_PRIVATE);
    }

    public static synchronized PraiseManager getInstance() {
        if (instance == null) {
            instance = new PraiseManager(ReaderApplication.applicationContext);
        }
        return instance;
    }

    public boolean isPraised(String newsId) {
        // Unknown ids read as not praised.
        return prefs.getBoolean(newsId, false);
    }

    /** Marks the article praised; true when it is praised now (also when it already was). */
    public boolean addPraise(String newsId) {
        // An id already praised is not written again, and the result is true either way, so
        // callers cannot tell a new praise from a repeat.
        return isPraised(newsId) || prefs.edit().putBoolean(newsId, true).commit();
    }
}
