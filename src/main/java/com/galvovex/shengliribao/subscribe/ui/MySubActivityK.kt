/*
 * Shows the signed-in user's subscribed columns as a paged list and lets them open a screen for
 * adding more. initData creates the presenter and asks for page 0. The presenter answers through
 * getMySubscribe with a raw response string, which is parsed into rows of string maps in dataList
 * for the adapter. Pull-to-refresh and scroll-to-bottom both request the page held in pageNum, and
 * the isMyRefresh flag decides whether the next successful response replaces or extends the list.
 * A sticky bus event also triggers a refresh.
 */
package com.galvovex.shengliribao.subscribe.ui

import android.content.Intent
import android.os.Bundle
import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.base.NewsListBaseActivity
import com.galvovex.shengliribao.common.EventMessages
import com.galvovex.shengliribao.digital.util.ClickGuard
import com.galvovex.shengliribao.subscribe.adapter.SubMyListAdapter
import com.galvovex.shengliribao.subscribe.bean.MySubscribeBean
import com.galvovex.shengliribao.subscribe.presenter.MySubPresenter
import com.galvovex.shengliribao.subscribe.view.MySubscribeView
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.util.ToastUtil
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.fragment_sub_my_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MySubActivityK : NewsListBaseActivity(), NewsListBaseActivity.ListRefreshListener, MySubscribeView {
    var subMyPreImlK: MySubPresenter? = null
    var adapter: SubMyListAdapter? = null
    /**
     * Set by onMyRefresh so the next successful response clears dataList before appending, and
     * reset once a non-empty page has been added.
     */
    var isMyRefresh = false
    var isGetMore = false
    /**
     * Index of the next page to request: it goes up once for each successful non-empty response
     * and goes back to 0 on refresh, so after two loaded pages a load-more asks for "2".
     */
    var pageNum = 0
    var subMyBean = MySubscribeBean()
    /**
     * Each row holds the keys "id", "url", "name", "context" and "time". The rows are built in
     * getMySubscribe and handed to the adapter in initData.
     */
    var dataList = ArrayList<HashMap<String, String>>()
    var uid = ""
    var cid = ""

    override fun initSwipeBackAndBus() {
        setSwipeBackEnable(true)
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        // Without an account the uid stays an empty string and is still sent to the presenter.
        uid = if (accountInfo != null) accountInfo.uid.toString() + "" else ""
        setListView(sub_my_lv, this)

        subMyPreImlK = MySubPresenter(this)
        // The first request goes out before the adapter exists, which is why getMySubscribe
        // reaches the adapter through a null-safe call.
        subMyPreImlK?.loadMySubscribe(uid, pageNum.toString(), "0")

        adapter = SubMyListAdapter(dataList, this, this)
        sub_my_lv.adapter = adapter
        sub_my_lv.refresh()
        sub_my_tv.setOnClickListener {
            // The more screen opens only when the guard returns false, and it receives the cid
            // taken from the launch bundle.
            if (!ClickGuard.guard()) {
                val intent = Intent()
                intent.putExtra("cid", cid)
                intent.setClass(this, SubMoreActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_my_list
    }

    override fun loadArguments(bundle: Bundle?) {
        cid = bundle?.getString("cid").toString()
    }

    override fun isTitleEnabled(): Boolean {
        return true
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.sub_my)
    }

    /**
     * An empty response only hides the footer. On success, rows are appended, with a list clear
     * first when refreshing. On failure, the server message is shown as a toast, and the list is
     * cleared if refreshing. Every path ends by updating the footers and notifying the adapter.
     */
    override fun getMySubscribe(str: String) {
        if ("" != str) {
            subMyBean = MySubscribeBean.objectFromData(str)
            if (subMyBean != null) {
                if (subMyBean.isSuccess) {
                    if (isMyRefresh) dataList.clear()
                    if (subMyBean.sublist != null && subMyBean.sublist.size > 0) {
                        pageNum++
                        for (recommendBean in subMyBean.sublist) {
                            val temp = HashMap<String, String>()
                            temp["id"] = recommendBean.columnID.toString() + ""
                            temp["url"] = "" + recommendBean.imgUrl
                            temp["name"] = "" + recommendBean.columnName
                            temp["context"] = "" + recommendBean.lastetArTitle
                            // SimpleDateFormat.parse throws ParseException when updateTime does
                            // not match this pattern.
                            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            if (recommendBean.updateTime != null && recommendBean.updateTime != "") {
                                // Shown as a relative, human-friendly time
                                temp["time"] = "" + ArrowRefreshHeader.friendlyTime(
                                    sdf.parse(recommendBean.updateTime)
                                )
                            } else temp["time"] = ""
                            dataList.add(temp)
                        }
                        addFootViewForListView(dataList.size > 0)
                        sub_my_lv.refresh()
                        // Resetting the flags here makes the following load-more append instead of
                        // replace.
                        isMyRefresh = false
                        isGetMore = false
                    } else {
                        if (isMyRefresh) dataList.clear()
                        addFootViewForListView(false)
                    }
                    addFootViewForListView(false)
                } else {
                    if (isMyRefresh && dataList != null)
                        dataList.clear()
                    ToastUtil.show(this, subMyBean.getMsg())
                }
            }
        } else
            addFootViewForListView(false)
        // The extra footer appears only above 20 rows, so 21 rows shows it and 20 does not.
        if (dataList != null && dataList.size > 20)
            addFootViewForSubListView(true, resources.getColor(R.color.white))
        else
            addFootViewForSubListView(false, resources.getColor(R.color.white))
        adapter?.notifyDataSetChanged()
        sub_my_lv.refresh()
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(info: String?) {}

    fun showException(info: String?) {}

    override fun showNetError() {}

    override fun onMyRefresh() {
        pageNum = 0
        isMyRefresh = true
        isGetMore = false
        LogUtil.info("=====onMyRefresh====", "=====pageNum====" + pageNum)
        subMyPreImlK?.loadMySubscribe(uid, pageNum.toString(), "0")
    }

    /**
     * pageNum is not changed here because it already points past the last loaded page. An empty
     * response leaves it unchanged, so the next scroll asks for the same page again.
     */
    override fun onMyGetBootom() {
        LogUtil.info("=====onMyGetBootom====", "=====pageNum====" + pageNum)
        isMyRefresh = false
        isGetMore = true
        subMyPreImlK?.loadMySubscribe(uid, pageNum.toString(), "0")
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initSwipeBackAndBus, so events stop reaching this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    // Reloads the list when the subscription state was changed elsewhere
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subMyRecState(event: EventMessages.SubBackStateEvent) {
        LogUtil.info("====subMyRecState====", "====MySubActivityK====" + event.flag)
        // A false flag is ignored, while a true flag reloads from page 0 through the normal
        // refresh path.
        if (event.flag) {
            onMyRefresh()
        }
    }
}
