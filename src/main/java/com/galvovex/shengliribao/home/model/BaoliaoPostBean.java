package com.galvovex.shengliribao.home.model;

import java.io.Serializable;

/**
 * A reader's news tip, posted as the JSON body of RequestManager.postBean.
 */
public class BaoliaoPostBean implements Serializable {
    /**
     * Gson writes these field names as the JSON keys, so renaming one changes the request.
     */
    public String uid;
    public String userName;
    public String phone;
    public String content;
    public int columnID;
}
