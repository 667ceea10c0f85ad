/*
 * Runs the subscription-column search: loadSearchSubColumns builds a URL with
 * buildSearchSubColumnsUrl, posts it through the shared RequestManager and hands the response text
 * to the SearchSubColumnsView given to the constructor. Success and failure text reach the view
 * through the same method, searchSubColumnsView, but an empty success body is dropped. Each
 * callback first checks that the view reference is still set.
 */
package com.galvovex.shengliribao.subscribe.presenter

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.ReaderApplication
import com.galvovex.shengliribao.core.network.http.RequestManager
import com.galvovex.shengliribao.digital.callback.RequestCallback
import com.galvovex.shengliribao.subscribe.view.SearchSubColumnsView
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.util.StringUtils
import com.galvovex.shengliribao.welcome.presenter.BasePresenter

class SearchSubPresenter : BasePresenter {


    /**
     * Nullable so the callbacks can test for a missing view; nothing in this class sets it back to
     * null, since detachView is empty.
     */
    private var searchSubView: SearchSubColumnsView? = null

    constructor(searchSubViewK: SearchSubColumnsView) {
        this.searchSubView = searchSubViewK

    }

    fun getSearchSubView(): SearchSubColumnsView? {
        return searchSubView
    }

    /**搜索订阅号*/
    public fun loadSearchSubColumns(cid: String, uid: String, searchColName: String) {
        RequestManager.getInstance().postRequest(buildSearchSubColumnsUrl(cid, uid, searchColName), object : RequestCallback<String> {
            override fun onSuccess(t: String) {
                if (getSearchSubView() == null) return
                // An empty success body is not forwarded, so in that case the view gets no call at
                // all.
                if (!StringUtils.isEmpty(t)) {
                    LogUtil.log("======SubSearchPresenterImlK.getSearSubColumnsData==", t + "")
                    getSearchSubView()?.searchSubColumnsView(t)
                }
            }

            override fun onFail(t: String) {
                if (getSearchSubView() == null) return
                LogUtil.log("======SubSearchPresenterImlK.getSearSubColumnsData.false==", t + "")
                // The failure text is handed over exactly like a success body.
                getSearchSubView()?.searchSubColumnsView(t)
            }


            override fun onStart() {

            }

        })
    }

    override fun detachView() {
    }

    /**
     * Reads the sid from the post_sid string resource and appends cid and searchColName as given;
     * uid is added only when it is not empty. For cid "7", uid "" and searchColName "news", the
     * query becomes sid=<sid>&cid=7&searchColName=news.
     */
    public fun buildSearchSubColumnsUrl(cid: String, uid: String, searchColName: String): String {
        val reader = ReaderApplication.getInstace()
        val menuCode = reader.getResources().getString(R.string.post_sid);
        // The logged URL always includes uid, even when the returned one leaves it out.
        LogUtil.log("=====getSearSubColumnsUrl=====", "https://h5.pressportal.example/api/".replace("api/", "") + "subscribe/searchSubColumns?sid=" + menuCode + "&cid=" + cid +
                "&uid=" + uid + "&searchColName=" + searchColName)
        if (uid == "") {
            // The base address has its "api/" segment removed before the search path is added.
            return "https://h5.pressportal.example/api/".replace("api/", "") + "subscribe/searchSubColumns?sid=" + menuCode + "&cid=" + cid + "&searchColName=" + searchColName
        } else {
            return "https://h5.pressportal.example/api/".replace("api/", "") + "subscribe/searchSubColumns?sid=" + menuCode + "&cid=" + cid + "&uid=" + uid +
                    "&searchColName=" + searchColName;
        }
    }

}
