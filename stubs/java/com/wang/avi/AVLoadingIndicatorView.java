/*
 * Stand-in for the loading-indicator library (com.wang.avi): no Maven registry serves it. A view
 * that draws three pulsing dots while it is shown.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** A loading indicator: three dots that pulse in turn while visible. */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs are not read, so the library's indicator and color attributes change nothing here.
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 3f;
        float r = Math.min(w, getHeight()) / 2f;
        long phase = SystemClock.uptimeMillis() % 900;
        for (int i = 0; i < 3; i++) {
            float pulse = 1f - Math.abs((phase - i * 300) % 900) / 900f;
            canvas.drawCircle(w * i + w / 2, getHeight() / 2f, r * (0.4f + 0.6f * pulse), paint);
        }
        if (isShown()) postInvalidateOnAnimation();
    }
}
