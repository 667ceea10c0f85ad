/*
 * Builds the subscription screen of a column: a four-column grid of recommended columns and a
 * paged, pull-to-refresh list of the user's subscriptions. SubListPresenter answers through
 * getRecSubColumns and getMySubscribe with raw JSON strings. These are parsed into string maps in
 * recList and myList, which the adapters share and display after notifyDataSetChanged. pageNum and
 * refreshing decide whether a list answer replaces or extends myList. Tapping a grid item's mark
 * sends a follow request, flips that row's state and reloads the subscriptions from the first
 * page. Event-bus messages about subscriptions or the account trigger a full reload.
 */
package com.galvovex.shengliribao.subscribe.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.ReaderApplication
import com.galvovex.shengliribao.base.BaseFragment
import com.galvovex.shengliribao.bean.Column
import com.galvovex.shengliribao.common.EventMessages
import com.galvovex.shengliribao.digital.callback.RequestCallback
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity
import com.galvovex.shengliribao.subscribe.adapter.SubExpGridAdapter
import com.galvovex.shengliribao.subscribe.adapter.SubMyListAdapter
import com.galvovex.shengliribao.subscribe.bean.FolSubscribeBean
import com.galvovex.shengliribao.subscribe.bean.MySubscribeBean
import com.galvovex.shengliribao.subscribe.bean.RecSubscribeBean
import com.galvovex.shengliribao.subscribe.presenter.SubFollowPresenter
import com.galvovex.shengliribao.subscribe.presenter.SubListPresenter
import com.galvovex.shengliribao.subscribe.view.MySubscribeView
import com.galvovex.shengliribao.subscribe.view.RecSubColumnsView
import com.galvovex.shengliribao.subscribe.view.SubscribeView
import com.galvovex.shengliribao.util.ToastUtil
import com.galvovex.shengliribao.widget.ListViewOfNews
import com.galvovex.shengliribao.widget.MyGridView
import com.igexin.sdk.PushManager
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.text.SimpleDateFormat

/**
 * The subscription home of a column (arguments "column" and "isHomeLeft"): the column's
 * recommended columns in a grid, each with its subscribe mark, and below them the user's
 * subscriptions with their latest article, paged; "more" opens the categories.
 */
class SubListFragmentK : BaseFragment(), RecSubColumnsView, MySubscribeView, SubscribeView, SubExpGridAdapter.OnItemClickListener {
    /**
     * Stays a default Column when the argument is missing or is not a Column, and its columnId
     * then feeds every request.
     */
    var column = Column()
    var isHomeLeft = false

    private var presenter: SubListPresenter? = null
    /**
     * Each row maps "id", "url", "name", "state" and "context" to strings. The grid adapter holds
     * this same list, so it is cleared and refilled in place, never replaced.
     */
    private val recList = ArrayList<HashMap<String, String>>()
    private val myList = ArrayList<HashMap<String, String>>()
    private var gridAdapter: SubExpGridAdapter? = null
    private var myAdapter: SubMyListAdapter? = null
    private var myListView: ListViewOfNews? = null
    /**
     * The next page number to request, 0 for the first. It only grows when an answer brings rows.
     */
    private var pageNum = 0
    /**
     * True while the awaited subscription answer should replace myList instead of appending to it.
     */
    private var refreshing = true
    /**
     * Set while a follow request is pending, so a second tap is ignored until the answer comes.
     */
    private var following = false

    override fun getLayoutId(): Int = R.layout.fragment_sub_recommend

    override fun readArguments(arguments: Bundle?) {
        if (arguments != null) {
            isHomeLeft = arguments.getBoolean("isHomeLeft")
            val col = arguments.getSerializable("column")
            if (col is Column) column = col
        }
    }

    override fun initView() {
        val root = requireView()
        val recLay = root.findViewById<LinearLayout>(R.id.sub_recommend_lay)
        // Clears the container so a repeated initView does not stack a second grid.
        recLay.removeAllViews()
        val grid = MyGridView(activity)
        grid.numColumns = 4
        gridAdapter = SubExpGridAdapter(recList, activity, activity, this)
        grid.adapter = gridAdapter
        recLay.addView(grid)

        val lv = root.findViewById<ListViewOfNews>(R.id.sub_recommend_lv)
        myListView = lv
        myAdapter = SubMyListAdapter(myList, activity, activity)
        lv.adapter = myAdapter
        lv.setOnRefreshListener { reload() }
        // Reaching the bottom asks for page pageNum and appends it.
        lv.setOnGetBottomListener { loadMine(false) }
        root.findViewById<View>(R.id.sub_recommend_tv).setOnClickListener {
            val intent = Intent(activity, SubMoreActivity::class.java)
            intent.putExtra("cid", "" + column.columnId)
            startActivity(intent)
        }
    }

    override fun initData() {
        presenter = SubListPresenter(this, this)
        reload()
    }

    private fun uid(): String {
        val account = getAccountInfo()
        // An empty uid is sent when no account is logged in.
        return if (account != null) "" + account.uid else ""
    }

    /** Loads the recommended columns and the first page of the user's subscriptions again. */
    fun reload() {
        // presenter is null before initData, so an earlier reload does nothing.
        presenter?.loadRecSubColumns("" + column.columnId, uid())
        loadMine(true)
    }

