package com.galvovex.shengliribao.widget.niceTabLayoutVp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The sideways-scrolling strip that holds the column tabs in the home toolbar.
 */
public class NiceTabLayout extends HorizontalScrollView {

    /** The colour scheme of the tab strips: 0 the main one, 1 the alternate one of sub-columns. */
    public static int colorStyle = 0;

    public NiceTabLayout(Context context) {
        super(context);
    }

    public NiceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
