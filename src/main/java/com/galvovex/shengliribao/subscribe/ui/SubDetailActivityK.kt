/*
 * Shows a subscription column's detail screen: a collapsing header with the column's logo, banner,
 * name, follower count and description above a paged article list in an XRecyclerView. initView
 * wires the click and app-bar listeners and registers with EventBus, and initData creates the two
 * presenters, requests the first page and installs the refresh and load-more callbacks.
 * SubDetailPresenter hands the raw JSON string to getSubDetailViewK, which fills the header
 * through initTitleData and the list through initListData. The paging cursor (pageNum, lastFileID,
 * rowNumber) and the isRefresh/isLoadMore flags are shared by the loader callbacks and the
 * response handler. Following and unfollowing go through subColFollow and SubFollowPresenter, with
 * type and showAdd holding the current follow state.
 */
package com.galvovex.shengliribao.subscribe.ui

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.ReaderApplication
import com.galvovex.shengliribao.base.BaseActivity
import com.galvovex.shengliribao.bean.Column
import com.galvovex.shengliribao.common.AppConfig2
import com.galvovex.shengliribao.common.EventMessages
import com.galvovex.shengliribao.config.AppConfig
import com.galvovex.shengliribao.config.ShareHelper
import com.galvovex.shengliribao.digital.callback.RequestCallback
import com.galvovex.shengliribao.digital.utils.ClickGuard
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity
import com.galvovex.shengliribao.memberCenter.ui.NewRegisterActivity2
import com.galvovex.shengliribao.subscribe.adapter.SubDetailAdapter
import com.galvovex.shengliribao.subscribe.bean.DetailSubscribeBean
import com.galvovex.shengliribao.subscribe.bean.FolSubscribeBean
import com.galvovex.shengliribao.subscribe.presenter.SubDetailPresenter
import com.galvovex.shengliribao.subscribe.presenter.SubFollowPresenter
import com.galvovex.shengliribao.subscribe.view.SubDetailView
import com.galvovex.shengliribao.subscribe.view.SubscribeView
import com.galvovex.shengliribao.util.DensityUtil
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.util.StringUtils
import com.galvovex.shengliribao.util.ToastUtil
import com.igexin.sdk.PushManager
import com.jcodecraeer.xrecyclerview.XRecyclerView

import java.math.BigDecimal

