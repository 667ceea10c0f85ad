/*
 * Turns a possibly null list of PayCommentBean.ListBean entries into paid-order rows for a
 * ListView. getView reuses a recycled row when given one and reads its MyPayListHolder from the
 * tag. Otherwise it inflates item_my_pay_comment and attaches a new holder. It then writes the
 * row's amount, pay status, time and title. A null list acts as empty, because getCount returns 0.
 */
package com.galvovex.shengliribao.pay.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.pay.PayCommentBean
import java.text.DecimalFormat
import java.util.ArrayList

class PayCommentAdapter : BaseAdapter {
    private val list: ArrayList<PayCommentBean.ListBean>?
    private val context: Context

    constructor(
            list: ArrayList<PayCommentBean.ListBean>?,
            context: Context) : super() {
        this.list = list
        this.context = context
    }


    /**
     * A convertView passed in here is assumed to have been built by this method, so its tag is
     * always a MyPayListHolder. The cast fails otherwise.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: MyPayListHolder
        if (null != convertView) {
            view = convertView
            holder = view.tag as MyPayListHolder
        } else {
            view = View.inflate(context, R.layout.item_my_pay_comment, null)
            holder = MyPayListHolder(view)
            view.tag = holder
        }

        if (null != list) {
            // Font size depends on the digit count of the raw payAmount. For example, 12500 has
            // five characters and gets 16sp, while 1250 has four and gets 18sp, which leaves room
            // for longer amounts.
            if (("" + list!![position].payAmount!!).length > 4) {
                holder.amountTv.textSize = 16f
            } else {
                holder.amountTv.textSize = 18f
            }
            val initPrice = list!![position].payAmount
            // payAmount (fen) is divided by 100.0 and shown with two decimals, so 1250 becomes ￥12.50.
            holder.amountTv.text = "￥" + DecimalFormat("0.00").format(initPrice / 100.0)
            // Only statuses 0 and 1 set the text. Any other value leaves cancelTv as it is.
            when (list!![position].payStatus) {
                0 -> holder.cancelTv.text = "未支付"
                1 -> holder.cancelTv.text = "已支付"
                else -> {}
            }

            // A null payTime or articalTitle writes an empty string rather than the text "null"
            // that string concatenation would produce.
            if (null == list!![position].payTime) {
                holder.timeTv.text = ""
            } else {
                holder.timeTv.text = "" + list!![position].payTime
            }
            if (null == list!![position].articalTitle) {
                holder.titleTv.text = ""
            } else {
                holder.titleTv.text = "" + list!![position].articalTitle
            }

        }

        return view
    }

    override fun getItem(position: Int): Any {
        // When the list is null, getCount is 0, so a valid position never reaches the branch that
        // returns 0.
        return if (null == list) 0 else list!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return if (null == list) 0 else list!!.size
    }

}
