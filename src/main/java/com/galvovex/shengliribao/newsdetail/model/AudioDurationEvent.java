package com.galvovex.shengliribao.newsdetail.model;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * The playing audio's length for the bars and the article page: duration as "mm:ss" (the page's
 * text) and durationInt in ms (a progress bar's max), whether this page's audio is the one
 * playing (isCurPlaying), the playing article (curNewsDetailInfo), and isKill to close the bars.
 */
public class AudioDurationEvent {
    public int flag;
    public boolean isCurPlaying;
    /**
     * It starts empty so the page's JSON always carries a duration text, even in the isKill event.
     */
    public String duration = "";
    public int durationInt;
    public boolean isKill;
    /**
     * transient keeps the article out of Gson's output, so objectToString sends only the timing
     * and the flags.
     */
    public transient HashMap<String, String> curNewsDetailInfo;

    /** The event as JSON for the page's audioContrl(...) (without the article). */
    public static String objectToString(AudioDurationEvent event) {
        return new Gson().toJson(event);
    }
}
