/*
 * Fetches a column list over HTTP and passes the server's reply string to a SubColumnsView.
 * loadSubColumns builds the address with getSubColumnsUrl and posts it through the shared
 * RequestManager. An anonymous RequestCallback then forwards the body to the view held in
 * moreSubView. Success bodies and non-empty failure bodies reach the same view method, so the view
 * must tell them apart from the content itself.
 */
package com.galvovex.shengliribao.subscribe.presenter

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.ReaderApplication
import com.galvovex.shengliribao.core.network.http.RequestManager
import com.galvovex.shengliribao.digital.callback.RequestCallback
import com.galvovex.shengliribao.subscribe.view.SubColumnsView
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.util.StringUtils
import com.galvovex.shengliribao.welcome.presenter.BasePresenter

class MoreSubPresenter(moreSubViewK: SubColumnsView) : BasePresenter {

    /**
     * Nullable with a private setter, and every callback checks it before use, so a reply that
     * arrives while it is null is simply discarded.
     */
    var moreSubView: SubColumnsView? = moreSubViewK
        private set
    override fun detachView() {

    }

    /**
     * The request runs asynchronously, and this method returns before any callback fires; onFinish
     * does nothing here.
     */
    fun loadSubColumns(cid: String,uid: String) {
        RequestManager.getInstance().postRequest(getSubColumnsUrl(cid, uid),

            object : RequestCallback<String> {
                override fun onSuccess(result: String) {

                    if (moreSubView != null) {
                        LogUtil.info("======SubMorePresenterImlK.getSubColumnsData.false==", result + "")
                        moreSubView?.getSubColumnsView(result)
                    }

                }

                override fun onFailure(result: String) {

                    if (moreSubView != null) {
                        // An empty failure body is dropped, so in that case the view gets no call
                        // at all and keeps whatever state it had.
                        if (!StringUtils.isEmpty(result)) {
                            LogUtil.info("======SubMorePresenterImlK.getSubColumnsData==", result + "")
                            moreSubView?.getSubColumnsView(result)
                        }

                    }

                }

                override fun onFinish() {

                }

            })
    }

    /**
     * The query begins with sid= and the R.string.post_sid value, with cid appended right after
     * it. uid is added only when it is non-empty. For example, uid "" gives
     * .../subscribe/getSubColumns?sid=<post_sid><cid>, and uid "42" adds &uid=42 at the end.
     */
    fun getSubColumnsUrl(cid: String,uid: String): String {
        // server root: the api address without its "api/" segment
        val serverAddress = "https://h5.reader-service.example/api/".replace("api/", "")
        // The logged address always contains &uid=, even when the returned address leaves it out.
        LogUtil.info("=====getSubColumnsUrl=====",serverAddress+"subscribe/getSubColumns?"+
                "sid="+ReaderApplication.getInstace().getResources().getString(R.string.post_sid)+cid+"&uid="+uid)
        if (uid==""){
            return serverAddress + "subscribe/getSubColumns?" +
                    "sid="+ReaderApplication.getInstace().getResources().getString(R.string.post_sid)+cid
        }else{
            return serverAddress + "subscribe/getSubColumns?" +
                    "sid="+ReaderApplication.getInstace().getResources().getString(R.string.post_sid)+cid+"&uid="+uid
        }
    }
}
