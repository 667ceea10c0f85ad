package com.galvovex.shengliribao.home.view;

import com.galvovex.shengliribao.welcome.beans.ColumnsResponse;
import com.galvovex.shengliribao.welcome.view.base.BaseView;

/** The service tab that shows the service columns. */
public interface ServiceView extends BaseView {

    /**
     * The response may hold hidden columns (isHide not 0); the screen skips them.
     */
    void showColumns(ColumnsResponse serviceColumn);
}
