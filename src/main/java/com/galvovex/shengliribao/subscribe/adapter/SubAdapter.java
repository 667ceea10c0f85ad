package com.galvovex.shengliribao.subscribe.adapter;

import android.content.Context;

import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.home.ui.adapter.NewsAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The article list of a column shown in the subscription style (list style 1): the news rows of
 * NewsAdapter, with the column's header style (topStyle) and id kept for its lists.
 */
public class SubAdapter extends NewsAdapter {
    public int columnId;
    public int topStyle;

    public SubAdapter(Context context, ArrayList<HashMap<String, String>> items, int headCount, Column column, int topStyle) {
        super(context, items, headCount, column);
        this.topStyle = topStyle;
        // column must not be null. Its id is copied once and not updated if the column changes
        // later.
        this.columnId = column.columnId;
    }
}
