package com.galvovex.shengliribao.core;

import android.content.Context;
import android.view.View;

/**
 * Sharing for the score mall page. Its one caller passes the link second and the title fifth,
 * so this share takes them in that order and hands them to app.ShareHelper in its order.
 */
public class ShareHelper {
    private final com.galvovex.shengliribao.app.ShareHelper helper;

    private ShareHelper(Context context) {
        helper = com.galvovex.shengliribao.app.ShareHelper.getInstance(context);
    }

    public static ShareHelper getInstance(Context context) {
        return new ShareHelper(context);
    }

    /** Opens the share sheet with the text, title and link of the page. */
    public void share(String content, String url, String imagePath, String imageUrl, String title, View webView) {
        // The positions are swapped: url, second here, goes fifth, and title, fifth here, goes
        // second. Keep this mapping when either signature changes.
        helper.share(content, title, imagePath, imageUrl, url, webView);
    }
}
