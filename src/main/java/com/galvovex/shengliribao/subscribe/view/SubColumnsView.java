/*
 * Declares one callback, getSubColumnsView, that passes a String, on top of BaseView.
 */
package com.galvovex.shengliribao.subscribe.view;

import com.galvovex.shengliribao.welcome.view.base.BaseView;

public interface SubColumnsView extends BaseView {
    void getSubColumnsView(String haha);
}
