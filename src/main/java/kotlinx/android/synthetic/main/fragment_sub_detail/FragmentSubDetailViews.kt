// Views of layout fragment_sub_detail, as the Kotlin synthetic accessors would give them (used by SubDetailActivityK).
package kotlinx.android.synthetic.main.fragment_sub_detail

import android.app.Activity
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvovex.shengliribao.R

/**
 * Each accessor runs findViewById on the receiving Activity every time it is read. Nothing is
 * cached, so repeated reads repeat the tree search, and a read before this layout is the
 * activity's content view finds nothing. The result is handed out under a non-null type of the
 * stated class, so the view under each id must be of that class or a subclass.
 */
val Activity.sub_detail_abl: AppBarLayout get() = findViewById<AppBarLayout>(R.id.sub_detail_abl)
val Activity.sub_detail_tb: Toolbar get() = findViewById<Toolbar>(R.id.sub_detail_tb)
val Activity.sub_detail_home_lay: LinearLayout get() = findViewById<LinearLayout>(R.id.sub_detail_home_lay)
val Activity.sub_detail_back_lay: LinearLayout get() = findViewById<LinearLayout>(R.id.sub_detail_back_lay)
val Activity.sub_detail_share_lay: LinearLayout get() = findViewById<LinearLayout>(R.id.sub_detail_share_lay)
/**
 * The title_top back and share layouts have ids of their own, apart from sub_detail_back_lay and
 * sub_detail_share_lay above. A view carries one id, so each pair resolves to two different views.
 */
val Activity.sub_detail_title_top_back_lay: LinearLayout get() = findViewById<LinearLayout>(R.id.sub_detail_title_top_back_lay)
val Activity.sub_detail_title_top_share_lay: LinearLayout get() = findViewById<LinearLayout>(R.id.sub_detail_title_top_share_lay)
val Activity.sub_detail_title_top_add_lay: LinearLayout get() = findViewById<LinearLayout>(R.id.sub_detail_title_top_add_lay)
val Activity.sub_detail_title_top_tv: TextView get() = findViewById<TextView>(R.id.sub_detail_title_top_tv)
val Activity.sub_detail_title_dy_tv: TextView get() = findViewById<TextView>(R.id.sub_detail_title_dy_tv)
/**
 * Both title images are typed as plain ImageView, so an ImageView subclass under either id comes
 * back as its base type.
 */
val Activity.sub_detail_title_iv: ImageView get() = findViewById<ImageView>(R.id.sub_detail_title_iv)
val Activity.sub_detail_title_siv: ImageView get() = findViewById<ImageView>(R.id.sub_detail_title_siv)
val Activity.sub_detail_title_name_tv: TextView get() = findViewById<TextView>(R.id.sub_detail_title_name_tv)
val Activity.sub_detail_title_per_tv: TextView get() = findViewById<TextView>(R.id.sub_detail_title_per_tv)
val Activity.sub_detail_title_con_tv: TextView get() = findViewById<TextView>(R.id.sub_detail_title_con_tv)
/**
 * The list is typed as XRecyclerView itself, so callers reach its own members without casting.
 */
val Activity.sub_detail_xrv: XRecyclerView get() = findViewById<XRecyclerView>(R.id.sub_detail_xrv)
