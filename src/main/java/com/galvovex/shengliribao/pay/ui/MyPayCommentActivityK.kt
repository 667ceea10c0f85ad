/*
 * Shows the signed-in account's paid-comment list in a pull-to-refresh list that loads pages on
 * demand. initData builds the adapter over payDataList, asks the presenter for page 0 and
 * registers this activity as the list's refresh listener. The presenter answers through
 * getMyPayListView. Refresh and load-more set the inherited isRefresh and isGetBootom flags and
 * pageNum before each request. getMyPayListView reads those flags to decide whether to replace or
 * append rows and whether to step pageNum back.
 */
package com.galvovex.shengliribao.pay.ui

import android.os.Bundle
import android.view.View
import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.base.NewsListBaseActivity
import com.galvovex.shengliribao.pay.PayCommentBean
import com.galvovex.shengliribao.pay.adapter.PayCommentAdapter
import com.galvovex.shengliribao.pay.view.MyPayListView
import com.galvovex.shengliribao.pay.presenter.MyPayListPresenter
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.util.NetworkUtil
import com.galvovex.shengliribao.util.ToastUtil
import kotlinx.android.synthetic.main.activity_my_pay_comment.*

class MyPayCommentActivityK : NewsListBaseActivity(), NewsListBaseActivity.ListRefreshListener, MyPayListView {
    var myPayListPresenterImlK: MyPayListPresenter? = null
    // Zero-based page index sent as a string. It is 0 on the first load and on refresh, and rises
    // by one per load-more.
    var pageNum: Int = 0
    var payBean: PayCommentBean? = null
    var myPayListAdapterK: PayCommentAdapter? = null
    // The adapter is built over this list in initData, and each reply clears or appends to it in
    // place before notifyDataSetChanged.
    var payDataList: ArrayList<PayCommentBean.ListBean>? = ArrayList()
    var uid = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_my_pay_comment
    }

    override fun onInitBundle(bundle: Bundle?) {
    }

    override fun isTitleBarShown(): Boolean {
        return true
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.interaction_my_pay)
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun initData() {
        // Kept as a string because loadMyPayList takes both uid and page as strings.
        uid = "" + accountInfo.uid
        payBean = PayCommentBean()
        myPayListAdapterK = PayCommentAdapter(payDataList, this)
        my_pay_comment_lv.setAdapter(myPayListAdapterK)
        myPayListPresenterImlK = MyPayListPresenter(this)
        // Requests page 0, and the reply arrives in getMyPayListView.
        myPayListPresenterImlK?.loadMyPayList(uid, "" + pageNum)
        setListView(my_pay_comment_lv, this)
        LogUtil.log("=====uid======", accountInfo.uid.toString() + "")
    }

    override fun enableSwipeBack(): Boolean {
        setSwipeBackEnable(true)
        return true
    }

    override fun isSwipeBackAllowed(): Boolean {
        return true
    }

    override fun showLoading() {
    }

    override fun showError(msg: String?) {
    }

    fun showException(msg: String?) {
    }

    override fun hideLoading() {
    }

    override fun showNetError() {
    }

    override fun getMyPayListView(bean: PayCommentBean?) {
        if (bean != null) {
            // Only a successful reply with at least one row changes the list. A successful empty
            // page or a failure leaves the existing rows and only removes the footer.
            if (bean.isSuccess && bean.getList() != null && bean.getList().size > 0) {
                my_pay_comment_lv.visibility = View.VISIBLE

                // A refresh reply replaces the rows: the list is emptied before the new page is
                // added.
                if (isRefresh) {
                    if (payDataList == null) {
                        payDataList = ArrayList()
                    } else {
                        payDataList?.clear()
                    }
                }
                if (isGetBootom && payDataList == null) {
                    payDataList = ArrayList()
                }
                payDataList?.addAll(bean.getList())
                myPayListAdapterK?.notifyDataSetChanged()
                // A page of 10 or more rows shows the load-more footer, while a page of 7 rows,
                // for example, removes it.
                if (bean.getList().size >= 10) {
                    addFootViewForPayListView(true)
                } else {
                    addFootViewForPayListView(false)
                }

            } else {
                // Only a failed load-more steps pageNum back. An empty but successful page keeps
                // the advanced number.
                if (isGetBootom && !bean.isSuccess) {
                    pageNum--
                }
                addFootViewForPayListView(false)
            }
        } else {
            // A null reply during load-more also undoes the increment, and any null reply hides
            // the list view.
            if (isGetBootom) {
                pageNum--
            }
            my_pay_comment_lv.visibility = View.GONE
        }
    }

    override fun onMyRefresh() {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            isRefresh = true
            isGetBootom = false
            pageNum = 0
            myPayListPresenterImlK?.loadMyPayList(uid, "" + pageNum)
        } else {
            ToastUtil.show(this, resources.getString(R.string.network_error))
        }
        // Runs whether or not the network is up, so the footer is removed and the refresh
        // indicator ended at once rather than when the reply arrives.
        addFootViewForPayListView(false)
        my_pay_comment_lv.onRefreshComplete()
    }

    override fun onMyGetBootom() {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            isRefresh = false
            isGetBootom = true
            // The page number is advanced before the request; a failed load steps it back so the
            // same page is asked for again on the next load-more.
            pageNum++
            myPayListPresenterImlK?.loadMyPayList(uid, "" + pageNum)
        } else {
            ToastUtil.show(mContext, resources.getString(R.string.network_error))
            // When offline, pageNum was not advanced, so nothing needs undoing; only the footer is
            // removed.
            addFootViewForPayListView(false)
        }
    }
}