    private fun loadMine(fromStart: Boolean) {
        // A full reload restarts at page 0. For example, after two pages have loaded, pageNum is 2
        // and reload asks for "0" again.
        refreshing = fromStart
        if (fromStart) pageNum = 0
        presenter?.loadMySubscribe(uid(), "" + pageNum, "0")
    }

    override fun getRecSubColumns(info: String) {
        // An empty answer or a destroyed view keeps the current grid. An answer the server marks
        // as failed shows its message and also keeps the grid.
        if (info == "" || view == null) return
        val bean = RecSubscribeBean.objectFromData(info) ?: return
        if (!bean.isSuccess()) {
            ToastUtil.show(activity, "" + bean.getMsg())
            return
        }
        recList.clear()
        for (col in bean.getRecSubCols() ?: emptyList<RecSubscribeBean.RecSubColsBean>()) {
            val data = HashMap<String, String>()
            data["id"] = "" + col.getColumnID()
            data["url"] = "" + col.getImgUrl()
            data["name"] = "" + col.getColumnName()
            // Holds the text "true" or "false", which onItemClick compares against "true".
            data["state"] = "" + col.isIsSubscribed()
            data["context"] = "" + col.getDescription()
            recList.add(data)
        }
        gridAdapter?.notifyDataSetChanged()
    }

    override fun getMySubscribe(info: String) {
        // Returns before refreshing is reset and before the refresh indicator is completed, since
        // the views are gone.
        if (view == null) return
        if (info != "") {
            val bean = MySubscribeBean.objectFromData(info)
            if (bean != null && bean.isSuccess()) {
                // Only a successful answer to a from-start load clears the list, so a successful
                // first page with no rows leaves it empty. A failed answer keeps both the list and
                // pageNum.
                if (refreshing) myList.clear()
                val rows = bean.getSublist()
                if (rows != null && rows.size > 0) {
                    // For example, a first page with rows makes pageNum 1, so the next bottom load
                    // asks for "1". An empty page leaves it unchanged, and the same page is asked
                    // for again.
                    pageNum++
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    for (row in rows) {
                        val data = HashMap<String, String>()
                        data["id"] = "" + row.getColumnID()
                        data["url"] = "" + row.getImgUrl()
                        data["name"] = "" + row.getColumnName()
                        data["context"] = "" + row.getLastetArTitle()
                        data["time"] = try {
                            ArrowRefreshHeader.friendlyTime(format.parse(row.getUpdateTime()))
                        } catch (e: Exception) {
                            ""
                        }
                        myList.add(data)
                    }
                }
            }
        }
        // Reached for every answer, including empty or failed ones, so the next bottom load
        // appends and the pull indicator stops.
        refreshing = false
        myAdapter?.notifyDataSetChanged()
        myListView?.onRefreshComplete()
    }

    /** The subscribe mark of a recommended column: subscribes or unsubscribes (login first). */
    override fun onItemClick(position: Int) {
        // Without a login it only opens the login screen and sends nothing.
        if (!ReaderApplication.getInstace().isLogins) {
            startActivity(Intent(activity, NewLoginActivity::class.java))
            ToastUtil.show(activity, resources.getString(R.string.please_login))
            return
        }
        // Also drops positions that no longer exist after recList was refilled.
        if (following || position >= recList.size) return
        val row = recList[position]
        // The request type is "0" when the row is subscribed and "1" when it is not. For example,
        // state "true" sends "0".
        val type = if (row["state"] == "true") "0" else "1"
        following = true
        SubFollowPresenter(this).followSubColumn(uid(), "" + row["id"], type,
            "" + PushManager.getInstance().getClientid(ReaderApplication.getInstace().applicationContext),
            object : RequestCallback<String> {
                override fun onSuccess(result: String) {
                    following = false
                    val bean = if (result != "") FolSubscribeBean.objectFromData(result) else null
                    // Success is judged only by the first entry of the returned cids.
                    val first = bean?.getCids()?.firstOrNull()
                    if (first != null && first.isSuccess()) {
                        // The new state comes from the type the server echoes back. row is the map
                        // stored in recList, so the grid shows the change once notified.
                        row["state"] = if (bean.getType() == "1") "true" else "false"
                        gridAdapter?.notifyDataSetChanged()
                        if (isAdded) ToastUtil.show(activity, "" + first.getMsg())
                        // The subscription list is reloaded from page 0 so it matches the change.
                        loadMine(true)
                    } else {
                        if (isAdded) ToastUtil.show(activity, resources.getString(R.string.sub_dy_fail))
                    }
                }

                override fun onFail(result: String) {
                    following = false
                    if (isAdded) ToastUtil.show(activity, resources.getString(R.string.sub_dy_fail))
                }
            })
    }

    /** Another screen changed the subscriptions. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubBackState(event: EventMessages.SubBackStateEvent) {
        // Only events flagged as refresh reload, and only while the view exists.
        if (event.isRefresh && view != null) reload()
    }

    /** The user logged in or out. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccount(event: EventMessages.AccountEvent) {
        // Every login or logout reloads, because uid() changes.
        if (view != null) reload()
    }

    /**
     * The loading and error hooks do nothing. Feedback comes from the answer handlers and the
     * toasts.
     */
    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(msg: String?) {}

    override fun showNetError() {}
}
