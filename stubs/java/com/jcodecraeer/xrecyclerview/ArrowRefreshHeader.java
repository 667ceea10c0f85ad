/*
 * Stand-in for the XRecyclerView library's refresh header (com.jcodecraeer.xrecyclerview): no Maven
 * registry serves it. Only its relative-time text is used by the app.
 */
package com.jcodecraeer.xrecyclerview;

import java.util.Date;

/** The refresh header's "how long ago" text. */
public class ArrowRefreshHeader {
    /** How long ago the time was, in words: 刚刚, N分钟前, N小时前, N天前, N个月前, N年前. */
    public static String friendlyTime(Date time) {
        long seconds = Math.max(0, (System.currentTimeMillis() - time.getTime()) / 1000);
        if (seconds < 60) return "刚刚";
        if (seconds < 3600) return seconds / 60 + "分钟前";
        if (seconds < 86400) return seconds / 3600 + "小时前";
        if (seconds < 86400L * 30) return seconds / 86400 + "天前";
        if (seconds < 86400L * 365) return seconds / (86400L * 30) + "个月前";
        return seconds / (86400L * 365) + "年前";
    }
}
