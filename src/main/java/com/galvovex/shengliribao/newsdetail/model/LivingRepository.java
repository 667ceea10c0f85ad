package com.galvovex.shengliribao.newsdetail.model;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.core.network.http.RequestManager;

import java.util.HashMap;

/** Reports an article opened (a live or special topic) to the server's view counter. */
public class LivingRepository {
    private static LivingRepository instance;

    public static synchronized LivingRepository getInstance() {
        if (instance == null) {
            instance = new LivingRepository();
        }
        return instance;
    }

    /** One read of newsId (event 0); type, eventType and source are the event's other fields. */
    public void updateArticleCount(String newsId, String type, String eventType, String source) {
        // Every value is sent to the server as given; eventType carries the event kind, e.g. "0"
        // for a read.
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", ReaderApplication.getInstace().getString(R.string.post_sid));
        params.put("newsID", newsId);
        params.put("type", type);
        params.put("eventType", eventType);
        params.put("source", source);
        // There is no callback, so the result is never read: a failed report is dropped and the
        // caller is not told.
        RequestManager.getInstance().postParams("https://h5.newsapp.example/api/event", params, null);
    }

    /** Same as updateArticleCount. */
    public void postClickCount(String newsId, String type, String eventType, String source) {
        // This is a second name for the same request.
        updateArticleCount(newsId, type, eventType, source);
    }
}
