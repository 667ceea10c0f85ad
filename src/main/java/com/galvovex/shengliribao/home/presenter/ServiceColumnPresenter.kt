/*
 * Requests service columns with a GET for a numeric cid and moves a ServiceColumnView through its
 * loading, content and error states. onStart shows the loading indicator. A body that
 * ColumnClassifyResponse.objectFromData turns into a non-null bean is shown, and then the
 * indicator is hidden. A null parse or a network error goes to showError with the raw string. The
 * Call returned by the request is kept in the call field.
 */
package com.galvovex.shengliribao.home.presenter

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.ReaderApplication
import com.galvovex.shengliribao.core.network.http.RequestManager
import com.galvovex.shengliribao.digital.callback.RequestCallback
import com.galvovex.shengliribao.home.view.ServiceColumnView
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.welcome.beans.ColumnClassifyResponse
import com.galvovex.shengliribao.welcome.presenter.BasePresenter
import retrofit2.Call

class ServiceColumnPresenter(homeServiceColumnView: ServiceColumnView) : BasePresenter {

    var view: ServiceColumnView? = homeServiceColumnView
        private set
    /**
     * Holds the handle of the latest request; each loadServiceColumns call overwrites it.
     */
    private var call: Call<*>? = null


    /**
     * 加载服务栏目数据
     */
    fun loadServiceColumns(cid: Int) {
        call = RequestManager.getInstance().getRequest(getServiceColumnsUrl(cid), object : RequestCallback<String> {
            override fun onStart() {
                view?.showLoading()
            }

            // Only the parsed branch calls hideLoading. On the error paths, showError is the only
            // view call.
            override fun onSuccess(result: String) {
                val bean = ColumnClassifyResponse.objectFromData(result)
                if (bean != null) {
                    view?.showColumns(bean)
                    view?.hideLoading()
                } else {
                    view?.showError(result)
                }
            }

            override fun onError(result: String) {
                view?.showError(result)
            }
        })
    }

   /**
    * Builds the same getSunColumnsX endpoint that LocationPresenterImlK uses, with sid taken from
    * the post_sid string resource and the Int cid appended in decimal, so cid 5 ends in "&cid=5".
    */
   fun getServiceColumnsUrl(cid: Int): String {
        val buffer = StringBuffer()
        buffer.append("https://h5.paper-service.example/api/getSunColumnsX")
        buffer.append("?sid=").append(ReaderApplication.getInstace().getResources().getString(R.string.post_sid))
                .append("&cid=").append(cid)
        LogUtil.d("===getSunColumnsUrl===", buffer.toString())
        return buffer.toString()
    }


    override fun onDestroy() {
    }

}
