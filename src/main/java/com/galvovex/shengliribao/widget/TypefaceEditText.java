/*
 * A plain EditText subclass whose constructors all lead to the three-argument one.
 */
package com.galvovex.shengliribao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The app's edit text (see {@link TypefaceTextView}). */
public class TypefaceEditText extends EditText {

    public TypefaceEditText(Context context) {
        this(context, null);
    }

    public TypefaceEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the normal edit text look when no style is given.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TypefaceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
