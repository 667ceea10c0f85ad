package com.galvovex.shengliribao.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's web view client: pages stay in the web view, and the addresses of other apps (tel:,
 * mailto:, sms:, geo:) open in those apps.
 */
public class AppWebViewClient extends WebViewClient {
    protected final Context context;

    public AppWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The (?i) makes "TEL:" match too; every other scheme, http and https included, loads in
        // the view.
        if (url != null && url.matches("(?i)^(tel|mailto|sms|geo):.*")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The context may not be an Activity, and starting from any other context needs a new
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app for it
            }
            // This stays true even when no app took the address, so the view never loads it as a
            // page.
            return true;
        }
        return false;
    }
}
