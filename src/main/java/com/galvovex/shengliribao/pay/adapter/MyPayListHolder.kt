/*
 * Holds direct references to the views of one paid-order list row, found once by ID so that
 * PayCommentAdapter can fill a reused row without searching its view tree again.
 */
package com.galvovex.shengliribao.pay.adapter

import android.view.View
import android.widget.TextView
import com.galvovex.shengliribao.R

class MyPayListHolder {

    public var titleTv: TextView
    public val amountTv: TextView
    public var cancelTv: TextView
    public val topView: View
    public var bottomView: View
    public val timeTv: TextView

    private var itemView: View

    /**
     * Each lookup relies on the passed view being inflated from a layout that contains all six
     * IDs. The adapter stores this holder in the view's tag.
     */
    constructor(viewItem: View) {
        this.itemView = viewItem
        bottomView = viewItem.findViewById(R.id.pay_comment_bottom_v)
        topView = viewItem.findViewById(R.id.pay_comment_top_v)
        cancelTv = viewItem.findViewById(R.id.pay_comment_cannel_tv)
        amountTv = viewItem.findViewById(R.id.pay_comment_amount_tv)
        timeTv = viewItem.findViewById(R.id.pay_comment_time_tv)
        titleTv = viewItem.findViewById(R.id.pay_comment_title_tv)
    }
}
