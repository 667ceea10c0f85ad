// Views of layout activity_my_pay_comment, as the Kotlin synthetic accessors would give them (used by MyPayCommentActivityK).
package kotlinx.android.synthetic.main.activity_my_pay_comment

import android.app.Activity
import com.galvovex.shengliribao.widget.ListViewOfNews
import com.galvovex.shengliribao.R

/**
 * Looks the view up again on each access. It is found only after this layout is the content view.
 */
val Activity.my_pay_comment_lv: ListViewOfNews get() = findViewById<ListViewOfNews>(R.id.my_pay_comment_lv)
