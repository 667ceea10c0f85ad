/*
 * Loads the user's subscription list a page at a time and hands the raw reply string to a
 * MySubscribeView. loadMySubscribe turns uid, page number and isShowAr into a query URL through
 * getMySubscribeUrl and posts it with RequestManager. The anonymous callback sends both successful
 * bodies and non-empty failure bodies to mySubView.getMySubscribe. Empty failures and onFinish
 * produce no view call.
 */
package com.galvovex.shengliribao.subscribe.presenter

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.ReaderApplication
import com.galvovex.shengliribao.core.network.http.RequestManager
import com.galvovex.shengliribao.digital.callback.RequestCallback
import com.galvovex.shengliribao.subscribe.view.MySubscribeView
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.util.StringUtils
import com.galvovex.shengliribao.welcome.presenter.BasePresenter

class MySubPresenter(mySubViewK: MySubscribeView) : BasePresenter {
    /**
     * Read by the callbacks when a reply arrives, not when the request is made; it is nullable and
     * always checked before use.
     */
    var mySubView: MySubscribeView? = mySubViewK
        private set

    override fun detachView() {
    }

    /**
     * All three arguments are strings copied into the query as given, with no encoding or
     * validation.
     */
    fun loadMySubscribe(uid: String,pageNum: String, isShowAr: String) {
        RequestManager.getInstance().postRequest(getMySubscribeUrl(uid,pageNum, isShowAr),

                object : RequestCallback<String> {
                    override fun onSuccess(result: String) {

                        if (mySubView != null) {
                            LogUtil.info("======SubMyPresenterImlK.getMySubscribe.false==", result + "")
                            mySubView?.getMySubscribe(result)
                        }

                    }

                    override fun onFailure(result: String) {

                        if (mySubView != null) {
                            // An empty failure body produces no view call, so the view is not told
                            // that this page failed.
                            if (!StringUtils.isEmpty(result)) {
                                LogUtil.info("======SubMyPresenterImlK.getMySubscribeData==", result + "")
                                mySubView?.getMySubscribe(result)
                            }

                        }

                    }

                    override fun onFinish() {

                    }

                })
    }


    /**
     * sid always comes first, then &uid= only for a non-empty uid, then pageNum and isShowAr. For
     * example, uid "", pageNum "1" and isShowAr "0" give
     * ...getMySubscribe?sid=<post_sid>&pageNum=1&isShowAr=0. With uid "7", the part &uid=7 goes
     * between sid and pageNum.
     */
    fun getMySubscribeUrl(uid: String,pageNum: String, isShowAr: String): String {
        // server root: the api address without its "api/" segment
        val serverAddress = "https://h5.reader-service.example/api/".replace("api/", "")
        // The logged address always includes &uid=, so for an empty uid it differs from the one
        // returned.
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
