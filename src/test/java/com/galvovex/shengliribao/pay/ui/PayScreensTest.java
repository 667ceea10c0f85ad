package com.galvovex.shengliribao.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.comment.ui.CommentListDialog;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.pay.PayCommentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.call());
    }

    /** The text of the row view for the list's first data row. */
    static View firstRow(ListView list) {
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void myPaymentsListTheUsersOrdersWithAmountStatusAndTitle() throws Exception {
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login",
                "{\"success\":true,\"uid\":1,\"mobile\":\"13800000001\",\"nickName\":\"读者甲\",\"uType\":0}");
        ReaderApplication.getInstace().isLogins = true;
        MyPayCommentActivityK activity = Robolectric.buildActivity(MyPayCommentActivityK.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.my_pay_comment_lv);
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        PayCommentBean.ListBean order = (PayCommentBean.ListBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        View row = firstRow(list);
        assertEquals("￥" + String.format("%.2f", order.getPayAmount() / 100.0),
                ((TextView) row.findViewById(R.id.pay_comment_amount_tv)).getText().toString());
        assertEquals(order.getPayStatus() == 1 ? "已支付" : "未支付",
                ((TextView) row.findViewById(R.id.pay_comment_cannel_tv)).getText().toString());
        assertEquals(order.getArticalTitle(), ((TextView) row.findViewById(R.id.pay_comment_title_tv)).getText().toString());
        assertEquals(activity.getString(R.string.interaction_my_pay), activity.getTitle().toString());
    }

    @Test
    public void payersPopupListsPaidUsersAndClosesByItsButton() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayUserListPopupWindow popup = new PayUserListPopupWindow(activity, 800, "1003");
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        final ListView list = (ListView) popup.getView().findViewById(R.id.pay_user_list_lv);
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        View row = firstRow(list);
        assertEquals("读者乙", ((TextView) row.findViewById(R.id.pay_user_list_name_tv)).getText().toString());
        assertEquals("2024-05-18", ((TextView) row.findViewById(R.id.pay_user_list_time_tv)).getText().toString());
        popup.getView().findViewById(R.id.pay_user_list_iv).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void payersBottomDialogListsPaidUsersAndClosesByItsButton() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommentListDialog.Builder builder = new CommentListDialog.Builder(activity, "1003", 800);
        builder.setCancelOnTouchOutside(true);
        CommentListDialog dialog = builder.show();
        final ListView list = (ListView) dialog.findViewById(R.id.pay_user_list_lv);
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertEquals("读者乙", ((TextView) firstRow(list).findViewById(R.id.pay_user_list_name_tv)).getText().toString());
        dialog.findViewById(R.id.pay_user_list_iv).performClick();
        assertFalse(dialog.isShowing());
    }
}
