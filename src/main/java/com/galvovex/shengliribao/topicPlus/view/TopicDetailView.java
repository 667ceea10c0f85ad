/*
 * Callbacks a presenter uses to hand a topic screen its loaded main information, its discussion
 * list, a list-update flag and a praise result text.
 */
package com.galvovex.shengliribao.topicPlus.view;

import com.galvovex.shengliribao.topicPlus.bean.TopicDetailDiscussListResponse;
import com.galvovex.shengliribao.topicPlus.bean.TopicDetailMainInfoResponse;
import com.galvovex.shengliribao.welcome.view.base.BaseView;

/** A topic screen: its main information, its discussions, and praise results. */
public interface TopicDetailView extends BaseView {

    void setTopicDetailBaseInfo(TopicDetailMainInfoResponse tEntity);

    void setTopicDetailDiscussListData(TopicDetailDiscussListResponse topicResponse);

    void isUpdateTopicList(boolean isUpdate);

    void priaseResult(String result);
}
