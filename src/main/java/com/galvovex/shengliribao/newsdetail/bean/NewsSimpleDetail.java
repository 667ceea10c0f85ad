package com.galvovex.shengliribao.newsdetail.bean;

import java.io.Serializable;

/** An article in short: a related article of a detail, or the detail screen's own heading. */
public class NewsSimpleDetail implements Serializable {
    /**
     * Serializable so it can travel in a Bundle. Each field name must match its JSON key.
     */
    public int fileID;
    public int columnID;
    public String title;
    public String pic1;
    public int countPraise;
}
