package com.belratix.android.handle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The behaviour session: its start time (ms) names the session in every record ("sess=") and is
 * kept in the agent's preferences; a new session starts when the foreground checker renews it.
 */
public class SessionHandle {
    private static final String KEY = "sess";

    public static synchronized String renewSessionTime(Context context) {
        // The session id is the start time in milliseconds as text, e.g. a 13-digit string.
        String sess = String.valueOf(System.currentTimeMillis());
        // This is the same preference file as the agent's uuid. commit() writes it before the id
        // is handed out.
        prefs(context).edit().putString(KEY, sess).commit();
        return sess;
    }

    /** The current session's start time; the first call of a new install starts one. */
    public static synchronized String getSessionTime(Context context, ConfigHandle configHandle) {
        String sess = prefs(context).getString(KEY, null);
        // A missing key means a new install or cleared data; a session starts now.
        return sess == null ? renewSessionTime(context) : sess;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("apprtdata", Context.MODE_PRIVATE);
    }
}
