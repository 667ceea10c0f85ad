package com.belratix.newssdk;

import android.app.Activity;
import android.content.Context;

import com.belratix.newssdk.fragment.NewsAFragment;

/**
 * The static facade the app calls: init, debug, detail page and list set-up, the feed fragment.
 */
public class a_2 {

    /**
     * Must run before a(String): the fragment's feed URL reads the app key and uuid set up here.
     */
    public static void a(Context context) {
        NewsSdk.init(context);
    }

    public static void a(boolean debug) {
        NewsSdk.setDebug(debug);
    }

    /** Registers the class of the given detail activity under key. */
    public static void a(Activity detailActivity, String detailKey) {
        // Only the class is kept, not the activity, so the activity passed in is not held.
        NewsSdk.registerDetail(detailKey, detailActivity.getClass());
    }

    /**
     * detailKey should match a key given to a(Activity, String), else the SDK's own detail page
     * opens.
     */
    public static void b(String listKey, String adSpot, String detailKey) {
        NewsSdk.setupList(listKey, adSpot, detailKey);
    }

    public static NewsAFragment a(String listKey) {
        return NewsSdk.getNewsFragment(listKey);
    }
}
