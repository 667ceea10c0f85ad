/*
 * getItemOffsets reserves a strip on each item's right and bottom sized from the divider, and
 * onDraw paints the divider into those strips for every attached child. A null divider turns both
 * off.
 */
package com.galvovex.shengliribao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider on the right and bottom edge of every item of a list or grid: the given
 * drawable, or the theme's list divider.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerItemDecoration(Context context) {
        // Reads the theme's listDivider; a theme without one leaves divider null, which disables
        // the decoration.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    public DividerItemDecoration(Context context, Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            // No divider means no reserved space, so items sit edge to edge.
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Reserving width on the right and height below keeps each divider in its own space rather
        // than over the next item.
        outRect.set(0, 0, size(divider.getIntrinsicWidth()), size(divider.getIntrinsicHeight()));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int w = size(divider.getIntrinsicWidth());
        int h = size(divider.getIntrinsicHeight());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Margins are added so the dividers sit outside the item's margins, in the space that
            // getItemOffsets reserved.
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin;
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // The bottom strip runs to right + w so it also fills the corner; with a 1 px divider,
            // a child at 0..100 gives bounds (0, 100, 101, 101).
            divider.setBounds(left, bottom, right + w, bottom + h);
            divider.draw(c);
            // The right strip runs from top to bottom + h; for the same child it is (100, 0, 101,
            // 101), overlapping the bottom strip only at the corner.
            divider.setBounds(right, top, right + w, bottom + h);
            divider.draw(c);
        }
    }

    /**
     * Drawables with no intrinsic size, such as a ColorDrawable reporting -1, still get a 1 px
     * line.
     */
    private static int size(int intrinsic) {
        return intrinsic > 0 ? intrinsic : 1;
    }
}
