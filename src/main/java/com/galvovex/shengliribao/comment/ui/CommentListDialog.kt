/*
 * Shows a bottom-anchored dialog that lists an article's comment entries page by page. Builder
 * inflates the layout and constructs the dialog, and the constructor's setupWindow sizes the
 * window, binds the views and starts loading page 0 through the presenter. Pull-to-refresh
 * restarts at page 0 with isRefreshing set, and reaching the bottom advances pageIndex with
 * isLoadingMore set. The presenter answers through getArticalPayUserListView, which uses those
 * flags to replace or append rows, then clears them. The footer stays attached while pages come
 * back full, and closing plays a slide-down animation on dialogLayout.
 */
package com.galvovex.shengliribao.comment.ui

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.pay.PayCommentBean
import com.galvovex.shengliribao.pay.adapter.UserListAdapter
import com.galvovex.shengliribao.pay.view.PayCommentView
import com.galvovex.shengliribao.pay.presenter.ArticalPayUserListPresenter
import com.galvovex.shengliribao.util.DensityUtil
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.util.NetworkUtil
import com.galvovex.shengliribao.util.ToastUtil
import com.galvovex.shengliribao.widget.FooterView
import com.galvovex.shengliribao.widget.ListViewOfNews

class CommentListDialog : Dialog, PayCommentView {

    /**
     * The inner layout that the slide-down animation moves; the content root is the view passed to
     * setContentView.
     */
    private var dialogLayout: LinearLayout? = null
    private var closeImage: ImageView? = null
    private var listView: ListViewOfNews? = null

    private var deleteLayout: LinearLayout? = null
    /**
     * Zero-based page number, sent to the presenter as a string, so page 2 is sent as "2".
     */
    private var pageIndex: Int = 0
    private var articleId: String? = null
    private var commentBean: PayCommentBean? = null
    private var presenter: ArticalPayUserListPresenter? = null
    private var adapter: UserListAdapter? = null
    /**
     * The adapter is built on this list, and replies clear or extend it in place before
     * notifyDataSetChanged.
     */
    private var commentList: ArrayList<PayCommentBean.ListBean>? = ArrayList<PayCommentBean.ListBean>()


    /**
     * Tell the reply handler which request is in flight. The first request from setupWindow leaves
     * both false, so its rows are simply appended.
     */
    private var isRefreshing: Boolean = false
    private var isLoadingMore: Boolean = false
    private var footerView: FooterView? = null

