/*
 * Parses a JSON response into a tree of plain objects with Gson: the root carries msg, success and
 * sublist, and each SublistBean pairs one SubcolumnBean with a list of SubArticallistBean entries.
 * Every class has objectFromData for a single JSON object and an array…FromData method for a JSON
 * array, and each call builds a new Gson, so no parser state is shared between calls. Gson fills
 * fields by reflection, matching JSON keys to field names unless @SerializedName gives another
 * key, so the getters and setters play no part in parsing. Keys missing from the JSON leave fields
 * at their Java defaults of null, 0 or false.
 */
package com.galvovex.shengliribao.subscribe.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * All nested classes are static, which Gson needs to build them by reflection without an outer
 * instance, and all are Serializable; Gson creates ArrayList for the List fields, so the parsed
 * tree holds only serializable field types.
 */
public class HomeSubscribeBean implements Serializable {

    /**
     * msg and success come from the top-level keys of the same names; a response without success
     * parses with success false, the same as an explicit false.
     */
    private String msg;
    private boolean success;
    /**
     * Stays null, not empty, when the JSON has no sublist key, so code that loops over it needs a
     * null check; a JSON [] gives an empty list instead.
     */
    private List<SublistBean> sublist;

    /**
     * Public and not transient, so Gson reads and writes it under the key sublistSize like any
     * other field; with no such key it stays 0, and no method here sets it from sublist.
     */
    public int sublistSize;

    /**
     * Gson returns null for a null or empty string, and throws JsonSyntaxException on malformed
     * JSON or on a value that cannot fit its field, such as the text "x" for an int field.
     */
    public static HomeSubscribeBean objectFromData(String str) {

        return new Gson().fromJson(str, HomeSubscribeBean.class);
    }

    /**
     * Parses a top-level JSON array, giving one bean per element in array order.
     */
    public static List<HomeSubscribeBean> arrayHomeSubscribeBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type ArrayList<HomeSubscribeBean> at
        // runtime; passing a raw list class would lose it to erasure, and Gson would then fill the
        // list with LinkedTreeMap objects instead of beans.
        Type listType = new TypeToken<ArrayList<HomeSubscribeBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<SublistBean> getSublist() {
        return sublist;
    }

    public void setSublist(List<SublistBean> sublist) {
        this.sublist = sublist;
    }

    /**
     * One entry of sublist: a column header plus its articles. It is a different class from
     * MoreSubscribeBean.SublistBean despite the same simple name, so code that uses both must
     * qualify the name.
     */
    public static class SublistBean implements Serializable {

        /**
         * subcolumn is read from a JSON object and subArticallist from a JSON array; either is
         * null when its key is missing.
         */
        private SubcolumnBean subcolumn;
        private List<SubArticallistBean> subArticallist;

        /**
         * Same null and error behaviour as the root objectFromData.
         */
        public static SublistBean objectFromData(String str) {

            return new Gson().fromJson(str, SublistBean.class);
        }

