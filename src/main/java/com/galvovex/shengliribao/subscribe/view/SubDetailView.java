/*
 * Declares three callbacks on top of BaseView: two take a String, one takes nothing.
 */
package com.galvovex.shengliribao.subscribe.view;

import com.galvovex.shengliribao.welcome.view.base.BaseView;

public interface SubDetailView extends BaseView {
    void getSubDetailViewK(String info);

    void showException(String msg);

    void subColFollow();
}
