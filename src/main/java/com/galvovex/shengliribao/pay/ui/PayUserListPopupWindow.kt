/*
 * A full-screen popup lists the users who paid for the article identified by aid, with
 * pull-to-refresh and load-more paging. The init block wires the close controls and touch
 * handling, builds the adapter over userList and requests page 0. The presenter replies through
 * getArticalPayUserListView. onMyRefresh and onMyGetBootom set isRefresh, isLoadingMore and
 * pageNum before each request. The reply handler reads these to replace or append rows, toggle the
 * footer and end the refresh animation.
 */
package com.galvovex.shengliribao.pay.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.pay.PayCommentBean
import com.galvovex.shengliribao.pay.adapter.UserListAdapter
import com.galvovex.shengliribao.pay.view.PayCommentView
import com.galvovex.shengliribao.pay.presenter.ArticalPayUserListPresenter
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.util.NetworkUtil
import com.galvovex.shengliribao.util.ToastUtil
import com.galvovex.shengliribao.widget.FooterView
import com.galvovex.shengliribao.widget.ListViewOfNews

class PayUserListPopupWindow(context: Context?, page: Int, aid: String) : PopupWindow(), PayCommentView {

    /**
     * The constructor accepts a nullable Context but asserts it here, so passing null throws
     * during construction.
     */
    private val context: Context = context!!
    /**
     * Inflated with a null parent, so the root's layout params are ignored; the popup's
     * MATCH_PARENT size set in init decides its extent instead.
     */
    val view: View = LayoutInflater.from(this.context).inflate(R.layout.popup_pay_user_list, null)
    private val closeLayout = view.findViewById<LinearLayout>(R.id.pay_user_list_del_lay)
    private val closeIcon = view.findViewById<ImageView>(R.id.pay_user_list_iv)
    private val listView = view.findViewById<ListViewOfNews>(R.id.pay_user_list_lv)

    /**
     * Reset to 0 by refresh and raised by one per load-more. The reply handler does not change it.
     */
    private var pageNum = 0
    private var isRefresh = false
    private var isLoadingMore = false

    private var footerView: FooterView? = null

    private var userList: ArrayList<PayCommentBean.ListBean>? = ArrayList()

    private var payBean = PayCommentBean()
    private var adapter: UserListAdapter? = null
    private var presenter: ArticalPayUserListPresenter? = null
    private var aid = aid


    init {
        closeIcon.setOnClickListener {
            dismiss()
        }
        closeLayout.setOnClickListener {
            dismiss()
        }
        // With outside touches not dismissing and focusable set false below, the close controls
        // and the touch listener are what close the popup.
        setOutsideTouchable(false)
        // Dismiss when a touch is released above the list panel
        view.setOnTouchListener { v, event ->
            val top = view.findViewById<LinearLayout>(R.id.pay_user_list_lay).getTop()
            val y = event.getY()
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y < top) {
                    dismiss()
                }
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            false
        }

        adapter = UserListAdapter(userList, this.context)
        listView.setAdapter(adapter)
        presenter = ArticalPayUserListPresenter(this)
        // Page 0 is requested before the refresh and bottom listeners are attached, so this first
        // reply arrives with both flags false and is simply appended.
        presenter?.loadArticalPayUserList(aid, "" + pageNum)
        listView.setOnRefreshListener {
            // 刷新
            onMyRefresh()
        }
        listView.setOnGetBottomListener {
            // 加载更多
            onMyGetBootom()
        }
        // The popup fills the screen, and the ColorDrawable set below is the background drawn
        // around the list panel.
        setContentView(view)
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT)
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT)
        setFocusable(false)
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
        setAnimationStyle(R.style.my_pop_anim)


    }


    override fun getArticalPayUserListView(bean: PayCommentBean?) {
        if (bean != null){
            // On an empty or failed page the load-more flag stays set; a pending refresh is
            // completed after this block.
            if (bean.isSuccess() && bean.list != null && bean.list.size > 0){
                if (isRefresh) {
                    if (userList == null) {
                        userList = ArrayList()
                    } else {
                        userList?.clear()
                    }
                }
                if (isLoadingMore && userList == null) {
                    userList = ArrayList()
                }
                userList?.addAll(bean.list)
                adapter?.notifyDataSetChanged()
                // With 10 or more rows the footer is shown so another page can be requested. A
                // page of 4 rows, for example, removes it.
                if (bean.list.size >= 10) {
                    showFooter(true)
                }else{
                    showFooter(false)
                }
                // The load-more flag resets after a successful page, and the refresh one below after
                // any reply; a later response is then treated as neither and simply appended.
                isLoadingMore = false

            }else{
                showFooter(false)
            }
        }else{
            showFooter(false)
        }
        // Runs for every reply, including null or failed ones, so any request that returns ends
        // the refresh indicator.
        if (isRefresh) {
            listView.onRefreshComplete()
            isRefresh = false
        }

    }

    override fun showLoading() {

    }

    override fun showError(msg: String?) {

    }

    override fun hideLoading() {

    }

    override fun showNetError() {

    }


    fun showFooter(show: Boolean) {
        if (listView != null) {
            if (show) {
                // One footer is created and reused, so removeFooterView later targets the
                // instance that was added.
                if (footerView == null) footerView = FooterView(context)
                footerView?.setTextView(context.resources.getString(R.string.newslist_more_loading_text))
                footerView?.setGravity(Gravity.CENTER)
                footerView?.setTextView(context.getResources().getString(R.string.newslist_more_loading_text))
                // The footer is added only when the list's footer count is not 1, so repeated
                // calls with true do not stack it.
                if (listView.footerViewsCount != 1) {
                    listView.addFooterView(footerView)
                }
            } else {
                listView.removeFooterView(footerView)
            }
        }
        // 相应地移除或添加脚部
    }

    // 下拉刷新
    fun onMyRefresh(){
        LogUtil.log("====UserListPopWindowK.onMyRefresh=====","====UserListPopWindowK.onMyRefresh=====")
        if (NetworkUtil.isNetworkAvailable(context)) {
            isRefresh = true
            isLoadingMore = false
            // Refresh restarts from page 0 and clears the load-more flag, so the reply replaces
            // the list instead of appending to it.
            pageNum = 0

            presenter?.loadArticalPayUserList(aid, "" + pageNum)
        } else {
            ToastUtil.show(context, context.getResources().getString(R.string.network_error))
            // When offline no reply will come to end the refresh indicator, so it is ended here.
            listView.onRefreshComplete()
        }

    }

    // 上拉加载
    fun onMyGetBootom(){
        LogUtil.log("====UserListPopWindowK.onMyGetBootom=====","====UserListPopWindowK.onMyGetBootom=====")
        if (NetworkUtil.isNetworkAvailable(context)) {
            isRefresh = false
            isLoadingMore = true
            pageNum++

            presenter?.loadArticalPayUserList(aid, "" + pageNum)
        } else {
            ToastUtil.show(context, context.getResources().getString(R.string.network_error))
            // When offline pageNum is left unchanged and the footer is removed.
            showFooter(false)
        }
    }

}
