/*
 * Parses a second JSON response shape with Gson: the root holds msg, success, a sortSubCols list
 * of groups and a flat subCols list. Each SortSubColsBean pairs a SortSubColumBean header with its
 * own subCols list of SubColsBean, while the root-level subCols uses SublistBean, so the same key
 * subCols maps to different classes depending on how deeply it is nested. Every class has
 * objectFromData and an array…FromData helper, and each call builds a new Gson with no shared
 * state. Missing keys leave fields at null, 0 or false, and the getters return the stored lists
 * themselves.
 */
package com.galvovex.shengliribao.subscribe.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The nested classes are static, so Gson can build them by reflection, and Serializable, so the
 * parsed tree holds only serializable field types once Gson has filled the List fields with
 * ArrayList.
 */
public class MoreSubscribeBean implements Serializable {

    private String msg;
    private boolean success;
    /**
     * Each element is one group; a missing key leaves this null rather than empty.
     */
    private List<SortSubColsBean> sortSubCols;
    /**
     * Root-level subCols: its elements are SublistBean, not SubColsBean, even though the key
     * matches the one inside SortSubColsBean.
     */
    private List<SublistBean> subCols;

    /**
     * Gson returns null for a null or empty string and throws JsonSyntaxException on malformed
     * JSON or on a value that does not fit its field type.
     */
    public static MoreSubscribeBean objectFromData(String str) {

        return new Gson().fromJson(str, MoreSubscribeBean.class);
    }

    public static List<MoreSubscribeBean> arrayMoreSubscribeBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type at runtime; without it, erasure
        // would leave Gson producing LinkedTreeMap elements instead of MoreSubscribeBean objects.
        Type listType = new TypeToken<ArrayList<MoreSubscribeBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns false both for an explicit false and for a missing success key, so callers cannot
     * tell the two apart.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<SortSubColsBean> getSortSubCols() {
        return sortSubCols;
    }

    public void setSortSubCols(List<SortSubColsBean> sortSubCols) {
        this.sortSubCols = sortSubCols;
    }

    /**
     * Gives root-level SublistBean entries, unlike SortSubColsBean.getSubCols, which gives
     * SubColsBean entries.
     */
    public List<SublistBean> getSubCols() {
        return subCols;
    }

    public void setSubCols(List<SublistBean> subCols) {
        this.subCols = subCols;
    }

    /**
     * A group: one header column and the child columns listed under it. sortSubColum is read from
     * a JSON object and subCols from a JSON array.
     */
    public static class SortSubColsBean implements Serializable {

        private SortSubColumBean sortSubColum;
        private List<SubColsBean> subCols;

        /**
         * Same null and error behaviour as the root objectFromData.
         */
        public static SortSubColsBean objectFromData(String str) {

            return new Gson().fromJson(str, SortSubColsBean.class);
        }

        public static List<SortSubColsBean> arraySortSubColsBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<SortSubColsBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public SortSubColumBean getSortSubColum() {
            return sortSubColum;
        }

        public void setSortSubColum(SortSubColumBean sortSubColum) {
            this.sortSubColum = sortSubColum;
        }

        public List<SubColsBean> getSubCols() {
            return subCols;
        }

        public void setSubCols(List<SubColsBean> subCols) {
            this.subCols = subCols;
        }

        /**
         * Header column of a group. version is a String here, so a JSON number such as 3 arrives
         * as the text "3".
         */
        public static class SortSubColumBean implements Serializable {

            private int columnID;
            private String columnName;
            private String description;
            private String fullColumn;
            private String channelType;
            private String linkUrl;
            private String columnStyle;
            private int isHide;
            private int topCount;
            private String imgUrl;
            private String keyword;
            private String version;

            public static SortSubColumBean objectFromData(String str) {

                return new Gson().fromJson(str, SortSubColumBean.class);
            }

            public static List<SortSubColumBean> arraySortSubColumBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<SortSubColumBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public int getColumnID() {
                return columnID;
            }

