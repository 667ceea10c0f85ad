package com.galvovex.shengliribao.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that lays out all its items at full height and does not scroll by itself, for
 * use inside a scrolling list.
 */
public class MyRecycelView extends RecyclerView {

    public MyRecycelView(Context context) {
        this(context, null);
    }

    public MyRecycelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
