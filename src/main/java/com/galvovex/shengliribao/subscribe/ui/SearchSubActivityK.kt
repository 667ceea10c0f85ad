/*
 * Searches subscription columns inside the category passed in as "cid". Results appear as rows in
 * sub_more_lv through SubExpListAdapter, and the user can follow or unfollow a column. Search text
 * goes to SearchSubPresenter, whose reply comes back through searchSubColumnsView. That method
 * turns it into string maps in dataList, which is the same list the adapter holds. A follow tap
 * arrives as a sticky SubAddEvent: it sets selectId and type, checks login and phone binding, then
 * calls subColFollow, and a later SubRecStateEvent flips the matching row's state. EventBus
 * registration lasts until onDestroy.
 */
package com.galvovex.shengliribao.subscribe.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.ReaderApplication
import com.galvovex.shengliribao.base.BaseActivity
import com.galvovex.shengliribao.common.EventMessages
import com.galvovex.shengliribao.digital.callback.RequestCallback
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity
import com.galvovex.shengliribao.memberCenter.ui.NewRegisterActivity2
import com.galvovex.shengliribao.subscribe.adapter.SubExpListAdapter
import com.galvovex.shengliribao.subscribe.bean.FolSubscribeBean
import com.galvovex.shengliribao.subscribe.bean.SearchSubscribeBean
import com.galvovex.shengliribao.subscribe.presenter.SearchSubPresenter
import com.galvovex.shengliribao.subscribe.presenter.SubFollowPresenter
import com.galvovex.shengliribao.subscribe.view.SearchSubColumnsView
import com.galvovex.shengliribao.subscribe.view.SubscribeView
import com.galvovex.shengliribao.util.InputHelper
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.util.StringUtils
import com.galvovex.shengliribao.util.ToastUtil
import com.igexin.sdk.PushManager

