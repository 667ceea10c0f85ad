/*
 * Collects a verification code and a name, sends them through UserInfoVerifyPresenter and acts on
 * the JSON reply. A click is ignored while a request is outstanding or on a fast repeat. It is
 * rejected with a toast when either field is empty; otherwise it clears verifying and calls
 * verify. Either reply path sets verifying back to true. A successful reply for a user who is not
 * yet registered opens NewRegisterActivity2 with the returned otherID and finishes this screen.
 */
package com.galvovex.shengliribao.memberCenter.ui

import android.content.Intent
import android.os.Bundle

import com.galvovex.shengliribao.R
import com.galvovex.shengliribao.base.BaseActivity
import com.galvovex.shengliribao.digital.utils.ClickGuard
import com.galvovex.shengliribao.memberCenter.presenter.UserInfoVerifyPresenter
import com.galvovex.shengliribao.memberCenter.view.UserInfoVerifyView
import com.galvovex.shengliribao.util.StringUtils
import com.galvovex.shengliribao.util.ToastUtil

import kotlinx.android.synthetic.main.activity_user_info_verify.*

import org.json.JSONObject

/**
 * 注册用户身份验证（是否存在）
 */
class UserInfoVerifyActivity : BaseActivity(), UserInfoVerifyView {

    private var forgetOrRegist = -1

    private var needLoginIntoApp = false

    private var userInfiVerifyPresentImpl: UserInfoVerifyPresenter? = null

    //验证请求进行中为false
    private var verifying = true
    override fun getTitleText(): String = "注册用户身份验证"

    override fun isToolbarVisible(): Boolean = true

    override fun readArguments(arguments: Bundle?) {
        // Arguments must be non-null; a missing "isForgetOrRegist" reads as 0 and a missing login
        // flag as false.
        forgetOrRegist = arguments!!.getInt("isForgetOrRegist")
        needLoginIntoApp = arguments.getBoolean("need_login_into_app", false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info_verify
    }

    override fun initPresenter() {
        userInfiVerifyPresentImpl = UserInfoVerifyPresenter(this)
    }

    override fun initData() {
        btn_user_info_verify.setOnClickListener {
            if (!verifying || ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(edit_verify_pwd.text.toString())) {
                ToastUtil.showShort(mContext, "身份验证码不能为空")
                return@setOnClickListener
            } else if (StringUtils.isEmpty(edit_verify_name.text.toString())) {
                ToastUtil.showShort(mContext, "姓名不能为空")
                return@setOnClickListener
            }
            // Cleared before the request so that further taps return early until verifyResult or
            // showError restores it.
            verifying = false
            userInfiVerifyPresentImpl?.verify(edit_verify_pwd.text.toString(), edit_verify_name.text.toString())
        }
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showNetError() {

    }

    fun showException(error: String?) {

    }

    override fun showError(error: String?) {
        verifying = true
    }

    override fun verifyResult(result: String?) {
        verifying = true
        val json = JSONObject(result)

        if (json.getBoolean("success")) {
            // otherID is read before isRegister is checked, so every successful reply must carry
            // it or getString throws.
            val otherId = json.getString("otherID")
            if (!json.getBoolean("isRegister")) {
                ToastUtil.showShort(mContext, "验证成功，请开始注册")

                val intent = Intent(mContext, NewRegisterActivity2::class.java)

                val bundle = Bundle()
                // The register screen receives mode 0, the otherID, an isFromVerify marker and
                // this screen's login flag unchanged.
                bundle.putInt("isForgetOrRegist", 0)
                bundle.putString("otherID", otherId)
                bundle.putBoolean("isFromVerify", true)
                bundle.putBoolean("need_login_into_app", needLoginIntoApp)

                intent.putExtras(bundle)
                startActivity(intent)
                finish()

            } else {
                ToastUtil.showLong(mContext, "该验证信息已被验证过，请确认后再提交。")
            }
        } else {
            // A failed check shows the server's msg text, so the reply must include that key.
            ToastUtil.showLong(mContext, json.getString("msg"))
        }
    }
}
