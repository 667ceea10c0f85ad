/*
 * Sends a new discussion post for a topic to a server endpoint and reports the raw response string
 * back to the caller. publishDiscuss builds the URL and a signed parameter map, then hands both to
 * RequestManager with an InsertDiscussCallback. That callback logs each result before passing it
 * on. The held view is cleared only by releaseView, since detach has no body.
 */
package com.galvovex.shengliribao.topicPlus.publish

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.ReaderApplication
import com.galvovex.shengliribao.core.network.http.RequestManager
import com.galvovex.shengliribao.digital.callback.RequestCallback
import com.galvovex.shengliribao.home.presenter.SignUtil
import com.galvovex.shengliribao.topicPlus.view.TopicPublishView
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.welcome.presenter.BasePresenter
import org.json.JSONArray
import org.json.JSONObject

/**
 * @desc 发布话题讨论的Presenter层
 */
class TopicPublishPresenter(private var view: TopicPublishView? = null) : BasePresenter {

    private val signKey: String = ""

    /**
     * The URL is rebuilt on every call, and replace removes every occurrence of "api/" in the base
     * string, not only the trailing one.
     */
    fun getTopicPublishUrl(): String {
        // 去掉基础地址中的 "api/" 后拼接接口路径
        val url = "https://h5.newsportal.example/api/".replace("api/", "") + "topicApi/insertDiscuss"
        LogUtil.d("=====getTopicPublishUrl=====", url.toString())
        return url
    }

    /**
     * The signed string joins post_sid, uid, topicid and content in that order. publishStatus and
     * the images are not signed, so changing this order or adding fields changes the sign.
     */
    fun buildPublishParams(topicid: String, uid: String, content: String, publishstatus: String, discussImagesList: ArrayList<String>): HashMap<String, String> {
        val params = HashMap<String, String>()
        val sign = SignUtil.sign(signKey, ReaderApplication.getInstace().resources.getString(R.string.post_sid) + uid + topicid + content)
        params[""] = ReaderApplication.getInstace().resources.getString(R.string.post_sid)
        params["topicID"] = topicid
        params["uid"] = uid
        params["content"] = content
        params["publishStatus"] = publishstatus
        params["sign"] = sign
        // Each image URL becomes an object inside a "pics" array; for example, two URLs a and b
        // give {"pics":[{"url":"a"},{"url":"b"}]}.
        if (discussImagesList.isNotEmpty()) {
            val json = JSONObject()
            val jsonarray = JSONArray()
            for (url in discussImagesList) {
                val jsonObj = JSONObject()
                jsonObj.put("url", url)
                jsonarray.put(jsonObj)
            }
            json.put("pics", jsonarray)
            params[""] = json.toString()
        } else {
            params[""] = ""
        }
        LogUtil.i("=====getTopicPublishMap=====", "getTopicPublishMap:" + params.toString())
        return params
    }


    /**
     * 发布讨论的结果回调的对象
     */
    class InsertDiscussCallback internal constructor(private val callback: RequestCallback<String>) :
        RequestCallback<String> {
        override fun onSuccess(data: String) {

            LogUtil.d("==insertDiscuss.success.result==", data)
            callback.onSuccess(data)
        }

        override fun onFail(error: String) {
            LogUtil.d("==insertDiscuss.fail.result==", error)
            callback.onFail(error)
        }

        /**
         * Completion is not forwarded, so the wrapped callback only ever sees onSuccess or onFail.
         */
        override fun onComplete() {

        }
    }

    fun publishDiscuss(topicID: String, uid: String, content: String, publishstatus: String, discussImagesList: ArrayList<String>, callBackListener: RequestCallback<String>) {
        // The callback passed in is wrapped, so every result is logged before the caller receives
        // it.
        RequestManager.getInstance().getParams(getTopicPublishUrl(), buildPublishParams(topicID, uid, content, publishstatus, discussImagesList), InsertDiscussCallback(callBackListener))
    }

    /**
     * 分离view
     */
    override fun detach() {
    }

    /**
     * 销毁view
     */
    fun releaseView() {
        if (view != null) {
            view = null
        }
    }

}
