/*
 * Sends the verification code and name to the server as a GET request and passes the outcome to a
 * UserInfoVerifyView. verify builds the URL. The callback shows loading when the request starts.
 * On success or failure it hides loading, then passes the response text to verifyResult or
 * showError.
 */
package com.galvovex.shengliribao.memberCenter.presenter

import com.galvovex.shengliribao.core.network.http.RequestManager
import com.galvovex.shengliribao.digital.callback.RequestCallback
import com.galvovex.shengliribao.memberCenter.view.UserInfoVerifyView
import com.galvovex.shengliribao.welcome.presenter.BasePresenter
import java.net.URLEncoder

class UserInfoVerifyPresenter : BasePresenter {

    private var view: UserInfoVerifyView? = null

    constructor(userInfoVerifyView: UserInfoVerifyView) {
        this.view = userInfoVerifyView
    }

    override fun onDestroy() {

    }

    fun verify(verifyPwd: String, verifyName: String) {
        val url = buildVerifyUrl(verifyPwd, verifyName)

        RequestManager.getInstance().getRequest(url, object : RequestCallback<Any?> {
            override fun onFailure(result: Any?) {
                handleError(result as String?)
            }

            override fun onSuccess(result: Any?) {
                handleSuccess(result as String?)
            }

            override fun onStart() {
                view?.showLoading()
            }

            fun handleSuccess(result: String?) {
                view?.hideLoading()
                view?.verifyResult(result)
            }

            fun handleError(error: String?) {
                view?.hideLoading()
                view?.showError(error)
            }

        })
    }

    fun buildVerifyUrl(verifyPwd: String, verifyName: String): String {
        // Both values are URL-encoded as UTF-8, so a name such as "a b" is sent as "a+b" and a
        // reserved character like & cannot split the query.
        return "https://h5.host.example/api/".replace("api/", "") + "api/verifyBaseUserInfo?name=${URLEncoder.encode(verifyName, "UTF-8")}&pwd=${URLEncoder.encode(verifyPwd, "UTF-8")}"
    }
}
