package com.galvovex.shengliribao.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.shengliribao.R;

/**
 * The row above a local column's list that leads to choosing another area; the list screen
 * opens the area chooser when it is tapped.
 */
public class LocationBar extends LinearLayout {

    public LocationBar(Context context) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        setPadding((int) (12 * dp), (int) (8 * dp), (int) (12 * dp), (int) (8 * dp));
        TextView label = new TextView(context);
        label.setText(getResources().getString(R.string.widget_location_choose) + " >");
        label.setTextColor(Color.DKGRAY);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(label);
    }
}
