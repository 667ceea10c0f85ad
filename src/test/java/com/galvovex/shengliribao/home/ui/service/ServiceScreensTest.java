package com.galvovex.shengliribao.home.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.core.network.api.ApiService;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.util.ClickGuard;
import com.galvovex.shengliribao.home.ui.WebPagesTest;
import com.galvovex.shengliribao.home.ui.newsFragments.NewsColumnListActivity;
import com.galvovex.shengliribao.subscribe.ui.SubDetailActivityK;
import com.galvovex.shengliribao.subscribe.ui.SubHomeMoreActivityK;
import com.galvovex.shengliribao.subscribe.ui.SubListActivityK;
import com.galvovex.shengliribao.subscribe.ui.SubMoreActivity;
import com.galvovex.shengliribao.welcome.beans.ColumnsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Checks the service fragments and the screens they open: the grid built from a column's children,
 * what a tap starts for each child style, the error view after a failed load and its reload, a
 * paged news list, and the grouped classes screen. host attaches a fragment with its thisAttID to
 * a bare FragmentActivity. grid waits for the RecyclerView to reach an item count and then lays it
 * out so its view holders exist. tap clears ClickGuard's static flag, clicks a holder and returns
 * the next started intent. Requests reach the network through RequestManager's apiService, which
 * one test swaps for a proxy and restores afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {

    /** Shows the fragment with the arguments the home screen gives it. */
    static FragmentActivity host(Fragment fragment, int attId) {
        Bundle args = new Bundle();
        args.putInt("thisAttID", attId);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so the fragment's views exist once host
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    static RecyclerView grid(FragmentActivity activity, int count) throws Exception {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.ww_home_service);
        // The wait is for an exact count, so it also catches a grid that shows too many children.
        WebPagesTest.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // findViewHolderForAdapterPosition returns null for rows that were never laid out, so the
        // grid is measured and laid out at an exact 1080×1920 before any holder is read.
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /** A user's tap on the row, some time after the last tap. */
    static Intent tap(FragmentActivity activity, RecyclerView grid, int position) {
        // The static clicked flag is cleared as the passing of time would, so consecutive taps
        // within one test each count.
        ReflectionHelpers.setStaticField(ClickGuard.class, "clicked", false);
        // This throws a NullPointerException if the position was not laid out.
        assertTrue(grid.findViewHolderForAdapterPosition(position).itemView.performClick());
        // Idling runs the work the click posted before the started intent is read from the host
        // activity's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(RecyclerView grid, int position, int id) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void serviceGridShowsTheChildrenInTheColumnsItsKeywordGives() throws Exception {
        // With attId 23 the keyword asks for three columns, which the span count check below
        // confirms.
        FragmentActivity activity = host(new HomeServiceFragment(), 23);
        RecyclerView grid = grid(activity, 2);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("社保", text(grid, 0, R.id.home_service_griditem_title));
        assertEquals("交通", text(grid, 1, R.id.home_service_griditem_title));

        Intent list = tap(activity, grid, 0);
        assertEquals(HomeServiceNewsListActivity.class.getName(), list.getComponent().getClassName());
        // The list screen gets its id as a String ("231") but also receives the child as a
        // NewColumn.
        assertEquals("231", list.getStringExtra("thisAttID"));
        assertEquals("社保", list.getStringExtra("columnName"));
        assertEquals(231, ((NewColumn) list.getSerializableExtra("column")).columnID);
    }

    @Test
    public void aTapOpensWhatTheChildsStyleNames() throws Exception {
        HomeServiceFragment fragment = new HomeServiceFragment();
        // attId 2 has six children, one style per position tapped below.
        FragmentActivity activity = host(fragment, 2);
        RecyclerView grid = grid(activity, 6);

        Intent web = tap(activity, grid, 0);
        assertEquals(HomeServiceWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.newsapp.example/files/service.html", web.getStringExtra("url"));
        assertEquals("便民服务", web.getStringExtra("columnName"));

        Intent life = tap(activity, grid, 1);
        assertEquals(NewsColumnListActivity.class.getName(), life.getComponent().getClassName());
        assertEquals(22, ((Column) life.getSerializableExtra("column")).getColumnId());

        // A child with sub-columns: its sub-columns' lists under tabs.
        Intent pages = tap(activity, grid, 2);
        assertEquals(HomeServiceViewPagerNewsListActivity.class.getName(), pages.getComponent().getClassName());
        // The started intent is built into a real activity to check its pager and tab titles.
        HomeServiceViewPagerNewsListActivity paged = Robolectric.buildActivity(HomeServiceViewPagerNewsListActivity.class, pages).setup().get();
        ViewPager pager = (ViewPager) paged.findViewById(R.id.service_news_pager);
        WebPagesTest.await(() -> pager.getAdapter() != null);
        assertEquals("办事", paged.getTitle().toString());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("社保", pager.getAdapter().getPageTitle(0));

        // A service child: the sub-screen shows that column's service grid under its name.
        Intent service = tap(activity, grid, 4);
        assertEquals(ServiceComonActivityK.class.getName(), service.getComponent().getClassName());
        assertEquals("服务", service.getStringExtra("style"));
        // The sub-screen is built so the fragment it shows can be checked; attId is private and
        // read by reflection.
        ServiceComonActivityK sub = Robolectric.buildActivity(ServiceComonActivityK.class, service).setup().get();
        assertEquals("订阅专栏", sub.getTitle().toString());
        Fragment shown = sub.getSupportFragmentManager().findFragmentById(R.id.service_comon_fl);
        assertTrue(shown instanceof HomeServiceFragment);
        assertEquals(25, (int) ReflectionHelpers.getField(shown, "attId"));

        // Subscription children (none at the stand-in server; the answer as the presenter hands it
        // on): each colSubType opens its subscription screen for the related id.
        StringBuilder json = new StringBuilder("{\"column\":{\"columnID\":2},\"columns\":[");
        // Builds four children, columnIDs 261 to 264 with colSubType 1 to 4, all related to 101;
        // for example type 1 gives columnID 261 named 订阅1, and a comma separates types 2 to 4 from
        // the one before.
        for (int type = 1; type <= 4; type++) {
            json.append(type > 1 ? "," : "").append(String.format("{\"columnID\":%d,\"columnName\":\"订阅%d\","
                    + "\"columnStyle\":\"关联订阅\",\"colSubType\":%d,\"colSubRelID\":101}", 260 + type, type, type));
        }
        // showColumns is called directly, as the presenter would call it, replacing the grid's
        // children; grid then waits for the count of 4.
        fragment.showColumns(ColumnsResponse.objectFromData(json + "]}"));
        grid = grid(activity, 4);
        Class<?>[] screens = {SubListActivityK.class, SubHomeMoreActivityK.class, SubMoreActivity.class, SubDetailActivityK.class};
        for (int i = 0; i < screens.length; i++) {
            Intent opened = tap(activity, grid, i);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Type 1 passes a Column whose id is the related id, while types 2 to 4 pass that id
            // as the String cid together with click_from.
            if (i == 0) {
                assertEquals(101, ((Column) opened.getSerializableExtra("column")).getColumnId());
            } else {
                assertEquals("101", opened.getStringExtra("cid"));
                assertEquals("service_h5", opened.getStringExtra("click_from"));
            }
        }
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndATapReallyReloads() throws Exception {
        // The real service is kept so the proxy can forward to it and so it can be restored.
        Object service = ReflectionHelpers.getField(RequestManager.getInstance(), "apiService");
        // The network is down: every request goes to a closed port.
        ReflectionHelpers.setField(RequestManager.getInstance(), "apiService", Proxy.newProxyInstance(
                ApiService.class.getClassLoader(), new Class[]{ApiService.class}, (proxy, method, args) -> {
                    args[0] = ((String) args[0]).replaceFirst("//[^/]+/", "//127.0.0.1:9/");
                    return method.invoke(service, args);
                }));
        FragmentActivity activity;
        View error;
        try {
            activity = host(new HomeServiceFragment(), 23);
            error = activity.findViewById(R.id.layout_error);
            final View shown = error;
            WebPagesTest.await(() -> shown.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.ww_home_service).getVisibility());
        } finally {
            // Restored in finally, so the reload below and later tests reach the network again
            // even if the wait fails.
            ReflectionHelpers.setField(RequestManager.getInstance(), "apiService", service);
        }
        ReflectionHelpers.setStaticField(ClickGuard.class, "clicked", false);
        assertTrue(error.performClick());
        // The error view hides at once on the tap, before the reload's answer arrives; grid then
        // waits for the two children.
        assertEquals(View.GONE, error.getVisibility());
        grid(activity, 2);
    }

    @Test
    public void serviceNewsListPagesTheColumnsArticles() throws Exception {
        NewColumn column = new NewColumn();
        column.columnID = 11;
        column.columnName = "要闻";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeServiceNewsListActivity.class)
                .putExtra("thisAttID", "11").putExtra("columnName", "要闻").putExtra("column", column);
        // newsList is private and read by reflection; the wait below watches the same list object
        // as pages are added.
        HomeServiceNewsListActivity activity = Robolectric.buildActivity(HomeServiceNewsListActivity.class, intent).setup().get();
        ArrayList<HashMap<String, String>> rows = ReflectionHelpers.getField(activity, "newsList");
        // Ten rows a page; the column's hidden article is left out.
        WebPagesTest.await(() -> rows.size() == 9);
        assertEquals("要闻", activity.getTitle().toString());
        assertTrue(activity.lvHomeServiceNewlist.getAdapter() != null);

        // Asks for the next page; the count of 11 together with 11 distinct fileIDs shows the new
        // rows are not repeats of the first page.
        activity.onMyGetBootom();
        WebPagesTest.await(() -> rows.size() == 11);
        assertEquals(11, new java.util.HashSet<>(ids(rows)).size());
    }

    private static ArrayList<String> ids(ArrayList<HashMap<String, String>> rows) {
        ArrayList<String> ids = new ArrayList<>();
        for (HashMap<String, String> row : rows) {
            // A row without fileID adds null, and several nulls would collapse into one entry in
            // the set check.
            ids.add(row.get("fileID"));
        }
        return ids;
    }

    @Test
    public void classesScreenListsTheGroupedColumns() throws Exception {
        // The classify fragment under attId 2 gives 8 rows: group titles and column items mixed in
        // one grid.
        FragmentActivity activity = host(new HomeServiceClassifyFragmentK(), 2);
        RecyclerView rows = grid(activity, 8);
        GridLayoutManager layout = (GridLayoutManager) rows.getLayoutManager();
        assertEquals("办事", text(rows, 2, R.id.service_column_title_tv));
        // A title row spans 2 cells, while an item row spans 1, so items sit two to a line beneath
        // their title.
        assertEquals(2, layout.getSpanSizeLookup().getSpanSize(2));
        assertEquals("社保", text(rows, 3, R.id.service_column_item_tv));
        assertEquals("交通", text(rows, 4, R.id.service_column_item_tv));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(4));
        assertEquals("商城", text(rows, 5, R.id.service_column_title_tv));

        // This is the test's first tap, so it is made directly without resetting ClickGuard.
        assertTrue(rows.findViewHolderForAdapterPosition(3).itemView.performClick());
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsColumnListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(231, ((Column) list.getSerializableExtra("column")).getColumnId());
    }
}
