/*
 * Static helpers that show a toast for the given context and text; showShort and showToast pass
 * through to show, so every short toast takes one path, and only showLong differs, in its
 * duration.
 */
package com.galvovex.shengliribao.util;

import android.content.Context;
import android.widget.Toast;

/** Short and long toasts under the names the callers use. */
public class ToastUtil {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showLong(Context context, String msg) {
        // Same as show except for LENGTH_LONG, which keeps the toast up longer than LENGTH_SHORT.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
