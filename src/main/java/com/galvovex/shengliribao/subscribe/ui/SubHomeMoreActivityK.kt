/*
 * Shows the recommended subscription columns of one channel and lets the user subscribe to or
 * unsubscribe from them. initData asks SubListPresenter for the list; getRecSubColumns turns the
 * returned JSON into a list of string maps that SubExpListAdapter draws. A SubAddEvent from the
 * EventBus starts a follow request through SubFollowPresenter, and the clickState flag allows only
 * one such request at a time. A successful request posts SubFolEvent, which flips the row whose id
 * equals selectId. When the screen closes after any success, it posts SubBackStateEvent so that
 * listeners reload the list.
 */
package com.galvovex.shengliribao.subscribe.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.ReaderApplication
import com.galvovex.shengliribao.base.NewsListBaseActivity
import com.galvovex.shengliribao.common.EventMessages
import com.galvovex.shengliribao.digital.callback.RequestCallback
import com.galvovex.shengliribao.digital.util.ClickGuard
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity
import com.galvovex.shengliribao.subscribe.adapter.SubExpListAdapter
import com.galvovex.shengliribao.subscribe.bean.FolSubscribeBean
import com.galvovex.shengliribao.subscribe.bean.RecSubscribeBean
import com.galvovex.shengliribao.subscribe.presenter.SubFollowPresenter
import com.galvovex.shengliribao.subscribe.presenter.SubListPresenter
import com.galvovex.shengliribao.subscribe.view.MySubscribeView
import com.galvovex.shengliribao.subscribe.view.RecSubColumnsView
import com.galvovex.shengliribao.subscribe.view.SubscribeView
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.util.ToastUtil
import com.galvovex.shengliribao.widget.ListViewOfNews
import com.galvovex.shengliribao.widget.TypefaceTextView
import com.igexin.sdk.PushManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubHomeMoreActivityK : NewsListBaseActivity(), NewsListBaseActivity.ListRefreshListener, MySubscribeView, RecSubColumnsView, SubscribeView {

    var subListImlK: SubListPresenter? = null
    var subFollowImlK: SubFollowPresenter? = null

    var mRecSubBean = RecSubscribeBean()
    var subFolBean = FolSubscribeBean()

    var mRecColData: ArrayList<RecSubscribeBean.RecSubColsBean> = ArrayList()
    var dataList = ArrayList<HashMap<String, String>>()
    var adapter: SubExpListAdapter? = null

    var uid = ""
    var cid = ""
    var selectId = ""
    var type = "1"

    var isAdd = false
    var clickState = true
    var isSubFol = false

    /**
     * Shows the title bar and the list and hides the other two layouts of the shared layout.
     * EventBus registration comes first so that sticky events are delivered from here on.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        setSwipeBackEnable(true)
        findViewById<View>(R.id.sub_recommend_title_lay).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.sub_recommend_lay).visibility = View.GONE
        findViewById<ListViewOfNews>(R.id.sub_recommend_lv).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.sub_recommend_bot_lay).visibility = View.GONE
    }

    /**
     * Loads the recommended columns for the cid read in readExtras and the current user id. The
     * uid is an empty string when no account is logged in.
     */
    override fun initData() {
        uid = if (accountInfo != null) {
            accountInfo!!.uid.toString() + ""
        } else {
            ""
        }
        subListImlK = SubListPresenter(this, this)
        subListImlK?.loadRecSubColumns(cid, uid)
        // The adapter keeps this same dataList instance, so later code clears and refills it in
        // place rather than assigning a new list.
        adapter = SubExpListAdapter(dataList, this@SubHomeMoreActivityK, this@SubHomeMoreActivityK)
        findViewById<ListViewOfNews>(R.id.sub_recommend_lv).setAdapter(adapter)
        findViewById<ListViewOfNews>(R.id.sub_recommend_lv).onRefreshComplete()
        findViewById<TypefaceTextView>(R.id.sub_recommend_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!ClickGuard.isFastClick()) {
                    val intent = Intent()
                    intent.putExtra("cid", cid)
                    intent.setClass(this@SubHomeMoreActivityK, SubMoreActivity::class.java)
                    startActivity(intent)
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_recommend
    }

    override fun readExtras(bundle: Bundle?) {
        // A missing "cid" extra turns into the text "null" here, because toString is called on a
        // nullable String.
        cid = bundle?.getString("cid").toString()
    }

    override fun isTitleVisible(): Boolean {
        return true
    }

    override fun getActivityTitle(): String {
        return resources.getString(R.string.subscribe_recommend)
    }


    /***
     * 获取我的订阅栏目列表
     */
    override fun getMySubscribe(str: String) {
    }


    /**
     * Handles the presenter's JSON. An empty string is ignored, and a response without success
     * shows its msg in a toast.
     */
    override fun getRecSubColumns(str: String) {
        if (str != "") {
            mRecSubBean = RecSubscribeBean.objectFromData(str)
            if (mRecSubBean != null) {
                if (mRecSubBean.isSuccess()) {
                    if (mRecColData != null) {
                        mRecColData.clear()
                    }
                    // The previous list is replaced by the parsed one, so the clear above has no
                    // lasting effect on it.
                    mRecColData = mRecSubBean.getRecSubCols() as ArrayList<RecSubscribeBean.RecSubColsBean>
                    if (dataList != null) {
                        dataList.clear()
                    }
                    // Each column becomes a map of strings. For example, a subscribed column with
                    // id 12 gives id "12" and state "true", and the adapter reads these keys.
                    for (bean in mRecColData!!) {
                        val data = HashMap<String, String>()
                        data["id"] = bean.getColumnID().toString() + ""
                        data["url"] = bean.getImgUrl().toString() + ""
                        data["name"] = bean.getColumnName().toString() + ""
                        data["state"] = bean.isIsSubscribed().toString() + ""
                        data["context"] = bean.getDescription().toString() + ""
                        dataList.add(data)
                    }
                    val foot = LayoutInflater.from(this).inflate(R.layout.view_sub_footer, null)
                    foot.findViewById<TextView>(R.id.sub_footer_tv).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (!ClickGuard.isFastClick()) {
                                val intent = Intent()
                                intent.putExtra("cid", cid)
                                intent.setClass(this@SubHomeMoreActivityK, SubMoreActivity::class.java)
                                startActivity(intent)
                            }

                        }
                    })
                    // This method runs again on every reload, so the footer is added only while
                    // the count is not 1. That keeps a second "more" footer from stacking up.
                    if (findViewById<ListViewOfNews>(R.id.sub_recommend_lv).footerViewsCount != 1) {
                        findViewById<ListViewOfNews>(R.id.sub_recommend_lv).addFooterView(foot)
                    }

                    adapter?.notifyDataSetChanged()
                } else {
                    if (mRecSubBean != null) {
                        ToastUtil.show(this, mRecSubBean.getMsg() + "")
                    }
                }
            }
        }
    }

    /***
     * 订阅或取消订阅栏目
     */
    fun subColFollow() {
        // The uid is read again here because the user may have logged in since initData ran.
        uid = if (accountInfo != null) {
            accountInfo!!.uid.toString() + ""
        } else {
            ""
        }
        // Sends selectId with type "1" to subscribe or "0" to unsubscribe, together with the Getui
        // push client id of this device.
        subFollowImlK?.followSubColumn(uid, selectId, type, PushManager.getInstance().getClientid(ReaderApplication.getInstace().applicationContext),object :RequestCallback<Any?>{
            override fun onStart() {

            }

            override fun onSuccess(any: Any?) {
                // The callback passes the raw response, which is expected to be a JSON String.
                val json = any as String?
                if (json != null && json != "") {
                    subFolBean = FolSubscribeBean.objectFromData(json)
                    if (subFolBean != null && subFolBean != null) {
                        // only the first returned column result is handled
                        val iterator = subFolBean.getCids().iterator()
                        if (iterator.hasNext()) {
                            val folBean = iterator.next()
                            if (folBean.isSuccess()) {
                                isSubFol = true
                                // SubFolEvent is also handled by subFreshRecState in this class,
                                // which flips the state of the selectId row. SubFollowResultEvent
                                // carries the cid and type for other subscribers.
                                EventBus.getDefault().post(EventMessages.SubFollowResultEvent(true, folBean.getCid(), subFolBean.getType()))
                                EventBus.getDefault().post(EventMessages.SubFolEvent(true))
                                ToastUtil.show(this@SubHomeMoreActivityK, "" + folBean.getMsg())
                            }
                        }
                    }

                }

                // Set on every success callback, even when the response was empty or reported
                // failure, so the next SubAddEvent can send again.
                clickState = true
            }

            override fun onFail(any: Any?) {
                val json = any as String
                // A failed request also frees clickState, so the user can try again.
                clickState = true
                ToastUtil.show(this@SubHomeMoreActivityK, resources.getString(R.string.sub_dy_fail))
            }
        })
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(msg: String?) {}

    fun showException(msg: String?) {}

    override fun showNetError() {}

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun onMyGetBootom() {
    }

    override fun onMyRefresh() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // isSubFol is true only after at least one successful follow. The SubBackStateEvent is
        // posted before unregistering, so this instance is still registered when it is posted.
        if (isSubFol) {
            EventBus.getDefault().post(EventMessages.SubBackStateEvent(true))
        }
        EventBus.getDefault().unregister(this)
    }

    /***
     * 订阅、取消订阅事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subHomeMoreAddEV(subRecAddMessEvent: EventMessages.SubAddEvent) {
        // A SubAddEvent with isAdd true gives type "1", and any other value gives "0". The type is
        // set before the clickState check, so an event that gets dropped still changes it.
        isAdd = subRecAddMessEvent.isAdd
        LogUtil.log("====subRecAddEV====" + subRecAddMessEvent.isAdd, "========" + subRecAddMessEvent.colsId)
        if (isAdd) {
            type = "1"
        } else {
            type = "0"
        }
        // A new presenter is made for every event; the clickState check then drops events that
        // arrive while a request is pending, and selectId keeps the column that was sent.
        if (readApp.isLogins) {
            subFollowImlK = SubFollowPresenter(this)
            // A second tap while a request is pending only builds a presenter and sends nothing.
            if (clickState) {
                selectId = subRecAddMessEvent.colsId
                subColFollow()
                clickState = false
            }
        } else {
            // Without a login, nothing is sent and the login screen opens instead.
            val intent = Intent()
            intent.setClass(this, NewLoginActivity::class.java)
            startActivity(intent)
            ToastUtil.show(mContext, resources.getString(R.string.please_login))
        }
    }

    /***
     * 刷新推荐栏目事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subFreshRecState(event: EventMessages.SubFolEvent) {
        LogUtil.log("====subFreshRecState====", "====SubHomeMoreActivityK====" + event.isRefresh)
        if (event.isRefresh) {
            // Flips only the rows whose id equals the last column sent. For example, state "false"
            // becomes "true", and any value other than "true" becomes "true".
            for (map in dataList) {
                if (map.get("id") == selectId) {
                    map.put("state", if (map.get("state") == "true") "false" else "true")
                }
            }
            if (adapter != null) {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subFreshRecBackState(event: EventMessages.SubBackStateEvent) {
        LogUtil.log("====subFreshRecBackState====", "====SubHomeMoreActivityK====" + event.isRefresh)
        if (event.isRefresh) {
            // Reloads the whole recommended list with the current uid, building the presenter
            // first if it does not exist yet.
            uid = if (accountInfo != null) {
                accountInfo!!.uid.toString() + ""
            } else {
                ""
            }
            if (subListImlK == null) {
                subListImlK = SubListPresenter(this, this)
            }
            if (subListImlK != null) {
                subListImlK?.loadRecSubColumns(cid, uid)
            }
        }
    }


}
