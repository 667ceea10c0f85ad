/*
 * Fetches one page of paying users for an article and hands the parsed result to a PayCommentView.
 * loadArticalPayUserList builds the request URL with buildArticalPayUserListUrl and sends a GET
 * through RequestManager. Its anonymous callback parses the success body into PayCommentBean,
 * stores it in payComment and passes it to view.getArticalPayUserListView. On failure it passes
 * null instead, so the view must handle both outcomes.
 */
package com.galvovex.shengliribao.pay.presenter

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.ReaderApplication
import com.galvovex.shengliribao.core.network.http.RequestManager
import com.galvovex.shengliribao.digital.callback.RequestCallback
import com.galvovex.shengliribao.pay.PayCommentBean
import com.galvovex.shengliribao.pay.view.PayCommentView
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.welcome.presenter.BasePresenter

class ArticalPayUserListPresenter : BasePresenter {

    var view: PayCommentView
    var payComment: PayCommentBean? = null

    constructor(articalPayUserListViewK: PayCommentView) {
        this.view = articalPayUserListViewK
    }

    /**
     * Returns at once. The result arrives later through the callback. payComment changes only on
     * success, while a failure leaves the previous value in place.
     */
    fun loadArticalPayUserList(aid: String?, pageNum: String) {
        LogUtil.i("==getArticalPayUserList===", "=============")
        RequestManager.getInstance().getRequest(buildArticalPayUserListUrl(aid, pageNum), object : RequestCallback<Any?> {
            override fun onFailure(obj: Any?) {
                handleFailure(obj as String?)
            }

            override fun onSuccess(obj: Any?) {
                handleSuccess(obj as String?)
            }

            override fun onFinish() {

            }

            fun handleSuccess(obj: String?) {
                LogUtil.i("==getArticalPayUserList.success.result==", obj)

                // The whole response body goes to PayCommentBean.objectFromData. The bean is kept
                // in payComment and also passed to the view.
                payComment = PayCommentBean.objectFromData(obj)
                view.getArticalPayUserListView(payComment)
            }

            fun handleFailure(obj: String?) {
                LogUtil.i("==getArticalPayUserList.fail.result==", obj)
                // Null tells the view that the request failed.
                view.getArticalPayUserListView(null)
            }
        })
    }

    fun buildArticalPayUserListUrl(aid: String?, pageNum: String): String {
        LogUtil.i("=====getArticalPayUserListUrl=====",
                ("https://h5.portal.example/api/".replace("api/", "") + "payApi/getArticalPayUserList?&sid="
                        + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) +
                        "&aid=" + aid + "&pageNum=" + pageNum))
        return ("https://h5.portal.example/api/".replace("api/", "") + "payApi/getArticalPayUserList?&sid="
                        + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) +
                "&aid=" + aid + "&pageNum=" + pageNum)
    }

    /**
     * Nothing is released here. The callback still holds the view and calls it after detach.
     */
    override fun detachView() {}
}
