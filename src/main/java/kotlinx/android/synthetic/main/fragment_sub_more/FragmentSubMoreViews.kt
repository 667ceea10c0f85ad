// Views of layout fragment_sub_more, as the Kotlin synthetic accessors would give them (used by SearchSubActivityK).
package kotlinx.android.synthetic.main.fragment_sub_more

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.galvovex.shengliribao.widget.ListViewOfNews
import com.galvovex.shengliribao.widget.TypefaceTextView
import com.galvovex.shengliribao.R

/**
 * Despite its _tv suffix this accessor is typed EditText, so the search text can be read and
 * changed through it.
 */
val Activity.sub_more_search_tv: EditText get() = findViewById<EditText>(R.id.sub_more_search_tv)
val Activity.sub_more_search_iv: ImageView get() = findViewById<ImageView>(R.id.sub_more_search_iv)
val Activity.sub_more_lv: ListViewOfNews get() = findViewById<ListViewOfNews>(R.id.sub_more_lv)
val Activity.sub_more_sort_lay: LinearLayout get() = findViewById<LinearLayout>(R.id.sub_more_sort_lay)
val Activity.layout_error: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_error)
/**
 * Typed as the app's TypefaceTextView rather than TextView, so a plain TextView under
 * view_error_tv would fail the lookup.
 */
val Activity.view_error_tv: TypefaceTextView get() = findViewById<TypefaceTextView>(R.id.view_error_tv)
