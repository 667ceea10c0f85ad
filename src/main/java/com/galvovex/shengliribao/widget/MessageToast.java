package com.galvovex.shengliribao.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A short message shown in the middle of the screen.
 */
public class MessageToast {

    public static void show(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
