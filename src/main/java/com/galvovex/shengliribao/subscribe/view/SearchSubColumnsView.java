/*
 * Declares one callback, searchSubColumnsView, that passes a String, on top of BaseView.
 */
package com.galvovex.shengliribao.subscribe.view;

import com.galvovex.shengliribao.welcome.view.base.BaseView;

public interface SearchSubColumnsView extends BaseView {
    void searchSubColumnsView(String info);
}
