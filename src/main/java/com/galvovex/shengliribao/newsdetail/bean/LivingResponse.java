package com.galvovex.shengliribao.newsdetail.bean;

import com.google.gson.Gson;

/**
 * A live article's detail: status 1 not started, 2 live, 3 ended; main holds its stream, cover,
 * description and article info; contentCount is the number of live posts.
 */
public class LivingResponse {
    /**
     * Stays 0 when absent, which is none of the listed states.
     */
    public int status;
    public int contentCount;
    public MainEntity main;

    /** Null when the text is not a live detail. */
    public static LivingResponse objectFromData(String str) {
        // Any parse failure gives null; callers must check it and main.
        try {
            return new Gson().fromJson(str, LivingResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static class MainEntity {
        public String coverUrl;
        public String description;
        public LiveStream liveStream;
        public ArticleInfo articleInfo;

        /** The stream: playStatus 0/1 not started, 2 live (rtmpUrl), 3 playback (playbackUrl). */
        public static class LiveStream {
            public boolean disabled;
            public int playStatus;
            public String rtmpUrl;
            public String playbackUrl;
        }

        /** Tips (praiseStatus 1 = on, praiseAmount), views and the live times. */
        public static class ArticleInfo {
            public int praiseStatus;
            /**
             * Kept as the string the server sends, not a number.
             */
            public String praiseAmount;
            public int countClick;
            public String title;
            /**
             * Gson maps by field name, so these names must match the JSON keys exactly; renaming
             * either field stops it being filled.
             */
            public String 直播开始时间;
            public String 直播结束时间;
        }
    }
}
