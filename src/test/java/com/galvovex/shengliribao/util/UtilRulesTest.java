/*
 * Pins rules of DateUtil, ColumnListParser and StringUtils. Relative-time checks build their
 * inputs from the current clock through ago(). Countdowns and the ad window use fixed dates, so
 * their results are exact.
 */
package com.galvovex.shengliribao.util;

import static org.junit.Assert.*;

import com.galvovex.shengliribao.bean.Column;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
    /**
     * Formats now minus ms in the same "yyyy-MM-dd HH:mm:ss" form that formatTime reads.
     */
    private static String ago(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() - ms));
    }

    @Test
    public void formatTimeGivesRelativeTextThenDate() {
        // 5 min 30 s gives "5分钟前", so minutes are truncated: 330000/60000 = 5.5 → 5. The spare 30
        // s keeps the result at 5 even if the test runs slowly. In the same way, 3 h 1 min gives
        // "3小时前". An old time shows only its date, and unparsable text comes back unchanged.
        assertEquals("5分钟前", DateUtil.formatTime(ago(5 * 60_000L + 30_000L)));
        assertEquals("3小时前", DateUtil.formatTime(ago(3 * 3600_000L + 60_000L)));
        assertEquals("2001-02-03", DateUtil.formatTime("2001-02-03 04:05:06"));
        assertEquals("not a time", DateUtil.formatTime("not a time"));
    }

    @Test
    public void liveCountdownTextUsesTwoLargestUnits() {
        Date now = DateUtil.parseDate("2024-01-01 10:00", "yyyy-MM-dd HH:mm");
        // 2 days 3 h 30 min gives "2天3小时": only the two largest units are kept and the minutes are
        // dropped.
        assertEquals("2天3小时", DateUtil.getTimeDiff(null, now, DateUtil.parse("2024-01-03 13:30", "yyyy-MM-dd HH:mm")));
        assertEquals("1小时5分钟", DateUtil.getTimeDiffText(null, now, DateUtil.parseDate("2024-01-01 11:05", "yyyy-MM-dd HH:mm")));
        // 45 min 59 s gives "45分钟", so the seconds are dropped.
        assertEquals("45分钟", DateUtil.getLeftTime(now, DateUtil.parseDate("2024-01-01 10:45:59", "yyyy-MM-dd HH:mm:ss")));
        // A pattern mismatch returns null instead of throwing.
        assertNull(DateUtil.parseDate("2024/01/01", "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void splashAdWindowDiffIsPositiveInsideAndZeroWhenUnparsable() {
        Timestamp start = DateUtil.parseTimestamp("2024-01-01 00:00:00");
        // parseTimestamp also reads a time given without seconds.
        Timestamp now = DateUtil.parseTimestamp("2024-01-02 12:00");
        Timestamp end = DateUtil.parseTimestamp("2024-01-03 00:00:00");
        // diff(a, b) is positive when b is later than a.
        assertTrue(DateUtil.diff(start, now) > 0 && DateUtil.diff(now, end) > 0);
        assertTrue(DateUtil.diff(end, now) < 0);
        // A timestamp parsed from unreadable input gives a diff of 0 rather than an exception.
        assertEquals(0, DateUtil.diff(DateUtil.parseTimestamp(""), now));
    }

    @Test
    public void parseColumnsReadsTheGetColumnsReply() {
        // Three entries; the middle one has no columnId.
        String reply = "{\"version\":7,\"columns\":["
                + "{\"columnId\":11,\"columnName\":\"要闻\",\"phoneIcon\":\"p.png\",\"topCount\":3,\"columnStyle\":\"新闻\",\"isForbidden\":true},"
                + "{\"columnName\":\"no id\"},"
                + "{\"columnId\":12,\"columnName\":\"本地\",\"linkUrl\":\"https://h5.newsapp.example/x\"}]}";
        ArrayList<Column> columns = ColumnListParser.parseColumns(reply);
        // The entry without columnId is dropped, leaving two.
        assertEquals(2, columns.size());
        Column first = columns.get(0);
        assertEquals(11, first.getColumnId());
        assertEquals("要闻", first.getColumnName());
        // phoneIcon maps to the image URL, topCount to the top number, and the reply's top-level
        // version is copied into each column.
        assertEquals("p.png", first.getColumnImgUrl());
        assertEquals(3, first.getColumnTopNum());
        assertEquals("新闻", first.getColumnStyle());
        assertTrue(first.isForbidden());
        assertEquals(7, first.getColumnVersion());
        // A missing type defaults to "0".
        assertEquals("0", columns.get(1).getColumnType());
        assertEquals("https://h5.newsapp.example/x", columns.get(1).getLinkUrl());
        // Text that is not JSON yields null, not an empty list.
        assertNull(ColumnListParser.parseColumns("<html>"));
    }

    @Test
    public void urlParamsAreDecodedFromTheQuery() {
        // The query is split into pairs, %-escapes are decoded as UTF-8 (%20 becomes a space), and
        // the #fragment stays out of the last value.
        HashMap<String, String> map = StringUtils.getUrlParams("https://h5.newsapp.example/news_detail?newsid=12_3&title=%E4%BD%A0%20a#top");
        assertEquals("12_3", map.get("newsid"));
        assertEquals("你 a", map.get("title"));
        // A URL without a query gives an empty map, not null.
        assertTrue(StringUtils.getUrlParams("https://h5.newsapp.example/page").isEmpty());
    }
}
