package com.galvovex.shengliribao.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galvovex.shengliribao.common.ClickTracker;

/**
 * Sharing a page: the system share sheet with title, text and link, plus the share statistic
 * (one call under the five names the screens use). config.ShareHelper and core.ShareHelper use
 * this one.
 */
public class ShareHelper {
    protected final Context context;

    protected ShareHelper(Context context) {
        // The application context is kept when there is one, so the helper does not hold the
        // screen. The given context is used when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ShareHelper getInstance(Context context) {
        // A new helper per call; nothing is cached between calls.
        return new ShareHelper(context);
    }

    /**
     * Opens the system share sheet (ACTION_SEND chooser) with title as subject and the text
     * "title\ncontent\nurl" (empty parts left out). imagePath, imageUrl and the page's web view
     * are not used by a text share.
     */
    public void showShare(String content, String title, String imagePath, String imageUrl, String url, View webView) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, content, url}) {
            if (part == null || part.trim().length() == 0) continue;
            if (text.length() > 0) text.append('\n');
            text.append(part.trim());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // A null title leaves the subject unset. The chooser is then given a null title.
        if (title != null) send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, title);
        // NEW_TASK is needed because the context is usually the application context, which has no
        // task to start an activity in.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** Same as {@link #showShare}. */
    public void share(String content, String title, String imagePath, String imageUrl, String url, View webView) {
        showShare(content, title, imagePath, imageUrl, url, webView);
    }

    /** Posts the share statistic: ClickTracker's event with the caller's type and eventType ("0", "3"). */
    public void commitShareAnalysis(String columnName, String id, String type, String eventType) {
        ClickTracker.getInstance().commitEvent(columnName, id, type, eventType);
    }

    /**
     * This and the three names below all post the same ClickTracker event unchanged.
     */
    public void recordShare(String columnName, String id, String type, String eventType) {
        commitShareAnalysis(columnName, id, type, eventType);
    }

    public void logEvent(String columnName, String id, String type, String eventType) {
        commitShareAnalysis(columnName, id, type, eventType);
    }

    public void setShareLogInfo(String columnName, String id, String type, String eventType) {
        commitShareAnalysis(columnName, id, type, eventType);
    }

    public void setShareStatInfo(String columnName, String id, String type, String eventType) {
        commitShareAnalysis(columnName, id, type, eventType);
    }
}