import kotlinx.android.synthetic.main.fragment_sub_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class SubDetailActivityK : BaseActivity() ,AppBarLayout.OnOffsetChangedListener, View.OnClickListener, SubDetailView, SubscribeView {

    /**
     * Last band the app-bar offset fell into, so onOffsetChanged resets alphas only when the band
     * changes; null until the first offset callback.
     */
    var state // 当前枚举
            : CollapsingToolbarLayoutState? = null
    var adapter: SubDetailAdapter? = null
    /**
     * Count of pages that returned at least one article; reset to 0 on refresh, and the value 1
     * after the increment in initListData selects the install-new-adapter branch.
     */
    var pageNum: Int = 0
    /**
     * Size of the last non-empty page, sent back to the loader as a string together with
     * lastFileID.
     */
    var rowNumber: Int = 0
    var isRefresh : Boolean = false
    /**
     * Also means more pages may exist: set true after any non-empty page and false after an empty
     * one, and onLoadMore does nothing while it is false.
     */
    var isLoadMore : Boolean = false
    var subDetailImlK : SubDetailPresenter? = null
    var subFollowImlK : SubFollowPresenter? = null
    var cid : String = ""
    var uid : String = ""
    /**
     * fileID of the last article in the most recent non-empty page; "0" asks the loader to start
     * from the top.
     */
    var lastFileID : String= "0"
    /**
     * "0" when the column is subscribed and "1" when it is not; passed as is to followSubColumn.
     */
    var type : String= "0"
    var logoUrl : String= ""
    /**
     * False while a follow request is in flight; onError resets it, and onSuccess resets it only
     * when the reply is non-empty.
     */
    var clickState : Boolean= true
    /**
     * True when not subscribed; read on every app-bar offset change to decide whether the top-bar
     * add layout is shown.
     */
    var showAdd : Boolean= true
    var columnFullName : String= ""
    var clickFrom : String= ""
    /**
     * Follower count from the server, then adjusted locally by one after each successful follow or
     * unfollow.
     */
    var subFolCount : Int = 0
    /**
     * Handed to every SubDetailAdapter created here; initTitleData fills this same instance in
     * place rather than replacing it.
     */
    var colBean : Column = Column()
    var subFolBean : FolSubscribeBean = FolSubscribeBean()
    var subDetailBean : DetailSubscribeBean = DetailSubscribeBean()
    var subDetailTitleBean : DetailSubscribeBean.SubcolumnBean = DetailSubscribeBean.SubcolumnBean()
    /**
     * Holds only the latest page and is reassigned on each parse; dataAllList below accumulates
     * every page and backs the adapter from the first page on.
     */
    var dataList: ArrayList<HashMap<String, String>> = ArrayList()
    var dataAllList: ArrayList<HashMap<String, String>> = ArrayList()
    /**
     * Input for AppConfig2.getColumnArticleList, filled with the version, hasMore and articles
     * keys.
     */
    var map:HashMap<String, Any> = HashMap()
    /**
     * Together with noDataView, tracks whether the empty-state header is currently attached so it
     * can be removed later.
     */
    var isAddNoData : Boolean = false
    private var noDataView: View? = null

    override fun getLayoutId(): Int = R.layout.fragment_sub_detail

    /**
     * The bundle must be non-null or the !! throws; a missing string key becomes the text "null",
     * because toString on a null String? yields that.
     */
    override fun parseArguments(bundle: Bundle?) {
        cid = bundle?.getString("cid").toString()
        columnFullName = bundle?.getString("columnFullName").toString()
        logoUrl = bundle?.getString("logourl").toString()
        if (bundle!!.containsKey("click_from")){
            clickFrom = bundle.getString("click_from").toString()
        }
    }

    override fun isImmersive(): Boolean = true

    override fun getTitleText(): String?=null

    override fun initView() {
        EventBus.getDefault().register(this)

        // 添加appbarLayout滑动的监听
        sub_detail_abl.addOnOffsetChangedListener(this)
        sub_detail_back_lay.setOnClickListener(this)
        sub_detail_share_lay.setOnClickListener(this)
        sub_detail_title_top_back_lay.setOnClickListener(this)
        sub_detail_title_top_share_lay.setOnClickListener(this)
        sub_detail_title_dy_tv.setOnClickListener(this)
        sub_detail_title_top_add_lay.setOnClickListener(this)
        sub_detail_tb.setOnClickListener(this)

        // Falls back to the placeholder drawable when the URL is empty or at most four characters,
        // which also covers the text "null" stored by parseArguments for a missing argument.
        Glide.with(mContext).load(if (StringUtils.isEmpty(logoUrl) ||logoUrl.length <=4) R.drawable.ic_topic_discuss_image11 else logoUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(sub_detail_title_iv)

    }

    override fun initData() {
        // The toolbar starts fully transparent; onOffsetChanged fades it in as the header
        // collapses.
        sub_detail_tb.setAlpha(0F)

        // An empty uid is sent when there is no logged-in account.
        uid = if (getAccountInfo() != null) getAccountInfo()!!.getUid().toString() + "" else ""

        subDetailImlK = SubDetailPresenter(this)
        subFollowImlK = SubFollowPresenter(this)

        // First request with pageNum 0, lastFileID "0" and rowNumber 0, which is the same cursor
        // that onRefresh resets to.
        subDetailImlK?.loadSubDetail(cid,uid,""+pageNum, lastFileID,""+rowNumber,"")

        // The initial adapter wraps the still-empty dataList; initListData replaces it once the
        // first page arrives.
        adapter = SubDetailAdapter(this@SubDetailActivityK, dataList, 0, colBean)
        sub_detail_xrv.setAdapter(adapter)
        sub_detail_xrv.setRefreshProgressStyle(22)
        sub_detail_xrv.setLoadingMoreProgressStyle(22)
        sub_detail_xrv.setLayoutManager(LinearLayoutManager(this@SubDetailActivityK))
        sub_detail_xrv.setNestedScrollingEnabled(true)
        sub_detail_xrv.setLoadingListener(object: XRecyclerView.LoadingListener {
            // Pull-to-refresh resets the cursor to the first page, and the isRefresh flag makes
            // initListData clear the accumulated list.
            override fun onRefresh() {
                isRefresh = true
                isLoadMore = false
                pageNum = 0
                lastFileID = "0"
                rowNumber = 0
                subDetailImlK?.loadSubDetail(cid,uid,""+pageNum, lastFileID,""+rowNumber,"")
            }

            override fun onLoadMore() {
                // A load-more triggered after an empty page is ignored, so no request is made and
                // loadMoreComplete is not called from here.
                if(isLoadMore){
                    isRefresh = false
                    isLoadMore = true
                    subDetailImlK?.loadSubDetail(cid,uid,""+pageNum, lastFileID,""+rowNumber,"")
                }
            }
        })

    }


    /**
     * On API 21 and above the status bar is made transparent before super inflates the layout, so
     * the header can draw behind it.
     */
    override fun setContentView(layoutResID: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = getWindow()
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        super.setContentView(layoutResID)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(msg: String?) {
    }

    override fun showNetError() {
    }

    /**
     * The success path returns right after initListData, which finishes the refresh and load-more
     * spinners itself. An empty string or an unsuccessful response falls through to stop the
     * spinner here, clearing isRefresh and leaving isLoadMore unchanged.
     */
    override fun getSubDetailViewK(data: String) {
        if(!data.equals("")){
            subDetailBean = DetailSubscribeBean.objectFromData(data)
            if (subDetailBean != null && subDetailBean.isSuccess) {
                if(subDetailBean != null &&  subDetailBean.getSubcolumn() != null){
                    subDetailTitleBean = subDetailBean.getSubcolumn()
                    initTitleData()
                }
                initListData(data)
                return
            }
        }
        if(isRefresh) {
            sub_detail_xrv.refreshComplete()
        } else if(isLoadMore) {
            sub_detail_xrv.loadMoreComplete()
        }
        isRefresh = false
    }


    /**
     * Does nothing unless the raw response text contains "subArticallist". Otherwise it converts
     * that field to a page list, appends or replaces the accumulated data, and updates the paging
     * cursor, the empty-state header and the spinners.
     */
    fun initListData(data: String){
        val inflater: LayoutInflater = LayoutInflater.from(this)
        val viewStub: View? = findViewById<View>(android.R.id.content)
        // A fresh error view is inflated on every call. The one added as the header is kept in
        // noDataView so that the same instance can be removed later.
        val error_view = inflater.inflate(R.layout.view_sub_error, viewStub as ViewGroup, false) as View

        if(data.contains("subArticallist")){
            //初始化Column 文章数据
            val jsonObject = JSONObject(data)
            val subArticallist = jsonObject.getString("subArticallist")

            if (!StringUtils.isEmpty(subArticallist)) {
                map.put("version", "0")
                map.put("hasMore", true)
                map.put("articles", subArticallist)
            }

            // dataList is replaced on the next step anyway.
            if(dataList != null){
                dataList.clear()
            }


            // The parsed page comes back as a list of string maps; the fileID key is read from its
            // last entry below.
            dataList = AppConfig2.getColumnArticleList(map, 0)

            if(dataList != null && dataList!!.size > 0){
                // Incremented before the adapter check, so after a refresh pageNum goes from 0 to
                // 1 and a new adapter is installed on dataAllList.
                pageNum++

                if(isRefresh) {
                    // Cleared only on refresh, so a load-more page is appended after the earlier
                    // ones.
                    dataAllList.clear()
                }

                if(dataList != null){
                    dataAllList.addAll(dataList as Collection<HashMap<String, String>>)

                    LogUtil.debug("-----------"+dataList!!.size,"========="+dataList!!.get(dataList!!.size - 1).get("fileID"))
                    // Worked example: a page of 20 items whose last fileID is "5123" leaves
                    // lastFileID "5123" and rowNumber 20 for the next load-more request.
                    lastFileID = dataList!!.get(dataList!!.size - 1).get("fileID").toString()
                    rowNumber = dataList!!.size
                }

                //不管刷新还是加载更多都要
                if(isAddNoData){
                    // Removes the same header instance that was added in the empty branch, and
                    // only when one was recorded.
                    noDataView?.let { sub_detail_xrv.removeHeaderView(it) }
                    isAddNoData = false
                }

                if(isLoadMore) {
                    sub_detail_xrv.loadMoreComplete()
                }

                // Any non-empty page re-enables load-more for the next scroll to the bottom.
                isLoadMore = true

                // A new adapter is installed for the first page; later pages append to the
                // existing one.
                if(pageNum == 1) {
                    adapter = SubDetailAdapter(this@SubDetailActivityK, dataAllList, 0, colBean)
                    sub_detail_xrv.setAdapter(adapter)
                } else {
                    adapter?.notifyDataSetChanged()
                }
                // Clears a no-more footer that an earlier empty page may have set.
                sub_detail_xrv.setNoMore(false)

            }else{
                // An empty page reached through load-more shows the no-more footer; an empty
                // refresh does not.
                if(isLoadMore){
                    sub_detail_xrv.setNoMore(true)
                }

                isLoadMore = false

                val errorTv = error_view.findViewById<View>(R.id.view_sub_error_tv) as TextView
                errorTv.setText(resources.getString(R.string.sub_detail_no_data2))

                // The placeholder is added only when the list has no headers and nothing was
                // loaded before, so an empty later page never covers existing articles and
                // repeated empty replies do not stack headers.
                if (sub_detail_xrv.getHeadersCount() == 0 && dataAllList.isEmpty()) {
                    sub_detail_xrv.addHeaderView(error_view)
                    noDataView = error_view
                    isAddNoData = true
                }
                sub_detail_xrv.setPullRefreshEnabled(true)

            }


            // A refresh spinner is finished here for both the empty and the non-empty outcome.
            if(isRefresh) {
                sub_detail_xrv.refreshComplete()
            }

            adapter?.notifyDataSetChanged()

            isRefresh = false

        }


    }


    /**
     * Copies the header fields from subcolumn into the views, derives the follow state, and
     * mirrors the column fields into colBean for the adapter.
     */
    fun initTitleData(){
        sub_detail_title_top_tv.text = subDetailTitleBean.getColumnName()
        if (clickFrom == "service_h5"){
            // The logo is reloaded from the server only when opened from service_h5; otherwise the
            // logo set in initView from the arguments stays.
            Glide.with(applicationContext).load(subDetailTitleBean.getImgUrl()).asBitmap().placeholder(R.drawable.ic_topic_discuss_image11).into(sub_detail_title_iv)
        }
        Glide.with(applicationContext).load(subDetailTitleBean.getImgBigUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(sub_detail_title_siv)
        sub_detail_title_name_tv.text = subDetailTitleBean.getColumnName()
        subFolCount = subDetailTitleBean.getColSubCount()

        // Counts from 10000 are shown in units of ten thousand rounded half-up to one decimal,
        // e.g. 12345 gives 1.2345, shown as 1.2 with the 万 suffix; 9999 is shown as a plain number
        // with 人.
        if(subFolCount >=10000 ){
            sub_detail_title_per_tv.text =  "" +BigDecimal(subFolCount).divide(BigDecimal(10000)).setScale(1, BigDecimal.ROUND_HALF_UP) + "万" + this.getResources().getString(R.string.sub_dy)
        }else{
            sub_detail_title_per_tv.text =  "" + subFolCount + "人" +this.getResources().getString(R.string.sub_dy)
        }
        sub_detail_title_con_tv.text = subDetailTitleBean.getDescription()
        // A subscribed column maps to type "0", which hides the top add layout and shows the
        // subscribed button style.
        type = if(subDetailTitleBean.isIsSubscribed) "0" else "1"

        if(type.equals("0")){
            showAdd = false
            sub_detail_title_top_add_lay.visibility = View.GONE
            sub_detail_title_dy_tv.text = this.getResources().getString(R.string.sub_ydy)
            sub_detail_title_dy_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.sub_rec_ygz_bg))
        } else {
            showAdd = true
            sub_detail_title_top_add_lay.visibility = View.VISIBLE
            sub_detail_title_dy_tv.text = this.getResources().getString(R.string.sub_dy)
            sub_detail_title_dy_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_askbar_follow_btn_selected))
        }

        // colBean is the instance already held by the adapter, so these setters update it without
        // creating a new adapter.
        colBean.columnName = subDetailTitleBean.getColumnName()
        colBean.setColumnImgUrl(subDetailTitleBean.getImgUrl())
        colBean.columnStyle = subDetailTitleBean.getColumnStyle()
        colBean.setColumnType(subDetailTitleBean.getChannelType())
        colBean.setDescription(subDetailTitleBean.getDescription())
        colBean.setFullNodeName(subDetailTitleBean.getFullColumn())
        colBean.setLinkUrl(subDetailTitleBean.getLinkUrl())
        colBean.setColumnId(subDetailTitleBean.getColumnID())
        colBean.setKeyword(subDetailTitleBean.getKeyword())
        colBean.setTopCount(subDetailTitleBean.getTopCount())

    }

    override fun showException(msg: String?) {
    }

    /**
     * i is the app bar's offset, 0 when fully expanded. In the upper half of the range, percent
     * grows from 0 to 1. For example, with a total range of 600 and i of -450, half is 300 and
     * percent is 0.5, so the home layout and the toolbar are both at alpha 0.5.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
        val half = appBarLayout.getTotalScrollRange() / 2
        val abs = Math.abs(i)
        if (abs >= half) {
            val percent: Float = (abs - half).toFloat() / half
            sub_detail_home_lay.alpha = 1 - percent
            // 处理Toolbar背景色渐变
            sub_detail_tb.visibility = View.VISIBLE
            sub_detail_tb.alpha = percent
            // 此处实现关注布局显示隐藏
            if(!showAdd){
                sub_detail_title_top_add_lay.visibility = View.GONE
                sub_detail_title_dy_tv.text = this.getResources().getString(R.string.sub_ydy)
                sub_detail_title_dy_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.sub_rec_ygz_bg))
            } else {
                sub_detail_title_top_add_lay.visibility = View.VISIBLE
                sub_detail_title_dy_tv.text = this.getResources().getString(R.string.sub_dy)
                sub_detail_title_dy_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_askbar_follow_btn_selected))
            }

        } else {
            val percent = (half - abs).toFloat() / half

        }

        // Offset 0 marks the expanded state and restores full home opacity with a hidden toolbar.
        // At least half the range minus 20dp counts as collapsed, and anything between counts as
        // intermediate.
        if (i == 0) {

            if (state != CollapsingToolbarLayoutState.EXPANDED) {
                state = CollapsingToolbarLayoutState.EXPANDED // 修改状态标记为展开
                sub_detail_home_lay.alpha = 1F
                sub_detail_tb.alpha = 0F
            }

        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()
            .div(2) - DensityUtil.dp2px(mContext, 20F)) {



            if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                state = CollapsingToolbarLayoutState.COLLAPSED // 修改状态标记为折叠
            }


        } else {

            if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {


                // Moving from collapsed back to intermediate restores the home layout's full
                // opacity.
                if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                    sub_detail_home_lay.alpha = 1F
                }
                // 修改状态标记为中间
                state = CollapsingToolbarLayoutState.INTERNEDIATE
            }

        }
    }

    /**
     * Sends the current type, so one call toggles the follow state. A reply type of "1" is treated
     * as now subscribed and anything else as unsubscribed. Only the first entry of the returned
     * cids is inspected. A successful entry updates the button and the count, then posts a sticky
     * SubFollowEvent and shows the server message.
     */
    override fun subColFollow(){
        uid = if (getAccountInfo() != null) getAccountInfo()!!.getUid().toString() + "" else ""
        // The push client id of the application context is sent with the follow request.
        subFollowImlK?.followSubColumn(uid,cid,type, PushManager.getInstance().getClientid(ReaderApplication.getInstace().getApplicationContext()), object :
            RequestCallback<String> {
            override fun onSuccess(data: String?) {
                if(data != null && !data.equals("")){
                    subFolBean = FolSubscribeBean.objectFromData(data)
                    if (subFolBean != null && subFolBean != null) {
                        val iterator = subFolBean.getCids().iterator()
                        if (iterator.hasNext()) {
                            val returnBean = iterator.next()
                            if (returnBean.isSuccess) {
                                if(subFolBean.getType() == "1" ){
                                    type = "0"
                                    showAdd = false
                                    sub_detail_title_dy_tv.text = this@SubDetailActivityK.getResources().getString(R.string.sub_ydy)
                                    sub_detail_title_dy_tv.setBackgroundDrawable(this@SubDetailActivityK.getResources().getDrawable(R.drawable.sub_rec_ygz_bg))
                                    // The shown count is adjusted locally by one rather than
                                    // reloaded, then formatted with the same ten-thousand rule as
                                    // initTitleData.
                                    subFolCount++
                                    if(subFolCount >=10000){
                                        sub_detail_title_per_tv.text =  "" +BigDecimal(subFolCount).divide(BigDecimal(10000)).setScale(1, BigDecimal.ROUND_HALF_UP) + "万" + this@SubDetailActivityK.getResources().getString(R.string.sub_dy)
                                    }else{
                                        sub_detail_title_per_tv.text =  "" + subFolCount + "人" + this@SubDetailActivityK.getResources().getString(R.string.sub_dy)
                                    }


                                } else {
                                    type = "1"
                                    showAdd = true
                                    sub_detail_title_dy_tv.text = this@SubDetailActivityK.getResources().getString(R.string.sub_dy)
                                    sub_detail_title_dy_tv.setBackgroundDrawable(this@SubDetailActivityK.getResources().getDrawable(R.drawable.shape_askbar_follow_btn_selected))

                                    subFolCount--
                                    if(subFolCount >=10000){
                                        sub_detail_title_per_tv.text =  "" +BigDecimal(subFolCount).divide(BigDecimal(10000)).setScale(1, BigDecimal.ROUND_HALF_UP) + "万" + this@SubDetailActivityK.getResources().getString(R.string.sub_dy)
                                    }else{
                                        sub_detail_title_per_tv.text =  "" + subFolCount + "人" + this@SubDetailActivityK.getResources().getString(R.string.sub_dy)
                                    }
                                }
                                EventBus.getDefault().postSticky(EventMessages.SubFollowEvent(true,returnBean.getCid(),subFolBean.getType()))
                                ToastUtil.show(this@SubDetailActivityK, returnBean.getMsg() + "")

                            }
                        }
                    }
                    // Posted for any non-empty reply, even when the first cid entry reports
                    // failure.
                    EventBus.getDefault().postSticky(EventMessages.SubBackStateEvent(true))
                    clickState = true
                }
            }

            // An error re-enables the follow buttons and shows the failure message; the follow
            // state is left unchanged.
            override fun onError(error: String) {
                clickState = true
                ToastUtil.show(this@SubDetailActivityK, this@SubDetailActivityK.getResources().getString(R.string.sub_dy_fail))
            }

            override fun onFinish() {
            }
        })

    }



    /**
     * Back, follow and share taps pass through ClickGuard.isFastClick, and a tap judged too fast
     * is dropped.
     */
    override fun onClick(v: View?) {
        val i = v?.id
        when (i) {
            R.id.sub_detail_back_lay, R.id.sub_detail_title_top_back_lay->
                if (!ClickGuard.isFastClick())
                    onBackPressed()
            R.id.sub_detail_title_dy_tv, R.id.sub_detail_title_top_add_lay->
                if (readApp.isLogins) {
                        if (!ClickGuard.isFastClick()) {
                            // A user with a positive uType and no mobile number, when the resource
                            // flag is "1", is sent to NewRegisterActivity2 to bind a phone and no
                            // follow request is made.
                            if (getAccountInfo() != null && (getAccountInfo()!!.getuType() > 0) && StringUtils.isEmpty(getAccountInfo()!!.getMobile())&& resources.getString(R.string.isMustBingPhone) =="1"  ) {
                                val intent = Intent()
                                val bundle = Bundle()
                                bundle.putBoolean("isBingPhone", true)
                                bundle.putBoolean("isChangePhone", false)
                                intent.putExtras(bundle)
                                intent.setClass(mContext, NewRegisterActivity2::class.java)
                                startActivity(intent)
                                ToastUtil.show(mContext, resources.getString(R.string.please_bing_phone_msg))

                                return
                            }

                            // clickState admits one follow request at a time, until the callback
                            // resets it.
                            if(clickState){
                                subColFollow()
                                clickState = false
                            }

                        }

                } else {
                    // Reuses this activity's own intent retargeted to NewLoginActivity, so its
                    // existing extras travel along with it.
                    val loginIntent = intent
                    loginIntent.setClass(this@SubDetailActivityK, NewLoginActivity::class.java)
                    startActivity(loginIntent)
                    ToastUtil.show(this@SubDetailActivityK, resources.getString(R.string.please_login))
                }
            R.id.sub_detail_share_lay, R.id.sub_detail_title_top_share_lay->
            if (!ClickGuard.isFastClick()) {
                // 分享地址
                var url = AppConfig.getInstance().getBaseUrl() + "/subDetail?subID=" + cid + "_" + resources.getString(R.string.post_sid)

                // 分享图片
                var imageUrl = ""
                if (subDetailTitleBean != null && subDetailTitleBean.getImgUrl() != null && subDetailTitleBean.getImgUrl() != "")
                    imageUrl = subDetailTitleBean.getImgUrl()

                // 分享内容
                var text = ""
                if (subDetailTitleBean != null && subDetailTitleBean.getDescription() != null)
                    text = subDetailTitleBean.getDescription()

                // 分享标题
                var title = ""
                if (subDetailTitleBean != null && subDetailTitleBean.getColumnName() != null)
                    title = resources.getString(R.string.sub_rec_left) + subDetailTitleBean.getColumnName() + resources.getString(R.string.sub_rec_right)
                // Sharing needs a non-empty title, which exists only after a header with a column
                // name has loaded.
                if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(url)) {
                    // The event is logged before the share dialog is opened.
                    ShareHelper
                        .getInstance(mContext)
                        .logEvent(
                            columnFullName,
                            "" + cid,
                            "0",
                            "3"
                        )
                    ShareHelper.getInstance(mContext)
                        .share(text, title, imageUrl, imageUrl, url, null)
                }
            }
            // Scrolls the list to the top and expands the app bar with animation.
            R.id.sub_detail_title_top_lay-> {
                sub_detail_xrv.scrollToPosition(0)
                sub_detail_abl.setExpanded(true, true)
            }

        }
    }


    /**
     * Unregisters from EventBus, balancing the register call in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }


    /**
     * An AccountEvent (a login while this screen is open) toggles the follow state using the
     * current type and reloads the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subDetailLogin(event: EventMessages.AccountEvent){
        // subColFollow refreshes uid from the new account before this method reloads the first
        // page with it, and it toggles the follow state using the type loaded earlier.
        subColFollow()

        //更新订阅内容列表
        pageNum = 0
        lastFileID = "0"
        rowNumber = 0
        isRefresh = true
        subDetailImlK?.loadSubDetail(cid,uid,""+pageNum, lastFileID,""+rowNumber,"")
    }


    /**
     * Bands of the app-bar offset tracked by onOffsetChanged, so alpha resets run only on a change
     * of band.
     */
    enum class CollapsingToolbarLayoutState {
        EXPANDED, // 展开
        COLLAPSED, // 折叠
        INTERNEDIATE // 中间状态
    }



}
