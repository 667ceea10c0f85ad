/*
 * Tests drive the subscription screens against the subscribe service at SUB: the home, recommended
 * columns, categories, column search, my subscriptions and column detail. Static helpers poll the
 * main looper until a condition holds, read JSON from the server, send follow requests directly,
 * fake a login through the cache and the application flag, and tap with the click guards reset.
 * setUp clears the event bus and the login and starts the push service before each test.
 * Subscriptions persist on the server between tests, so several tests send the same follow request
 * before and after subscribing to a column.
 */
package com.galvovex.shengliribao.subscribe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shengliribao.AppRun;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.digital.util.ClickGuard;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.newsdetail.NewsDetailService;
import com.galvovex.shengliribao.push.GeTuiPushService;
import com.galvovex.shengliribao.subscribe.presenter.SubListPresenter;
import com.igexin.sdk.PushManager;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SubscribeScreensTest {
    private static final String SUB = "https://h5.reader-service.example/subscribe/";

    static void await(Callable<Boolean> done) throws Exception {
        // Runs up to 300 rounds of idling the main looper and sleeping 20 ms, about 6 s in all,
        // because network answers come on other threads and are posted back to the main thread.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last check after the loop, so a condition that never becomes true fails with "timed
        // out".
        assertTrue("timed out", done.call());
    }

    static JSONObject get(String url) throws Exception {
        // Any JSON object reply is accepted; an I/O or parse error is thrown and fails the test.
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /** The column ids the server lists as the user's subscriptions. */
    static String mySubscriptions(int uid) throws Exception {
        JSONArray rows = get(SUB + "getMySubscribe?uid=" + uid + "&pageNum=0").getJSONArray("sublist");
        StringBuilder ids = new StringBuilder();
        // Each id is followed by a comma, so a check for "102," cannot match inside 1020.
        for (int i = 0; i < rows.length(); i++) ids.append(rows.getJSONObject(i).getInt("columnID")).append(',');
        return ids.toString();
    }

    /**
     * The follow request goes straight to the server, without any screen, and its reply is
     * ignored.
     */
    static void follow(int uid, int cid, int type) throws Exception {
        get(SUB + "subColFollow?cid=" + cid + "&uid=" + uid + "&type=" + type);
    }

    static void login(int uid, String name) {
        // The cached login gives the mobile 1380000000 followed by the uid, for example
        // 13800000002 for uid 2; the application's isLogins flag must be set as well.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login",
                "{\"success\":true,\"uid\":" + uid + ",\"mobile\":\"1380000000" + uid + "\",\"nickName\":\"" + name + "\",\"uType\":0}");
        ReaderApplication.getInstace().isLogins = true;
    }

    /** A user's tap, some time after the last one. */
    static void tap(View view) {
        // Clearing ClickGuard's static flag and re-enabling Butter Knife's debouncer lets taps
        // made in quick succession each count.
        ReflectionHelpers.setStaticField(ClickGuard.class, "clicked", false);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // performClick returns false when the view has no click listener, so the assert catches
        // taps on views that do nothing.
        assertTrue(view.performClick());
        // Idling afterwards runs whatever the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The column list of the shown page of a category (its column id). */
    static ListView pageList(SubMoreActivity activity, int categoryId) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their col_id argument, and only a page that already has a view
            // counts; callers await a non-null result because the pager creates pages late.
            if (f.getArguments() != null && f.getArguments().getInt("col_id") == categoryId && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.sub_more_lv);
            }
        }
        return null;
    }

    static View row(ListView list, int row) {
        // Header rows are skipped, so row 0 is the first data row; the view is built fresh from
        // the adapter and not taken from the screen.
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
    }

    static void restAtTheEnd(ListView list) {
        // Jumps to the last row and lets it lay out, then reports the idle scroll state directly,
        // which the list treats as the signal to load more.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((com.galvovex.shengliribao.widget.ListViewOfNews) list).onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The user scrolls the articles to their last row and lets them rest there. */
    static void restAtTheEnd(RecyclerView list) {
        // Scrolls to the last item and then measures and lays out at a fixed 480 by 1600 so the
        // RecyclerView has real children before the idle state is reported.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() {
        // a fresh bus: screens of earlier tests (never destroyed) must not hear this one's events
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Clears the cached login and the application flag, so each test starts logged out unless
        // it logs in.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).remove("login");
        ReaderApplication.getInstace().isLogins = false;
        // the push service the splash screen starts: it gives the device id follows send
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication(), GeTuiPushService.class);
    }

    @Test
    public void subscriptionHomeShowsTheRecommendedColumnsAndTheUsersSubscriptions() throws Exception {
        login(1, "读者甲");
        Column column = new Column();
        // Column 16 is the parent column passed to the screen, and it is forwarded below as the
        // cid text "16".
        column.columnId = 16;
        Bundle extras = new Bundle();
        extras.putSerializable("column", column);
        Activity activity = Robolectric.buildActivity(SubListActivityK.class, new Intent().putExtras(extras)).setup().get();
        final GridView grid = (GridView) ((LinearLayout) activity.findViewById(R.id.sub_recommend_lay)).getChildAt(0);
        final ListView mine = (ListView) activity.findViewById(R.id.sub_recommend_lv);
        // Waits for both the recommended grid and the user's list; the list counts as loaded only
        // when it holds rows beyond its headers and footers.
        await(() -> grid.getAdapter().getCount() > 0 && mine.getAdapter().getCount() > mine.getHeaderViewsCount() + mine.getFooterViewsCount());
        assertEquals("政务专栏", text(grid.getAdapter().getView(0, null, grid), R.id.item_sub_rec_tv1));
        assertEquals("政务专栏", text(row(mine, 0), R.id.item_sub_my_tv1));
        assertTrue(text(row(mine, 0), R.id.item_sub_my_tv2).startsWith("政务专栏："));

        tap(activity.findViewById(R.id.sub_recommend_tv));
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("16", more.getStringExtra("cid"));
    }

    @Test
    public void recommendedColumnsAskForLoginThenSubscribeAndOpenDetailOrCategories() throws Exception {
        // Sets the server state the test starts from: the row for 102 must then show the subscribe
        // label.
        follow(2, 102, 0);
        SubHomeMoreActivityK activity = Robolectric.buildActivity(SubHomeMoreActivityK.class,
                new Intent().putExtra("cid", "16")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.sub_recommend_lv);
        await(() -> activity.getDataList().size() > 0);
        int at = -1;
        for (int i = 0; i < activity.getDataList().size(); i++) if ("102".equals(activity.getDataList().get(i).get("id"))) at = i;
        assertTrue(at >= 0);
        assertEquals("订阅", text(row(list, at), R.id.item_sub_rec_tv3));

        // Logged out, the subscribe button opens the login screen and sends no follow.
        tap(row(list, at).findViewById(R.id.item_sub_rec_tv3));
        assertEquals(NewLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login(2, "读者乙");
        // a tap on another row while the first follow is pending is dropped, and only the
        // followed row changes when the answer comes
        final int other = at == 0 ? 1 : 0;
        String otherState = activity.getDataList().get(other).get("state");
        // Plain performClick calls with no idle between them, so the second click lands while the
        // first follow is still pending.
        row(list, at).findViewById(R.id.item_sub_rec_tv3).performClick();
        row(list, other).findViewById(R.id.item_sub_rec_tv3).performClick();
        final int row = at;
        await(() -> "true".equals(activity.getDataList().get(row).get("state")));
        assertEquals(otherState, activity.getDataList().get(other).get("state"));
        assertEquals("已订阅", text(row(list, at), R.id.item_sub_rec_tv3));
        assertTrue(mySubscriptions(2).contains("102,"));

        tap(row(list, at));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubDetailActivityK.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("cid"));
        tap(activity.findViewById(R.id.sub_recommend_tv));
        assertEquals(SubMoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Sends the same follow again at the end so the next test finds 102 in the state this test
        // found it.
        follow(2, 102, 0);

        // the column and the article switch go to the server as parameters of their own
        SubListPresenter requests = new SubListPresenter(activity, activity);
        // The request URLs are parsed back into a Uri so each parameter can be checked on its own.
        Uri rec = Uri.parse(requests.getRecSubColumnsUrl("16", "2"));
        assertEquals(activity.getString(R.string.post_sid), rec.getQueryParameter("sid"));
        assertEquals("16", rec.getQueryParameter("cid"));
        Uri mine = Uri.parse(requests.getMySubscribeUrl("2", "1", "0"));
        assertEquals("1", mine.getQueryParameter("pageNum"));
        assertEquals("0", mine.getQueryParameter("isShowAr"));
    }

    @Test
    public void categoriesShowTabsWithTheirColumnsSubscribeAndTheSearchBarOpensColumnSearch() throws Exception {
        follow(2, 101, 0);
        login(2, "读者乙");
        SubMoreActivity activity = Robolectric.buildActivity(SubMoreActivity.class, new Intent().putExtra("cid", "4")).setup().get();
        final LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.sub_more_sort_left_lay);
        await(() -> tabs.getChildCount() == 2);
        assertEquals("政务", text(tabs.getChildAt(0), R.id.item_sub_sort_tv));
        assertEquals("生活", text(tabs.getChildAt(1), R.id.item_sub_sort_tv));
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.sub_more_sort_vp);
        // The page for category 100 may not exist until the pager creates it, hence the null check
        // inside the wait.
        await(() -> pageList(activity, 100) != null && pageList(activity, 100).getAdapter().getCount() > 0);
        assertEquals("政务专栏", text(row(pageList(activity, 100), 0), R.id.item_sub_rec_tv1));
        tap(row(pageList(activity, 100), 0).findViewById(R.id.item_sub_rec_tv3));
        await(() -> mySubscriptions(2).contains("101,"));
        // The button updates only once the follow answer comes back, so it is awaited after the
        // server already lists 101.
        await(() -> pageList(activity, 100) != null && "已订阅".equals(text(row(pageList(activity, 100), 0), R.id.item_sub_rec_tv3)));
        follow(2, 101, 0);

        // Tapping the second tab moves the pager to page 1.
        tap(tabs.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        tap(activity.findViewById(R.id.sub_more_search_et));
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchSubActivityK.class.getName(), search.getComponent().getClassName());
        // The search screen receives the category screen's cid, 4.
        assertEquals("4", search.getStringExtra("cid"));
    }

    /** From the launcher: the 订阅 tab, then 查看更多订阅, with the first category's columns loaded. */
    static SubMoreActivity categoriesFromTheLauncher() throws Exception {
        // Follows the launcher path by visible labels, so a test fails if either label is missing
        // from the screen.
        Activity home = AppRun.homeFromLauncher();
        AppRun.tapText(home, "订阅");
        AppRun.tapText(home, "查看更多订阅");
        final SubMoreActivity categories = (SubMoreActivity) AppRun.open(AppRun.awaitStarted());
        await(() -> pageList(categories, 100) != null && pageList(categories, 100).getAdapter().getCount() > 0);
        return categories;
    }

    @Test
    @Config(qualifiers = AppRun.PHONE)
    public void fromTheLauncherEachCategoryShowsItsColumnsWithTheirSubscribeButtons() throws Exception {
        final SubMoreActivity categories = categoriesFromTheLauncher();
        List<String> shown = AppRun.visibleTexts(pageList(categories, 100));
        assertTrue(shown.toString(), shown.contains("政务专栏") && shown.contains("订阅"));
        AppRun.tapText(categories, "生活");
        await(() -> AppRun.visibleTexts(AppRun.layout(categories)).contains("美食专栏"));
    }

    @Test
    @Config(qualifiers = AppRun.PHONE)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fromTheLauncherColumnSearchHidesItsKeyboardAndClosesOnBack() throws Exception {
        SubMoreActivity categories = categoriesFromTheLauncher();
        tap(categories.findViewById(R.id.sub_more_search_et));
        Activity search = AppRun.open(AppRun.awaitStarted());
        assertEquals(SearchSubActivityK.class, search.getClass());
        // the search button shows on the white of both screens, as drawn
        for (Activity screen : new Activity[] {categories, search}) {
            View button = AppRun.layout(screen).findViewById(R.id.sub_more_search_iv);
            // Compares the centre of the button icon with its corner pixel, taken as the white
            // behind it, against the 4.5:1 minimum.
            assertTrue(AppRun.contrast(AppRun.drawnAt(button, button.getWidth() / 2, button.getHeight() / 2), AppRun.drawnAt(button, 0, 0)) >= 4.5);
        }
        View query = search.findViewById(R.id.sub_more_search_tv);
        query.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(query, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // Back both hides the soft keyboard and finishes the search screen.
        search.onBackPressed();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertTrue(search.isFinishing());
    }

    @Test
    public void categoriesAsOneFlatListSubscribeOrAskForAPhoneWhereTheSettingNeedsIt() throws Exception {
        follow(4, 104, 0);
        follow(4, 102, 0);
        // A user with an empty mobile and uType 1, logged in by hand rather than through login(),
        // so the phone check below has no number to find.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login",
                "{\"success\":true,\"uid\":4,\"mobile\":\"\",\"nickName\":\"wx\",\"uType\":1}");
        ReaderApplication.getInstace().isLogins = true;
        // a column whose reply has no categories shows its columns as one list
        SubMoreActivity activity = Robolectric.buildActivity(SubMoreActivity.class, new Intent().putExtra("cid", "16")).setup().get();
        JSONObject reply = get(SUB + "getSubColumns?sid=x16&uid=4");
        assertEquals(0, reply.getJSONArray("sortSubCols").length());
        ListView list = activity.subMoreLv;
        // The adapter is unwrapped from HeaderViewListAdapter when headers are present, so indices
        // start at the first column.
        final android.widget.ListAdapter rows = list.getAdapter() instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        await(() -> rows.getCount() > 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.subMoreSortLay.getVisibility());
        // Every column in the reply's subCols becomes one row of the flat list.
        assertEquals(reply.getJSONArray("subCols").length(), rows.getCount());
        int at = -1, other = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            Object id = ((java.util.Map<?, ?>) rows.getItem(i)).get("id");
            if ("104".equals(id)) at = i;
            if ("102".equals(id)) other = i;
        }
        final int row = at;
        assertEquals("订阅", text(rows.getView(row, null, list), R.id.item_sub_rec_tv3));
        tap(rows.getView(row, null, list).findViewById(R.id.item_sub_rec_tv3));
        await(() -> "已订阅".equals(text(rows.getView(row, null, list), R.id.item_sub_rec_tv3)));
        assertTrue(mySubscriptions(4).contains("104,"));

        // where the setting needs a phone, a user without one is sent to bind it and nothing is sent
        android.content.res.Resources res = activity.getResources();
        // Same approach as replacing the resources field: only isMustBingPhone reads as "1", so
        // this activity now requires a phone.
        ReflectionHelpers.setField(activity, "mResources", new android.content.res.Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.isMustBingPhone ? "1" : super.getString(id);
            }
        });
        tap(rows.getView(other, null, list).findViewById(R.id.item_sub_rec_tv3));
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.galvovex.shengliribao.memberCenter.ui.NewRegisterActivity2.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("isBingPhone", false));
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        // Waits 300 ms in case a follow request had been sent, then checks that the server does
        // not list 102.
        Thread.sleep(300);
        assertFalse(mySubscriptions(4).contains("102,"));
        // Sends the follow for 104 again so the column returns to the state it was in before the
        // test.
        follow(4, 104, 0);
    }

    @Test
    public void columnSearchListsMatchesOrItsMessageAndSubscribesFromTheResults() throws Exception {
        follow(2, 103, 0);
        login(2, "读者乙");
        SubMoreActivity categories = Robolectric.buildActivity(SubMoreActivity.class, new Intent().putExtra("cid", "4")).setup().get();
        final SearchSubActivityK activity = Robolectric.buildActivity(SearchSubActivityK.class, new Intent().putExtra("cid", "16")).setup().get();
        EditText query = (EditText) activity.findViewById(R.id.sub_more_search_tv);
        query.setText("出行");
        // The search starts from the keyboard's search action, not from a button.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> activity.getDataList().size() == 1);
        ListView list = (ListView) activity.findViewById(R.id.sub_more_lv);
        assertEquals("出行专栏", text(row(list, 0), R.id.item_sub_rec_tv1));
        assertEquals("订阅", text(row(list, 0), R.id.item_sub_rec_tv3));

        tap(row(list, 0).findViewById(R.id.item_sub_rec_tv3));
        await(() -> "true".equals(activity.getDataList().get(0).get("state")));
        assertTrue(mySubscriptions(2).contains("103,"));

        query.setText("没有这个号");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no matches shows the error layout and the no-results toast.
        await(() -> activity.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals("暂无相关订阅号信息!", ShadowToast.getTextOfLatestToast());
        follow(2, 103, 0);
        // Finishes the categories screen built at the start of the test.
        categories.finish();
    }

    @Test
    public void mySubscriptionsListTheColumnsWithTheirLatestArticleAndTheHeaderOpensCategories() throws Exception {
        login(3, "读者丙");
        MySubActivityK activity = Robolectric.buildActivity(MySubActivityK.class, new Intent().putExtra("cid", "16")).setup().get();
        // The first page holds 10 rows; after it the page number reads 1.
        await(() -> activity.getDataList().size() >= 10);
        ListView list = (ListView) activity.findViewById(R.id.sub_my_lv);
        JSONObject mine = get(SUB + "getMySubscribe?uid=3&pageNum=0");
        assertEquals("社区专栏", text(row(list, 0), R.id.item_sub_my_tv1));
        assertEquals(mine.getJSONArray("sublist").getJSONObject(0).getString("lastetArTitle"), text(row(list, 0), R.id.item_sub_my_tv2));
        assertFalse(text(row(list, 0), R.id.item_sub_my_tv3).isEmpty());
        assertEquals(10, activity.getDataList().size());
        assertEquals(1, activity.getPageNum());
        // the list coming to rest at its bottom asks the server for the next page: its row is added below
        restAtTheEnd(list);
        await(() -> activity.getDataList().size() == 11);
        assertEquals(2, activity.getPageNum());
        assertEquals("社区专栏", text(row(list, 0), R.id.item_sub_my_tv1));
        assertEquals("农业专栏", text(row(list, 10), R.id.item_sub_my_tv1));
        // a further bottom finds no more: the rows stay
        restAtTheEnd(list);
        // The second request finds nothing more; 300 ms and an idle give it time to answer, and
        // the row count and page number must not change.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, activity.getDataList().size());
        assertEquals(2, activity.getPageNum());

        tap(activity.findViewById(R.id.sub_my_tv));
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("16", more.getStringExtra("cid"));
    }

    @Test
    public void columnDetailShowsItsHeaderSubscribesAndPagesItsArticles() throws Exception {
        follow(2, 105, 0);
        login(2, "读者乙");
        final SubDetailActivityK activity = Robolectric.buildActivity(SubDetailActivityK.class, new Intent()
                .putExtra("cid", "105").putExtra("columnFullName", "社区专栏")
                .putExtra("logourl", "https://h5.newsapp.example/files/s105.png@!md")).setup().get();
        // The first page of articles holds 10 rows.
        await(() -> activity.getDataAllList().size() == 10);
        assertEquals("社区专栏", text(activity.getWindow().getDecorView(), R.id.sub_detail_title_name_tv));
        assertEquals("社区动态", text(activity.getWindow().getDecorView(), R.id.sub_detail_title_con_tv));
        // the logo (from the extras) and the banner (from the server) are the pictures downloaded
        final android.widget.ImageView logo = (android.widget.ImageView) activity.findViewById(R.id.sub_detail_title_iv);
        final android.widget.ImageView banner = (android.widget.ImageView) activity.findViewById(R.id.sub_detail_title_siv);
        await(() -> logo.getDrawable() != null && banner.getDrawable() != null);
        final TextView count = (TextView) activity.findViewById(R.id.sub_detail_title_per_tv);
        final TextView button = (TextView) activity.findViewById(R.id.sub_detail_title_dy_tv);
        // The subscriber count is shown as a number followed by a fixed suffix; removing the
        // suffix leaves the number.
        int before = Integer.parseInt(count.getText().toString().replace("人订阅", ""));
        assertEquals("订阅", button.getText().toString());

        tap(button);
        await(() -> "已订阅".equals(button.getText().toString()));
        // Subscribing raises the shown count by one, and unsubscribing brings it back to the value
        // before.
        assertEquals((before + 1) + "人订阅", count.getText().toString());
        assertTrue(mySubscriptions(2).contains("105,"));
        tap(button);
        await(() -> "订阅".equals(button.getText().toString()));
        assertEquals(before + "人订阅", count.getText().toString());

        RecyclerView articles = (RecyclerView) activity.findViewById(R.id.sub_detail_xrv);
        String firstId = activity.getDataAllList().get(0).get("fileID");
        // the list coming to rest at its bottom asks for the next page: its row is added below the ten shown
        assertTrue(activity.isLoadMore());
        restAtTheEnd(articles);
        await(() -> activity.getDataAllList().size() == 11);
        assertEquals(firstId, activity.getDataAllList().get(0).get("fileID"));
        // The eleventh row comes from the second page, and its fileID is 1051.
        assertEquals("1051", activity.getDataAllList().get(10).get("fileID"));
        // a further bottom finds no more: the rows shown stay
        restAtTheEnd(articles);
        await(() -> !activity.isLoadMore());
        assertEquals(11, activity.getDataAllList().size());
        assertEquals("社区专栏", text(activity.getWindow().getDecorView(), R.id.sub_detail_title_name_tv));
        // After the scrolling, the list is scrolled back to the top and laid out again so that
        // position 0 has a view holder to tap.
        articles.scrollToPosition(0);
        articles.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        articles.layout(0, 0, 480, 1600);

        ViewGroup first = (ViewGroup) articles.findViewHolderForAdapterPosition(0).itemView;
        tap(first.findViewById(R.id.news_list_nomal_par_lay));
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article screen receives the row's fileID as the int extra news_id.
        assertEquals(activity.getDataAllList().get(0).get("fileID"), "" + article.getIntExtra("news_id", 0));

        tap(activity.findViewById(R.id.sub_detail_share_lay));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_SUBJECT).contains("社区专栏"));
        // The shared link joins the column id and the app's post_sid.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/subDetail?subID=105_" + activity.getString(R.string.post_sid)));

        // pulling the list down reloads the first page in place of the rows shown
        articles.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        articles.onTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
        await(() -> activity.getDataAllList().size() == 10);
        assertEquals(firstId, activity.getDataAllList().get(0).get("fileID"));
    }

    @Test
    public void anEarlierLoginDoesNotChangeTheSubscriptionOfAColumnOpenedLater() throws Exception {
        follow(2, 102, 0);
        login(2, "读者乙");
        // A sticky account event posted before the screen exists; the screen must not follow
        // column 102 when it receives it on creation.
        EventBus.getDefault().postSticky(new EventMessages.AccountEvent(null));
        final SubDetailActivityK activity = Robolectric.buildActivity(SubDetailActivityK.class,
                new Intent().putExtra("cid", "102")).setup().get();
        final TextView button = (TextView) activity.findViewById(R.id.sub_detail_title_dy_tv);
        await(() -> activity.getDataAllList().size() > 0);
        // Waits and idles after loading, so any follow the event might have caused has had time to
        // reach the server before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("订阅", button.getText().toString());
        assertFalse(mySubscriptions(2).contains("102,"));
    }
}
