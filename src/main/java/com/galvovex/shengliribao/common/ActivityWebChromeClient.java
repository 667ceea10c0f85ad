package com.galvovex.shengliribao.common;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tencent.smtt.sdk.WebChromeClient;

/** The app's web chrome client for a page shown in an activity, or in a fragment of one. */
public class ActivityWebChromeClient extends WebChromeClient {
    protected final Activity activity;

    public ActivityWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    public ActivityWebChromeClient(Fragment fragment) {
        // getActivity() is null until the fragment is attached, and activity is fixed here, so
        // build this after attach.
        this.activity = fragment.getActivity();
    }
}
