/*
 * Runs two independent requests, one for recommended columns and one for the user's subscriptions.
 * Each request reports to its own view: RecSubColumnsView and MySubscribeView. Both load methods
 * follow the same pattern: build the URL, post it through RequestManager, and forward success
 * bodies and non-empty failure bodies as raw strings. They share no state beyond the two view
 * fields, so they can be called in any order or together.
 */
package com.galvovex.shengliribao.subscribe.presenter

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.ReaderApplication
import com.galvovex.shengliribao.core.network.http.RequestManager
import com.galvovex.shengliribao.digital.callback.RequestCallback
import com.galvovex.shengliribao.subscribe.view.MySubscribeView
import com.galvovex.shengliribao.subscribe.view.RecSubColumnsView
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.util.StringUtils
import com.galvovex.shengliribao.welcome.presenter.BasePresenter

class SubListPresenter(recSubColViewK: RecSubColumnsView, mySubViewK: MySubscribeView) : BasePresenter {

    /**
     * Each callback checks only the view it reports to, so a null in one field does not affect the
     * other request.
     */
    var recSubColView: RecSubColumnsView? = recSubColViewK
        private set
    var mySubView: MySubscribeView? = mySubViewK
        private set
    override fun detachView() {
    }

    /**
     * Replies go only to recSubColView.getRecSubColumns; this method never touches mySubView.
     */
    fun loadRecSubColumns(cid: String,uid: String) {
        RequestManager.getInstance().postRequest(getRecSubColumnsUrl(cid,uid),

            object : RequestCallback<String> {
                override fun onSuccess(result: String) {

                    if (recSubColView != null) {
                        LogUtil.info("======SubListPresenterImlK.getRecSubColumn.false==", result + "")
                        recSubColView?.getRecSubColumns(result)
                    }

                }

                override fun onFailure(result: String) {

                    if (recSubColView != null) {
                        // An empty failure body is dropped without any call to the view.
                        if (!StringUtils.isEmpty(result)) {
                            LogUtil.info("======SubListPresenterImlK.getRecSubColumnsData==", result + "")
                            recSubColView?.getRecSubColumns(result)
                        }

                    }

                }

                override fun onFinish() {

                }

            })
    }

    /**
     * Unlike the column-list address elsewhere, cid is sent here under its own &cid= key. For
     * example, cid "3" with uid "" gives ...getRecSubColumns?sid=<post_sid>&cid=3, and uid "9"
     * appends &uid=9.
     */
    fun getRecSubColumnsUrl(cid: String,uid: String): String {
        // server root: the api address without its "api/" segment
        val serverAddress = "https://h5.reader-service.example/api/".replace("api/", "")
        // The log always shows &uid=, even when the returned address omits it.
        LogUtil.info("=====getRecSubColumnsUrl=====",serverAddress+"subscribe/getRecSubColumns?"+
                "sid="+ReaderApplication.getInstace().getResources().getString(R.string.post_sid)+"&cid="+cid+"&uid="+uid)
        if (uid==""){
            return serverAddress + "subscribe/getRecSubColumns?" +
                    "sid="+ReaderApplication.getInstace().getResources().getString(R.string.post_sid)+"&cid="+cid
        }else{
            return serverAddress + "subscribe/getRecSubColumns?" +
                    "sid="+ReaderApplication.getInstace().getResources().getString(R.string.post_sid)+"&cid="+cid+"&uid="+uid
        }
    }



    /**
     * This builds the same query as MySubPresenter.getMySubscribeUrl, but the results go to this
     * presenter's mySubView.
     */
    fun loadMySubscribe(uid: String,pageNum: String, isShowAr: String) {
        RequestManager.getInstance().postRequest(getMySubscribeUrl(uid,pageNum, isShowAr),

            object : RequestCallback<String> {
                override fun onSuccess(result: String) {

                    if (mySubView != null) {
                        LogUtil.info("======SubListPresenterImlK.getMySubscribe.false==", result + "")
                        mySubView?.getMySubscribe(result)
                    }

                }

                override fun onFailure(result: String) {

                    if (mySubView != null) {
                        // As in the other callbacks, an empty failure leaves the view without any
                        // notice.
                        if (!StringUtils.isEmpty(result)) {
                            LogUtil.info("======SubListPresenterImlK.getMySubscribeData==", result + "")
                           mySubView?.getMySubscribe(result)
                        }

                    }

                }

                override fun onFinish() {

                }

            })
    }


    /**
     * For a non-empty uid, &uid= goes between sid and pageNum; otherwise it is left out. For
     * example, uid "5", pageNum "2" and isShowAr "1" give
     * ...sid=<post_sid>&uid=5&pageNum=2&isShowAr=1.
     */
    fun getMySubscribeUrl(uid: String,pageNum: String, isShowAr: String): String {
        // server root: the api address without its "api/" segment
        val serverAddress = "https://h5.reader-service.example/api/".replace("api/", "")
        // The logged address keeps &uid= even for an empty uid, so it can differ from the one that
        // is returned.
        LogUtil.info("=====getMySubscribeUrl=====",serverAddress+
                "subscribe/getMySubscribe?"+
                "sid="+ReaderApplication.getInstace().getResources().getString(R.string.post_sid)+"&uid="+uid+
                "&pageNum="+pageNum+"&isShowAr="+isShowAr)
        if (uid==""){
            return serverAddress + "subscribe/getMySubscribe?" +
                    "sid="+ReaderApplication.getInstace().getResources().getString(R.string.post_sid)+
                    "&pageNum="+pageNum+"&isShowAr="+isShowAr
        }else{
            return serverAddress + "subscribe/getMySubscribe?" +
                    "sid="+ReaderApplication.getInstace().getResources().getString(R.string.post_sid)+"&uid="+uid+
                    "&pageNum="+pageNum+"&isShowAr="+isShowAr
        }
    }

}
