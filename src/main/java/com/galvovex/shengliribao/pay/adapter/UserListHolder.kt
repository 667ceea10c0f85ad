/*
 * Caches the time, name and avatar views of one paying-user row, so that UserListAdapter can fill
 * recycled rows without calling findViewById again.
 */
package com.galvovex.shengliribao.pay.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvovex.shengliribao.R

class UserListHolder {

    public val timeTv: TextView
    public var nameTv: TextView
    public val avatarIv: ImageView

    private var itemView: View

    constructor(viewItem: View) {
        this.itemView = viewItem
        timeTv = viewItem.findViewById(R.id.pay_user_list_time_tv)
        nameTv = viewItem.findViewById(R.id.pay_user_list_name_tv)
        avatarIv = viewItem.findViewById(R.id.pay_user_list_url_iv)

    }
}
