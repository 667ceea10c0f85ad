/*
 * Lets the user choose one child column from a two-level column tree and reports that choice to
 * other screens over EventBus before closing. The header shows the device's located city and can
 * restart location lookup or jump to the child column whose name that city contains. Column data
 * comes from the cache entry for the opening tab, or from ColumnLoader, which answers through
 * getSunColumnsX. Both paths flatten the tree into dataList and dataColList and compute row ends
 * for a four-span grid. The state flags and locationName are shared by every handler and set the
 * header's third label.
 */
package com.galvovex.shengliribao.home.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.ReaderApplication
import com.galvovex.shengliribao.base.BaseActivity
import com.galvovex.shengliribao.base.PermissionActivity
import com.galvovex.shengliribao.common.EventMessages
import com.galvovex.shengliribao.home.presenter.ColumnLoader
import com.galvovex.shengliribao.home.view.ColumnsView
import com.galvovex.shengliribao.home.ui.adapter.LocationAdapterK as LocationAdapter
import com.galvovex.shengliribao.util.LocationUtil
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.util.StringUtils
import com.galvovex.shengliribao.welcome.beans.ColumnClassifyResponse
import com.galvovex.shengliribao.widget.TypefaceTextView


import org.greenrobot.eventbus.EventBus

/**
 * Implements the ColumnsView callbacks for ColumnLoader and the adapter's item click listener, and
 * handles clicks on the four header views itself.
 */
