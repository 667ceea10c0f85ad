package com.galvovex.shengliribao.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The banner's count line (NewHeaderView): the same view shows 推广 in the theme colour or a read
 * count in white on the dark caption band, so its ground follows its colour: a white chip behind
 * coloured words, the band itself behind white ones.
 */
public class BannerCountTextView extends TextView {

    /**
     * Only the XML constructor exists, so the view must be inflated.
     */
    public BannerCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Only exact opaque white counts as white. Any other colour, near-white included, gets the
        // white chip.
        setBackgroundColor(color == Color.WHITE ? Color.TRANSPARENT : Color.WHITE);
    }
}
