package com.galvovex.shengliribao.topicPlus.view;

import com.galvovex.shengliribao.topicPlus.bean.TopicDiscussContentResponse;
import com.galvovex.shengliribao.welcome.view.base.BaseView;

/** A discussion screen that shows one discussion's content. */
public interface TopicDiscussView extends BaseView {

    /**
     * Receives the loaded content of the one discussion shown.
     */
    void setTopicDiscussContent(TopicDiscussContentResponse response);
}
