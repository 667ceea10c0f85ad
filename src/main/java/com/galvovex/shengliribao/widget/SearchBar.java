/*
 * Builds a padded row holding one full-width grey hint text on a light rounded background. The row
 * has no click handling of its own.
 */
package com.galvovex.shengliribao.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.shengliribao.R;

/**
 * The search box row shown above a news list; the list screen opens the search screen when it
 * is tapped.
 */
public class SearchBar extends LinearLayout {

    public SearchBar(Context context) {
        super(context);
        // Converts dp to pixels as density times dp, truncated by the int cast; for example, 12 dp
        // gives 36 px at density 3.
        float dp = getResources().getDisplayMetrics().density;
        setPadding((int) (12 * dp), (int) (8 * dp), (int) (12 * dp), (int) (8 * dp));
        TextView box = new TextView(context);
        box.setText(R.string.widget_search_hint);
        box.setTextColor(Color.GRAY);
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        box.setGravity(Gravity.CENTER);
        box.setPadding(0, (int) (6 * dp), 0, (int) (6 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF0F0F0);
        // The corner radius of 16 dp is scaled by density, like the paddings.
        bg.setCornerRadius(16 * dp);
        box.setBackground(bg);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
