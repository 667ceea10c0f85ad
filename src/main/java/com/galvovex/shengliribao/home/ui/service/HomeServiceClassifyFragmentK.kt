/*
 * Builds the service classes screen from a single presenter load. The answer arrives in
 * showColumns, which flattens the visible groups and their visible columns into two parallel
 * lists: rows holds the maps the adapter draws, and rowColumns holds the beans a tap opens.
 * initView creates the adapter and the two-span grid, and initData then starts the load. The
 * loading, error and list views are switched by id on the fragment's root.
 */
package com.galvovex.shengliribao.home.ui.service

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.base.BaseFragment
import com.galvovex.shengliribao.bean.Column
import com.galvovex.shengliribao.home.presenter.ServiceColumnPresenter
import com.galvovex.shengliribao.home.ui.adapter.ServiceColumnAdapter
import com.galvovex.shengliribao.home.ui.newsFragments.NewsColumnListActivity
import com.galvovex.shengliribao.home.view.ServiceColumnView
import com.galvovex.shengliribao.welcome.beans.ColumnClassifyResponse
import org.json.JSONObject

/**
 * The service classes screen (argument "thisAttID"): the column's groups as titles, each with its
 * columns under it (two to a row, or one when the group's keyword says {"showCols":2}); a tap
 * opens that column's news list. A failed load shows the error view; a tap on it loads again.
 */
class HomeServiceClassifyFragmentK : BaseFragment(), ServiceColumnView {
    private var attId = 0
    private var presenter: ServiceColumnPresenter? = null
    /**
     * Handed to the adapter by reference; showColumns refills this same list instead of replacing
     * it, so the adapter sees new rows after notifyDataSetChanged.
     */
    private val rows = ArrayList<HashMap<String, String>>()
    /**
     * Kept at the same index as rows, so rowColumns[i] is the bean behind rows[i]; this is how a
     * tapped position becomes a column.
     */
    private val rowColumns = ArrayList<ColumnClassifyResponse.ColumnBean>()
    private var adapter: ServiceColumnAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.home_service_fragment
    }

    override fun parseArguments(arguments: Bundle?) {
        // A missing bundle or a missing key both give 0.
        attId = arguments?.getInt("thisAttID") ?: 0
    }

    override fun initPresenter() {
        presenter = ServiceColumnPresenter(this)
    }

    override fun initView() {
        val columnAdapter = ServiceColumnAdapter(rows, requireContext())
        val manager = GridLayoutManager(requireContext(), 2)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Example: a cell of itemType takes 1 of the 2 spans, so two such cells share a
                // row; any other view type takes both spans and fills the width.
                return if (columnAdapter.getItemViewType(position) == columnAdapter.itemType) 1 else 2
            }
        }
        val list = requireView().findViewById<RecyclerView>(R.id.ww_home_service)
        list.layoutManager = manager
        list.adapter = columnAdapter
        columnAdapter.setOnColumnClickListener(object : ServiceColumnAdapter.OnColumnClickListener {
            override fun onItemClick(view: View, position: Int, type: Int) {
                // position indexes rowColumns directly, which works because addRow always adds to
                // both lists together.
                openColumn(rowColumns[position])
            }
        })
        adapter = columnAdapter
        // A tap on the error view hides it and loads the same attId again; the presenter's
        // callbacks then show either the list or the error.
        requireView().findViewById<View>(R.id.layout_error).setOnClickListener {
            it.visibility = View.GONE
            presenter?.loadServiceColumns(attId)
        }
    }

    override fun initData() {
        presenter?.loadServiceColumns(attId)
    }

    override fun showColumns(columns: ColumnClassifyResponse) {
        // Both lists are cleared together, so their indices stay paired.
        rows.clear()
        rowColumns.clear()
        // Groups whose isHide is not 0 are skipped together with their columns; a null columns
        // list adds no rows.
        columns.columns?.filter { it.isHide == 0 }?.forEach { group ->
            addRow(group, "0", "")
            // A keyword that is null or not JSON falls back to 0, and JSON without "showCols"
            // gives 0 through optInt. Example: keyword {"showCols":2} puts "2" on each of that
            // group's child rows.
            val showCols = try {
                JSONObject(group.keyword).optInt("showCols")
            } catch (e: Exception) {
                0
            }
            // Each visible child becomes a type "1" row carrying its group's showCols as text; the
            // group itself was added as a type "0" row with an empty value.
            group.columns?.filter { it.isHide == 0 }?.forEach { addRow(it, "1", "" + showCols) }
        }
        // The lists are still refilled when the view is gone; only the view changes and the
        // adapter refresh are skipped then.
        val root = view ?: return
        root.findViewById<View>(R.id.layout_error).visibility = View.GONE
        root.findViewById<View>(R.id.ww_home_service).visibility = View.VISIBLE
        adapter?.notifyDataSetChanged()
    }

    /**
     * A null name or image url is stored as ""; the showCols value is kept under the key
     * "showclo".
     */
    private fun addRow(bean: ColumnClassifyResponse.ColumnBean, type: String, showCols: String) {
        val row = HashMap<String, String>()
        row["type"] = type
        row["column"] = bean.columnName ?: ""
        row["url"] = bean.imgUrl ?: ""
        row["showclo"] = showCols
        rows.add(row)
        rowColumns.add(bean)
    }

    /**
     * Copies the bean's fields into a Column and opens the column list with it as extra "column".
     */
    private fun openColumn(bean: ColumnClassifyResponse.ColumnBean) {
        val column = Column()
        column.setColumnId(bean.columnID)
        column.setColumnName(bean.columnName)
        column.setColumnStyle(bean.columnStyle)
        column.setColumnImgUrl(bean.imgUrl)
        column.setFullNodeName(bean.fullColumn)
        column.setDescription(bean.description)
        column.setTopCount(bean.topCount)
        column.hasSubColumn = bean.hasSubColumn
        startActivity(Intent(requireContext(), NewsColumnListActivity::class.java).putExtra("column", column))
    }

    override fun showLoading() {
        view?.findViewById<View>(R.id.content_init_progressbar)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view?.findViewById<View>(R.id.content_init_progressbar)?.visibility = View.GONE
    }

    /**
     * The error text is not shown; every failure simply swaps the list for the error view.
     */
    override fun showError(error: String?) {
        hideLoading()
        val root = view ?: return
        root.findViewById<View>(R.id.layout_error).visibility = View.VISIBLE
        root.findViewById<View>(R.id.ww_home_service).visibility = View.GONE
    }

    override fun showNetError() {
        showError(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }
}
