/*
 * Shows column rows, each a string map, in a RecyclerView with two row layouts chosen by the map's
 * "type" value. Rows typed "1" use a small label whose colour and background follow "state", where
 * "1" means selected. A tap on a small label reports the position, "columnID" and "columnName" to
 * the listener. All other rows use a large label with no click handling. The click handler is only
 * attached if a listener is set when the row is bound, so the listener should be set before the
 * list is shown.
 */
package com.galvovex.shengliribao.home.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galvovex.shengliribao.R

/**
 * 地图列表Adapter
 */
class LocationAdapterK (val list: ArrayList<HashMap<String, String>>, private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes returned by getItemViewType; they match the "type" strings only by value,
     * since the map is compared as strings.
     */
    private val smallType: Int = 1
    private var largeType: Int = 0
    /**
     * Readable from outside but only set through setOnLocationItemClickListener.
     */
    var listener: OnLocationItemClickListener? = null
        private set

    fun setOnLocationItemClickListener(listener: OnLocationItemClickListener) {
        this.listener = listener
    }

    interface OnLocationItemClickListener {
        fun OnLocationItemClick(view: View, position: Int, columnId: String?, columnName: String?)
    }

    /**
     * Returns null for any code other than the two types, which getItemViewType never produces.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        var holder: RecyclerView.ViewHolder? = null
        if (largeType == viewType) {
            // 稍显大一点的类型
            holder = ViewHolderLarge(LayoutInflater.from(context).inflate(R.layout.item_location_large, parent, false))
        } else if (smallType == viewType) {
            // 常规型即小
            holder = ViewHolderSmall(LayoutInflater.from(context).inflate(R.layout.item_location_small, parent, false))
        }
        return holder
    }

    override fun getItemCount(): Int {

        return list.size
    }

    /**
     * The click lambda captures position as it was at bind time, so the reported row is the one
     * bound then.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val type = getItemViewType(position)
        if (type == largeType) {
            val largeHolder = holder as ViewHolderLarge
            // A missing "columnName" shows the text "null", because toString on a null value gives
            // that string in Kotlin.
            largeHolder.label.text = list[position].get("columnName").toString()
        } else if (type == smallType) {
            val smallHolder = holder as ViewHolderSmall
            smallHolder.label.text = list[position].get("columnName").toString()
            if (list[position]["state"] == "1") {
                smallHolder.label.setTextColor(context.resources.getColor(R.color.white))
                smallHolder.label.background = context.resources.getDrawable(R.drawable.location_selected_bg)
            } else {
                smallHolder.label.setTextColor(context.resources.getColor(R.color.text_color_666))
                smallHolder.label.background = context.resources.getDrawable(R.drawable.location_unselect_bg)
            }
            if (listener != null) {
                smallHolder.label.setOnClickListener {
                    listener?.OnLocationItemClick(smallHolder.label, position, list[position]["columnID"], list[position]["columnName"])
                }
            }
        }
    }

    /**
     * Starts from largeType and switches only on an exact "1". A missing "type", "0" or any other
     * value such as "2" gives a large row. The "0" check assigns the value the variable already
     * holds.
     */
    override fun getItemViewType(position: Int): Int {
        var type = largeType
        if (list[position].containsKey("type") && list[position].get("type") == "0") {
            type = largeType
        }
        if (list[position].containsKey("type")) {
            if (list[position].get("type") == "1") {
                type = smallType
            }
        }
        return type
    }

    /**
     * The view must be non-null and contain location_large_tv, or the !! or the cast throws when
     * the holder is created.
     */
    class ViewHolderLarge: RecyclerView.ViewHolder {
        val label: TextView
        constructor(view: View?) : super(view) {
            label = view!!.findViewById(R.id.location_large_tv)
        }
    }

    class ViewHolderSmall: RecyclerView.ViewHolder {
        val label: TextView
        constructor(view: View?) : super(view) {
            label = view!!.findViewById(R.id.location_small_tv)
        }
    }

}
