/*
 * Checks that ColumnListPresenter merges the user's cached column arrangement with the server's
 * current columns. The test seeds the cached selected and unselected lists for parent 1, starts
 * the presenter with a callback that records both lists, and pumps the main looper until that
 * callback has run.
 */
package com.galvovex.shengliribao.home.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.welcome.beans.ColumnsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColumnListPresenterTest {

    private static ColumnsResponse arrangement(int... ids) {
        ColumnsResponse r = new ColumnsResponse();
        r.columns = new ArrayList<>();
        for (int id : ids) {
            NewColumn c = new NewColumn();
            c.columnID = id;
            // The "old" names let the assertion show that names are replaced by the server's
            // current ones.
            c.columnName = "old " + id;
            r.columns.add(c);
        }
        return r;
    }

    private static List<String> names(ArrayList<NewColumn> columns) {
        List<String> l = new ArrayList<>();
        for (NewColumn c : columns) l.add(c.columnID + " " + c.columnName);
        return l;
    }

    @Test
    public void keepsTheUsersArrangementOfTheServersColumns() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager cache = CacheManager.getInstance(context);
        // the user put 13 before 11 and moved 14 out; 99 is gone from the server since
        cache.put("cache_selected_columns_1", arrangement(13, 99, 11));
        cache.put("cache_unselected_columns_1", arrangement(14));
        final List<ArrayList<NewColumn>> shown = new ArrayList<>();

        new ColumnListPresenter(context, (selected, unselected) -> {
            shown.add(selected);
            shown.add(unselected);
        }, 1, (ReaderApplication) context).start();
        // The test waits at most 200 × 25 ms, about 5 seconds, for the callback.
        for (int i = 0; i < 200 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        // the server's current names; the new 12 and 16 join the chosen ones, hidden 15 does not
        assertEquals(List.of("13 视频", "11 要闻", "12 本地", "16 推荐"), names(shown.get(0)));
        // Column 14 stays where the user moved it, now under its server name.
        assertEquals(List.of("14 直播"), names(shown.get(1)));
    }
}
