/*
 * Holds a topic's header data, with its labels kept in ConfigEntity. The comment adapter takes a
 * ConfigEntity through setConfig, and TopicDiscussContentResponse carries the same type.
 * interestCount is the only field with a setter, so it is the only one a screen can change after
 * parsing.
 */
package com.galvovex.shengliribao.topicPlus.bean;

import java.io.Serializable;

/**
 * A topic's main information: title, description, follower count, end time and the labels its
 * screens show (config).
 */
public class TopicDetailMainInfoResponse implements Serializable {
    private int topicID;
    private String title;
    private String description;
    /**
     * Held as an int rather than a boolean, so a reader compares its value rather than testing it
     * for truth.
     */
    private int isFollow;
    private int interestCount;
    private String endTime;
    private ConfigEntity config;

    public int getTopicID() {
        return topicID;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getInterestCount() {
        return interestCount;
    }

    public void setInterestCount(int interestCount) {
        this.interestCount = interestCount;
    }

    public String getEndTime() {
        return endTime;
    }

    public ConfigEntity getConfig() {
        return config;
    }

    /** Labels: followed, follow, and the word for a discussion. */
    public static class ConfigEntity implements Serializable {
        private String hasAttention;
        private String attention;
        private String talkAbout;

        public String getHasAttention() {
            return hasAttention;
        }

        public String getAttention() {
            return attention;
        }

        public String getTalkAbout() {
            return talkAbout;
        }
    }
}
