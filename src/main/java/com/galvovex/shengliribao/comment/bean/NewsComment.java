package com.galvovex.shengliribao.comment.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Comments of an article; ListEntity is one comment. A page of the server's comment list has
 * hasMore and the lastFileID to ask for the next page with.
 */
public class NewsComment {
    /**
     * Stays null when the reply has no "list" field.
     */
    public ArrayList<ListEntity> list;
    public boolean hasMore;
    /**
     * Sent back as lastFileID to ask for the next page.
     */
    public String lastFileID;

    /** Null when the text is not a comment list. */
    public static NewsComment objectFromData(String str) {
        try {
            // Any parse failure gives null instead of throwing. A commentID outside the int range
            // also fails the whole page.
            return new Gson().fromJson(str, NewsComment.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static class ListEntity {
        private int commentID;
        private String content;
        private String userName;
        private String createTime;
        private int countPraise;
        /**
         * Filled by Gson from a field of the same name if the server sends one, and otherwise set
         * by the list screen.
         */
        private boolean isHotComment;

        public int getCommentID() {
            return commentID;
        }

        public void setCommentID(int commentID) {
            this.commentID = commentID;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getCountPraise() {
            return countPraise;
        }

        public void setCountPraise(int countPraise) {
            this.countPraise = countPraise;
        }

        /** Marks the comment as one of the hot comments shown first. */
        public void setIsHotComment(boolean isHotComment) {
            this.isHotComment = isHotComment;
        }
    }
}
