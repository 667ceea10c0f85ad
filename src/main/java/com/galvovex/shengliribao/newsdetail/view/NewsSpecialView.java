package com.galvovex.shengliribao.newsdetail.view;

import com.galvovex.shengliribao.welcome.view.base.BaseView;

import java.util.HashMap;

/** A special-topic screen; its data comes as a map of the parent column and the columns' data. */
public interface NewsSpecialView extends BaseView {

    /**
     * Called only after both the sections and the topic's column have loaded. Both values are JSON
     * text.
     */
    void getSpecialData(HashMap<String, String> map);
}
