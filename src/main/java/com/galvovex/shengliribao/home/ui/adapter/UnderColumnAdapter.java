package com.galvovex.shengliribao.home.ui.adapter;

import android.content.Context;

/** The column editor's grid of columns not chosen (see {@link UnderColumnGridAdapter}). */
public class UnderColumnAdapter extends UnderColumnGridAdapter {

    /**
     * Adds nothing to UnderColumnGridAdapter; it only gives the grid this name.
     */
    public UnderColumnAdapter(Context context) {
        super(context);
    }
}
