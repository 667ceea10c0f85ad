// Views of layout activity_user_info_verify, as the Kotlin synthetic accessors would give them (used by UserInfoVerifyActivity).
package kotlinx.android.synthetic.main.activity_user_info_verify

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.galvovex.shengliribao.R

/**
 * Each getter searches the current content view on every access. Keep the result when it is used
 * often.
 */
val Activity.edit_verify_name: EditText get() = findViewById<EditText>(R.id.edit_verify_name)
val Activity.edit_verify_pwd: EditText get() = findViewById<EditText>(R.id.edit_verify_pwd)
val Activity.btn_user_info_verify: Button get() = findViewById<Button>(R.id.btn_user_info_verify)
