/*
 * Validates the phone and password typed in, builds signed login parameters and passes them to
 * LoginPresenter, which answers through loginComplete. On success the screen announces the
 * account, optionally queues the mall page address, goes home when asked, and closes. The other
 * links open the registration, reset or verify screens, carrying need_login_into_app along with
 * them.
 */
package com.galvovex.shengliribao.memberCenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.digital.util.ClickGuard;
import com.galvovex.shengliribao.home.presenter.SignUtil;
import com.galvovex.shengliribao.home.ui.HomeActivity;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.memberCenter.presenter.LoginPresenter;
import com.galvovex.shengliribao.memberCenter.view.LoginView;
import com.galvovex.shengliribao.util.CryptoUtils;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.security.GeneralSecurityException;
import java.util.HashMap;

/**
 * Log in with phone and password through LoginPresenter. The account is kept by the presenter and
 * announced as sticky AccountEvent and LoginStateEvent; a refused login shows the server's message.
 * Extras: need_login_into_app (opened instead of the home screen: go home after), isMallCredit
 * with redirect (the score mall page to load after, as a LoginUrlEvent); isdetail,
 * isRedirectLogin and isAskBarLogin return to the caller. Links open registration and the
 * password reset (NewRegisterActivity2 modes 0 and 2) and the identity check before registering
 * (UserInfoVerifyActivity); a login made by registration closes it.
 */
public class NewLoginActivity extends BaseActivity implements LoginView {
    private EditText phoneEdit;
    private EditText pwdEdit;
    private LoginPresenter loginPresenter;
    /**
     * These three fields come from the extras in readArguments; with no extras they stay false,
     * false and null.
     */
    private boolean needLoginIntoApp;
    private boolean isMallCredit;
    private String redirect;

    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null) {
            needLoginIntoApp = arguments.getBoolean("need_login_into_app", false);
            isMallCredit = arguments.getBoolean("isMallCredit", false);
            redirect = arguments.getString("redirect");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_login;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.mc_login_title);
    }

    @Override
    protected void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_login_phone);
        pwdEdit = (EditText) findViewById(R.id.et_login_pwd);
        // The activity fills both arguments of the presenter's constructor, and start() runs right
        // after, once the edit fields have been found.
        loginPresenter = new LoginPresenter(this, this);
        loginPresenter.start();
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickGuard judges too fast are dropped, so one press does not send
                // several login requests.
                if (!ClickGuard.isFastClick()) {
                    login();
                }
            }
        });
        findViewById(R.id.tv_login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRegister(0);
            }
        });
        findViewById(R.id.tv_login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRegister(2);
            }
        });
        findViewById(R.id.tv_login_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The verify screen gets mode 0, the same value the register link passes to
                // NewRegisterActivity2.
                startActivity(new Intent(mContext, UserInfoVerifyActivity.class).putExtra("isForgetOrRegist", 0)
                        .putExtra("need_login_into_app", needLoginIntoApp));
            }
        });
    }

    private void login() {
        String phone = phoneEdit.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces stay part of it.
        String password = pwdEdit.getText().toString();
        // The checks run in order and stop at the first failure: empty phone, then a phone longer
        // than 11 characters, then an empty password. A request is sent only when all three pass.
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.show(mContext, getString(R.string.login_input_mobile));
        } else if (phone.length() > 11) {
            ToastUtil.show(mContext, getString(R.string.login_phone_error));
        } else if (StringUtils.isEmpty(password)) {
            ToastUtil.show(mContext, getString(R.string.mc_login_pwd_hint));
        } else {
            loginPresenter.login(buildLoginParams(phone, password));
        }
    }

    /** The parameters the registration screen sends to log in: mobile, encoded password, device, sign. */
    HashMap<String, String> buildLoginParams(String mobile, String password) {
        HashMap<String, String> params = new HashMap<>();
        String postSid = getString(R.string.post_sid);
        // The password is encoded once, and that encoded value is both sent and signed.
        String encoded = CryptoUtils.encode(password);
        params.put("", postSid);
        params.put("mobile", mobile);
        params.put("password", encoded);
        // deviceID is added only when the push service has a client id; otherwise the key is left
        // out.
        String clientId = PushManager.getInstance().getClientid(this);
        if (!StringUtils.isEmpty(clientId)) {
            params.put("deviceID", clientId);
        }
        try {
            // The sign covers the sid, the mobile and the encoded password, joined in that order
            // with no separator.
            params.put("sign", SignUtil.encrypt("", postSid + mobile + encoded));
        } catch (GeneralSecurityException e) {
            // sent unsigned
        }
        return params;
    }

    private void openRegister(int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("isForgetOrRegist", mode);
        bundle.putBoolean("need_login_into_app", needLoginIntoApp);
        // Only the password reset (mode 2) is prefilled with the phone typed here, trimmed; that
        // phone may be empty.
        if (mode == 2) {
            bundle.putString("forgetPhone", phoneEdit.getText().toString().trim());
        }
        startActivity(new Intent(mContext, NewRegisterActivity2.class).putExtras(bundle));
    }

    /** Registration logs the new user in itself: this screen is then done. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoggedIn(EventMessages.AccountEvent event) {
        finish();
    }

    @Override
    public void loginComplete(Account account, boolean isLoginOthers) {
        // A null account means the request failed and is shown as a network error. A refused login
        // shows the server's msg, or the generic failure text when msg is empty.
        if (account == null) {
            ToastUtil.show(mContext, getString(R.string.base_check_net_error));
        } else if (!account.isSuccess()) {
            ToastUtil.show(mContext, StringUtils.isEmpty(account.getMsg()) ? getString(R.string.login_fail) : account.getMsg());
        } else {
            // Both events are sticky, so screens created later still see the account and the
            // logged-in state.
            EventBus.getDefault().postSticky(new EventMessages.AccountEvent(account));
            EventBus.getDefault().postSticky(new EventMessages.LoginStateEvent(true));
            // The mall page address is queued only when isMallCredit is set and redirect is
            // non-empty.
            if (isMallCredit && !StringUtils.isEmpty(redirect)) {
                EventMessages.LoginUrlEvent urlEvent = new EventMessages.LoginUrlEvent();
                urlEvent.url = redirect;
                EventBus.getDefault().postSticky(urlEvent);
            }
            ToastUtil.show(mContext, getString(R.string.login_success));
            // Without need_login_into_app the screen just closes, and the caller shows again.
            if (needLoginIntoApp) {
                startActivity(new Intent(mContext, HomeActivity.class));
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        loginPresenter.detachView();
        super.onDestroy();
    }
}
