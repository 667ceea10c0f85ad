/*
 * Hosts SubListFragmentK in a container and passes it the Column read from the extras, with
 * isHomeLeft set to true. If no "column" extra is present, the fragment gets an empty Column().
 * The back image on the custom navigation bar calls onBackPressed.
 */
package com.galvovex.shengliribao.subscribe.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.base.BaseActivity
import com.galvovex.shengliribao.bean.Column

class SubListActivityK : BaseActivity(), View.OnClickListener {
    public var column = Column()


    override fun initView() {
        findViewById<ImageView>(R.id.img_left_navagation_back).setOnClickListener(this)
        val fm = supportFragmentManager.beginTransaction()
        val fragement = SubListFragmentK()
        val bundleExtra = Bundle()
        bundleExtra.putBoolean("isHomeLeft", true)
        // Column is handed over as Serializable, so the fragment receives it through its
        // arguments.
        bundleExtra.putSerializable("column", column)
        fragement.arguments = bundleExtra
        fm.add(R.id.fl_sub_list_container, fragement)
        fm.commit()
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sub_list_k
    }

    override fun readExtras(bundle: Bundle?) {
        // The `!!` throws if the activity was started with no extras at all.
        if (bundle!!.containsKey("column")) {
            column = bundle.get("column") as Column
        }
    }

    override fun isTitleVisible(): Boolean {
        return true
    }

    override fun canBackFinish(): Boolean {
        return false
    }

    override fun getActivityTitle(): String {
        return "订阅主页"
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.img_left_navagation_back -> {
                onBackPressed()
            }
        }
    }
}
