/*
 * Checks two AppConfig2 paths under Robolectric. The first fetches a site's column list from the
 * server into the local column cache, reads it back with loadColumns, and queries the
 * columncachelib table directly to confirm the stored version. The second turns a raw article-list
 * response map into display rows, with ads, a notice block and a special topic placed among the
 * articles. It also checks the static articleCount that the conversion leaves behind.
 */
package com.galvovex.shengliribao.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.provider.DatabaseHelper;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AppConfig2Test {

    @Test
    public void columnsAreFetchedIntoTheCacheFileAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // The two 1s match the SITE_ID and COLUMN_ID values that the cache query further down
        // reads back.
        int result = AppConfig2.fetchColumnsFromServer(context, "https://h5.newsapp.example/api/", 1, 1, 0);
        assertEquals(Downloader.SUCCESS, result);

        // loadColumns is given no URL, so its six columns show that the fetch above stored what
        // the server returned.
        ArrayList<Column> columns = AppConfig2.loadColumns(context, 1, 1);
        ArrayList<String> names = new ArrayList<>();
        for (Column c : columns) {
            names.add(c.getColumnId() + ":" + c.getColumnName());
        }
        // Every column must come back, in the server's order, as id:name pairs.
        assertEquals("[11:要闻, 12:本地, 13:视频, 14:直播, 15:快讯, 16:推荐]", names.toString());
        assertEquals(2, columns.get(0).getColumnTopNum());

        // The query goes straight to the cache table, bypassing AppConfig2, so the version check
        // does not depend on the code under test reading it correctly.
        Cursor c = new DatabaseHelper(context).getReadableDatabase()
                .rawQuery("select VERSION from columncachelib where SITE_ID = ? and COLUMN_ID = ?", new String[]{"1", "1"});
        c.moveToFirst();
        assertEquals(1, c.getLong(0));
        c.close();
    }

    @Test
    public void articleListBecomesRowsWithAdsNoticeAndSpecial() {
        HashMap<String, Object> response = new HashMap<>();
        // Article 2 is marked isHide, so it is expected to be missing from the rows.
        response.put("articles", "[{\"fileID\":1,\"title\":\"A1\"},{\"fileID\":2,\"title\":\"A2\",\"isHide\":1},"
                + "{\"fileID\":3,\"title\":\"A3\"},{\"fileID\":4,\"title\":\"A4\"}]");
        // Ad 91's end time has already passed and ad 90's is still ahead. The expected list below
        // has no ended ad, puts the type 1 ad (adOrder 2) right after the first visible article,
        // and puts the type 2 ad after the notice and special rows.
        response.put("adv", "[{\"advID\":90,\"title\":\"top ad\",\"adOrder\":2,\"type\":1,\"endTime\":\"2999-01-01 00:00:00\"},"
                + "{\"advID\":91,\"title\":\"ended ad\",\"adOrder\":1,\"type\":1,\"endTime\":\"2000-01-01 00:00:00\"},"
                + "{\"advID\":92,\"title\":\"list ad\",\"adOrder\":1,\"type\":2,\"endTime\":\"2999-01-01 00:00:00\"}]");
        // A visible notice column becomes one row of articleType 110, and its columnName is
        // carried as noticeName.
        response.put("notice", "{\"column\":{\"isHide\":0,\"articleSize\":5,\"columnName\":\"通知\"}}");
        response.put("lastID", 0);
        response.put("special", "{\"columnID\":40}");
        // Only the special object's JSON shows up as a row (type 111); the specialsub entry adds
        // no row of its own.
        response.put("specialsub", "[{\"columnID\":41}]");

        ArrayList<HashMap<String, String>> rows = AppConfig2.getColumnArticleList(response, 2);

        ArrayList<String> shown = new ArrayList<>();
        for (HashMap<String, String> row : rows) {
            String type = row.get("articleType");
            // Each row is reduced to a short label. Type 110 shows the notice name, 111 shows the
            // special JSON, 8 is prefixed "ad:", and any other type shows the title.
            shown.add("110".equals(type) ? "notice:" + row.get("noticeName")
                    : "111".equals(type) ? "special:" + row.get("specialJson")
                    : ("8".equals(type) ? "ad:" : "") + row.get("title"));
        }
        assertEquals("[A1, ad:top ad, A3, notice:通知, special:{\"columnID\":40}, ad:list ad, A4]", shown.toString());
        // Four articles minus hidden A2 leaves A1, A3 and A4, so the count is 3; ad, notice and
        // special rows are not counted.
        assertEquals(3, AppConfig2.articleCount);
    }
}
