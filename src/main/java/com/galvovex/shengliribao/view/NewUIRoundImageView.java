package com.galvovex.shengliribao.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round picture, such as a user's face: a {@link CircleImageView}.
 */
public class NewUIRoundImageView extends CircleImageView {

    /**
     * Only the two base constructors are passed on. XML inflation uses the (Context, AttributeSet)
     * one.
     */
    public NewUIRoundImageView(Context context) {
        super(context);
    }

    public NewUIRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
