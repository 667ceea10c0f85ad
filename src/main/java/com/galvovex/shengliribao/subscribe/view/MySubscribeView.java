/*
 * Declares one callback, getMySubscribe, that passes a String, on top of BaseView.
 */
package com.galvovex.shengliribao.subscribe.view;

import com.galvovex.shengliribao.welcome.view.base.BaseView;

public interface MySubscribeView extends BaseView {
    void getMySubscribe(String haha);
}
