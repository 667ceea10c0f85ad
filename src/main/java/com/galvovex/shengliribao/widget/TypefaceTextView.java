package com.galvovex.shengliribao.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's font: the font resource {@code app_font} (res/font), or the default
 * typeface when the app has none.
 */
public class TypefaceTextView extends TextView {

    private static Typeface appTypeface;
    private static boolean looked;

    public TypefaceTextView(Context context) {
        this(context, null);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAppTypeface(this);
    }

    /** Sets the app's font on a text view, keeping its style (bold, italic); no font, no change. */
    static void applyAppTypeface(TextView view) {
        if (!looked) {
            looked = true;
            Context context = view.getContext();
            int id = context.getResources().getIdentifier("app_font", "font", context.getPackageName());
            if (id != 0) {
                try {
                    appTypeface = ResourcesCompat.getFont(context, id);
                } catch (RuntimeException e) {
                    appTypeface = null;
                }
            }
        }
        if (appTypeface != null) {
            Typeface current = view.getTypeface();
            view.setTypeface(appTypeface, current == null ? Typeface.NORMAL : current.getStyle());
        }
    }
}
