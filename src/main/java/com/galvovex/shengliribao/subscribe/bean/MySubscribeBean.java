/*
 * Parses the user's subscription list from a JSON reply with Gson in objectFromData. Each
 * SublistBean row carries the column id, picture, name, latest article title and update time,
 * which a list screen can show directly. Absent keys leave defaults: success false, the ints 0 and
 * the strings and list null.
 */
package com.galvovex.shengliribao.subscribe.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the user's own subscriptions: one row per followed column with its latest
 * article title and update time ("yyyy-MM-dd HH:mm:ss").
 */
public class MySubscribeBean implements Serializable {

    private boolean success;
    private String msg;
    private List<SublistBean> sublist;

    public static MySubscribeBean objectFromData(String str) {

        return new Gson().fromJson(str, MySubscribeBean.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when the reply has no sublist key; an empty JSON array gives an empty list instead.
     */
    public List<SublistBean> getSublist() {
        return sublist;
    }

    /**
     * One followed column.
     */
    public static class SublistBean implements Serializable {

        private int columnID;
        private String imgUrl;
        private String columnName;
        /**
         * The spelling lastetArTitle has to stay, because Gson matches this field name to the JSON
         * key.
         */
        private String lastetArTitle;
        private String updateTime;

        public int getColumnID() {
            return columnID;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getLastetArTitle() {
            return lastetArTitle;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
