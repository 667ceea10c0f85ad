package com.galvovex.shengliribao.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.Window;
import android.view.WindowManager;

/** Colors the status bar; alpha is the opacity (0-255) the given color is drawn with. */
public class StatusBarUtil {
    /** The status bar takes color at the given opacity. */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and the system-bar-background flag set, or
        // setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(withAlpha(color, alpha));
    }

    /**
     * For a screen with a drawer: the window's status bar is left transparent and the drawer
     * layout draws the color (at the given opacity) behind it, so the open drawer shows under it.
     */
    public static void setColorForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A transparent window bar lets the drawer layout's own status bar background show
        // through.
        window.setStatusBarColor(Color.TRANSPARENT);
        if (drawerLayout != null) {
            drawerLayout.setStatusBarBackgroundColor(withAlpha(color, alpha));
        } else {
            // Without a drawer layout the color goes on the window bar, as in setColor.
            window.setStatusBarColor(withAlpha(color, alpha));
        }
    }

    private static int withAlpha(int color, int alpha) {
        // Alpha is clamped to 0-255 and replaces the color's own alpha: 0xFF3366CC with alpha 128
        // becomes 0x803366CC.
        return Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color));
    }
}
