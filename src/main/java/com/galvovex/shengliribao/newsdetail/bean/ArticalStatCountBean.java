package com.galvovex.shengliribao.newsdetail.bean;

import com.google.gson.Gson;

/** An article's current comment and praise counts. */
public class ArticalStatCountBean {
    /**
     * Fields absent from the JSON stay 0.
     */
    private int countDiscuss;
    private int countPraise;

    /** Null when the text is not such an answer. */
    public static ArticalStatCountBean objectFromData(String str) {
        // Any Gson parse failure gives null instead of throwing.
        try {
            return new Gson().fromJson(str, ArticalStatCountBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public int getCountPraise() {
        return countPraise;
    }
}
