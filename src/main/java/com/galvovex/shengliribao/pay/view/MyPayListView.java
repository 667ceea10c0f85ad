package com.galvovex.shengliribao.pay.view;

import com.galvovex.shengliribao.pay.PayCommentBean;
import com.galvovex.shengliribao.welcome.view.base.BaseView;

/** The list of the user's own payments; null when the page could not be loaded. */
public interface MyPayListView extends BaseView {

    /**
     * A loaded page may still have isSuccess false or a null list.
     */
    void getMyPayListView(PayCommentBean bean);
}
