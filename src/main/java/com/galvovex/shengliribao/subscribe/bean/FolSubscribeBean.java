package com.galvovex.shengliribao.subscribe.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of a follow/unfollow reply: the type sent ("1" follow, "0" unfollow) and one result
 * per column id.
 */
public class FolSubscribeBean implements Serializable {

    private String type;
    /**
     * May be null or empty when the reply carries no results. The list screen reads only the first
     * entry.
     */
    private List<CidsBean> cids;

    /**
     * Null for a null or empty string; malformed JSON throws JsonSyntaxException.
     */
    public static FolSubscribeBean objectFromData(String str) {

        return new Gson().fromJson(str, FolSubscribeBean.class);
    }

    public String getType() {
        return type;
    }

    public List<CidsBean> getCids() {
        return cids;
    }

    /**
     * The result for one column.
     */
    public static class CidsBean implements Serializable {

        private String cid;
        private boolean success;
        private String msg;

        public String getCid() {
            return cid;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMsg() {
            return msg;
        }
    }
}
