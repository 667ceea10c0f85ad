package com.galvovex.shengliribao.topicPlus.view;

/** Receives the answer to following or unfollowing a topic. */
public interface TopicFollowView {

    /**
     * Gets the server's reply text together with a follow count.
     */
    void followResult(String result, int follows);
}
