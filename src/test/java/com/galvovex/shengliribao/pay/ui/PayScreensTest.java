/*
 * UI tests for three pay screens: the my-payments activity, the payers popup window and the payers
 * bottom dialog. Each screen is checked on its first page of ten rows, on loading more rows after
 * scrolling to the end, and, for the two payer screens, on closing. The helpers share a rhythm.
 * moreThanAPage seeds the test server with eleven payments when a list is empty. restAtTheEnd
 * scrolls to the last data row and reports the idle scroll state, which makes the list ask for its
 * next page. await then polls the main looper until the expected row count appears.
 */
package com.galvovex.shengliribao.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.comment.ui.CommentListDialog;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.pay.PayCommentBean;
import com.galvovex.shengliribao.widget.ListViewOfNews;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

    /**
     * Polls for about 5 seconds, draining the main looper each round, then fails with "timed out"
     * if the condition still does not hold.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.call());
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL("https://h5.newsapp.example" + path).openStream()) {
            // With the "\\A" delimiter, next() returns the whole response as one token. An empty
            // body makes Scanner throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The server holds more than a page (10) of the list, made as readers' tips leave them. */
    static void moreThanAPage(String list, String uid, String aid, boolean paid) throws Exception {
        // Seeding runs only when page 1 is empty. A list that already holds some rows is left as
        // it is, so repeated runs do not keep adding payments.
        if (new JSONObject(get(list + "&pageNum=1")).getJSONArray("list").length() > 0) return;
        // custom_params is URL-encoded JSON carrying the uid and articalID, which ties each
        // payment to that user and article.
        String params = URLEncoder.encode("{\"uid\":\"" + uid + "\",\"articalID\":\"" + aid + "\"}", "UTF-8");
        // Eleven payments is one more than a page, so the second page holds exactly one row.
        for (int i = 0; i < 11; i++) {
            String charge = new JSONObject(get("/payApi/createPayment?amount=100&custom_params=" + params)).getString("id");
            // When paid is set, each new charge is marked paid through the server's test path,
            // since the payer lists show paid users.
            if (paid) get("/test/setPaid?id=" + charge);
        }
    }

    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The user scrolls to the last row (the loading footer below it) and lets the list rest there. */
    static void restAtTheEnd(ListView list) {
        // Assuming one footer view, index getCount() - 2 is the last data row. Idling applies the
        // selection before the scroll-state callback, so that callback sees the end of the list
        // and starts the next load.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        ((ListViewOfNews) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The text of the row view for the list's first data row. */
    static View firstRow(ListView list) {
        // Passing a null convertView inflates a fresh row instead of reusing one.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void myPaymentsListTheUsersOrdersWithAmountStatusAndTitleAPageAtATime() throws Exception {
        // Seeds eleven unpaid orders by uid 9 for article 1014.
        moreThanAPage("/payApi/getMyPayList?uid=9", "9", "1014", false);
        // The login record for uid 9 is cached and the logged-in flag is set before the activity
        // is built, matching the uid the list was seeded for.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login",
                "{\"success\":true,\"uid\":9,\"mobile\":\"13800000009\",\"nickName\":\"读者九\",\"uType\":0}");
        ReaderApplication.getInstace().isLogins = true;
        MyPayCommentActivityK activity = Robolectric.buildActivity(MyPayCommentActivityK.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.my_pay_comment_lv);
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        PayCommentBean.ListBean order = (PayCommentBean.ListBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        View row = firstRow(list);
        // The amount is stored in hundredths, so 100 is shown as "￥1.00".
        assertEquals("￥" + String.format("%.2f", order.getPayAmount() / 100.0),
                ((TextView) row.findViewById(R.id.pay_comment_amount_tv)).getText().toString());
        // Status 1 is shown as "已支付"; any other value as "未支付".
        assertEquals(order.getPayStatus() == 1 ? "已支付" : "未支付",
                ((TextView) row.findViewById(R.id.pay_comment_cannel_tv)).getText().toString());
        assertEquals(order.getArticalTitle(), ((TextView) row.findViewById(R.id.pay_comment_title_tv)).getText().toString());
        assertEquals(order.getPayTime(), ((TextView) row.findViewById(R.id.pay_comment_time_tv)).getText().toString());
        assertEquals(activity.getString(R.string.interaction_my_pay), activity.getTitle().toString());
        // The first page stops at exactly ten rows even though the server holds at least eleven.
        assertEquals(10, rows(list));
        restAtTheEnd(list);
        await(() -> rows(list) > 10);
    }

    @Test
    public void payersPopupListsPaidUsersAPageAtATimeAndClosesByItsButtonOrATapAbove() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayUserListPopupWindow popup = new PayUserListPopupWindow(activity, 800, "1003");
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        final ListView list = (ListView) popup.getView().findViewById(R.id.pay_user_list_lv);
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        View row = firstRow(list);
        assertEquals("读者乙", ((TextView) row.findViewById(R.id.pay_user_list_name_tv)).getText().toString());
        // The popup shows only the date part of the pay time that the presenter test reads in
        // full.
        assertEquals("2024-05-18", ((TextView) row.findViewById(R.id.pay_user_list_time_tv)).getText().toString());
        // The close icon must dismiss the popup at once.
        popup.getView().findViewById(R.id.pay_user_list_iv).performClick();
        assertFalse(popup.isShowing());

        // Paid seeding by uid 2 for article 1014 gives the payer list more than one page.
        moreThanAPage("/payApi/getArticalPayUserList?aid=1014", "2", "1014", true);
        final PayUserListPopupWindow many = new PayUserListPopupWindow(activity, 800, "1014");
        many.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        final ListView pages = (ListView) many.getView().findViewById(R.id.pay_user_list_lv);
        await(() -> rows(pages) == 10);
        restAtTheEnd(pages);
        await(() -> rows(pages) > 10);
        // The list layout starts more than 10 px below the popup's top. That leaves a strip above
        // it, where the touch below lands.
        assertTrue(many.getView().findViewById(R.id.pay_user_list_lay).getTop() > 10);
        long t = SystemClock.uptimeMillis();
        // A DOWN and UP pair at (100, 10), 50 ms apart, forms a tap inside that strip, which must
        // dismiss the popup.
        many.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        many.getView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 10, 0));
        assertFalse(many.isShowing());
    }

    @Test
    public void payersBottomDialogListsPaidUsersAPageAtATimeAndClosesByItsButtonOrATapOutside() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommentListDialog.Builder builder = new CommentListDialog.Builder(activity, "1003", 800);
        // This setting must be on for the outside touch at the end of the test to close the
        // dialog.
        builder.setCancelOnTouchOutside(true);
        CommentListDialog dialog = builder.show();
        final ListView list = (ListView) dialog.findViewById(R.id.pay_user_list_lv);
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertEquals("读者乙", ((TextView) firstRow(list).findViewById(R.id.pay_user_list_name_tv)).getText().toString());
        // The close icon must dismiss the dialog at once.
        dialog.findViewById(R.id.pay_user_list_iv).performClick();
        assertFalse(dialog.isShowing());

        moreThanAPage("/payApi/getArticalPayUserList?aid=1014", "2", "1014", true);
        CommentListDialog.Builder many = new CommentListDialog.Builder(activity, "1014", 800);
        many.setCancelOnTouchOutside(true);
        CommentListDialog pagedDialog = many.show();
        final ListView pages = (ListView) pagedDialog.findViewById(R.id.pay_user_list_lv);
        await(() -> rows(pages) == 10);
        restAtTheEnd(pages);
        await(() -> rows(pages) > 10);
        long t = SystemClock.uptimeMillis();
        // ACTION_OUTSIDE is the event a window gets for a touch outside its bounds. With
        // cancel-on-touch-outside set, the dialog must close.
        pagedDialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(pagedDialog.isShowing());
    }
}
