/*
 * Turns a column-detail reply into objects. objectFromData hands the whole JSON string to Gson,
 * which fills success, msg and the nested SubcolumnBean by matching field names to JSON keys.
 * Callers read isSuccess first and then getSubcolumn, which is null when the reply has no
 * subcolumn key. Every class is Serializable, so a parsed bean can be passed whole between
 * screens.
 */
package com.galvovex.shengliribao.subscribe.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Gson model of a subscription column's detail reply: a success flag and the column itself (its
 * article list is read from the raw JSON by the screen).
 */
public class DetailSubscribeBean implements Serializable {

    private boolean success;
    private String msg;
    private SubcolumnBean subcolumn;

    /**
     * Builds a new Gson on each call. A null string yields null, and malformed JSON throws Gson's
     * JsonSyntaxException, so a caller gets either of those instead of a bean.
     */
    public static DetailSubscribeBean objectFromData(String str) {

        return new Gson().fromJson(str, DetailSubscribeBean.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public SubcolumnBean getSubcolumn() {
        return subcolumn;
    }

    /**
     * The column: names, pictures, subscriber count and whether the user follows it.
     */
    public static class SubcolumnBean implements Serializable {

        /**
         * Fields missing from the reply keep Java defaults: 0 for the ints, false for isSubscribed
         * and null for the strings.
         */
        private int columnID;
        private String columnName;
        private String imgUrl;
        private String imgBigUrl;
        private int colSubCount;
        private String description;
        private boolean isSubscribed;
        private String columnStyle;
        private String channelType;
        private String fullColumn;
        private String linkUrl;
        private String keyword;
        private int topCount;

        public int getColumnID() {
            return columnID;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgBigUrl() {
            return imgBigUrl;
        }

        public int getColSubCount() {
            return colSubCount;
        }

        public String getDescription() {
            return description;
        }

        /**
         * The doubled "Is" comes from the field name isSubscribed. Gson fills that field from the
         * JSON key of the same name, so renaming the field breaks the mapping.
         */
        public boolean isIsSubscribed() {
            return isSubscribed;
        }

        public String getColumnStyle() {
            return columnStyle;
        }

        public String getChannelType() {
            return channelType;
        }

        public String getFullColumn() {
            return fullColumn;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getKeyword() {
            return keyword;
        }

        public int getTopCount() {
            return topCount;
        }
    }
}
