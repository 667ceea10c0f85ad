/*
 * Lists the columns of one subscription group. readArguments takes a MoreSubscribeBean, a cid and
 * a group id, and initView picks the group whose sortSubColum.columnID equals that id. Its columns
 * become string maps for SubExpListAdapter. When no group matches or the group is empty, an error
 * layout shows the no-data text in place of the list.
 */
package com.galvovex.shengliribao.subscribe.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.base.BaseFragment
import com.galvovex.shengliribao.subscribe.adapter.SubExpListAdapter
import com.galvovex.shengliribao.subscribe.bean.MoreSubscribeBean
import com.galvovex.shengliribao.widget.ListViewOfNews
import com.galvovex.shengliribao.widget.TypefaceTextView

/**
 * 更多订阅分组
 */
class SubSortFragmentK : BaseFragment() {
    private var moreSubBean = MoreSubscribeBean()

    private var cid: String = ""
    private var columnId: Int = 0
    private var sortTitle: String = ""

    private var adapter: SubExpListAdapter? = null
    private var dataList = ArrayList<HashMap<String, String>>()
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(error: String?) {
    }

    override fun showNetError() {
    }

    override fun loadData() {
    }

    override fun initListener() {
    }

    override fun onSetup() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_more

    }

    override fun initView() {
        requireView().findViewById<View>(R.id.sub_more_title_lay).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.sub_more_search_par_lay).visibility = View.GONE
        // setPadding takes pixels, so the 10 px side inset looks different on screens of different
        // density.
        requireView().findViewById<ListViewOfNews>(R.id.sub_more_lv).setPadding(10, 0, 10, 0)

        if (moreSubBean != null) {

            for (subScribeBean in moreSubBean.getSortSubCols()) {
                // dataList is cleared on each match, so when several groups share the id, only the
                // columns of the last one stay.
                if (subScribeBean.getSortSubColum().columnID == columnId) {
                    if (dataList != null) {
                        dataList.clear()
                    }
                    for (bean in subScribeBean.getSubCols()) {
                        var data = HashMap<String, String>()
                        // Uses the same keys as SubHomeMoreActivityK, so the shared adapter can
                        // read both lists.
                        data["id"] = bean.getColumnID().toString() + ""
                        data["url"] = bean.getImgUrl().toString() + ""
                        data["name"] = bean.getColumnName().toString() + ""
                        data["context"] = bean.getDescription().toString() + ""
                        data["state"] = bean.isIsSubscribed().toString() + ""
                        dataList.add(data)
                    }

                }
            }
        }

        adapter = SubExpListAdapter(dataList, activity, activity)
        requireView().findViewById<ListViewOfNews>(R.id.sub_more_lv).setAdapter(adapter)
        // An empty list, for example when no group id matches, shows the sub_no_data message in
        // the error layout.
        if (dataList == null || dataList.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.layout_error).visibility = View.VISIBLE
            requireView().findViewById<TypefaceTextView>(R.id.view_error_tv).text = resources.getString(R.string.sub_no_data)
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_error).visibility = View.GONE

        }
    }


    override fun readArguments(bundle: Bundle?) {
        // The cast to a non-null type throws if "submorebean" is absent. getInt returns 0 when
        // "col_id" is missing, and that then matches a group whose id is 0.
        moreSubBean = bundle?.getSerializable("submorebean") as MoreSubscribeBean
        cid = bundle?.getString("cid")!!
        columnId = bundle?.getInt("col_id")!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
