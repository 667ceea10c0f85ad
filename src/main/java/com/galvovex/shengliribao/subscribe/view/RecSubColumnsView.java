/*
 * Declares one callback, getRecSubColumns, that passes a String, on top of BaseView.
 */
package com.galvovex.shengliribao.subscribe.view;

import com.galvovex.shengliribao.welcome.view.base.BaseView;

public interface RecSubColumnsView extends BaseView {
    void getRecSubColumns(String info);
}
