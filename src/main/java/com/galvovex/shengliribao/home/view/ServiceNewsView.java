package com.galvovex.shengliribao.home.view;

import com.galvovex.shengliribao.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

/** A service column's paged article list. */
public interface ServiceNewsView extends BaseView {

    /** Whether a next page exists, and its number. */
    void isHashNextPager(boolean isHashNew, int nextPage);

    /**
     * One page of articles, one map per row. isHashNextPager tells whether more follow.
     */
    void getServiceNewListData(ArrayList<HashMap<String, String>> list);
}