    /**
     * i is the height to fit; the list gets i minus 45dp, so with i = 1000px and 45dp converting
     * to 90px the list is 910px tall.
     */
    private fun setupWindow(context: Context, view: View, dialogLayout: LinearLayout, articleId: String, i: Int) {
        val window = getWindow()
        with(window) {
            // Android requires requestFeature before content is added, so this must precede
            // setContentView.
            this!!.requestFeature(Window.FEATURE_NO_TITLE)
            this@CommentListDialog.setContentView(view)
            this@CommentListDialog.dialogLayout = dialogLayout


            // Zero padding, a transparent background, full width, wrapped height and bottom
            // gravity make the dialog a full-width sheet at the screen bottom.
            decorView.setPadding(0, 0, 0, 0)
            decorView.setBackgroundColor(context.getResources().getColor(R.color.transparent))
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.BOTTOM
            attributes = layoutParams



            deleteLayout = view.findViewById<View>(R.id.pay_user_list_del_lay) as LinearLayout?
            closeImage = view.findViewById<View>(R.id.pay_user_list_iv) as ImageView?
            listView = view.findViewById<View>(R.id.pay_user_list_lv) as ListViewOfNews?
            this@CommentListDialog.articleId = articleId


            this@CommentListDialog.listView?.setLayoutParams(LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, i - DensityUtil.dpToPx(context, 45f)))

            closeImage?.setOnClickListener { this@CommentListDialog.dismiss() }
            deleteLayout?.setOnClickListener { this@CommentListDialog.dismiss() }

            commentBean = PayCommentBean()
            adapter = UserListAdapter(commentList, context)
            listView?.setAdapter(adapter)

            presenter = ArticalPayUserListPresenter(this@CommentListDialog)
            //评论列表数据请求
            presenter?.loadArticalPayUserList(articleId, "" + pageIndex)

            listView?.setOnRefreshListener { this@CommentListDialog.refreshComments() }
            listView?.setOnGetBottomListener { this@CommentListDialog.loadMoreComments() }

        }
    }


    /**
     * Inflates popup_pay_user_list and passes its pay_user_list_lay child as the layout to
     * animate.
     */
    class Builder//初始化View
    (context: Context, aid: String, i: Int) {
        private val dialog: CommentListDialog

        init {
            val view = LayoutInflater.from(context).inflate(R.layout.popup_pay_user_list, null) as LinearLayout
            val dialogLayout = view.findViewById<View>(R.id.pay_user_list_lay) as LinearLayout
            dialog = CommentListDialog(context, view, dialogLayout, aid, i)
        }

        fun setCancelOnTouchOutside(cancel: Boolean) {
            dialog.setCanceledOnTouchOutside(cancel)
        }

        fun show(): CommentListDialog {
            // A dialog already on screen is not shown again; the same instance is returned either
            // way.
            if (!dialog.isShowing) {
                dialog.show()
            }
            return dialog
        }
    }

    constructor(context: Context, view: LinearLayout, dialogLayout: LinearLayout, articleId: String, i: Int) : super(context, R.style.MyDialogStyle) {
        setupWindow(context, view, dialogLayout, articleId, i)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(msg: String?) {
    }

    override fun showNetError() {
    }

    /**
     * The list is replaced on refresh and appended on load-more; an empty or failed result only
     * hides the footer.
     */
    override fun getArticalPayUserListView(payCommentBean: PayCommentBean?) {
        if (payCommentBean != null) {
            // Only a successful reply with at least one row changes the list; any other reply just
            // removes the footer.
            if (payCommentBean.isSuccess() && payCommentBean.list != null && payCommentBean.list.size > 0) {
                if (isRefreshing) {
                    if (commentList == null) {
                        commentList = ArrayList<PayCommentBean.ListBean>()
                    } else {
                        commentList?.clear()
                    }
                }
                if (isLoadingMore && commentList == null) {
                    commentList = ArrayList<PayCommentBean.ListBean>()
                }
                commentList?.addAll(payCommentBean.list)
                adapter?.notifyDataSetChanged()

                // A page of 10 or more rows keeps the footer for further loading, so 10 rows shows
                // it and 7 removes it.
                updateFooter(payCommentBean.list.size >= 10)

            } else {
                updateFooter(false)
            }
        } else {
            updateFooter(false)
        }
        // The flags are reset and the refresh spinner stopped after every reply, whatever its
        // result.
        if (isRefreshing) listView?.onRefreshComplete()
        isRefreshing = false
        isLoadingMore = false
    }

    /**
     * One FooterView is created on first need and reused, so removeFooterView removes the attached one.
     */
    fun updateFooter(fetchMore: Boolean) {
        if (listView != null) {
            if (fetchMore) {
                if (footerView == null) footerView = FooterView(context)
                footerView?.setTextView(context.getResources().getString(R.string.newslist_more_loading_text))
                footerView?.setGravity(Gravity.CENTER)
                footerView?.setTextView(context.getResources().getString(R.string.newslist_more_loading_text))
                // Adds the footer only when the list does not already report exactly one footer,
                // so repeated full pages do not stack copies.
                if (listView == null || listView!!.getFooterViewsCount() != 1) {
                    listView?.addFooterView(footerView)
                }

            } else {
                listView?.removeFooterView(footerView)
            }
        }
    }

    /**
     * dissmiss 入口
     */
    override fun dismiss() {
        // Closes through super.dismiss, then starts the slide animation, whose end calls
        // dismissAfterAnimation for a second super.dismiss.
        super.dismiss()
        animateDismiss()
    }

    /**
     * dialog真正退出
     */
    private fun dismissAfterAnimation() {
        super.dismiss()
    }

    /**
     * dialog 底层动画退出
     */
    private fun animateDismiss() {
        // Moves the layout from 0 to 1 times its own height on the Y axis, sliding it fully down
        // over 300 ms.
        val mAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f)
        mAnimation.setDuration(300)
        mAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                dismissAfterAnimation()
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        dialogLayout?.startAnimation(mAnimation)
    }

    /**
     * 下拉刷新
     */
    fun refreshComments() {
        LogUtil.debug("====UserListPopWindowK.onMyRefresh=====", "====UserListPopWindowK.onMyRefresh=====")
        if (NetworkUtil.isNetworkAvailable(context)) {
            isRefreshing = true
            isLoadingMore = false
            // A refresh always restarts from page 0. Without a network no request is sent and the
            // spinner is stopped at once.
            pageIndex = 0
            presenter?.loadArticalPayUserList(articleId!!, "" + pageIndex)
        } else {
            ToastUtil.show(context, context.resources.getString(R.string.network_error))
            listView?.onRefreshComplete()
        }
    }

    /**
     * 加载更多
     */
    fun loadMoreComments() {
        LogUtil.debug("====UserListPopWindowK.onMyGetBootom=====", "====UserListPopWindowK.onMyGetBootom=====")
        if (NetworkUtil.isNetworkAvailable(context)) {
            isRefreshing = false
            isLoadingMore = true
            // Advanced before the request, so after page 0 the next call asks for "1".
            pageIndex++
            presenter?.loadArticalPayUserList(articleId!!, "" + pageIndex)
        } else {
            ToastUtil.show(context, context.resources.getString(R.string.network_error))
            // Without a network the footer is removed and pageIndex is left unchanged.
            updateFooter(false)
        }
    }

}
