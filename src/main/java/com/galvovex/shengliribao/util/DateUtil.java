package com.galvovex.shengliribao.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date parsing, formatting and time differences in the formats the server and screens use. */
public class DateUtil {
    /** The server's date-time format; {@link #getCurrentTime()} uses it too. */
    public static final String FULL_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return new SimpleDateFormat(FULL_FORMAT, Locale.CHINA).format(new Date());
    }

    /** Parses text with the given pattern (trailing text is ignored); null when it cannot. */
    public static Date parseDate(String text, String format) {
        if (text == null || format == null) return null;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over rather than
            // failing.
            return new SimpleDateFormat(format, Locale.CHINA).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Same as {@link #parseDate(String, String)}. */
    public static Date parse(String text, String format) {
        return parseDate(text, format);
    }

    /** "yyyy-MM-dd HH:mm:ss" (or without seconds) as a Timestamp; null when unparsable. */
    public static Timestamp parseTimestamp(String text) {
        Date d = parseDate(text, FULL_FORMAT);
        // Text without seconds is accepted as a second try.
        if (d == null) d = parseDate(text, "yyyy-MM-dd HH:mm");
        return d == null ? null : new Timestamp(d.getTime());
    }

    /** Milliseconds from {@code from} to {@code to} (positive when to is later); 0 if either is null. */
    public static long diff(Timestamp from, Timestamp to) {
        if (from == null || to == null) return 0;
        return to.getTime() - from.getTime();
    }

    /**
     * A publish time for lists: "刚刚" under a minute, "N分钟前" under an hour, "N小时前" under a
     * day, "MM-dd HH:mm" in the same year, else "yyyy-MM-dd". Unparsable text is returned as is.
     */
    public static String formatTime(String time) {
        Date date = parseDate(time, FULL_FORMAT);
        if (date == null) date = parseDate(time, "yyyy-MM-dd HH:mm");
        if (date == null) return time;
        // Times in the future give a negative value, skip the relative texts and fall through to
        // the date formats.
        long ago = System.currentTimeMillis() - date.getTime();
        if (ago >= 0 && ago < MINUTE) return "刚刚";
        // Whole units only, e.g. 90 minutes ago gives "1小时前".
        if (ago >= MINUTE && ago < HOUR) return (ago / MINUTE) + "分钟前";
        if (ago >= HOUR && ago < DAY) return (ago / HOUR) + "小时前";
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        // The year is compared in the device's default time zone.
        String pattern = then.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** The span between two dates as "N天N小时", "N小时N分钟" or "N分钟" (order does not matter). */
    public static String getLeftTime(Date from, Date to) {
        if (from == null || to == null) return "";
        long ms = Math.abs(to.getTime() - from.getTime());
        // Days drop the minutes and hours drop nothing smaller than minutes, e.g. 26h30m gives
        // "1天2小时", and under a minute gives "0分钟".
        long days = ms / DAY, hours = ms % DAY / HOUR, minutes = ms % HOUR / MINUTE;
        if (days > 0) return days + "天" + (hours > 0 ? hours + "小时" : "");
        if (hours > 0) return hours + "小时" + (minutes > 0 ? minutes + "分钟" : "");
        return minutes + "分钟";
    }

    /** {@code prefix} (may be null) followed by {@link #getLeftTime(Date, Date)}. */
    public static String getTimeDiffText(String prefix, Date from, Date to) {
        return (prefix == null ? "" : prefix) + getLeftTime(from, to);
    }

    /** Same as {@link #getTimeDiffText(String, Date, Date)}. */
    public static String getTimeDiff(String prefix, Date from, Date to) {
        return getTimeDiffText(prefix, from, to);
    }

    /** Whole days from {@code from} to {@code to} (negative when to is earlier). */
    public static int getDaysBetween(Date from, Date to) {
        if (from == null || to == null) return 0;
        // The division truncates toward zero, so 36 hours gives 1 and minus 36 hours gives -1.
        return (int) ((to.getTime() - from.getTime()) / DAY);
    }
}
