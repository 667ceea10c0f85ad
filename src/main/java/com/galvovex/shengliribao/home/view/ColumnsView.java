package com.galvovex.shengliribao.home.view;

import com.galvovex.shengliribao.welcome.view.base.BaseView;

/** A screen that shows the sub-columns of a column, given as the server's JSON text. */
public interface ColumnsView extends BaseView {

    /**
     * Receives the JSON text as received; parsing it is the screen's task.
     */
    void getSunColumnsX(String columns);
}
