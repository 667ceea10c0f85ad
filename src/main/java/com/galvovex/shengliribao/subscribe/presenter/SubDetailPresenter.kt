/*
 * Requests a page of a column's detail items and shows the reply on a SubDetailView. loadSubDetail
 * builds the address with getSubDetailUrl from the column id, user id and paging values, then
 * posts it through RequestManager. On success, and on a non-empty failure, the callback first
 * passes the body to getSubDetailViewK and then calls hideLoading. An empty failure skips both
 * calls, so the loading indicator stays visible.
 */
package com.galvovex.shengliribao.subscribe.presenter

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.ReaderApplication
import com.galvovex.shengliribao.core.network.http.RequestManager
import com.galvovex.shengliribao.digital.callback.RequestCallback
import com.galvovex.shengliribao.subscribe.view.SubDetailView
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.util.StringUtils
import com.galvovex.shengliribao.welcome.presenter.BasePresenter

class SubDetailPresenter(subDetailViewK: SubDetailView) : BasePresenter {

    /**
     * Checked for null in each callback; only the presenter can assign it, because the setter is
     * private.
     */
    var mSubDetailViewK: SubDetailView? = subDetailViewK
        private set

    override fun detachView() {
    }

    /**
     * pageNum, lastFileID and rowNumber are treated as opaque strings and passed into the query
     * unchanged; no paging state is kept in the presenter.
     */
    fun loadSubDetail(cid: String, uid: String, pageNum: String, lastFileID: String, rowNumber: String, isShowAr: String) {

        RequestManager.getInstance().postRequest(getSubDetailUrl(cid, uid, pageNum, lastFileID, rowNumber, isShowAr),

            object : RequestCallback<String> {
                override fun onSuccess(result: String) {

                    if (mSubDetailViewK != null) {
                        LogUtil.info("======SubDetailPresenterImlK.getSubDetailData.false==", result + "")
                        // The data is delivered before hideLoading, so the view already holds the
                        // new content when the loading state ends.
                        mSubDetailViewK?.getSubDetailViewK(result)
                        mSubDetailViewK?.hideLoading()
                    }

                }

                override fun onFailure(result: String) {

                    if (mSubDetailViewK != null) {
                        // Both view calls depend on this check, so an empty failure leaves the
                        // loading indicator showing.
                        if (!StringUtils.isEmpty(result)) {
                            LogUtil.info("======SubDetailPresenterImlK.getSubDetailData==", result + "")
                            mSubDetailViewK?.getSubDetailViewK(result)
                            mSubDetailViewK?.hideLoading()
                        }

                    }

                }

                override fun onFinish() {

                }

            })

    }

    /**
     * The two branches differ only in &uid=, which is left out when uid is empty. Every value is
     * concatenated directly, with no encoding. For example, uid "" drops the uid pair, and every
     * other part stays the same as in the uid branch.
     */
    fun getSubDetailUrl(cid: String, uid: String, pageNum: String, lastFileID: String, rowNumber: String, isShowAr: String): String {
        // server root: the api address without its "api/" segment
        val serverAddress = "https://h5.reader-service.example/api/".replace("api/", "")
        // The log tag reuses the getSubColumnsUrl label, and the logged address always contains
        // &uid=.
        LogUtil.info("=====getSubColumnsUrl=====", serverAddress
                + "subscribe/getSubDetail?" + "sid=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + "" + cid + "&uid=" + uid + "&pageNum=" + pageNum + "&lastFileID=" + lastFileID + "&rowNumber=" + rowNumber + "" + isShowAr)
        if (uid == "") {
            return (serverAddress
                    + "subscribe/getSubDetail?" + "sid=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + "" + cid + "&pageNum=" + pageNum + "&lastFileID=" + lastFileID + "&rowNumber=" + rowNumber + "" + isShowAr)
        } else {
            return (serverAddress

                    + "subscribe/getSubDetail?" + "sid=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + "" + cid + "&uid=" + uid + "&pageNum=" + pageNum + "&lastFileID=" + lastFileID + "&rowNumber=" + rowNumber + "" + isShowAr)
        }

    }

}