            public void setColumnID(int columnID) {
                this.columnID = columnID;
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

            public int getHasSubColumn() {
                return hasSubColumn;
            }

            public void setHasSubColumn(int hasSubColumn) {
                this.hasSubColumn = hasSubColumn;
            }

            /**
             * Declared after its accessors; field order affects neither compilation nor Gson
             * mapping, so the key hasSubColumn still fills it.
             */
            private int hasSubColumn;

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

            public int getIsHide() {
                return isHide;
            }

            public void setIsHide(int isHide) {
                this.isHide = isHide;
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

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }
        }

        /**
         * Child column inside a group. Unlike SubcolumnBean in HomeSubscribeBean, it keeps
         * colInitSubCount and colSubCount as String, so JSON 12 and "12" both arrive as the text
         * "12", and arithmetic on them needs an explicit parse.
         */
        public static class SubColsBean implements Serializable {

            private int columnID;
            private String columnName;
            private String description;
            private String fullColumn;
            private String channelType;
            private String linkUrl;
            private String columnStyle;
            private int isHide;
            private int topCount;
            private String imgUrl;
            private String keyword;
            private int hasSubColumn;
            private String version;
            private String colInitSubCount;
            /**
             * Gson maps the key isSubscribed by field name. A JSON true or false fills it, and a
             * string is read with Boolean.parseBoolean, so "true" gives true and "yes" gives false
             * instead of failing.
             */
            private boolean isSubscribed;
            private String colSubCount;

            public static SubColsBean objectFromData(String str) {

                return new Gson().fromJson(str, SubColsBean.class);
            }

            public static List<SubColsBean> arraySubColsBeanFromData(String str) {

                // Same TypeToken pattern, for SubColsBean elements.
                Type listType = new TypeToken<ArrayList<SubColsBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public int getColumnID() {
                return columnID;
            }

            public void setColumnID(int columnID) {
                this.columnID = columnID;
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

            public int getHasSubColumn() {
                return hasSubColumn;
            }

            public void setHasSubColumn(int hasSubColumn) {
                this.hasSubColumn = hasSubColumn;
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

            public int getIsHide() {
                return isHide;
            }

            public void setIsHide(int isHide) {
                this.isHide = isHide;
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

            public String getColInitSubCount() {
                return colInitSubCount;
            }

            public void setColInitSubCount(String colInitSubCount) {
                this.colInitSubCount = colInitSubCount;
            }

            public String getColSubCount() {
                return colSubCount;
            }

            public void setColSubCount(String colSubCount) {
                this.colSubCount = colSubCount;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public boolean isIsSubscribed() {
                return isSubscribed;
            }

            public void setIsSubscribed(boolean isSubscribed) {
                this.isSubscribed = isSubscribed;
            }
        }
    }

    /**
     * Element of root-level subCols. It has flowID but no hasSubColumn or version, so Gson skips
     * those keys if an element carries them.
     */
    public static class SublistBean implements Serializable {

        private int columnID;
        private String columnName;
        private String description;
        private String fullColumn;
        private String channelType;
        private String linkUrl;
        private String columnStyle;
        private int isHide;
        private int topCount;
        private String imgUrl;
        private String keyword;
        /**
         * The counts are String here, as in SubColsBean, so a JSON number reaches them as its
         * literal text.
         */
        private String colInitSubCount;
        private boolean isSubscribed;
        private String colSubCount;
        private int flowID;

        public static SublistBean objectFromData(String str) {

            return new Gson().fromJson(str, SublistBean.class);
        }

        public static List<SublistBean> arraySublistBeanFromData(String str) {

            // Same TypeToken pattern, for SublistBean elements.
            Type listType = new TypeToken<ArrayList<SublistBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public int getColumnID() {
            return columnID;
        }

        public void setColumnID(int columnID) {
            this.columnID = columnID;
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

        public int getIsHide() {
            return isHide;
        }

        public void setIsHide(int isHide) {
            this.isHide = isHide;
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

        public String getColInitSubCount() {
            return colInitSubCount;
        }

        public void setColInitSubCount(String colInitSubCount) {
            this.colInitSubCount = colInitSubCount;
        }

        public String getColSubCount() {
            return colSubCount;
        }

        public void setColSubCount(String colSubCount) {
            this.colSubCount = colSubCount;
        }

        public boolean isIsSubscribed() {
            return isSubscribed;
        }

        public void setIsSubscribed(boolean isSubscribed) {
            this.isSubscribed = isSubscribed;
        }
    }
}
