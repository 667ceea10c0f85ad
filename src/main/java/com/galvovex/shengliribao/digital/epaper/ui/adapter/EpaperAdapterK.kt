/*
 * Gives a view pager the fragments in the supplied list, one page per fragment, so the page count
 * is always the list size.
 */
package com.galvovex.shengliribao.digital.epaper.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class EpaperAdapterK(fm : FragmentManager?, private val list: ArrayList<Fragment>) : FragmentPagerAdapter(fm){
    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }
}
