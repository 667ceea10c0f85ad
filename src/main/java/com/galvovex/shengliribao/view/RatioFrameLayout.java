package com.galvovex.shengliribao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height is its width divided by a ratio (width / height), once a ratio is
 * set: 1.778 gives 16:9, 3 a strip a third as high as wide.
 */
public class RatioFrameLayout extends FrameLayout {

    private float ratio;
    private int widthPx;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets width / height, with the width in dp to use when the layout leaves the width open.
     */
    public void setRatio(float ratio, int widthDp) {
        // The size is converted to px once, here. For example, 360 dp at density 3 gives 1080 px.
        this.widthPx = (int) (widthDp * getResources().getDisplayMetrics().density);
        setRatioCusCode(ratio);
    }

    /** Sets width / height; 0 or less leaves the height to the layout. */
    public void setRatioCusCode(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            // The stored width is used only when the parent leaves the width open (UNSPECIFIED),
            // and only if one was set. Otherwise the parent's size wins.
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && widthPx > 0
                    ? widthPx : MeasureSpec.getSize(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            // The height is truncated: width 1080 at ratio 1.778 gives 607 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
