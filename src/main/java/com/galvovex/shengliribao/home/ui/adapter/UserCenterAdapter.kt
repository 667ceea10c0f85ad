/*
 * Fills a ListView with user-center rows, each showing the item's icon resource and title plus a
 * fixed right-hand drawable. A new row is inflated once and keeps a UserCenterButHterolder in its
 * tag, so recycled rows skip the view lookups. Item ids are just the positions.
 */
package com.galvovex.shengliribao.home.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.home.ui.UserCenterItem

/**
 * 用户中心页面列表adapter
 */
class UserCenterAdapter constructor (private val list : ArrayList<UserCenterItem>, private val context: Context) : BaseAdapter() {

    /**
     * 返回要显示的列表项
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {

        var view:View
        var holder: UserCenterButHterolder
        // 判断是否复用convertView是否为空
        if (convertView == null) {
            // 为空，添加视图
            view = View.inflate(context, R.layout.user_center_item, null)
            // 减少findViewById的迭代次数
            holder = UserCenterButHterolder(view)
            // The else branch casts this tag back, which assumes every convertView came from this
            // adapter.
            view.tag = holder
        } else {
            // 否则复用convertView
            view = convertView
            // 赋值holder
            holder = convertView.tag as UserCenterButHterolder
        }

        // Every field is set again on each call, because a recycled row still shows the previous
        // item's icon and title.
        holder.iconLeft?.setImageDrawable(context.resources.getDrawable(list[position].iconRes))
        holder.title?.text = list[position].title
        holder.iconRight?.setImageDrawable(context.resources.getDrawable(R.drawable.backback))
        return view
    }


    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }
}
