package com.galvovex.shengliribao.home.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvovex.shengliribao.R

/** ServiceColumnAdapter's group title row: the divider above it, the tappable area and the name. */
class ViewHolderTitle(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * A missing id leaves findViewById null, and the non-null property then throws when the holder
     * is built.
     */
    val divider: View = view.findViewById(R.id.service_column_title_divider)
    val container: View = view.findViewById(R.id.service_column_title_lay)
    val titleText: TextView = view.findViewById(R.id.service_column_title_tv)
}

/** ServiceColumnAdapter's grid cell: the column's picture over its name. */
class ViewHolderItem(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Same rule here: each id must be in the cell layout.
     */
    val container: View = view.findViewById(R.id.service_column_item_lay)
    val imageView: ImageView = view.findViewById(R.id.service_column_item_iv)
    val titleText: TextView = view.findViewById(R.id.service_column_item_tv)
}

/** ServiceColumnAdapter's full-width row, with the even and odd row edges. */
class ViewHolderItem2(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Each of these five ids must be in the full-width row layout, or the holder cannot be built.
     */
    val container: View = view.findViewById(R.id.service_column_item2_lay)
    val imageView: ImageView = view.findViewById(R.id.service_column_item2_iv)
    val titleText: TextView = view.findViewById(R.id.service_column_item2_tv)
    val evenLayout: View = view.findViewById(R.id.service_column_item2_even_lay)
    val oddLayout: View = view.findViewById(R.id.service_column_item2_odd_lay)
}