import kotlinx.android.synthetic.main.fragment_sub_more.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchSubActivityK : BaseActivity(), TextView.OnEditorActionListener, SearchSubColumnsView, SubscribeView {
    var subSearchImlK: SearchSubPresenter? = null
    var subFollowImlK: SubFollowPresenter? = null
    var adapter: SubExpListAdapter? = null
    /**
     * Refreshed from the account before each follow or back-refresh request, and left empty when
     * there is no account.
     */
    var uid = ""
    /**
     * Null when the launch bundle lacks "cid"; every search is skipped while it is null or empty.
     */
    var cid: String? = ""
    /**
     * Set by subRecAddEV; subColFollow sends it, and subFreshRecState uses it to find the row to
     * flip.
     */
    var selectId = "" //选择的栏目Id
    var isAdd = false //是否添加
    /**
     * Derived from isAdd in subRecAddEV, so an unfollow tap (isAdd false) sends "0".
     */
    var type = "1" //1：添加 0：取消
    /**
     * Gate against overlapping follow requests: subRecAddEV sets it false after starting one, and
     * the request callbacks set it back to true.
     */
    var clickState = true
    /**
     * Each map holds "id", "url", "name", "context" and "state", all as text, with "state" holding
     * "true" or "false". The adapter shares this list, so every change needs notifyDataSetChanged.
     */
    var dataList: ArrayList<HashMap<String, String>> = ArrayList<HashMap<String, String>>()
    var subSearchBean: SearchSubscribeBean = SearchSubscribeBean()
    var subFolBean: FolSubscribeBean = FolSubscribeBean()
    /**
     * Set once a follow reply reports success; onDestroy reads it to decide whether to post
     * SubBackStateEvent.
     */
    var isSubFol = false
    var softInputManager: InputHelper? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_more
    }

    override fun initBundleData(params: Bundle?) {
        // cid becomes null when params is null or has no "cid" key.
        cid = params?.getString("cid")
    }

    override fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    /**
     * 初始化控件
     */
    override fun initData() {
        var uid = ""
        // Appending "" makes the id a string; guests keep the empty uid.
        if (null != getAccountInfo()) uid = getAccountInfo()!!.getUid().toString() + ""
        this.uid = uid
        // Bound to the search field and used to hide the keyboard before each search and on back
        // press.
        softInputManager = InputHelper.create(sub_more_search_tv)

        sub_more_search_tv.setOnEditorActionListener(this)
        // This runs before the click listener below is attached, so it does not hide layout_error.
        sub_more_search_tv.performClick()
        sub_more_search_tv.setOnClickListener {
            layout_error.visibility = View.GONE
        }
        // The presenter gets this activity as its SearchSubColumnsView, so results return through
        // searchSubColumnsView.
        subSearchImlK = SearchSubPresenter(this)
        adapter = SubExpListAdapter(dataList, this, this)
        sub_more_lv.adapter = adapter
        sub_more_search_iv.setOnClickListener {
            softInputManager?.hideSoftInput()
            // Searches only when both the typed text and cid are non-empty, using the uid read
            // above.
            if (!sub_more_search_tv.text.toString().equals("") && null != cid && !cid.equals("")) {
                subSearchImlK?.loadSearchSubColumns((cid)!!, this.uid, sub_more_search_tv.text.toString())
            }
        }

    }

    override fun handleBackPress(): Boolean {
        // Only hides the keyboard; the true result goes back to BaseActivity.
        softInputManager?.hideSoftInput()
        return true
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(msg: String?) {

    }

    fun showException(msg: String?) {

    }

    override fun showNetError() {

    }

    override fun getPageTitle(): String {
        return getResources().getString(R.string.sub_search_title)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted only when a follow succeeded on this screen, and before unregistering.
        if (isSubFol) EventBus.getDefault().post(EventMessages.SubBackStateEvent(true))
        EventBus.getDefault().unregister(this)
    }

    /**
     * 栏目关注
     */
    fun subColFollow() {
        var uid = ""
        if (null != getAccountInfo()) uid = getAccountInfo()!!.getUid().toString() + ""
        this.uid = uid
        // subFollowImlK is created in subRecAddEV right before that method calls here.
        if (subFollowImlK != null) subFollowImlK!!.followSubColumn(
            this.uid,
            selectId,
            type,
            PushManager.getInstance().getClientid(ReaderApplication.getInstace().getApplicationContext()),
            object : RequestCallback<String> {
                override fun onSuccess(result: String?) {
                    if (result != null && result != "") {
                        // The raw reply is parsed into FolSubscribeBean, replacing the previous
                        // one.
                        subFolBean = FolSubscribeBean.objectFromData(result)
                        if (subFolBean != null) {
                            if (subFolBean != null) {
                                // only the first entry decides the follow state
                                for (folBean: FolSubscribeBean.CidsBean in subFolBean.getCids()) {
                                    // For cids [success=false, success=true], isSubFol stays
                                    // unchanged because the loop stops after the first entry.
                                    if (folBean.isSuccess) {
                                        isSubFol = true
                                        EventBus.getDefault().post(EventMessages.SubFolEvent(true))
                                    }
                                    break
                                }
                            }
                        }
                        clickState = true
                    }
                }

                override fun onFail(result: String) {
                    // A failed request reopens the clickState gate and shows the sub_dy_fail
                    // toast.
                    clickState = true
                    ToastUtil.show(this@SearchSubActivityK, getResources().getString(R.string.sub_dy_fail))
                }

                override fun onStart() {
                }
            })
    }

    /**
     * Returns true only for the search action, so that action is consumed; every other action
     * returns false.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // The list is cleared before the request and the adapter is notified here.
                    // The visible rows update when results arrive.
                    dataList.clear()
                    adapter?.notifyDataSetChanged()
                    handled = true
                    softInputManager?.hideSoftInput()
                    // Same guard as the search icon: no request unless both the text and cid are
                    // non-empty.
                    if (!sub_more_search_tv.text.toString().equals("") && null != cid && !cid.equals("")) {
                        subSearchImlK?.loadSearchSubColumns((cid)!!, uid, sub_more_search_tv.text.toString())
                    }
                }
            }
        }
        return handled
    }

    /**
     * Because it is sticky, registering also delivers the last SubAddEvent posted before this
     * screen existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subRecAddEV(subRecAddMessEvent: EventMessages.SubAddEvent) {
        isAdd = subRecAddMessEvent.isAdd
        selectId = subRecAddMessEvent.colsId
        LogUtil.log("====subRecAddEV====" + subRecAddMessEvent.isAdd, "========" + subRecAddMessEvent.colsId)
        if (isAdd) type = "1" else type = "0" //1：添加 0：取消
        // When not logged in, the user is sent to NewLoginActivity and nothing is sent.
        if (readApp.isLogins) {
            // A logged-in account with uType above 0, an empty mobile and the isMustBingPhone
            // resource equal to "1" goes to phone binding instead of following.
            if (getAccountInfo() != null && getAccountInfo()!!.getuType() > 0 && StringUtils.isEmpty(getAccountInfo()!!.getMobile()) && getResources().getString(
                    R.string.isMustBingPhone
                ).equals("1")
            ) {
                val intent = Intent()
                val bundle = Bundle()
                // The flags open NewRegisterActivity2 in phone-binding mode rather than
                // phone-change mode.
                bundle.putBoolean("isBingPhone", true)
                bundle.putBoolean("isChangePhone", false)
                intent.putExtras(bundle)
                intent.setClass(mContext, NewRegisterActivity2::class.java)
                startActivity(intent)
                ToastUtil.show(mContext, getResources().getString(R.string.please_bing_phone_msg))
                return
            }

            // A fresh follow presenter is built for each accepted event.
            subFollowImlK = SubFollowPresenter(this)
            // While a request is pending, clickState is false and the tap is ignored.
            if (clickState) {
                subColFollow()
                clickState = false
            }
        } else {
            val intent = Intent()
            intent.setClass(this, NewLoginActivity::class.java)
            startActivity(intent)
            ToastUtil.show(mContext, getResources().getString(R.string.please_login))
        }
    }

    /**
     * 更新订阅列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subFreshRecState(event: EventMessages.SubRecStateEvent) {
        LogUtil.log("====subFreshRecState====", "====SearchSubActivityK====" + event.isRefresh)
        if (event.isRefresh) {
            // Only rows whose id equals selectId change.
            for (item in dataList) {
                if (item.get("id").equals(selectId)) {
                    // Flips the text state: "false" becomes "true", and any value other than
                    // "true" also becomes "true".
                    item["state"] = if (item.get("state").equals("true")) "false" else "true"
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subFreshRecBackState(event: EventMessages.SubBackStateEvent) {
        LogUtil.log("====subFreshRecBackState====", "====SearchSubActivityK====" + event.isRefresh)
        // Reruns the current search with a freshly read uid, so the subscription states come back
        // from the server.
        if (event.isRefresh) {
            var uid = ""
            if (null != getAccountInfo()) uid = getAccountInfo()!!.getUid().toString() + ""
            this.uid = uid
            if (subSearchImlK == null) {
                // The search presenter is created here if initData has not yet set it.
                subSearchImlK = SearchSubPresenter(this)
            }
            if (!sub_more_search_tv.text.toString().equals("") && null != cid && !cid.equals("")) {
                subSearchImlK?.loadSearchSubColumns((cid)!!, uid, sub_more_search_tv.text.toString())
            }
        }
    }

    override fun searchSubColumnsView(str: String) {
        // An empty reply shows the sub_no_data message and hides the list.
        if (!str.equals("")) {
            subSearchBean = SearchSubscribeBean.objectFromData(str)
            if (subSearchBean != null) {
                if (subSearchBean.isSuccess) {
                    // The old rows are cleared only when the reply parses and reports success.
                    dataList.clear()
                    if (subSearchBean.getSubCols() != null && subSearchBean.getSubCols().size > 0) {
                        for (bean: SearchSubscribeBean.SubColsBean in subSearchBean.getSubCols()) {
                            val item: HashMap<String, String> = HashMap<String, String>()
                            // Each value is prefixed with "", so a null field is stored as the
                            // text "null".
                            item.put("id", "" + bean.getColumnID())
                            item.put("url", "" + bean.getImgUrl())
                            item.put("name", "" + bean.getColumnName())
                            item.put("context", "" + bean.getDescription())
                            // For example, isIsSubscribed true is stored as "true", which
                            // subFreshRecState can later flip.
                            item.put("state", "" + bean.isIsSubscribed)
                            dataList.add(item)
                        }
                        adapter?.notifyDataSetChanged()
                        layout_error.visibility = View.GONE
                        sub_more_sort_lay.visibility = View.GONE
                        sub_more_lv.visibility = View.VISIBLE
                    } else {
                        // A successful reply with no columns shows the error layout but leaves
                        // view_error_tv's text as it was.
                        layout_error.visibility = View.VISIBLE
                        sub_more_sort_lay.visibility = View.GONE
                        sub_more_lv.visibility = View.GONE
                        ToastUtil.show(this, "暂无相关订阅号信息!")
                    }
                } else {
                    layout_error.visibility = View.VISIBLE
                    // An unsuccessful reply shows sub_search_no_data and toasts the server's
                    // message.
                    view_error_tv.text = getResources().getString(R.string.sub_search_no_data)
                    sub_more_sort_lay.visibility = View.GONE
                    sub_more_lv.visibility = View.GONE
                    ToastUtil.show(this, subSearchBean.getMsg())
                }
            }
        } else {
            layout_error.visibility = View.VISIBLE
            view_error_tv.text = getResources().getString(R.string.sub_no_data)
            sub_more_sort_lay.visibility = View.GONE
            sub_more_lv.visibility = View.GONE
            ToastUtil.show(this, "暂无相关订阅号信息!")
        }
    }
}
