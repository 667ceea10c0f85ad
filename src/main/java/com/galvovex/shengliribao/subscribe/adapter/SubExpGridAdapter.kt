/*
 * Binds a list of string maps to grid cells that show a name, a Glide-loaded image and a
 * subscribe-state icon on a styled background. getView reuses a cell's GridHolder through the view
 * tag, then reads the keys "name", "url", "id" and "state" from the map at that position. Tapping
 * the image opens SubDetailActivityK with the row's fields, animating the image as a shared
 * element where the platform allows it. Tapping the icon area only reports the position to
 * OnItemClickListener, so any change of subscription is left to the caller.
 */
package com.galvovex.shengliribao.subscribe.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.digital.utils.ClickGuard
import com.galvovex.shengliribao.subscribe.ui.SubDetailActivityK

import java.util.ArrayList
import java.util.HashMap

/**
 * 推荐视图的GridView样式列表
 */

class SubExpGridAdapter(list: ArrayList<HashMap<String, String>>, context: Context, activity: Activity, listener: OnItemClickListener) : BaseAdapter() {

    /**
     * Held by reference, and read again on every getView, getCount and getItem call.
     */
    val list: ArrayList<HashMap<String, String>>
    val context: Context
    val activity: Activity
    /**
     * Nullable and var so the callback can be replaced or cleared after construction; icon-area
     * taps are dropped while it is null.
     */
    var listener: OnItemClickListener?


    init {
        this.list = list
        this.context = context
        this.activity = activity
        this.listener = listener
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        val holder: GridHolder
        // A null convertView means there is no recycled cell, so one is inflated and its holder is
        // stored in the tag; a recycled view skips the findViewById lookups.
        if (view == null) {
            view = View.inflate(context, R.layout.item_sub_recommend_grid, null)
            holder = GridHolder(view)
            view!!.tag = holder
        } else {
            holder = view.tag as GridHolder
        }
        // Calling toString on a missing key yields the text "null" rather than throwing.
        holder.title.text = list[position]["name"].toString()
        Glide.with(context).load(list[position]["url"].toString()).asBitmap().placeholder(R.drawable.ic_topic_discuss_image11).into(holder.image)
        holder.image.setOnClickListener(View.OnClickListener {
            // The intent is built only when ClickGuard.isFastDoubleClick() returns false.
            if (!ClickGuard.isFastDoubleClick()) {
                val intent = Intent()
                intent.putExtra("cid", list[position]["id"].toString())
                intent.putExtra("news_title", list[position]["name"].toString())
                intent.putExtra("columnFullName", list[position]["name"].toString())
                // The "@!md" suffix is appended to the stored URL; a missing "url" gives
                // "null@!md".
                intent.putExtra("logourl", list[position]["url"] + "@!md")
                intent.setClass(context, SubDetailActivityK::class.java)
                // Pairs the image with the transitions_name1 string so the detail screen can
                // animate it as a shared element.
                val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                        Pair.create(holder.image as View, context.resources.getString(R.string.transitions_name1)))

                // startActivity with an options Bundle exists from API 16, so older devices start
                // the screen without the transition.
                if (Build.VERSION.SDK_INT >= 16) {
                    context.startActivity(intent, optionsCompat.toBundle())
                } else {
                    context.startActivity(intent)
                }

            }
        })

        // Only the exact text "true" counts as subscribed; a missing or other value shows the add
        // icon and background.
        if (list[position]["state"].equals("true")) {
            Glide.with(context).load(R.drawable.icon_sub_yes).asBitmap().placeholder(R.drawable.icon_sub_yes).into(holder.icon)
            holder.layout.setBackgroundDrawable(context.resources.getDrawable(R.drawable.shape_askbar_follow_btn_selected))
        } else {
            Glide.with(context).load(R.drawable.icon_sub_add).asBitmap().placeholder(R.drawable.icon_sub_add).into(holder.icon)
            holder.layout.setBackgroundDrawable(context.resources.getDrawable(R.drawable.sub_rec_add_bg))
        }
        // The adapter never changes "state" itself; it only passes the position to the listener.
        holder.layout.setOnClickListener(View.OnClickListener {
            listener?.onItemClick(position)
        })
        return view
    }

    override fun getItem(position: Int): Any {
        return list.get(position)
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so they do not follow an item when the list changes.
        return position.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }


    /**
     * Caches the four child views, looked up once per inflated cell.
     */
    class GridHolder(viewItem: View) {
        private val itemView: View = viewItem
        val title = itemView.findViewById<TextView>(R.id.item_sub_rec_tv1)
        val image = itemView.findViewById<ImageView>(R.id.item_sub_rec_url)
        val layout = itemView.findViewById<LinearLayout>(R.id.item_sub_rec_lay)
        val icon = itemView.findViewById<ImageView>(R.id.item_sub_rec_iv)
    }


    /**
     * 按钮点击监听
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }


}
