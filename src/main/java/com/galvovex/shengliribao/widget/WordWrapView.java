/*
 * Places children left to right and starts a new row when the next child would pass the width.
 * onMeasure gives each child 10 pixels of padding, measures it without limits and counts the rows.
 * onLayout repeats the same wrapping with the measured sizes. Row height is taken from a child's
 * height, so children are expected to share one height.
 */
package com.galvovex.shengliribao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WordWrapView extends ViewGroup {

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WordWrapView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public WordWrapView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        int w = r - l;// 父容器宽度
        int mline = 1;// 总行数
        int left = 10;// 每行左边位置
        int top = 0;// 每行上边的位置
        for (int i = 0; i < childCount; i++) {
            int mLeft = 0;// 每个tv的左边位置
            int mTop = 0;// 每个tv上边的位置
            final View child = getChildAt(i);
            int dw = child.getMeasuredWidth();
            int dh = child.getMeasuredHeight();
            // left holds the right edge of the current child. With w = 300 and children 100 wide,
            // they span 10–110 and 110–210, then the third reaches 310 and wraps to 10–110 on row
            // 2.
            left = left + mLeft + dw;
            if (left > w) {// 超过宽度换行
                left = dw + 10;
                mline++;
            }
            // The bottom of row n is n times the child height, so row 1 spans 0 to dh.
            top = mline * (dh + mTop);
            if (i == 0) {// 第一个，这默认边界为10正确
                child.layout(left - dw + mLeft, top - dh, left + mLeft, top);
            } else { // 其余按照累计值布局
                child.layout(left - dw, top - dh, left, top);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Leaves room for 10 pixels on each side.
        mWidth = mWidth - 20;// 减去10*2
        int mline = 1;// 总行数
        int wline = 0;// 每行的宽度
        int h = 0;// 每行的高度相当于行间距
        int len = this.getChildCount();
        for (int i = 0; i < len; i++) {
            int mLeft = 0;// 每个tv的左边位置
            int mTop = 0;// 每个tv上边的位置
            View view = this.getChildAt(i);
            view.setPadding(10, 10, 10, 10);
            // A spec of 0 is UNSPECIFIED, so each child takes its natural size.
            view.measure(0, 0);
            int dw = view.getMeasuredWidth();
            h = view.getMeasuredHeight();
            wline = wline + mLeft + dw;
            if (wline + 10 > mWidth) {
                wline = dw;
                mline++;
            }
            // The height is the row count times the height of the last child measured.
            h = mline * (h + mTop);
        }
        this.setMeasuredDimension(mWidth, h);
    }
}
