/*
 * Finds the three views of a user-center row by id once, when the holder is created, so the
 * adapter can rebind recycled rows without searching again.
 */
package com.galvovex.shengliribao.home.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.ButterKnife
import com.galvovex.shengliribao.R

/**
 * 用户中心列表ViewHolder
 */
class UserCenterButHterolder(view: View) {

    // 左侧图标
    var iconLeft: ImageView? = ButterKnife.findById(view, R.id.user_center_item_left_iv)
        private set
    // 标题
    var title: TextView? = ButterKnife.findById(view, R.id.user_center_item_middle_tv)
        private set
    // 右侧图标
    var iconRight: ImageView? = ButterKnife.findById(view, R.id.user_center_item_right_iv)
        private set

    /**
     * Runs after the property initializers above, since Kotlin runs initializers and init blocks
     * in declaration order.
     */
    init {
        ButterKnife.bind(this, view)
    }
}
