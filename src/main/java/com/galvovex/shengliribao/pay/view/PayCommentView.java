package com.galvovex.shengliribao.pay.view;

import com.galvovex.shengliribao.pay.PayCommentBean;
import com.galvovex.shengliribao.welcome.view.base.BaseView;

/** The list of users who paid for an article; null when the page could not be loaded. */
public interface PayCommentView extends BaseView {

    /**
     * A loaded page may still have isSuccess false or a null list.
     */
    void getArticalPayUserListView(PayCommentBean bean);
}
