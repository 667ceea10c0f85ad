/*
 * Binds a list of string maps to rows showing an image, a name, a description and a follow button
 * whose label, color, size, padding and background depend on the row's "state". getView reuses a
 * ListHolder kept in the view tag. The follow button does not touch the list; it posts an
 * EventMessages.SubAddEvent on the default EventBus carrying the wanted new state and the row id,
 * leaving any change of the data to whoever receives the event. Tapping the whole row opens
 * SubDetailActivityK with a shared-element transition on the image.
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
import android.widget.TextView

import com.bumptech.glide.Glide
import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.common.EventMessages
import com.galvovex.shengliribao.digital.utils.ClickGuard
import com.galvovex.shengliribao.subscribe.ui.SubDetailActivityK

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList
import java.util.HashMap

/**
 * 推荐视图的ListView样式列表
 */

class SubExpListAdapter(list: ArrayList<HashMap<String, String>>, context: Context, activity: Activity) : BaseAdapter() {

    /**
     * Held by reference; every bind and every follow-button tap reads the current entry at that
     * position.
     */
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
        val holder: ListHolder
        // A null convertView means no recycled row, so one is inflated and its holder is stored in
        // the tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_sub_recommend_list, null)
            holder = ListHolder(view)
            view!!.tag = holder
        } else {
            holder = view.tag as ListHolder
        }

        Glide.with(context).load(list[position]["url"].toString()).asBitmap().placeholder(R.drawable.ic_topic_discuss_image11).into(holder.image)
        holder.title.text = list[position]["name"].toString()
        // The description is read from the key "context".
        holder.content.text = list[position]["context"].toString()
        // Only the exact text "false" gets the subscribe styling; a missing or other "state" falls
        // to the subscribed styling, the opposite default of the grid adapter.
        if (list[position]["state"].equals("false")) {
            holder.followButton.text = context.resources.getString(R.string.sub_dy)
            holder.followButton.setTextColor(context.resources.getColor(R.color.colorPrimary))
            // Every property is set in both branches because a recycled row still carries the look
            // of the row it showed before.
            holder.followButton.textSize = 14F
            holder.followButton.setPadding(6, 6, 6, 6)
            holder.followButton.setBackgroundDrawable(context.resources.getDrawable(R.drawable.shape_askbar_follow_btn_normal_detail))
        } else {
            holder.followButton.text = context.resources.getString(R.string.sub_ydy)
            holder.followButton.setTextColor(context.resources.getColor(R.color.text_color_999))
            holder.followButton.textSize = 13F
            holder.followButton.setPadding(8, 10, 8, 10)
            holder.followButton.setBackgroundDrawable(context.resources.getDrawable(R.drawable.sub_rec_add_bg))
        }
        holder.followButton.setOnClickListener(View.OnClickListener {
            // The event carries the wanted state: a row whose "state" is "true" posts false, and
            // any other value, including a missing one, posts true.
            val state = !(list.get(position).get("state").equals("true"))
            EventBus.getDefault().post(EventMessages.SubAddEvent(state, list.get(position).get("id").toString()))
        })
        // The whole row opens the detail screen, while taps on the follow button go to its own
        // listener instead.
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
     * Caches the four child views, looked up once per inflated row.
     */
    class ListHolder(viewItem: View) {
        private val itemView: View = viewItem
        val title = itemView.findViewById<TextView>(R.id.item_sub_rec_tv1)
        val image = itemView.findViewById<ImageView>(R.id.item_sub_rec_url)
        val content = itemView.findViewById<TextView>(R.id.item_sub_rec_tv2)
        val followButton = itemView.findViewById<TextView>(R.id.item_sub_rec_tv3)
    }


}
