package com.galvovex.shengliribao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** URL and small helpers used by web views and the splash screen; dp2px is DensityUtil's. */
public class DensityUtil2 {
    /** Schemes that belong to other apps (phone, mail, maps, stores, payment, WeChat). */
    private static final Set<String> APP_SCHEMES = new HashSet<String>(Arrays.asList(
            "tel", "mailto", "sms", "smsto", "geo", "market", "weixin", "alipays", "alipay", "intent"));
    /** File types a web view cannot show, handed to another app. */
    private static final Set<String> EXTERNAL_SUFFIXES = new HashSet<String>(Arrays.asList(
            "apk", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "zip", "rar", "txt"));

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    /**
     * Whether the guide pages should show: the stored answer in prefs "helpMsg" (defaultValue on
     * the first launch); once asked, later launches answer false.
     */
    public static boolean isShowHelp(Context context, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("helpMsg", Context.MODE_PRIVATE);
        boolean show = prefs.getBoolean("isShowHelp", defaultValue);
        if (show) prefs.edit().putBoolean("isShowHelp", false).apply();
        return show;
    }

    /** The scheme of a URL, lower case ("tel" for "tel:123"); null when it has none. */
    public static String getScheme(String url) {
        if (url == null) return null;
        String scheme = Uri.parse(url.trim()).getScheme();
        return scheme == null ? null : scheme.toLowerCase(Locale.US);
    }

    /** True when the page's URL names the same host as url; false when either has none. */
    public static boolean isSameHost(String url, String pageUrl) {
        if (url == null || pageUrl == null) return false;
        String host = Uri.parse(url.trim()).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl.trim()).getHost());
    }

    /** True for a scheme that another app opens (see APP_SCHEMES). */
    public static boolean isAppScheme(String scheme) {
        return scheme != null && APP_SCHEMES.contains(scheme.toLowerCase(Locale.US));
    }

    /** The file extension of the URL's path, lower case, without query or fragment; "" if none. */
    public static String getUrlSuffix(String url) {
        if (url == null) return "";
        String path = Uri.parse(url.trim()).getPath();
        if (path == null) return "";
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    /** True for a file type handed to another app (see EXTERNAL_SUFFIXES). */
    public static boolean isOpenExternally(String suffix) {
        return suffix != null && EXTERNAL_SUFFIXES.contains(suffix.toLowerCase(Locale.US));
    }

    /** MD5 of the UTF-8 text as 32 lower-case hex digits. */
    public static String hash(String text) {
        try {
            return CryptoUtils.hash(text);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user name for display: an 11-digit mobile number shows as 138****5678; null gives "". */
    public static String formatUserName(String name) {
        if (name == null) return "";
        if (name.matches("1\\d{10}")) return name.substring(0, 3) + "****" + name.substring(7);
        return name;
    }
}
