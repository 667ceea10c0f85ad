/*
 * Builds a column-listing URL for a given cid, posts the request through the shared RequestManager
 * and passes the raw response string to the attached ColumnsView. Success and error both call the
 * same view method, getSunColumnsX, so the view must tell a real result from an error message on
 * its own. A successful response with an empty body is dropped without any call. onDestroy is
 * empty, so the view stays referenced for as long as the presenter lives.
 */
package com.galvovex.shengliribao.home.presenter

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.ReaderApplication
import com.galvovex.shengliribao.core.network.http.RequestManager
import com.galvovex.shengliribao.digital.callback.RequestCallback
import com.galvovex.shengliribao.home.view.ColumnsView
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.util.StringUtils
import com.galvovex.shengliribao.welcome.presenter.BasePresenter

class LocationPresenterImlK(locationViewK: ColumnsView) : BasePresenter {

    var view: ColumnsView? = locationViewK
        private set

    override fun onDestroy() {

    }

   fun loadSunColumns(cid: String) {
        RequestManager.getInstance().postRequest(getSunColumnsXUrl(cid), object : RequestCallback<String> {
            override fun onStart() {

            }

            // An empty body counts as nothing to show, so the view gets no call at all and keeps
            // whatever it showed before.
            override fun onSuccess(result: String) {
                if (view != null && !StringUtils.isEmpty(result)) {
                    LogUtil.d("======LocationPresenterImlK.getSunColumnsXData==", "" + result)
                    view?.getSunColumnsX(result)
                }
            }

            // Errors are not checked for emptiness and are forwarded like a result, so the view
            // can get an empty or error string here.
            override fun onError(result: String) {
                if (view != null) {
                    LogUtil.d("======LocationPresenterImlK.getSunColumnsXData.false==", "" + result)
                    view?.getSunColumnsX(result)
                }
            }
        })
    }

    fun getSunColumnsXUrl(cid: String): String {
        var url = "https://h5.paper-service.example/api/"
        // The base ends in "api/", which is removed and then put back by the appended path. The
        // result is the base plus "api/getSunColumnsX?sid=<post_sid>&cid=<cid>", so cid "12" ends
        // in "&cid=12".
        url = url.replace("api/", "")
        val appendstr = "api/getSunColumnsX?sid=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + "&cid=" + cid
        url = url + appendstr
        LogUtil.d("=====getSunColumnsXUrl=====", url)
        return url
    }


}
