/*
 * Fills a ListView with the users who paid, one item_pay_user_list row per
 * PayCommentBean.ListBean. It recycles rows through the UserListHolder kept in each view's tag.
 * For each row it sets the nickname, the date part of payTime and an avatar loaded with Glide. A
 * null list is treated as empty by getCount and getView.
 */
package com.galvovex.shengliribao.pay.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.pay.PayCommentBean
import java.util.ArrayList

class UserListAdapter : BaseAdapter {

    private val list: ArrayList<PayCommentBean.ListBean>?
    private val context: Context

    constructor(
            list: ArrayList<PayCommentBean.ListBean>?,
            context: Context) : super() {
        this.list = list
        this.context = context
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View
        val holder: UserListHolder
        if (null != convertView) {
            view = convertView
            holder = view.tag as UserListHolder
        } else {
            view = View.inflate(context, R.layout.item_pay_user_list, null)
            holder = UserListHolder(view)
            view.tag = holder
        }

        if (null != list) {

            // Prefixing "" means a null nickName shows as the text "null".
            holder.nameTv.text = "" + list!![position].nickName

            // Only the date part (first 10 characters) of the pay time is shown
            val payTime = list!![position].payTime
            // This expects payTime to have at least 10 characters, and substring throws if it is
            // shorter. A value such as "2020-01-02 10:00:00" would yield "2020-01-02".
            val strPayTime = payTime.substring(0, 10)
            holder.timeTv.text = "" + strPayTime

            // Glide decodes faceUrl as a center-cropped bitmap and shows me_icon_head until the
            // image arrives. DiskCacheStrategy.ALL caches both the source and the transformed
            // result on disk.
            Glide.with(context)
                    .load(list!![position].faceUrl)
                    .asBitmap().centerCrop().placeholder(R.drawable.me_icon_head)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.avatarIv)

        }

        return view
    }

    /**
     * When the list is null, getCount is 0, so this branch is not reached with a valid position.
     */
    override fun getItem(position: Int): Any {

        return if (null == list) 0 else list!![position]
    }

    override fun getItemId(position: Int): Long {

        return position.toLong()
    }

    override fun getCount(): Int {

        return if (null == list) 0 else list!!.size
    }

}
