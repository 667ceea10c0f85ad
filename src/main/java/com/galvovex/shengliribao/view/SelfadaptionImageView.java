/*
 * Sizes the view from its drawable's aspect ratio: the width comes from the measure spec and the
 * height is scaled to match, with the plain ImageView measure used when no image size is known.
 */
package com.galvovex.shengliribao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that fills its width and takes the height that keeps its image's proportions.
 */
public class SelfadaptionImageView extends ImageView {

    public SelfadaptionImageView(Context context) {
        super(context);
    }

    public SelfadaptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // A missing drawable, or one with no positive intrinsic size, falls back to normal
        // measuring, which also keeps the division below from dividing by zero.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer maths: a 1080 px width and an 800 x 600 image give 1080 * 600 / 800 = 810 px
            // high, with any remainder dropped.
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
