package com.galvovex.shengliribao.newsdetail.bean;

import java.io.Serializable;

/** The live article a live screen opens: its id, its link id and title. */
public class SeeLiving implements Serializable {
    /**
     * Ids are kept as strings; fileId goes into the requests' aid parameter as it is.
     */
    public String fileId;
    public String linkID;
    public String title;
}
