/*
 * Tests the news search screen under Robolectric. A keyword is searched with the button or the
 * keyboard's search action, results fill activity.mData and the list twenty at a time, reaching
 * the bottom loads the next page, and a row opens its article. A search with no match shows only
 * the empty hint, and the clear button empties the field. Results arrive asynchronously, so await
 * polls the main looper until a condition holds.
 */
package com.galvovex.shengliribao.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.newsdetail.NewsDetailService;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SearchNewsActivityTest {

    /**
     * Runs the main looper and sleeps 20 ms up to 300 times, about six seconds, then checks once
     * more so that a timeout fails with a message.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /** A tap some time after the last one (the bound buttons ignore taps within one frame). */
    static void tap(View view) {
        // The previous click left the shared debounce flag off; turning it back on by hand stands
        // in for the frame that would re-enable it.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        assertTrue(view.performClick());
        // Runs what the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SearchNewsActivity open() {
        // The activity is built with a columnId extra of "0" and taken through create, start and
        // resume by setup.
        return Robolectric.buildActivity(SearchNewsActivity.class, new Intent().putExtra("columnId", "0")).setup().get();
    }

    private static String rowText(ListView list, int row, int id) {
        // Rows follow the header views, so the adapter position is the header count plus the row;
        // a fresh view is built rather than read from the screen.
        View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aKeywordListsMatchesTwentyAPageThenMoreAndARowOpensItsArticle() throws Exception {
        final SearchNewsActivity activity = open();
        EditText keyword = (EditText) activity.findViewById(R.id.et_search_keyword);
        final ListView list = (ListView) activity.findViewById(R.id.lv_search_searchresult);

        keyword.setText("：");
        tap(activity.findViewById(R.id.bt_search_searchbt));
        // The first page holds at least twenty matches.
        await(() -> activity.mData.size() >= 20);
        assertTrue(rowText(list, 0, R.id.news_item_title).contains("："));
        // the second page comes when the list reaches its bottom (the list itself may ask first)
        if (activity.mData.size() == 20) {
            activity.onMyGetBootom();
        }
        await(() -> activity.mData.size() > 20);
        java.util.HashSet<String> ids = new java.util.HashSet<>();
        // Every row must match the keyword, and no fileID may repeat across pages, since
        // HashSet.add returns false on a duplicate.
        for (int i = 0; i < activity.mData.size(); i++) {
            assertTrue(activity.mData.get(i).get("title").contains("："));
            assertTrue(ids.add(activity.mData.get(i).get("fileID")));
        }

        keyword.setText("地铁");
        // The keyboard's search action searches as the button does and replaces the earlier
        // results.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> activity.mData.size() == 1);
        assertEquals("地铁三号线开通运营", rowText(list, 0, R.id.news_item_title));
        assertEquals("图文", rowText(list, 0, R.id.tv_article_type));
        assertEquals("2024-05-12", rowText(list, 0, R.id.time));

        int position = list.getHeaderViewsCount();
        // Clicking the first row after the headers must open the article screen with that row's
        // id, 1009, as news_id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1009, started.getIntExtra("news_id", 0));
    }

    @Test
    public void noMatchAfterAMatchShowsOnlyTheEmptyHintAndClearEmptiesTheField() throws Exception {
        final SearchNewsActivity activity = open();
        EditText keyword = (EditText) activity.findViewById(R.id.et_search_keyword);
        final ListView list = (ListView) activity.findViewById(R.id.lv_search_searchresult);
        keyword.setText("地铁");
        tap(activity.findViewById(R.id.bt_search_searchbt));
        await(() -> activity.mData.size() == 1);
        keyword.setText("没有这样的稿件");
        tap(activity.findViewById(R.id.bt_search_searchbt));
        // The search with no match is done once the empty hint shows.
        await(() -> activity.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, activity.mData.size());
        // the list shows no row of the earlier search
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());

        // The clear button is tapped after the failed search and must leave the field empty.
        tap(activity.findViewById(R.id.bt_search_clearbt));
        assertEquals("", keyword.getText().toString());
    }
}
