package com.galvovex.shengliribao.config;

import android.content.Context;

/** Sharing under this package's name; everything is app.ShareHelper's. */
public class ShareHelper extends com.galvovex.shengliribao.app.ShareHelper {
    protected ShareHelper(Context context) {
        super(context);
    }

    public static ShareHelper getInstance(Context context) {
        // A new helper on every call: nothing is cached.
        return new ShareHelper(context);
    }
}
