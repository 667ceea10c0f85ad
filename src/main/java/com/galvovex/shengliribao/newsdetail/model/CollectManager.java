/*
 * Keeps collected articles in a private SharedPreferences file. Each entry is keyed by article id
 * and its value is a JSON string of fileID, title, pic1, articleType and the save time in ms. The
 * single instance is created lazily from the application context.
 */
package com.galvovex.shengliribao.newsdetail.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.shengliribao.ReaderApplication;

import org.json.JSONException;
import org.json.JSONObject;

/** The articles the user collected, kept on the device (title, picture, type, time by id). */
public class CollectManager {
    private static CollectManager instance;
    private final SharedPreferences prefs;

    private CollectManager(Context context) {
        prefs = context.getSharedPreferences("news_collect", Context.MODE_PRIVATE);
    }

    public static synchronized CollectManager getInstance() {
        if (instance == null) {
            instance = new CollectManager(ReaderApplication.applicationContext);
        }
        return instance;
    }

    public boolean isCollected(String newsId) {
        // Presence of the key alone counts, whatever the stored value is.
        return prefs.contains(newsId);
    }

    /** Whether the article is now kept. */
    public boolean addCollect(String title, String picUrl, String newsId, String articleType) {
        // A null or empty id is refused, because it would be the preference key.
        if (newsId == null || newsId.isEmpty()) {
            return false;
        }
        try {
            JSONObject item = new JSONObject().put("fileID", newsId).put("title", title).put("pic1", picUrl)
                    .put("articleType", articleType).put("time", System.currentTimeMillis());
            // commit() writes synchronously and returns whether the write was stored. Collecting
            // the same id again overwrites the entry and refreshes its time.
            return prefs.edit().putString(newsId, item.toString()).commit();
        } catch (JSONException e) {
            return false;
        }
    }

    /** Whether the article is now no longer kept. */
    public boolean removeCollect(String newsId) {
        // Removing an id that was never collected still commits and returns the commit's result.
        return prefs.edit().remove(newsId).commit();
    }
}
