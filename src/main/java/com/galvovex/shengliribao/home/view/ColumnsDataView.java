package com.galvovex.shengliribao.home.view;

import com.galvovex.shengliribao.bean.NewColumn;

import java.util.ArrayList;

/** A screen that shows the chosen columns and the ones not chosen. */
public interface ColumnsDataView {

    /**
     * columnList holds the chosen columns; unselected holds the rest.
     */
    void showColumns(ArrayList<NewColumn> columnList, ArrayList<NewColumn> unselected);
}
