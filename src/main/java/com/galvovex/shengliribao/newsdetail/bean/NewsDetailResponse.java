package com.galvovex.shengliribao.newsdetail.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

/** An article's detail: its text (HTML), audio, counts, tip settings and related articles. */
public class NewsDetailResponse {
    public int fileId;
    public int columnID;
    public String title;
    public String attAbstract;
    public String content;
    public String version;
    /**
     * countDiscuss is a String while countPraise is an int; each follows the type its JSON value
     * is parsed into.
     */
    public String countDiscuss;
    public int countPraise;
    public int discussClosed;
    public String praiseAmount;
    public String praiseDescription;
    /**
     * These names are the JSON keys as they stand; renaming them stops Gson filling them.
     */
    public String 音频标题;
    public String 音频文件;
    /**
     * Null when the server omits it; getRelated hands back this same list.
     */
    private ArrayList<NewsSimpleDetail> related;

    /** Null when the text is not an article. */
    public static NewsDetailResponse objectFromData(String str) {
        try {
            return new Gson().fromJson(str, NewsDetailResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public ArrayList<NewsSimpleDetail> getRelated() {
        return related;
    }
}
