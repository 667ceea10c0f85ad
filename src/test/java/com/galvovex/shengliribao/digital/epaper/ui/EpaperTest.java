/*
 * Two Robolectric tests of the e-paper screen, EpapaerActivity. The first seeds AppConfig's column
 * list with a single e-paper column, launches the activity directly, and checks that its pager,
 * backed by EpaperAdapterK, holds the column's three pages, that the page label follows the
 * current item, and that each fragment gets its page column. The second starts from HomeActivity,
 * taps the second bottom tab and its sixth service cell, then opens the started intent. It expects
 * an e-paper screen with one page whose list holds one article.
 */
package com.galvovex.shengliribao.digital.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.shengliribao.AppRun;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.common.AppConfig;
import com.galvovex.shengliribao.digital.epaper.ui.adapter.EpaperAdapterK;
import com.galvovex.shengliribao.home.ui.HomeActivity;
import com.galvovex.shengliribao.home.ui.WebPagesTest;
import com.galvovex.shengliribao.home.ui.newsFragments.NewsColumnListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EpaperTest {

    @Test
    public void theEpaperColumnsPagesArePagedWithTheAdapter() throws Exception {
        // The app's columns hold the e-paper column (here column 3, whose pages are 31, 32 and 33).
        NewColumn paper = new NewColumn();
        paper.columnID = 3;
        paper.columnName = "电子报";
        paper.columnStyle = "读报";
        // Clearing first keeps columns left behind by other tests in the same JVM from being
        // picked up in place of this one.
        AppConfig.getInstance().columns.clear();
        AppConfig.getInstance().columns.add(paper);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpapaerActivity.class)
                .putExtra("leftOrTab", "1").putExtra("isHomeLeft", true).putExtra("isBackVisible", true);
        EpapaerActivity activity = Robolectric.buildActivity(EpapaerActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_epaper);
        // The adapter is set only after the page list loads, so the test waits for it before
        // reading it.
        WebPagesTest.await(() -> pager.getAdapter() != null);
        assertTrue(pager.getAdapter() instanceof EpaperAdapterK);
        assertEquals(3, pager.getAdapter().getCount());
        TextView page = (TextView) activity.findViewById(R.id.tv_epaper_page);
        // The label reads the page name followed by (current/total); the first page is 1 of 3.
        assertEquals("政务要闻 (1/3)", page.getText().toString());

        pager.setCurrentItem(2);
        // Item index 2 is the third page, so the label shows 3/3.
        assertEquals("区县 (3/3)", page.getText().toString());
        NewsColumnListFragment third = (NewsColumnListFragment) ((EpaperAdapterK) pager.getAdapter()).getItem(2);
        // Each page fragment carries its page column under the "column" argument. Index 2 maps to
        // page 33.
        assertEquals(33, ((Column) third.getArguments().getSerializable("column")).getColumnId());
    }

    /**
     * From the default home: the 服务 tab's cell 数字报 (style 读报, not a home tab) opens the
     * e-paper screen, which finds its column among the tabs' sub-columns and lists its articles.
     */
    @Test
    public void aServiceCellOfTheHomeOpensTheEpaperOfItsColumn() throws Exception {
        FragmentActivity home = (FragmentActivity) AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        // The bottom tabs are added after loading, so the test waits until there is more than one.
        AppRun.await(() -> tabs.getChildCount() > 1);
        AppRun.tap(tabs.getChildAt(1));
        RecyclerView cells = (RecyclerView) home.findViewById(R.id.ww_home_service);
        // Position 5, the last of the six cells, is the 数字报 cell.
        AppRun.await(() -> cells.getAdapter() != null && cells.getAdapter().getItemCount() == 6);
        // Layout has to run before findViewHolderForAdapterPosition can return a bound holder to
        // tap.
        AppRun.layout(home);
        AppRun.tap(cells.findViewHolderForAdapterPosition(5).itemView);

        // nextStarted gives the intent that the tap launched, and open starts that activity.
        Activity paper = AppRun.open(AppRun.nextStarted());
        assertEquals(EpapaerActivity.class, paper.getClass());
        TextView page = (TextView) paper.findViewById(R.id.tv_epaper_page);
        AppRun.await(() -> "数字报 (1/1)".equals(page.getText().toString()));
        ViewPager pager = (ViewPager) paper.findViewById(R.id.vp_epaper);
        NewsColumnListFragment edition = (NewsColumnListFragment) ((EpaperAdapterK) pager.getAdapter()).getItem(0);
        // The edition's articles load asynchronously, so the test waits for the single item before
        // reading its title.
        AppRun.await(() -> edition.newsItems.size() == 1);
        assertEquals("数字报：今日头版", edition.newsItems.get(0).get("title"));
    }
}
