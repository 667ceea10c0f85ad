/*
 * Loads one page of the current user's payment records and delivers them to a MyPayListView.
 * loadMyPayList sends a GET to the URL made by buildMyPayListUrl through RequestManager. On
 * success the body is parsed into PayCommentBean, stored in payComment and passed to
 * view.getMyPayListView. On failure the view receives null. onFinish does nothing, so the view
 * learns the outcome only through those two calls.
 */
package com.galvovex.shengliribao.pay.presenter

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.ReaderApplication
import com.galvovex.shengliribao.core.network.http.RequestManager
import com.galvovex.shengliribao.digital.callback.RequestCallback
import com.galvovex.shengliribao.pay.PayCommentBean
import com.galvovex.shengliribao.pay.view.MyPayListView
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.welcome.presenter.BasePresenter

class MyPayListPresenter : BasePresenter {

    var view: MyPayListView
    var payComment: PayCommentBean? = null


    constructor(myPayListViewK: MyPayListView) {
        this.view = myPayListViewK
    }


    /**
     * The call is asynchronous. A failed request leaves payComment unchanged and gives the view
     * null.
     */
    fun loadMyPayList(uid: String, pageNum: String) {
        RequestManager.getInstance().getRequest(buildMyPayListUrl(uid, pageNum), object : RequestCallback<Any?> {
            override fun onFailure(obj: Any?) {
                handleFailure(obj as String?)
            }

            override fun onSuccess(obj: Any?) {
                handleSuccess(obj as String?)
            }

            override fun onFinish() {

            }

            // The response string is logged before parsing, so the raw body appears in the log
            // even if parsing yields nothing useful.
            fun handleSuccess(obj: String?) {
                LogUtil.i("==getMyPayList.success.result==", obj)
                payComment = PayCommentBean.objectFromData(obj)
                view.getMyPayListView(payComment)
            }

            fun handleFailure(obj: String?) {
                LogUtil.i("==getMyPayList.fail.result==", obj)
                view.getMyPayListView(null)
            }
        })
    }

    fun buildMyPayListUrl(uid: String, pageNum: String): String {
        LogUtil.i("=====getMyPayListUrl=====",
                ("https://h5.portal.example/api/".replace("api/", "") + "payApi/getMyPayList?&sid="
                        + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) +
                        "&uid=" + uid + "&pageNum=" + pageNum))
        return ("https://h5.portal.example/api/".replace("api/", "") + "payApi/getMyPayList?&sid="
                + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) +
                "&uid=" + uid + "&pageNum=" + pageNum)
    }

    /**
     * The presenter keeps its view reference after detach.
     */
    override fun detachView() {}

}
