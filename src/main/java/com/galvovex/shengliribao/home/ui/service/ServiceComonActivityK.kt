/*
 * Hosts one of several column list fragments in a single container, chosen by the "style" launch
 * argument. readArguments copies the style, the title and the whole argument bundle into fields,
 * and converts a textual "thisAttID" to an Int. initData then builds the candidate fragments,
 * hands each the same bundle and commits a replace into service_comon_fl for the matching style.
 * initData relies on readArguments having run first, because it reads style and bundle.
 */
package com.galvovex.shengliribao.home.ui.service

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.askbarPlus.ui.AskBarPlusColumnListFragment
import com.galvovex.shengliribao.base.BaseActivity
import com.galvovex.shengliribao.home.ui.newsFragments.NewsColumnListFragment
import com.galvovex.shengliribao.home.ui.political.HomePoliticalFragment
import com.galvovex.shengliribao.topicPlus.ui.TopicPlusColumnListFragment

class ServiceComonActivityK : BaseActivity() {
    var manager: FragmentManager? = null
    var transaction: FragmentTransaction? = null
    var style: String? = null
    var thisColumnName: String? = null
    var bundle: Bundle? = null

    override fun initPresenter() {
    }

    override fun initData() {
        manager = supportFragmentManager
        transaction = manager!!.beginTransaction()
        val fragment = HomeServiceClassifyFragmentK()
        val homeServiceFragment = HomeServiceFragment()
        val columnFragment = NewsColumnListFragment()
        val politicalColumnFragment = HomePoliticalFragment()
        val askBarFragment = AskBarPlusColumnListFragment()
        val topicPlusColumnListFragment = TopicPlusColumnListFragment()
        // Every fragment reads its column from the launch arguments.
        for (f in arrayOf(fragment, homeServiceFragment, politicalColumnFragment, askBarFragment, topicPlusColumnListFragment)) f.arguments = bundle
        // A style that matches no branch leaves the transaction empty, so the container stays
        // blank but commit still runs.
        when (style) {
            "服务分类" -> transaction!!.replace(R.id.service_comon_fl, fragment)
            "服务" -> transaction!!.replace(R.id.service_comon_fl, homeServiceFragment)
            "直播" -> {
                // The news column fragment is left out of the loop above, so it receives the
                // bundle only here.
                columnFragment.arguments = bundle
                transaction!!.replace(R.id.service_comon_fl, columnFragment)
            }
            "政情" -> transaction!!.replace(R.id.service_comon_fl, politicalColumnFragment)
            "问答+" -> transaction!!.replace(R.id.service_comon_fl, askBarFragment)
            "话题+" -> transaction!!.replace(R.id.service_comon_fl, topicPlusColumnListFragment)
        }
        transaction!!.commit()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_service_comon
    }

    override fun getTitleText(): String {
        // Throws if the arguments carried no "columnName" key, because the field then stays null.
        return thisColumnName!!
    }

    override fun isToolbarVisible(): Boolean {
        return true
    }

    override fun readArguments(bundle: Bundle?) {
        // The bundle must be non-null; a missing key simply leaves style or the title null.
        if (bundle!!.containsKey("style")) {
            style = bundle.getString("style")
        }
        if (bundle.containsKey("columnName")) {
            thisColumnName = bundle.getString("columnName")
        }
        // The same Bundle object is kept, so the Int conversion below is seen by every fragment
        // that later gets it.
        this.bundle = bundle
        // The fragments read "thisAttID" as an Int; the service grid sends it as text.
        bundle.getString("thisAttID")?.toIntOrNull()?.let { bundle.putInt("thisAttID", it) }
    }


}
