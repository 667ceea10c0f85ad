/*
 * Lays out service columns from string maps as three row kinds: section titles, two-column items
 * with an image, and single-column items with an image and a placeholder. getItemViewType picks
 * the kind from "type" and "showclo". onBindViewHolder fills in the "column" text, loads "url"
 * with Glide and wires the container click to the listener with the position and a type code. The
 * adapter itself sets no column spans; it only reports each row's kind.
 */
package com.galvovex.shengliribao.home.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.galvovex.shengliribao.R

/**
 * The data field refers to the same list the caller passes, so later changes to that list show up
 * here after a notify call.
 */
class ServiceColumnAdapter constructor (list: ArrayList<HashMap<String, String>>, private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 数据集合
    private val data = list
    /** LayoutInflater对象 **/
    private val inflater = LayoutInflater.from(context)
    // 栏目标题
    var titleType = 0
        /**
         * Code 0 is also the fallback for rows whose "type" is missing or unknown.
         */
        private set
    // 栏目item,两列显示
    val itemType = 1
    // 栏目条目，单列显示
    private val item2Type = 2
    // item点击事件监听
    var listener: OnColumnClickListener? = null
        private set

    /**
     * 设置item点击事件监听
     */
    fun setOnColumnClickListener(listener: OnColumnClickListener) {
        this.listener = listener
    }

    /**
     * For "type" "0" the row is a title (0). For "type" "1" it is a single-column item (2) if
     * "showclo" is "2", and a two-column item (1) otherwise. For example, {type:"1", showclo:"3"}
     * gives 1. Anything else gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        val type = data[position]

        // 单列栏目标题
        if (type.containsKey("type")) {
            if (type["type"].equals("0")) {
                return titleType
            }
        }

        // 两列显示的item
        if (type.containsKey("type")) {
            // A "type" of "1" with no "showclo" key throws a NullPointerException on the !!.
            if (type["type"].equals("1") && !type["showclo"]!!.equals("2")) {
                return itemType
            }
        }

        // 单列显示的item
        if (type.containsKey("type")) {
            if (type["type"].equals("1") && type["showclo"]!!.equals("2")) {
                return item2Type
            }
        }

        return titleType
    }


    /**
     * Unknown codes return a null holder; getItemViewType only ever returns 0, 1 or 2.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        var holder: RecyclerView.ViewHolder? = null

        // holder类型是单列栏目标题
        if (titleType == viewType) {
            val view = inflater.inflate(R.layout.service_column_title, parent, false)
            holder = ViewHolderTitle(view)
        }

        // holder类型是两列显示的item
        else if (itemType == viewType) {
            // 两列item
            val view = inflater.inflate(R.layout.service_column_item, parent, false)
            holder = ViewHolderItem(view)
        }

        // holder类型是单列显示的item
        else if (item2Type == viewType) {
            // 单列item
            val view = inflater.inflate(R.layout.service_column_item2, parent, false)
            holder = ViewHolderItem2(view)
        }

        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        val type = getItemViewType(position)
        // 单列栏目标题
        if (type == titleType) {
            val holderTitle = holder as ViewHolderTitle
            // Only the first row of the whole list hides the divider; titles further down always
            // show it.
            if (position == 0) {
                // 如果第一条item，不显示分割线
                holderTitle.divider.visibility = View.GONE
            } else {
                // 分割线
                holderTitle.divider.visibility = View.VISIBLE
            }

            // 名字
            holderTitle.titleText.text = data[position]["column"]

            // 点击事件
            if (listener != null) {
                holderTitle.container.setOnClickListener {
                    // Title rows report titleType (0) to the listener.
                    listener!!.onItemClick(holderTitle.itemView, position, titleType)
                }
            }

        }

        // 2列显示的item
        else if (type == itemType) {
            val holderItem = holder as ViewHolderItem
            // 名字
            holderItem.titleText.text = data[position]["column"]

            // 图片
            Glide.with(context)
                    .load(data[position]["url"])
                    .centerCrop()
                    .crossFade()
                    .into(holderItem.imageView)

            // 点击事件
            if (listener != null) {
                // As with the other kinds, the click handler is attached only when a listener
                // exists at bind time.
                holderItem.container.setOnClickListener {
                    listener!!.onItemClick(holderItem.itemView, position, itemType)
                }
            }

        }

        // 1列显示的item
        else if (type == item2Type) {
            val holderItem = holder as ViewHolderItem2
            // 名字
            holderItem.titleText.text = data[position]["column"]

            // 图片
            Glide.with(context)
                    .load(data[position]["url"])
                    .centerCrop()
                    .placeholder(R.drawable.new_list_nomal_item_image_big)
                    .crossFade()
                    .into(holderItem.imageView)

            // 点击事件
            if (listener != null) {
                holderItem.container.setOnClickListener {
                    // Single-column items also report itemType, so the listener sees code 1 for
                    // both image row kinds.
                    listener!!.onItemClick(holderItem.itemView, position, itemType)
                }
            }

            // 添加cardView的适配
            if (position % 2 == 0) {
                // 偶尾
                holderItem.evenLayout.visibility = View.VISIBLE
                holderItem.oddLayout.visibility = View.GONE
            } else {
                // 奇首
                holderItem.oddLayout.visibility = View.VISIBLE
                holderItem.evenLayout.visibility = View.GONE
            }
        }

    }

    /**
     * 点击事件监听
     */
    interface OnColumnClickListener {
        /**
         * type is the code the adapter passes: 0 for titles and 1 for image items.
         */
        fun onItemClick(view: View, position: Int, type:Int)
    }
}
