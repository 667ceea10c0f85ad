// Views of layout fragment_sub_my_list, as the Kotlin synthetic accessors would give them (used by MySubActivityK).
package kotlinx.android.synthetic.main.fragment_sub_my_list

import android.app.Activity
import android.widget.TextView
import com.galvovex.shengliribao.widget.ListViewOfNews
import com.galvovex.shengliribao.R

/**
 * Each access looks the view up again in the activity's current content view.
 */
val Activity.sub_my_lv: ListViewOfNews get() = findViewById<ListViewOfNews>(R.id.sub_my_lv)
val Activity.sub_my_tv: TextView get() = findViewById<TextView>(R.id.sub_my_tv)
