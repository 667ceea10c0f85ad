/*
 * Gson fills the private fields directly by reflection and matches JSON keys to field names. The
 * setters are therefore never involved in parsing, and a key spelled differently, such as
 * createTime instead of creatTime, is simply ignored. The recSubs list is parsed into RecSubsBean
 * items through its declared generic field type, so one call to objectFromData builds the whole
 * nested tree. RecSubsBean has its own pair of parse helpers for cases where only the inner items
 * arrive.
 */
package com.galvovex.shengliribao.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Recommendation group: a named set of subscribable columns attached to one column, held in
 * recSubs. Unlike the other beans, the helpers here catch nothing, so any failure in the Gson call
 * reaches the caller.
 */
public class RecSubColumn implements Serializable {

    private int recID;
    private String recName;
    private int columnID;
    private int columnPos;
    private String creatTime;
    private int articleType;
    /**
     * parentID exists both here and on each RecSubsBean. Parsing fills each one from its own JSON
     * key and does not copy one into the other.
     */
    private int parentID;
    /**
     * Because this is declared as a generic List field, Gson reads the element type from the field
     * and builds RecSubsBean items. It stays null when the JSON has no recSubs key.
     */
    private List<RecSubsBean> recSubs;

    public static RecSubColumn objectFromData(String str) {

        // No try block; errors from the Gson call propagate to the caller.
        return new Gson().fromJson(str, RecSubColumn.class);
    }



    /**
     * Expects a JSON array at the top level. A top-level object makes Gson throw, and that
     * exception is not caught.
     */
    public static List<RecSubColumn> arrayRecSubColumnFromData(String str) {

        // The anonymous TypeToken keeps the element type that erasure removes, so elements come
        // back as RecSubColumn rather than generic maps.
        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<RecSubColumn>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public int getRecID() {
        return recID;
    }

    public void setRecID(int recID) {
        this.recID = recID;
    }

    public String getRecName() {
        return recName;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public int getColumnID() {
        return columnID;
    }

    public void setColumnID(int columnID) {
        this.columnID = columnID;
    }

    public int getColumnPos() {
        return columnPos;
    }

    public void setColumnPos(int columnPos) {
        this.columnPos = columnPos;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getParentID() {
        return parentID;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public List<RecSubsBean> getRecSubs() {
        return recSubs;
    }

    public void setRecSubs(List<RecSubsBean> recSubs) {
        this.recSubs = recSubs;
    }

    /**
     * One subscribable column inside a group. Because it is static, it holds no reference to an
     * enclosing RecSubColumn, so Gson can create it and Java serialization can write it on its
     * own.
     */
    public static class RecSubsBean implements Serializable {

        private String imgBigUrl;
        private String description;
        private String fullColumn;
        private String columnName;
        /**
         * Gson matches the JSON key isSubscribed to this field name and does not consult the
         * accessors, which are named isIsSubscribed and setIsSubscribed.
         */
        private boolean isSubscribed;
        private String channelType;
        /**
         * colInitSubCount and colSubCount are separate ints; nothing in this class relates them or
         * updates one from the other.
         */
        private int colInitSubCount;
        private int parentID;
        private String columnStyle;
        private int topCount;
        private int colSubCount;
        private String keyword;
        private String linkUrl;
        /**
         * This is an int rather than a boolean, so the JSON must carry a number here; a true or
         * false value would make the Gson parse fail.
         */
        private int isHide;
        private int flowID;
        private int columnID;
        private String imgUrl;

        /**
         * Parses a single item object only. Like the outer helpers, it lets Gson exceptions reach
         * the caller.
         */
        public static RecSubsBean objectFromData(String str) {

            return new Gson().fromJson(str, RecSubsBean.class);
        }

        /**
         * Builds a list of items from a top-level JSON array, using its own TypeToken for the
         * element type.
         */
        public static List<RecSubsBean> arrayRecSubsBeanFromData(String str) {

            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<RecSubsBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public int getColumnID() {
            return columnID;
        }

        public void setColumnID(int columnID) {
            this.columnID = columnID;
        }

        public int getParentID() {
            return parentID;
        }

        public void setParentID(int parentID) {
            this.parentID = parentID;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }



        public int getFlowID() {
            return flowID;
        }

        public void setFlowID(int flowID) {
            this.flowID = flowID;
        }

        public String getColumnStyle() {
            return columnStyle;
        }

        public void setColumnStyle(String columnStyle) {
            this.columnStyle = columnStyle;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }


        public String getChannelType() {
            return channelType;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        public int getTopCount() {
            return topCount;
        }

        public void setTopCount(int topCount) {
            this.topCount = topCount;
        }


        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }


        public String getFullColumn() {
            return fullColumn;
        }

        public void setFullColumn(String fullColumn) {
            this.fullColumn = fullColumn;
        }

        public int getColInitSubCount() {
            return colInitSubCount;
        }

        public void setColInitSubCount(int colInitSubCount) {
            this.colInitSubCount = colInitSubCount;
        }

        public int getColSubCount() {
            return colSubCount;
        }

        public void setColSubCount(int colSubCount) {
            this.colSubCount = colSubCount;
        }

        public int getIsHide() {
            return isHide;
        }

        public void setIsHide(int isHide) {
            this.isHide = isHide;
        }

        public String getImgBigUrl() {
            return imgBigUrl;
        }

        public void setImgBigUrl(String imgBigUrl) {
            this.imgBigUrl = imgBigUrl;
        }

        public boolean isIsSubscribed() {
            return isSubscribed;
        }

        public void setIsSubscribed(boolean isSubscribed) {
            this.isSubscribed = isSubscribed;
        }


    }
}
