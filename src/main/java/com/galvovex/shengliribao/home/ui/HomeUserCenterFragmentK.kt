package com.galvovex.shengliribao.home.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.base.BaseFragment
import com.galvovex.shengliribao.common.EventMessages
import com.galvovex.shengliribao.home.ui.adapter.UserCenterAdapter
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity
import com.galvovex.shengliribao.memberCenter.ui.PersonalInfoActivity
import com.galvovex.shengliribao.memberCenter.ui.SettingActivity
import com.galvovex.shengliribao.pay.ui.MyPayCommentActivityK
import com.galvovex.shengliribao.subscribe.ui.MySubActivityK
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The user centre tab: the account at the top (a tap logs in, or shows the user's details when
 * signed in) and the rows below it, each opening its screen (or the login, for a screen that needs
 * an account).
 */
class HomeUserCenterFragmentK : BaseFragment() {
    /**
     * items and targets stay in step: row n shows items[n] and opens targets[n].
     */
    private val items = ArrayList<UserCenterItem>()
    private val targets = ArrayList<Class<*>>()
    private val accountOnly = HashSet<Class<*>>()

    override fun getLayoutId(): Int {
        return R.layout.home_user_center_fragment
    }

    override fun initView() {
        // Only the pay-comment row needs an account.
        addItem(R.drawable.icon_sub_yes, R.string.sub_my, MySubActivityK::class.java)
        addItem(R.drawable.icon_jfscore_number, R.string.interaction_my_pay, MyPayCommentActivityK::class.java, true)
        addItem(R.drawable.icon_tab_user_nomal, R.string.setting, SettingActivity::class.java)
        val listView = requireView().findViewById<ListView>(R.id.user_center_lv)
        listView.adapter = UserCenterAdapter(items, requireContext())
        listView.setOnItemClickListener { _, _, position, _ ->
            if (targets[position] in accountOnly && getAccountInfo() == null) {
                logIn()
            } else {
                // Each row's screen gets an empty cid.
                startActivity(Intent(requireContext(), targets[position]).putExtra("cid", ""))
            }
        }
        requireView().findViewById<View>(R.id.user_center_account_lay).setOnClickListener {
            if (getAccountInfo() == null) {
                logIn()
            } else {
                startActivity(Intent(requireContext(), PersonalInfoActivity::class.java))
            }
        }
    }

    /** A row; one whose screen needs an account sends a logged-out user to log in first. */
    private fun addItem(iconRes: Int, titleRes: Int, target: Class<*>, needsAccount: Boolean = false) {
        items.add(UserCenterItem(iconRes, getString(titleRes)))
        targets.add(target)
        if (needsAccount) {
            accountOnly.add(target)
        }
    }

    private fun logIn() {
        startActivity(Intent(requireContext(), NewLoginActivity::class.java).putExtra("isdetail", true))
    }

    /**
     * The account is shown again on every resume, so a login or logout made in another screen
     * appears on return.
     */
    override fun onResume() {
        super.onResume()
        showAccount()
    }

    /** HomeActivity tells the tab it is shown again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserCenterShown(event: EventMessages.UserCenterEvent) {
        showAccount()
    }

    /** The signed-in user's name and face, or the login prompt. */
    private fun showAccount() {
        // With no view yet, or none any more, there is nothing to update.
        val root = view ?: return
        val account = getAccountInfo()
        val name = root.findViewById<TextView>(R.id.user_center_name_tv)
        val face = root.findViewById<ImageView>(R.id.user_center_face_iv)
        if (account == null) {
            name.text = getString(R.string.uc_login_tip)
            face.setImageResource(R.drawable.me_icon_head)
        } else {
            name.text = account.nickName
            // me_icon_head shows while the face loads.
            Glide.with(this).load(account.faceUrl).placeholder(R.drawable.me_icon_head).into(face)
        }
    }
}
