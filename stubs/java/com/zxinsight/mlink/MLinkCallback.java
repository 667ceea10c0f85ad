/*
 * Stand-in for the deep-link SDK's callback (com.zxinsight.mlink): no Maven registry serves it.
 */
package com.zxinsight.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

/** Told about a deep link: its parameters and URI. */
public interface MLinkCallback {
    void execute(Map<String, String> paramMap, Uri uri, Context context);
}
