/*
 * Builds a test screen on BaseActivity's hooks. The base class supplies the layout id, arguments
 * and setup calls. loadArguments reads the "ad" extra, initViews wires the click listeners and
 * registers with the default EventBus, and initData assigns fixed values. The sticky AccountEvent
 * subscriber logs account details on the main thread. Registration in initViews is paired with
 * unregistration in onDestroy, so the subscriber only lives while the activity does.
 */
package com.galvovex.shengliribao

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import butterknife.Bind
import butterknife.OnClick
import com.galvovex.shengliribao.base.BaseActivity
import com.galvovex.shengliribao.base.BaseAppCompatActivity
import com.galvovex.shengliribao.common.EventMessages
import com.galvovex.shengliribao.memberCenter.beans.Account
import com.galvovex.shengliribao.util.LogUtil
import com.galvovex.shengliribao.util.ToastUtil
import com.galvovex.shengliribao.widget.TypefaceEditText
import com.galvovex.shengliribao.widget.TypefaceTextViewInCircle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KotlinActivityK : BaseActivity() {

    @Bind(R.id.edit_phone_num)
    lateinit var editPhoneNum: TypefaceEditText

    @Bind(R.id.tv_login_country_code)
    lateinit var tvLoginCountryCode: TypefaceTextViewInCircle

    /**
     * Set from the "ad" extra in loadArguments and assigned "1" in initData; whichever of these
     * the base class calls later decides the value.
     */
    private var adId: String? = null

    private var pageIndex: Int? = -1

    override fun getPageTitle(): String {
        return "我是kotlin标题"
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun loadArguments(args: Bundle?) {
        adId = args?.getString("ad")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_kotlin
    }

    override fun initViews() {
        setSwipeBackEnable(false)
        // Because onLogin is a sticky subscriber, EventBus delivers the most recently posted
        // sticky AccountEvent to it right after this call, not just later posts.
        EventBus.getDefault().register(this)


        tvLoginCountryCode.setOnClickListener {
            ToastUtil.show(mContext, "Country Code")
        }

        // The toast appears only if the view still reports the pressed state when the click is
        // delivered.
        editPhoneNum.setOnClickListener { it: View ->
            if (it.isPressed()) {
                ToastUtil.show(mContext, "view is press ,Phone Num")


            }

        }

        // The watcher's callbacks are all empty, so typing triggers nothing here.
        editPhoneNum.addTextChangedListener(EmptyTextWatcher())
    }

    override fun initData() {
        adId = "1"
        pageIndex = 1
    }

    /**
     * Runs on the main thread. An event whose account is null is ignored; otherwise the account,
     * passed through Account.getPostUserInfo with "pwd", is written to the log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onLogin(loginInfoMessageEvent: EventMessages.AccountEvent) {
        if (loginInfoMessageEvent.account != null)
            LogUtil.log(BaseAppCompatActivity.TAG_LOG, BaseAppCompatActivity.TAG_LOG + ",account:" + Account.getPostUserInfo(loginInfoMessageEvent.account, "pwd"));
    }

    /**
     * Butter Knife binds only edt_regist_code to this handler, so the other branches run only when
     * onClick is called directly with those views.
     */
    @OnClick(R.id.edt_regist_code)
    fun onClick(view: View) {
        when (view.id) {
            R.id.edt_regist_code -> {
                ToastUtil.show(mContext, "input code")
            }
            R.id.iv_common_title_back -> {
                onBackPressed()
            }
            else -> {
            }
        }
    }

    class EmptyTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                       after: Int) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, ending the registration made in initViews.
        EventBus.getDefault().unregister(this)
    }

}
