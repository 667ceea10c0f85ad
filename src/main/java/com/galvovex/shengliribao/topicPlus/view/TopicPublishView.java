package com.galvovex.shengliribao.topicPlus.view;

/** A screen that publishes a discussion (the presenter holds it by this type only). */
public interface TopicPublishView {
}
