/*
 * Holds one discussion with its text, author, counts, topic labels and pictures. discussID and
 * praiseCount have setters, so a screen can change them in place. The outer class is not
 * Serializable but both nested classes are, so the pictures can be passed on by themselves.
 */
package com.galvovex.shengliribao.topicPlus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One discussion of a topic: author, text, pictures (attUrls), counts and the topic's labels.
 */
public class TopicDiscussContentResponse {
    private int discussID;
    private int praiseCount;
    private int commentCount;
    private String title;
    private String imgUrl;
    private String faceUrl;
    private String nickName;
    private String createTime;
    private String content;
    /**
     * The same label type as TopicDetailMainInfoResponse, so both sources can go to the same
     * setConfig.
     */
    private TopicDetailMainInfoResponse.ConfigEntity config;
    /**
     * Null when the discussion has no pictures. DetailTopicRVListAdapter checks this before
     * reading pics.
     */
    private AttUrlsEntity attUrls;

    public int getDiscussID() {
        return discussID;
    }

    public void setDiscussID(int discussID) {
        this.discussID = discussID;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public TopicDetailMainInfoResponse.ConfigEntity getConfig() {
        return config;
    }

    public AttUrlsEntity getAttUrls() {
        return attUrls;
    }

    /** The pictures of a discussion. */
    public static class AttUrlsEntity implements Serializable {
        /**
         * Picture entries in order. The list adapter shows only the first entry, and a null or
         * empty list hides the picture.
         */
        private List<PicsEntity> pics;

        public List<PicsEntity> getPics() {
            return pics;
        }

        public static class PicsEntity implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
