/*
 * Sends a follow request for a column and reports the outcome to a callback supplied by the
 * caller, not to a held view. followSubColumn fetches the endpoint from getFollowUrl and a signed
 * parameter map from buildFollowParams, then hands both to RequestManager.getParams. The caller's
 * callback is wrapped in SubFollowCallback, which logs each result and passes it on.
 */
package com.galvovex.shengliribao.subscribe.presenter

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.ReaderApplication
import com.galvovex.shengliribao.core.network.http.RequestManager
import com.galvovex.shengliribao.digital.callback.RequestCallback
import com.galvovex.shengliribao.home.presenter.SignUtil
import com.galvovex.shengliribao.subscribe.view.SubscribeView
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.welcome.presenter.BasePresenter

class SubFollowPresenter(subFollowViewK: SubscribeView) : BasePresenter {
    override fun detachView() {
    }



    /**
     * Because the listener is typed RequestCallback<in String>, a callback for any supertype of
     * String, such as RequestCallback<Any>, is accepted.
     */
    fun followSubColumn(uid: String,cid: String,type: String,deviceID: String,callBackListener: RequestCallback<in String>) {
        RequestManager.getInstance().getParams(getFollowUrl(), buildFollowParams(uid, cid, type,deviceID), SubFollowCallback(callBackListener))
    }
    /**
     * A nested class, not an inner one, so it holds no reference to the presenter; only success
     * and failure are forwarded, while onFinish stays empty.
     */
    class SubFollowCallback(callBackListener: RequestCallback<in String>) : RequestCallback<String> {

        /**
         * Assigned once in init and never changed, so the safe calls below always reach the
         * listener passed in.
         */
        private var callBackListener: RequestCallback<in String>? = null

        init{
            this.callBackListener = callBackListener
        }

        override fun onFinish() {
        }

        override fun onSuccess(result: String) {
            LogUtil.info("==subColFollow.fail.result==",result)

            callBackListener?.onSuccess(result)
        }

        override fun onFailure(result: String) {
            LogUtil.info("==subColFollow.success.result==",result)

            callBackListener?.onFailure(result)
        }
    }

    /**
     * 关注专栏
     */
    fun getFollowUrl(): String {
        // server root: the api address without its "api/" segment
        val serverAddress = "https://h5.reader-service.example/api/".replace("api/", "")
        LogUtil.info("=====subColFollowUrl=====",serverAddress+"subscribe/subColFollow?")
        // Ends in "?" with nothing after it; all the parameters travel in the map given to
        // getParams.
        return serverAddress + "subscribe/subColFollow?"
    }
    private val signKey: String = ""
    /**
     * The signed text is post_sid, uid, cid, deviceID and type joined in that fixed order, which
     * is independent of the map's order. Changing this sequence changes the sign value sent with
     * the request.
     */
    fun buildFollowParams(uid: String,cid: String,type: String,deviceID: String): HashMap<String, String> {
        var subColFollowMap: HashMap<String, String> = HashMap()

        var sign: String = SignUtil.sign(signKey, ReaderApplication.getInstace().getResources().getString(R.string.post_sid) + uid + cid + deviceID + type)
        subColFollowMap.put("", ReaderApplication.getInstace().getResources().getString(R.string.post_sid))
        subColFollowMap.put("", cid)
        subColFollowMap.put("uid", uid)
        subColFollowMap.put("type", type)
        subColFollowMap.put("deviceID", deviceID)
        subColFollowMap.put("sign", sign)

        // HashMap iteration order is unspecified, so the logged entries may not appear in
        // insertion order; the log also includes the sign.
        LogUtil.debug("=====subColFollowMap=====","subColFollowMap:"+subColFollowMap.toString())


        return subColFollowMap
    }

}
