/*
 * Shows the user's subscriptions as rows with a name, a description, a time and a Glide-loaded
 * image, reading the keys "name", "context", "time", "url" and "id" from each map. getView
 * inflates item_sub_my_list against the parent without attaching it and keeps a MyListHolder in
 * the view tag for recycling. The whole row opens SubDetailActivityK with the image as a shared
 * element; unlike the recommendation adapters, there is no subscribe control.
 */
package com.galvovex.shengliribao.subscribe.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.digital.utils.ClickGuard
import com.galvovex.shengliribao.subscribe.ui.SubDetailActivityK

import java.util.ArrayList
import java.util.HashMap

/**
 * 我的订阅
 */

class SubMyListAdapter(list: ArrayList<HashMap<String, String>>, context: Context, activity: Activity) : BaseAdapter() {

    val list: ArrayList<HashMap<String, String>>
    val context: Context
    val activity: Activity


    init {
        this.list = list
        this.context = context
        this.activity = activity
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        val holder: MyListHolder
        if (view == null) {
            // Passing the parent with false applies the parent's layout params to the root without
            // adding it; the list adds the returned view itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_sub_my_list, parent, false)
            holder = MyListHolder(view)
            view!!.tag = holder
        } else {
            holder = view.tag as MyListHolder
        }
        holder.title.text = list[position]["name"].toString()
        holder.content.text = list[position]["context"].toString()
        // A missing key shows the text "null", since toString is called on the nullable value.
        holder.time.text = list[position]["time"].toString()
        // The URL goes to Glide without toString, so a missing key hands Glide null rather than
        // the text "null".
        Glide.with(context).load(list[position]["url"]).asBitmap().placeholder(R.drawable.ic_topic_discuss_image11).into(holder.image)
        // Set on every bind so that a recycled row always shows the divider.
        holder.divider.visibility = View.VISIBLE
        view.setOnClickListener(View.OnClickListener {
            // The intent is built only when ClickGuard.isFastDoubleClick() returns false.
            if (!ClickGuard.isFastDoubleClick()) {
                val intent = Intent()
                intent.putExtra("cid", list[position].get("id").toString())
                intent.putExtra("news_title", list[position].get("name").toString())
                intent.putExtra("columnFullName", list[position].get("name").toString())
                // The "@!md" suffix is appended to the stored URL; a missing "url" gives
                // "null@!md".
                intent.putExtra("logourl", list[position]["url"] + "@!md")
                intent.setClass(context, SubDetailActivityK::class.java)
                val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                        Pair.create(holder.image as View, context.resources.getString(R.string.transitions_name1)))
                // startActivity with an options Bundle exists from API 16, so older devices skip
                // the transition.
                if (Build.VERSION.SDK_INT >= 16) {
                    context.startActivity(intent, optionsCompat.toBundle())
                } else {
                    context.startActivity(intent)
                }
            }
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
     * Caches the five child views, looked up once per inflated row.
     */
    class MyListHolder(viewItem: View) {
        private val itemView: View = viewItem
        val title = itemView.findViewById<TextView>(R.id.item_sub_my_tv1)
        val image = itemView.findViewById<ImageView>(R.id.item_sub_my_url)
        val content = itemView.findViewById<TextView>(R.id.item_sub_my_tv2)
        val time = itemView.findViewById<TextView>(R.id.item_sub_my_tv3)
        val divider = itemView.findViewById<View>(R.id.item_sub_my_v)
    }


}
