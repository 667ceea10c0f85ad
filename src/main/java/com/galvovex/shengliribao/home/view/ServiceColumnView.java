package com.galvovex.shengliribao.home.view;

import com.galvovex.shengliribao.welcome.beans.ColumnClassifyResponse;
import com.galvovex.shengliribao.welcome.view.base.BaseView;

/** The service screen that shows a column's classified sub-columns. */
public interface ServiceColumnView extends BaseView {

    /**
     * The response may hold hidden groups and columns; the screen skips them.
     */
    void showColumns(ColumnClassifyResponse columns);
}
