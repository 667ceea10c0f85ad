package com.galvovex.shengliribao.topicPlus.ui;

/**
 * A topic-detail column (argument "column"): the column's current topic, whose row opens the
 * topic's screen.
 */
public class TopicPlusColumnDetailFragment extends TopicPlusColumnListFragment {

    @Override
    protected int maxTopics() {
        // Only the first topic is kept and no more pages are loaded.
        return 1;
    }
}
