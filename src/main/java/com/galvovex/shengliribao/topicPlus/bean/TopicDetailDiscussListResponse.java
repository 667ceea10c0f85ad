/*
 * Holds a topic's discussion list. The list adapter binds each ListEntity directly. getList is
 * null when the data has no list, and the adapter's count treats a null list as empty.
 */
package com.galvovex.shengliribao.topicPlus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The discussions of a topic; ListEntity is one discussion.
 */
public class TopicDetailDiscussListResponse {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * One discussion. Only the id and the two counts have setters, so they are the fields a screen
     * can change after parsing. It is Serializable, so a single row can be passed on without its
     * list.
     */
    public static class ListEntity implements Serializable {
        private int discussID;
        private int praiseCount;
        private int commentCount;
        private String nickName;
        private String faceUrl;
        private String content;
        private String createTime;
        /**
         * Reuses AttUrlsEntity from TopicDiscussContentResponse, so a list row and a single
         * discussion keep their pictures in the same shape. The adapter shows only pics.get(0).
         */
        private TopicDiscussContentResponse.AttUrlsEntity attUrls;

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

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public String getNickName() {
            return nickName;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public TopicDiscussContentResponse.AttUrlsEntity getAttUrls() {
            return attUrls;
        }
    }
}
