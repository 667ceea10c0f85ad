/*
 * Drives the special-topic screen through two topics. The helpers flatten each rendered row into
 * "text|" pieces, so content and order can be checked with plain string searches. With the first
 * topic the test checks the header abstract, a two-cell sub-column grid, the section rows, that
 * tapping a grid cell scrolls to its section, and the share text. With the second,
 * single-sub-column topic it checks paging ten at a time, refresh, and the abstract's expand and
 * collapse toggle. The list's private bottom and refresh listeners are fetched with
 * DetailScreens.field and called directly.
 */
package com.galvovex.shengliribao.newsdetail;

import static com.galvovex.shengliribao.newsdetail.DetailScreens.await;
import static com.galvovex.shengliribao.newsdetail.DetailScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.widget.ListViewOfNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsSpecialActivityTest {

    /**
     * Walks the view tree depth first in child order, appending each TextView's text followed by
     * '|'. Group containers add nothing themselves; they only recurse into their children.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** What the list's rows show, in order. */
    private static String rows(android.widget.ListView list) {
        // Header and footer views take up adapter positions, so the loop runs from the header
        // count to count minus footers. Each row is inflated fresh by passing a null convertView.
        StringBuilder out = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            texts(adapter.getView(i, null, list), out);
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void specialTopicShowsItsHeaderTheSubTopicGridAndEverySection() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsSpecialActivity.class)
                .putExtra("linkID", "40").putExtra("fileID", "1004").putExtra("specialTitle", "专题：城市更新")
                .putExtra("abstract", "专题：城市更新的摘要").putExtra("columnFullName", "要闻");
        final NewsSpecialActivity activity = Robolectric.buildActivity(NewsSpecialActivity.class, intent).setup().get();
        final GridView grid = (GridView) activity.lvSpecial.findViewById(R.id.mygv_special_sub_column);
        // The grid is filled only after the topic loads, so the test waits for both sub-column
        // cells.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, activity.lvSpecial.getVisibility());
        TextView abstractView = (TextView) activity.lvSpecial.findViewById(R.id.tv_special_abstract);
        // The displayed abstract differs from the "abstract" extra in the intent, so this checks
        // the text the screen loaded, not the one it was started with.
        assertEquals("城市更新专题", abstractView.getText().toString().trim());

        StringBuilder cells = new StringBuilder();
        texts(grid.getAdapter().getView(0, null, grid), cells);
        texts(grid.getAdapter().getView(1, null, grid), cells);
        assertEquals("规划篇|民生篇|", cells.toString());
        String rows = rows(activity.lvSpecial);
        // The first title must be present, and a 民生 article must come after a 规划 article, so the
        // sections follow the grid's order.
        assertTrue(rows, rows.indexOf("规划：老城区更新方案") >= 0 && rows.indexOf("民生：加装电梯") > rows.indexOf("规划：绿道网络"));

        // gridItems is read by reflection. The "pos" of entry 1 is the list position where the
        // second section starts.
        int target = (Integer) ((java.util.List<java.util.Map<String, Object>>) DetailScreens.field(activity, "gridItems")).get(1).get("pos");
        StringBuilder section = new StringBuilder();
        // Rendering the row at that position must show the second section's name, which proves the
        // position is right.
        texts(activity.lvSpecial.getAdapter().getView(target, null, activity.lvSpecial), section);
        assertTrue(section.toString(), section.toString().contains("民生篇"));
        // Clicking grid cell 1 posts a scroll. Idling the looper runs it, after which the list
        // must have left the top and must show the target position.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.lvSpecial.getFirstVisiblePosition() > 0 && activity.lvSpecial.getLastVisiblePosition() >= target);

        tap(activity.imgSpecialShare);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared link is built from fileID 1004 with the "_slrb" suffix.
        assertTrue(text, text.contains("/special_detail?newsid=1004_slrb"));

        // a topic with one visible sub-column: its articles ten at a time, then more, then a refresh
        Intent single = new Intent(RuntimeEnvironment.getApplication(), NewsSpecialActivity.class)
                .putExtra("linkID", "43").putExtra("fileID", "43").putExtra("specialTitle", "专题：老街记忆").putExtra("columnFullName", "要闻");
        final NewsSpecialActivity one = Robolectric.buildActivity(NewsSpecialActivity.class, single).setup().get();
        final ListViewOfNews list = one.lvSpecial;
        // This topic holds eleven articles. The first page is ten rows, running from 第11篇 down to
        // 第2篇, so 第1篇 is missing until the next page loads.
        await(() -> list.getAdapter() != null && rowCount(list) == 10);
        // With only one sub-column, the header shows that sub-column's name.
        assertEquals("街巷篇", ((TextView) list.findViewById(R.id.tv_special_sub_column_name)).getText().toString());
        assertTrue(rows(list).contains("老街：第11篇|") && !rows(list).contains("老街：第1篇|"));
        ((ListViewOfNews.OnGetBottomListener) DetailScreens.field(list, "bottomListener")).onGetBottom();
        // Calling the bottom listener fetches the next page, which brings in the one remaining
        // article for 11 rows.
        await(() -> rowCount(list) == 11);
        assertTrue(rows(list).contains("老街：第1篇|"));
        ((ListViewOfNews.OnRefreshListener) DetailScreens.field(list, "refreshListener")).onRefresh();
        // Refresh drops the list back to the first page of ten.
        await(() -> rowCount(list) == 10);

        // its abstract: three lines, then all of it, then three lines again
        final TextView summary = (TextView) list.findViewById(R.id.tv_special_abstract);
        final TextView more = (TextView) list.findViewById(R.id.tv_special_abstract_show);
        // The show/hide toggle becomes visible asynchronously, so the test waits for it before
        // reading the abstract.
        await(() -> more.getVisibility() == View.VISIBLE);
        // When collapsed, the abstract is cut off with "..." and lacks its closing phrase.
        assertTrue(summary.getText().toString(), summary.getText().toString().endsWith("...") && !summary.getText().toString().contains("讲不完"));
        // The first tap shows the whole abstract and relabels the toggle to the hide string. The
        // second tap restores the cut text and the show label.
        tap(more);
        assertTrue(summary.getText().toString().contains("这里的故事讲不完"));
        assertEquals(one.getString(R.string.special_abstract_hide), more.getText().toString());
        tap(more);
        assertTrue(summary.getText().toString().endsWith("..."));
        assertEquals(one.getString(R.string.special_abstract_show), more.getText().toString());
    }

    /**
     * Counts data rows only, leaving out header and footer views.
     */
    private static int rowCount(android.widget.ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
