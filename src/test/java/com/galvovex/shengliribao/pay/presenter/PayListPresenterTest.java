/*
 * Tests two pay presenters against the test server: the list of users who paid for an article, and
 * a user's own payments. Both stub views push every received page into one shared queue, and
 * next() waits for the oldest page and removes it. The payer list must contain only paid rows,
 * including one known reader. The user's own list must include an unpaid order of amount 100 for a
 * named article.
 */
package com.galvovex.shengliribao.pay.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvovex.shengliribao.pay.PayCommentBean;
import com.galvovex.shengliribao.pay.view.MyPayListView;
import com.galvovex.shengliribao.pay.view.PayCommentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayListPresenterTest {
    /**
     * A first-in, first-out queue shared by both views. Each load is followed at once by next(),
     * so only one page is pending at a time.
     */
    private final List<PayCommentBean> pages = new ArrayList<>();

    private final PayCommentView payersView = new PayCommentView() {
        @Override public void getArticalPayUserListView(PayCommentBean bean) { pages.add(bean); }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showError(String msg) { }
        @Override public void showNetError() { }
    };

    private final MyPayListView myPayView = new MyPayListView() {
        @Override public void getMyPayListView(PayCommentBean bean) { pages.add(bean); }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showError(String msg) { }
        @Override public void showNetError() { }
    };

    /**
     * Waits up to about 5 seconds. If nothing arrived, remove(0) throws IndexOutOfBoundsException,
     * which fails the test.
     */
    private PayCommentBean next() throws InterruptedException {
        for (int i = 0; i < 200 && pages.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return pages.remove(0);
    }

    @Test
    public void payerListShowsPaidUsersAndMyPaymentsShowUnpaidOrders() throws Exception {
        new ArticalPayUserListPresenter(payersView).loadArticalPayUserList("1003", "0");
        PayCommentBean payers = next();
        assertNotNull(payers);
        assertTrue(payers.isSuccess());
        PayCommentBean.ListBean payer = null;
        for (PayCommentBean.ListBean row : payers.getList()) {
            // Every row in the payer list must have status 1, which is paid.
            assertEquals(1, row.getPayStatus());
            if ("读者乙".equals(row.getNickName())) payer = row;
        }
        assertNotNull(payer);
        // The pay time comes back as a full date and time string.
        assertEquals("2024-05-18 12:00:00", payer.getPayTime());

        new MyPayListPresenter(myPayView).loadMyPayList("1", "0");
        PayCommentBean mine = next();
        assertTrue(mine.isSuccess());
        PayCommentBean.ListBean seed = null;
        for (PayCommentBean.ListBean row : mine.getList())
            if (row.getPayAmount() == 100 && "全市重点项目集中开工".equals(row.getArticalTitle())) seed = row;
        assertNotNull(seed);
        // Status 0 means the order was created but not paid.
        assertEquals(0, seed.getPayStatus());
    }
}