class LocationActivityK : BaseActivity(), View.OnClickListener,
    ColumnsView, LocationAdapter.OnLocationItemClickListener {

    /**
     * Read as text from the extras, so a missing "cid" key gives the string "null". It is passed
     * to loadColumns and converted with toInt for BottomColumnEvent.
     */
    var cid: String = ""
    /**
     * The columnID of the child row to preselect. It keeps 0 when the extras lack "selectID", and
     * the header click handler overwrites it with the id of the located child it matches.
     */
    var selectID: Int = 0
    /**
     * Only "bottom_tab" and "top_tab" are tested: they pick the cache keys that are read and
     * written, and only "bottom_tab" also posts BottomColumnEvent.
     */
    var clickFrom: String = ""
    /**
     * Matched by substring: a child counts as located when its name occurs inside this text, for
     * example "Dongying" inside "Dongying City". An empty name here matches no non-empty column
     * name, while an empty column name matches any locationName.
     */
    var locationName: String = ""

    /**
     * Becomes true when any visible child's name occurs in locationName. The fallback selection
     * resets it to false.
     */
    var locationState: Boolean = false
    var isLocStartState: Boolean = false
    /**
     * Once true, the fallback loop selects no further first child row, so at most one row is
     * marked that way.
     */
    var firstSelected: Boolean = false
    /**
     * Each located child and each child matching the selected id overwrite this flag, so the last
     * such child visited decides it. Together with locationState it picks the header's third
     * label.
     */
    var locSelectState: Boolean = false
    var gridsize: Int = 1
    /**
     * Set once a child matches selectID or is clicked. It is never reset between parents, so every
     * parent visited after the match is stored with state "0".
     */
    var startSelected: Boolean = false

    /**
     * Created only when no cached response exists for the opening tab. Its result arrives in
     * getSunColumnsX.
     */
    var locPreImlK: ColumnLoader? = null

    var adapter: LocationAdapter? = null
    /**
     * Root of the tree: column must be non-null with hasSubColumn above 0, and columns holds the
     * parents, each with its own columns list of children.
     */
    var columnsResponse: ColumnClassifyResponse = ColumnClassifyResponse()
    /**
     * Supplies columnStyle and imgUrl for LocationColumnEvent, so it must point at the chosen
     * child's bean before that event is posted.
     */
    var selectColumn: ColumnClassifyResponse.ColumnBean = ColumnClassifyResponse.ColumnBean()

    /**
     * Flat rows for the adapter, which holds this same list. Each map has "type" ("0" parent, "1"
     * child), "state" ("1" marks the selected row), "columnName", "columnID", "style" and "img".
     */
    var dataList: ArrayList<HashMap<String, String>> = ArrayList()
    /**
     * Holds the bean of each child row in the same order as in dataList. It is used to map a
     * columnID string back to its bean.
     */
    var dataColList: ArrayList<ColumnClassifyResponse.ColumnBean> = ArrayList()

    /**
     * These ColumnsView callbacks leave the screen unchanged, so a failed load shows no message.
     */
    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(s: String?) {}

    fun showException(s: String?) {}

    override fun showNetError() {}

    override fun getLayoutId(): Int {
        return R.layout.activity_location
    }

    /**
     * An absent "cid" key becomes the text "null" through the nullable toString.
     */
    override fun readIntentExtras(bundle: Bundle?) {
        cid = bundle?.get("cid").toString()

        // The bundle must be non-null, because the !! calls throw otherwise. selectID and
        // clickFrom keep their defaults when their keys are absent.
        if (bundle?.containsKey("selectID")!!)
            selectID = bundle!!.getInt("selectID")

        if (bundle!!.containsKey("clickFrom"))
            clickFrom = bundle.getString("clickFrom")
    }

    override fun disableSwipeBack() {
        setSwipeBackEnable(false)
    }

    override fun shouldShowTitle(): Boolean {
        return true
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.map_change_city_title)
    }

    /**
     * Sets up the header label first and the column rows after it. The adapter is created only
     * after initColumnData, so rows built from the cache are already in dataList when the adapter
     * receives the list.
     */
    override fun initData() {
        if (!StringUtils.isEmpty(LocationUtil.getLocCityName())) {
            locationName = LocationUtil.getLocCityName()
            findViewById<TypefaceTextView>(R.id.location_top_tv1).text = locationName
            findViewById<TypefaceTextView>(R.id.location_top_tv2).visibility = View.VISIBLE
            findViewById<TypefaceTextView>(R.id.location_top_tv3).visibility = View.VISIBLE
            isLocStartState = true

        } else {
            // From API 23 on, location lookup starts only when both fine and coarse permission are
            // missing. initLocation then asks for them through checkPermissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val locationPermission = checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                val locationPermission2 = checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)

                // The progress bar stays visible and the label shows the searching text until
                // initLocation's callbacks change it.
                if (locationPermission != PackageManager.PERMISSION_GRANTED && locationPermission2 != PackageManager.PERMISSION_GRANTED) {
                    findViewById<ProgressBar>(R.id.location_top_pb).visibility = View.VISIBLE
                    findViewById<TypefaceTextView>(R.id.location_top_tv1).text = resources.getString(R.string.map_search_location)
                    findViewById<TypefaceTextView>(R.id.location_top_tv2).visibility = View.GONE
                    findViewById<TypefaceTextView>(R.id.location_top_tv3).visibility = View.GONE
                    isLocStartState = false
                    initLocation()

                } else {
                    // The outer check already found no stored city name, so this branch shows a
                    // name only if one was stored in between. Otherwise the layout's own label
                    // text stays.
                    if (!StringUtils.isEmpty(LocationUtil.getLocCityName())) {
                        locationName = LocationUtil.getLocCityName()
                        findViewById<TypefaceTextView>(R.id.location_top_tv1).text = locationName
                        findViewById<TypefaceTextView>(R.id.location_top_tv2).visibility = View.VISIBLE
                        findViewById<TypefaceTextView>(R.id.location_top_tv3).visibility = View.VISIBLE
                        isLocStartState = true
                    }
                }
            } else {
                // Below API 23 only fine location is checked. When it is missing, the same search
                // flow as above runs.
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    if (!StringUtils.isEmpty(LocationUtil.getLocCityName())) {
                        locationName = LocationUtil.getLocCityName()
                        findViewById<TypefaceTextView>(R.id.location_top_tv1).text = locationName
                        findViewById<TypefaceTextView>(R.id.location_top_tv2).visibility = View.VISIBLE
                        findViewById<TypefaceTextView>(R.id.location_top_tv3).visibility = View.VISIBLE
                        isLocStartState = true
                    }
                } else {
                    findViewById<ProgressBar>(R.id.location_top_pb).visibility = View.VISIBLE
                    findViewById<TypefaceTextView>(R.id.location_top_tv1).text = resources.getString(R.string.map_search_location)
                    findViewById<TypefaceTextView>(R.id.location_top_tv2).visibility = View.GONE
                    findViewById<TypefaceTextView>(R.id.location_top_tv3).visibility = View.GONE
                    isLocStartState = false
                    initLocation()
                }
            }
        }

        // The tab that opened the screen picks the cache key: "localTabBean" for the bottom tab
        // and "localBean" for the top tab. Any other value, or a missing entry, falls through to
        // the network loader.
        if (clickFrom == "bottom_tab" && mCache.getAsObject("localTabBean") != null) {
            columnsResponse = mCache.getAsObject("localTabBean") as ColumnClassifyResponse
            initColumnData()
        } else if (clickFrom == "top_tab" && mCache.getAsObject("localBean") != null) {
            columnsResponse = mCache.getAsObject("localBean") as ColumnClassifyResponse
            initColumnData()
        } else {
            // The loader answers later through getSunColumnsX. Until then dataList stays empty and
            // the grid has no layout manager set here.
            locPreImlK = ColumnLoader(this)
            locPreImlK?.loadColumns(cid)
        }

        // The adapter keeps the dataList reference, so the state changes made by the click
        // handlers show after notifyDataSetChanged.
        adapter = LocationAdapter(dataList, this)
        findViewById<RecyclerView>(R.id.location_bottom_rv).adapter = adapter

        // All four header views go to onClick, which retries location or selects the located
        // column depending on the label text.
        findViewById<ImageView>(R.id.location_top_img).setOnClickListener(this)
        findViewById<TypefaceTextView>(R.id.location_top_tv1).setOnClickListener(this)
        findViewById<TypefaceTextView>(R.id.location_top_tv2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.location_top_rly).setOnClickListener(this)
        adapter?.setOnLocationItemClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    fun initLocation() {
        checkPermissions(object : PermissionActivity.PermissionCallback {
            override fun onPermissionGranted() {
                //开启定位
                val utils = LocationUtil(ReaderApplication.applicationContext)
                // The name is read at once after startLocation. An empty result leads to the
                // failure text and the 5-second delayed read below.
                utils.startLocation()
                locationName = LocationUtil.getLocCityName()

                // The failure text set here is exactly the string onClick compares against, so
                // tapping the header while it shows retries location.
                if (StringUtils.isEmpty(LocationUtil.getLocCityName())) {
                    //提示定位失败
                    findViewById<TypefaceTextView>(R.id.location_top_tv1).text = resources.getString(R.string.map_no_location)
                    findViewById<TypefaceTextView>(R.id.location_top_tv2).visibility = View.GONE
                    findViewById<TypefaceTextView>(R.id.location_top_tv3).visibility = View.GONE
                    findViewById<ProgressBar>(R.id.location_top_pb).visibility = View.VISIBLE

                    // After 5 seconds the label shows the city located in the meantime, or the
                    // failure text again (so a tap retries) when there is still none.
                    Handler().postDelayed({
                        locationName = LocationUtil.getLocCityName()
                        findViewById<TypefaceTextView>(R.id.location_top_tv1).text = if (StringUtils.isEmpty(locationName)) resources.getString(R.string.map_no_location) else locationName
                        findViewById<TypefaceTextView>(R.id.location_top_tv2).visibility = View.VISIBLE
                        findViewById<TypefaceTextView>(R.id.location_top_tv3).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.location_top_pb).visibility = View.GONE

                    }, 5000L)
                } else {
                    findViewById<TypefaceTextView>(R.id.location_top_tv1).text = locationName
                    findViewById<TypefaceTextView>(R.id.location_top_tv2).visibility = View.VISIBLE
                    findViewById<TypefaceTextView>(R.id.location_top_tv3).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.location_top_pb).visibility = View.GONE
                }
            }

            // Sends the user toward the settings for location. After 5 seconds the label shows the
            // failure text, which makes a later header tap retry.
            override fun onPermissionDenied() {
                onPermissionsGoSetting(getString(R.string.location))

                Handler().postDelayed({
                    findViewById<TypefaceTextView>(R.id.location_top_tv1).text = resources.getString(R.string.map_no_location)
                    findViewById<TypefaceTextView>(R.id.location_top_tv2).visibility = View.GONE
                    findViewById<TypefaceTextView>(R.id.location_top_tv3).visibility = View.GONE
                    findViewById<ProgressBar>(R.id.location_top_pb).visibility = View.GONE

                }, 5000L)
            }
        }, resources.getString(R.string.location), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Flattens columnsResponse into dataList and dataColList, picks the selected child, sets the
     * header's third label and installs the grid spans. The cached path in initData uses it, and
     * getSunColumnsX repeats the same steps for loaded data.
     */
    fun initColumnData() {
        if (columnsResponse == null) return
        // Holds the cumulative row count after each visible parent's block. It gives the positions
        // where the next parent header starts.
        val rowEnds = ArrayList<Int>()

        // If the tree has no top column, no sub-columns or no parents, dataList is left as it was
        // rather than cleared, and rowEnds stays empty.
        if (columnsResponse.column != null && columnsResponse.column.hasSubColumn > 0 && columnsResponse.columns.size > 0) {
            dataList.clear()
            dataColList.clear()
            var len = 0
            // Parents with isHide other than 0 add no rows and no rowEnds entry, and none of their
            // children are considered.
            for (i in columnsResponse.columns) {
                if (i.isHide == 0) {
                    val rootMap: HashMap<String, String> = HashMap()
                    rootMap["type"] = "0"
                    rootMap["columnName"] = i.columnName
                    rootMap["columnID"] = i.columnID.toString() + ""
                    rootMap["state"] = "0"
                    rootMap["style"] = i.columnStyle
                    rootMap["img"] = i.imgUrl
                    dataList.add(rootMap)
                    // Counts this parent's header row plus each child row added below, so its
                    // block length goes into rowEnds.
                    var tmp = 1

                    if (i.columns != null && i.columns.size > 0) {

                        for (j in i.columns) {
                            // Only visible children with one of the three listed styles become
                            // rows. Any other style is dropped, and so is its id, which can then
                            // never be selected.
                            if (j.isHide == 0 && (j.columnStyle == "新闻" || j.columnStyle == "新闻icon" || j.columnStyle == "生活")) {
                                tmp += 1
                                val map: HashMap<String, String> = HashMap()
                                map["type"] = "1"
                                val columnName = j.columnName

                                // A child counts as located when its name occurs anywhere in
                                // locationName.
                                if (locationName.indexOf(columnName) != -1) {
                                    locationState = true

                                    if (selectID == j.columnID) {
                                        locSelectState = true
                                        startSelected = true
                                        firstSelected = true
                                        map["state"] = "1"
                                        selectColumn = j

                                    } else {
                                        map["state"] = "0"
                                        locSelectState = false
                                    }
                                } else {
                                    if (selectID == j.columnID) {
                                        startSelected = true
                                        firstSelected = true
                                        locSelectState = false
                                        map["state"] = "1"
                                        selectColumn = j

                                    } else {
                                        map["state"] = "0"
                                    }
                                }

                                map["columnName"] = j.columnName
                                map["columnID"] = j.columnID.toString() + ""
                                map["style"] = j.columnStyle
                                map["img"] = j.imgUrl
                                dataList.add(map)
                                dataColList.add(j)
                            }
                        }
                        // A parent is stored as "1" only while no child so far has been selected.
                        // A parent without children keeps "0".
                        if (startSelected) {
                            rootMap["state"] = "0"
                        } else {
                            rootMap["state"] = "1"
                        }
                    }
                    // Example: parent A with 3 kept children and parent B with 2 give tmp values 4
                    // and 3, so rowEnds is [4, 7]. Rows are A at 0, its children at 1 to 3, B at
                    // 4, and B's children at 5 and 6.
                    len += tmp
                    rowEnds.add(len)
                }
            }
        }

        // When no child matched selectID, the first child row in list order is marked "1", and its
        // bean becomes selectColumn through dataColList.
        if (!startSelected) {
            for ((_, value) in dataList.withIndex()) {
                if (!firstSelected && value["type"] == "1") {
                    value["state"] = "1"
                    dataColList.forEach {
                        if (value["columnID"] == it.columnID.toString()) {
                            selectColumn = it
                            // The fallback choice is not tied to the located city, so the flag is
                            // cleared and the header then shows the unselected text.
                            locationState = false
                        }
                    }
                    firstSelected = true
                }
            }
        }

        // Located and selected gives the selected text, located but not selected gives an empty
        // label, and anything else gives the unselected text.
        if (locationState && locSelectState) {
            //当定位城市存在，并且栏目存在，并且栏目在定位城市下
            findViewById<TypefaceTextView>(R.id.location_top_tv3).text = resources.getString(R.string.map_city_selected)

        } else if (locationState && !locSelectState) {
            //当定位城市存在，并且栏目存在，并定位城市不在栏目下
            findViewById<TypefaceTextView>(R.id.location_top_tv3).text = ""

        } else {
            findViewById<TypefaceTextView>(R.id.location_top_tv3).text = resources.getString(R.string.map_city_unselect)
        }

        // With no rows, no layout manager is set here, so the RecyclerView keeps whatever it had
        // before.
        if (dataList.size > 0) {
            //此处设置一栏显示4个
            val layoutManager = GridLayoutManager(this, 4)
            // Parent rows take all 4 spans and children take 1. With rowEnds [4, 7], position 4
            // gets 4 and position 5 gets 1. Position 7 would also get 4, but it lies past the last
            // row.
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    gridsize = when {
                        rowEnds.size > 0 -> {
                            (0..(rowEnds.size - 1)).any {
                                // Because any is inline, this return leaves getSpanSize itself
                                // with 4, not just the lambda.
                                if (position == 0 || position == (rowEnds[it])) {
                                    //设置一级栏目占据一行
                                    gridsize = 4
                                    return 4
                                    //如果不是最后一个子栏目，占据一格
                                } else {
                                    gridsize = 1
                                    // Ending on the last index only stops the scan. The result of
                                    // any is ignored, and gridsize holds 1 when no row end
                                    // matched.
                                    return@any it == rowEnds.size - 1
                                }

                            }
                            // Reached only when no position matched, so this is the span 1 set in
                            // the loop.
                            gridsize
                        }
                        // Used when rows exist but rowEnds is empty, because the tree check failed
                        // and old rows remain: only the first row spans the full width.
                        position == 0 -> 4
                        else -> 1
                    }
                    return gridsize
                }
            })
            findViewById<RecyclerView>(R.id.location_bottom_rv).layoutManager = layoutManager
        }
    }

    /**
     * This is the callback for ColumnLoader when no cached response is used. An empty string
     * leaves the screen unchanged. It builds the same rows as initColumnData.
     */
    override fun getSunColumnsX(str: String) {
        if (str != "") {
            // The payload is parsed into the shared columnsResponse, replacing any earlier tree
            // before the rows are rebuilt.
            columnsResponse = ColumnClassifyResponse.objectFromData(str)
            if (columnsResponse == null) return

            // Same row-end bookkeeping as in initColumnData. Header positions come from this list,
            // so the parent and child filtering rules must stay identical in both methods.
            val rowEnds = ArrayList<Int>()
            if (columnsResponse.column != null && columnsResponse.column.hasSubColumn > 0 && columnsResponse.columns.size > 0) {
                dataList.clear()
                dataColList.clear()
                var len = 0
                for (i in columnsResponse.columns) {
                    if (i.isHide == 0) {
                        var tmp = 1

                        val rootMap: HashMap<String, String> = HashMap()
                        rootMap["type"] = "0"
                        rootMap["columnName"] = i.columnName
                        rootMap["columnID"] = i.columnID.toString() + ""
                        rootMap["state"] = "0"
                        rootMap["img"] = i.imgUrl
                        rootMap["style"] = i.columnStyle
                        dataList.add(rootMap)

                        if (i.columns != null && i.columns.size > 0) {
                            for (j in i.columns) {

                                // The same visibility and three-style filter as initColumnData.
                                // Changing one without the other makes the two entry paths show
                                // different rows.
                                if (j.isHide == 0 && (j.columnStyle == "新闻" || j.columnStyle == "新闻icon" || j.columnStyle == "生活")) {
                                    tmp += 1

                                    val map: HashMap<String, String> = HashMap()
                                    map["type"] = "1"
                                    val columnName = j.columnName

                                    // Located matching, the selectID check and the flag updates
                                    // follow initColumnData step by step.
                                    if (locationName.indexOf(columnName) != -1) {
                                        locationState = true
                                        LogUtil.debug("===========selectID==" + selectID, "==============j.columnID===" + j.columnID)

                                        if (selectID == j.columnID) {
                                            locSelectState = true
                                            map["state"] = "1"
                                            startSelected = true
                                            firstSelected = true
                                            selectColumn = j
                                        } else {
                                            locSelectState = false
                                            map["state"] = "0"
                                        }

                                    } else {
                                        if (selectID == j.columnID) {
                                            map["state"] = "1"
                                            locSelectState = false
                                            startSelected = true
                                            firstSelected = true
                                            selectColumn = j
                                        } else {
                                            map["state"] = "0"
                                        }
                                    }

                                    map["columnName"] = j.columnName
                                    map["columnID"] = j.columnID.toString() + ""
                                    map["img"] = j.imgUrl
                                    map["style"] = j.columnStyle
                                    dataList.add(map)
                                    dataColList.add(j)
                                }
                            }

                            // As before, startSelected carries over across parents, so parents
                            // after the selected child's block are stored as "0".
                            if (startSelected) {
                                rootMap["state"] = "0"
                            } else {
                                rootMap["state"] = "1"
                            }
                        }
                        len += tmp
                        rowEnds.add(len)
                    }
                }
            }

            // The fallback selects the first child row only when no child matched selectID, and
            // then clears locationState.
            if (!startSelected) {
                for ((_, value) in dataList.withIndex()) {
                    if (!firstSelected && value["type"] == "1") {
                        value["state"] = "1"

                        dataColList.forEach {
                            if (value["columnID"] == it.columnID.toString()) {
                                selectColumn = it
                                locationState = false
                            }
                        }
                        firstSelected = true
                    }
                }
            }

            if (locationState && locSelectState) {
                //当定位城市存在，并且栏目存在，并且栏目在定位城市下
                findViewById<TypefaceTextView>(R.id.location_top_tv3).text = resources.getString(R.string.map_city_selected)

            } else if (locationState && !locSelectState) {
                //当定位城市存在，并且栏目存在，并定位城市不在栏目下
                findViewById<TypefaceTextView>(R.id.location_top_tv3).text = ""

            } else {
                findViewById<TypefaceTextView>(R.id.location_top_tv3).text = resources.getString(R.string.map_city_unselect)
            }

            if (dataList.size > 0) {
                //此处设置一栏显示4个
                val layoutManager = GridLayoutManager(this, 4)

                // Same span rule as initColumnData: full width at position 0 and at each rowEnds
                // value, one span otherwise.
                layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        gridsize = when {
                            rowEnds.size > 0 -> {
                                (0..(rowEnds.size - 1)).any {
                                    if (position == 0 || position == (rowEnds[it])) {
                                        //设置一级栏目占据一行
                                        gridsize = 4
                                        return 4
                                        //如果不是最后一个子栏目，占据一格
                                    } else {
                                        gridsize = 1
                                        return@any it == rowEnds.size - 1
                                    }

                                }
                                gridsize
                            }
                            position == 0 -> 4
                            else -> 1
                        }
                        return gridsize
                    }
                })
                findViewById<RecyclerView>(R.id.location_bottom_rv).layoutManager = layoutManager
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun OnLocationItemClick(view: View, position: Int, columnId: String?, columnName: String?) {
        // Parent rows are skipped, so their stored state does not change on a tap.
        dataList.forEach {
            if (it["type"] == "1") {
                val col = it["columnName"]!!

                // The flags are set for every located child, so locSelectState ends as the value
                // from the last located row visited. For example, with located rows 5 and 6 and a
                // tap on 5, it ends false.
                if (locationName.indexOf(col) != -1) {
                    locationState = true

                    if (columnId == it["columnID"]) {
                        locSelectState = true
                        startSelected = true
                        firstSelected = true
                    } else {
                        locSelectState = false
                    }

                } else {
                    if (columnId == it["columnID"]) {
                        startSelected = true
                        firstSelected = true
                        locSelectState = false
                    }
                }

                // A tapped row already at "1" stays "1" without a new selectColumn lookup. Every
                // other child row is reset to "0", so at most one child stays marked.
                if (it["columnID"] == columnId) {
                    if (it["state"] == "0") {
                        it["state"] = "1"

                        dataColList.forEach { item ->
                            if (it["columnID"] == item.columnID.toString()) {
                                selectColumn = item
                            }
                        }
                    }
                } else {
                    it["state"] = "0"
                }
            }
        }

        // The tapped id is saved under the key for the opening tab, and other clickFrom values
        // save nothing.
        if (clickFrom == "bottom_tab") {
            mCache.put("selectBottomID", columnId)

        } else if (clickFrom == "top_tab") {
            mCache.put("selectTabID", columnId)
        }
        // The adapter holds dataList, so this redraws the new states before the screen closes.
        adapter?.notifyDataSetChanged()

        if (locationState && locSelectState) {
            //当定位城市存在，并且栏目存在，并且栏目在定位城市下
            findViewById<TypefaceTextView>(R.id.location_top_tv3).text = resources.getString(R.string.map_city_selected)

        } else if (locationState && !locSelectState) {
            //当定位城市存在，并且栏目存在，并定位城市不在栏目下
            findViewById<TypefaceTextView>(R.id.location_top_tv3).text = ""

        } else {
            findViewById<TypefaceTextView>(R.id.location_top_tv3).text = resources.getString(R.string.map_city_unselect)
        }
        // Style and image come from selectColumn, while name and id come straight from the tapped
        // item.
        EventBus.getDefault().post(EventMessages.LocationColumnEvent(columnName, columnId, clickFrom, selectColumn.columnStyle, selectColumn.imgUrl))

        if (clickFrom == "bottom_tab") {
            // Only the bottom tab also gets BottomColumnEvent, carrying cid converted to an Int.
            EventBus.getDefault().post(EventMessages.BottomColumnEvent(cid.toInt(), columnName))
        }

        // Closing right after posting means the label updates above are seen only until the screen
        // goes away.
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        when (v?.id) {
            //点击刷新
            R.id.location_top_img, R.id.location_top_tv1, R.id.location_top_tv2, R.id.location_top_rly -> {

                // The comparison is against the exact failure string that initLocation and the
                // delayed updates write, so a city name or the searching text leads to the
                // selection branch instead.
                if (findViewById<TypefaceTextView>(R.id.location_top_tv1).text == resources.getString(R.string.map_no_location)) {
                    findViewById<ProgressBar>(R.id.location_top_pb).visibility = View.VISIBLE
                    findViewById<TypefaceTextView>(R.id.location_top_tv1).text = resources.getString(R.string.map_search_location)
                    findViewById<TypefaceTextView>(R.id.location_top_tv2).visibility = View.GONE
                    findViewById<TypefaceTextView>(R.id.location_top_tv3).visibility = View.GONE

                    //开启定位
                    val utils = LocationUtil(ReaderApplication.applicationContext)
                    utils.startLocation()
                    // The name is read right after startLocation, the same way as in initLocation.
                    // An empty name keeps the failure text until the 5-second delayed update reads
                    // it again.
                    locationName = LocationUtil.getLocCityName()

                    if (StringUtils.isEmpty(LocationUtil.getLocCityName())) {
                        //提示定位失败
                        findViewById<TypefaceTextView>(R.id.location_top_tv1).text = resources.getString(R.string.map_no_location)
                        findViewById<TypefaceTextView>(R.id.location_top_tv2).visibility = View.GONE
                        findViewById<TypefaceTextView>(R.id.location_top_tv3).visibility = View.GONE
                        findViewById<ProgressBar>(R.id.location_top_pb).visibility = View.VISIBLE

                        Handler().postDelayed({
                            locationName = LocationUtil.getLocCityName()
                            findViewById<TypefaceTextView>(R.id.location_top_tv1).text = if (StringUtils.isEmpty(locationName)) resources.getString(R.string.map_no_location) else locationName
                            findViewById<TypefaceTextView>(R.id.location_top_tv2).visibility = View.VISIBLE
                            findViewById<TypefaceTextView>(R.id.location_top_tv3).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.location_top_pb).visibility = View.GONE

                        }, 5000L)

                    } else {
                        findViewById<TypefaceTextView>(R.id.location_top_tv1).text = locationName
                        findViewById<TypefaceTextView>(R.id.location_top_tv2).visibility = View.VISIBLE
                        findViewById<TypefaceTextView>(R.id.location_top_tv3).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.location_top_pb).visibility = View.GONE
                    }

                } else {
                    // With no rows, only the adapter refresh and the label update below run.
                    if (dataList.size > 0) {

                        //逻辑太复杂，没办法，如果当前为定位状态，点击切换到此定位下,并回到首页同步list
                        dataList.forEach {

                            if (it["type"].toString() == "1") {
                                // The first located child is marked and reported. finish does not
                                // leave the forEach, so the rows after it are still visited.
                                if (locationName.indexOf(it["columnName"].toString()) != -1) {
                                    startSelected = true
                                    firstSelected = true
                                    it["state"] = "1"
                                    // The id is stored as text in the row map, so toInt parses it
                                    // back for selectID and for the cache write below.
                                    selectID = it["columnID"]!!.toInt()
                                    locationState = true
                                    locSelectState = true
                                    // Style and image come from the row's own map here, not from
                                    // selectColumn as in the item click handler.
                                    EventBus.getDefault().post(EventMessages.LocationColumnEvent(it["columnName"].toString(), it["columnID"], clickFrom, it["style"], it["img"]))

                                    if (clickFrom == "bottom_tab") {
                                        EventBus.getDefault().post(EventMessages.BottomColumnEvent(cid.toInt(), it["columnName"].toString()))
                                    }
                                    finish()

                                } else {
                                    // Unlocated rows keep "1" only when they hold the current
                                    // selectID, which a located row visited earlier may already
                                    // have changed.
                                    if (selectID == it["columnID"]?.toInt()) {
                                        it["state"] = "1"
                                        locSelectState = false
                                    } else {
                                        it["state"] = "0"
                                    }
                                }
                            }
                        }

                        // selectID (the matched child's id, once one matched) is stored as text under
                        // the key for the opening tab, as in the item click handler.
                        if (clickFrom == "bottom_tab") {
                            mCache.put("selectBottomID", selectID.toString())
                        } else if (clickFrom == "top_tab") {
                            mCache.put("selectTabID", selectID.toString())
                        }
                    }
                    // Runs even when dataList is empty. When a located row matched, the screen is
                    // already finishing by this point.
                    adapter?.notifyDataSetChanged()

                    // The same three-way label choice as in the other handlers, based on the flags
                    // this loop left.
                    if (locationState && locSelectState) {
                        //当定位城市存在，并且栏目存在，并且栏目在定位城市下
                        findViewById<TypefaceTextView>(R.id.location_top_tv3).text = resources.getString(R.string.map_city_selected)

                    } else if (locationState && !locSelectState) {
                        //当定位城市存在，并且栏目存在，并定位城市不在栏目下
                        findViewById<TypefaceTextView>(R.id.location_top_tv3).text = ""

                    } else {
                        findViewById<TypefaceTextView>(R.id.location_top_tv3).text = resources.getString(R.string.map_city_unselect)
                    }
                }
            }
        }
    }
}
