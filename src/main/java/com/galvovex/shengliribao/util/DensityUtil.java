package com.galvovex.shengliribao.util;

import android.content.Context;

/** dp/px conversion with the screen density; dip2px, dp2px and dpToPx are one conversion. */
public class DensityUtil {
    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
        // 1.5 is 4.5, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** Pixels to dp, rounded. */
    public static int px2dip(Context context, float px) {
        // Same rounding the other way: 15 px at density 1.5 gives 10 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
