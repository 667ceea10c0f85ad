package com.galvovex.shengliribao.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.shengliribao.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Which articles were opened, so lists grey their titles. Ids are kept in prefs "news_read";
 * marking is on when R.bool.is_read_mark_enabled is true.
 */
public class ArticleReadChecker {
    private static final String PREFS = "news_read";
    private static final String KEY = "ids";

    /** Whether opened articles are marked. */
    public static boolean isEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.is_read_mark_enabled);
    }

    /** Same as {@link #isEnabled(Context)}. */
    public static boolean isReadMarkEnabled(Context context) {
        return isEnabled(context);
    }

    /** Records the article as read. */
    public static void markRead(Context context, int articleId) {
        SharedPreferences prefs = prefs(context);
        // The set from getStringSet must not be changed in place, so a copy is edited and written
        // back.
        Set<String> ids = new HashSet<String>(prefs.getStringSet(KEY, new HashSet<String>()));
        // Only a new id is written; marking the same article twice leaves prefs untouched.
        if (ids.add(String.valueOf(articleId))) {
            prefs.edit().putStringSet(KEY, ids).apply();
        }
    }

    public static boolean isRead(Context context, int articleId) {
        return isRead(context, String.valueOf(articleId));
    }

    /** True when the article id (as text, surrounding spaces ignored) was marked read. */
    public static boolean isRead(Context context, String articleId) {
        if (articleId == null) return false;
        // E.g. markRead(ctx, 42) stores "42", so isRead(ctx, " 42 ") is true but isRead(ctx,
        // "042") is not.
        return prefs(context).getStringSet(KEY, new HashSet<String>()).contains(articleId.trim());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
