package com.galvovex.shengliribao.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/** Visibility helpers and a short fade for controls. */
public class ViewUtils {
    public static void show(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        // GONE, not INVISIBLE, so the view takes no layout space.
        if (view != null) view.setVisibility(View.GONE);
    }

    /** Shows the view with a 300 ms fade-in. */
    public static void animateView(View view) {
        if (view == null) return;
        // Made visible before the animation starts, so the fade is seen.
        view.setVisibility(View.VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(300);
        view.startAnimation(fade);
    }
}
