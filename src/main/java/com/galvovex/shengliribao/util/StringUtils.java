package com.galvovex.shengliribao.util;

import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Text helpers used across the screens: emptiness checks, title/text cleanup, URL parameters. */
public class StringUtils {
    private static final String ALPHANUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True for null, "" or only whitespace. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** True when the text is one or more digits. */
    public static boolean isNumeric(String s) {
        // No sign, point or spaces allowed: "-1" and "1.5" give false.
        return !isEmpty(s) && s.matches("\\d+");
    }

    /** True when the text is a web address (with or without scheme). */
    public static boolean isUrl(String s) {
        // Trimmed first, so surrounding spaces do not fail the match.
        return !isBlank(s) && Patterns.WEB_URL.matcher(s.trim()).matches();
    }

    /** Same as {@link #isUrl(String)}. */
    public static boolean isValidUrl(String s) {
        return isUrl(s);
    }

    /** A list title on one line: line breaks become spaces, runs of spaces collapse, ends trimmed. */
    public static String formatTitle(String s) {
        if (s == null) return "";
        // &nbsp; is replaced first so it collapses with the other spaces: "a&nbsp;\n b" becomes "a
        // b".
        return s.replace("&nbsp;", " ").replaceAll("[\\r\\n\\t]+", " ").replaceAll(" {2,}", " ").trim();
    }

    /** Body text: blank lines and surrounding spaces of each line dropped, lines kept. */
    public static String formatText(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        // Splits on \n, \r\n or a lone \r.
        for (String line : s.replace("&nbsp;", " ").split("\\r?\\n|\\r")) {
            String t = line.trim();
            if (t.length() == 0) continue;
            if (sb.length() > 0) sb.append('\n');
            sb.append(t);
        }
        return sb.toString();
    }

    /** Random letters and digits of the given length. */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        // Length 0 gives "".
        for (int i = 0; i < length; i++) sb.append(ALPHANUM.charAt(RANDOM.nextInt(ALPHANUM.length())));
        return sb.toString();
    }

    /** The query parameters of a URL (after '?', before '#'), values URL-decoded. */
    public static HashMap<String, String> getUrlParams(String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (isEmpty(url)) return map;
        int q = url.indexOf('?');
        // Without '?', the whole string is read as the query.
        String query = q >= 0 ? url.substring(q + 1) : url;
        int hash = query.indexOf('#');
        if (hash >= 0) query = query.substring(0, hash);
        for (String pair : query.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            // Without '?', pieces lacking '=' are dropped, so a plain address yields no
            // parameters. With '?', "x?a=1&flag" gives {a=1, flag=""}.
            if (q < 0 && eq < 0) continue;
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            // A repeated key keeps its last value. '+' decodes to a space.
            map.put(decode(key), decode(value));
        }
        return map;
    }

    /**
     * Splits text into its non-blank pieces, trimmed. A null separator splits on line breaks
     * (paragraphs); otherwise on the given regular expression.
     */
    public static List<String> splitToList(String text, String separator) {
        List<String> list = new ArrayList<String>();
        if (text == null) return list;
        // The separator is a regular expression, so "." or "|" must be escaped.
        for (String part : text.split(separator == null ? "[\\r\\n]+" : separator)) {
            if (!isBlank(part)) list.add(part.trim());
        }
        return list;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as "%zz" leaves the text undecoded instead of failing.
            return s;
        }
    }
}