        public static List<SublistBean> arraySublistBeanFromData(String str) {

            // Same TypeToken pattern as the root, here for SublistBean elements.
            Type listType = new TypeToken<ArrayList<SublistBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public SubcolumnBean getSubcolumn() {
            return subcolumn;
        }

        public void setSubcolumn(SubcolumnBean subcolumn) {
            this.subcolumn = subcolumn;
        }

        public List<SubArticallistBean> getSubArticallist() {
            return subArticallist;
        }

        public void setSubArticallist(List<SubArticallistBean> subArticallist) {
            this.subArticallist = subArticallist;
        }

        /**
         * Column record parsed from the subcolumn object. Its counts colInitSubCount and
         * colSubCount are int here, so JSON 12 and "12" both read as 12, while "1,2" or a value
         * above 2147483647 makes parsing fail.
         */
        public static class SubcolumnBean implements Serializable {

            private int flowID;
            private int columnID;
            private String columnName;
            private String description;
            private String fullColumn;
            private String channelType;
            private String linkUrl;
            private String columnStyle;
            private int isHide;
            /**
             * Gson matches the key isSubscribed by field name; the accessor name isIsSubscribed
             * plays no part in parsing.
             */
            private boolean isSubscribed;
            private int topCount;
            private String imgUrl;
            private String keyword;
            private int colInitSubCount;
            private int colSubCount;
            private String imgBigUrl;
            private String updateTime;
            private String lastetArTitle;


            public String 音频文件;
            public String 音频标题;

            public String 投票开始时间;
            public String 投票结束时间;

            public String 提问开始时间;
            public String 提问结束时间;

            public String 直播开始时间;
            public String 直播结束时间;

            public String 活动报名表单;
            public String 活动开始时间;
            public String 活动结束时间;

            /**
             * startTime and endTime have no accessors, so other code reaches them as fields; Gson
             * fills them from keys of the same names.
             */
            public String startTime;
            public String endTime;

            @SerializedName(value = "音频时长(秒)")
            private String audioDuration;

            public static SubcolumnBean objectFromData(String str) {

                return new Gson().fromJson(str, SubcolumnBean.class);
            }

            public static List<SubcolumnBean> arraySubcolumnBeanFromData(String str) {

                // Same TypeToken pattern, for SubcolumnBean elements.
                Type listType = new TypeToken<ArrayList<SubcolumnBean>>() {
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

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getLastetArTitle() {
                return lastetArTitle;
            }

            public void setLastetArTitle(String lastetArTitle) {
                this.lastetArTitle = lastetArTitle;
            }
        }

        /**
         * One article of subArticallist. Its public extra fields repeat those of SubcolumnBean as
         * a separate declaration, so a key added to one class is not parsed into the other.
         */
        public static class SubArticallistBean implements Serializable {

            private int fileID;
            private String title;
            /**
             * version is an int here, while the column beans in MoreSubscribeBean declare it as
             * String; JSON "1.2" parses there but fails here.
             */
            private int version;
            @SerializedName(value = "abstract")
            private String abstractX;
            private String publishTime;
            private String realPublishTime;
            private int articleType;
            private int linkID;
            private int discussClosed;
            /**
             * The counters are plain int, so a JSON value above 2147483647 makes Gson throw rather
             * than wrap to a negative number.
             */
            private int countClickInit;
            private int countClick;
            private int countRatio;
            private int countDiscuss;
            private int countPraise;
            private int countShare;
            private int countShareClick;
            private String pic3;
            private String pic2;
            private String pic1;
            private int bigPic;
            private String tag;
            private String contentUrl;
            private int position;
            private int extGroupID;
            private int columnID;

            /**
             * Same exactly-spelled keys as the matching fields in SubcolumnBean.
             */
            public String 音频文件;
            public String 音频标题;

            public String 投票开始时间;
            public String 投票结束时间;

            public String 提问开始时间;
            public String 提问结束时间;

            public String 直播开始时间;
            public String 直播结束时间;

            public String 活动报名表单;
            public String 活动开始时间;
            public String 活动结束时间;

            public String startTime;
            public String endTime;

            /**
             * Maps the same parenthesised key as in SubcolumnBean.
             */
            @SerializedName(value = "音频时长(秒)")
            private String audioDuration;

            public static SubArticallistBean objectFromData(String str) {

                return new Gson().fromJson(str, SubArticallistBean.class);
            }

            public static List<SubArticallistBean> arraySubArticallistBeanFromData(String str) {

                // Same TypeToken pattern, for SubArticallistBean elements.
                Type listType = new TypeToken<ArrayList<SubArticallistBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public int getFileID() {
                return fileID;
            }

            public void setFileID(int fileID) {
                this.fileID = fileID;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public String getAbstractX() {
                return abstractX;
            }

            public void setAbstractX(String abstractX) {
                this.abstractX = abstractX;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(String publishTime) {
                this.publishTime = publishTime;
            }

            public String getRealPublishTime() {
                return realPublishTime;
            }

            public void setRealPublishTime(String realPublishTime) {
                this.realPublishTime = realPublishTime;
            }

            public int getArticleType() {
                return articleType;
            }

            public void setArticleType(int articleType) {
                this.articleType = articleType;
            }

            public int getLinkID() {
                return linkID;
            }

            public void setLinkID(int linkID) {
                this.linkID = linkID;
            }

            public int getDiscussClosed() {
                return discussClosed;
            }

            public void setDiscussClosed(int discussClosed) {
                this.discussClosed = discussClosed;
            }

            public int getCountClickInit() {
                return countClickInit;
            }

            public void setCountClickInit(int countClickInit) {
                this.countClickInit = countClickInit;
            }

            public int getCountClick() {
                return countClick;
            }

            public void setCountClick(int countClick) {
                this.countClick = countClick;
            }

            public int getCountRatio() {
                return countRatio;
            }

            public void setCountRatio(int countRatio) {
                this.countRatio = countRatio;
            }

            public int getCountDiscuss() {
                return countDiscuss;
            }

            public void setCountDiscuss(int countDiscuss) {
                this.countDiscuss = countDiscuss;
            }

            public int getCountPraise() {
                return countPraise;
            }

            public void setCountPraise(int countPraise) {
                this.countPraise = countPraise;
            }

            public int getCountShare() {
                return countShare;
            }

            public void setCountShare(int countShare) {
                this.countShare = countShare;
            }

            public int getCountShareClick() {
                return countShareClick;
            }

            public void setCountShareClick(int countShareClick) {
                this.countShareClick = countShareClick;
            }

            public String getPic3() {
                return pic3;
            }

            public void setPic3(String pic3) {
                this.pic3 = pic3;
            }

            public String getPic2() {
                return pic2;
            }

            public void setPic2(String pic2) {
                this.pic2 = pic2;
            }

            public String getPic1() {
                return pic1;
            }

            public void setPic1(String pic1) {
                this.pic1 = pic1;
            }

            public int getBigPic() {
                return bigPic;
            }

            public void setBigPic(int bigPic) {
                this.bigPic = bigPic;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getContentUrl() {
                return contentUrl;
            }

            public void setContentUrl(String contentUrl) {
                this.contentUrl = contentUrl;
            }

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public int getExtGroupID() {
                return extGroupID;
            }

            public void setExtGroupID(int extGroupID) {
                this.extGroupID = extGroupID;
            }

            public int getColumnID() {
                return columnID;
            }

            public void setColumnID(int columnID) {
                this.columnID = columnID;
            }
        }
    }
}
