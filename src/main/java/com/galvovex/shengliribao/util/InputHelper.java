package com.galvovex.shengliribao.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Soft keyboard control for one input field; create and attach are the same. */
public class InputHelper {
    private final View input;

    private InputHelper(View input) {
        this.input = input;
    }

    public static InputHelper create(View input) {
        return new InputHelper(input);
    }

    public static InputHelper attach(View input) {
        return create(input);
    }

    /** Hides the soft keyboard shown for the field's window. */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the input service is missing, the call is skipped instead of failing. Only the
        // keyboard of the window the field is attached to is hidden.
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /** Same as {@link #hideSoftInput()}. */
    public void hideKeyboard() {
        hideSoftInput();
    }
}
