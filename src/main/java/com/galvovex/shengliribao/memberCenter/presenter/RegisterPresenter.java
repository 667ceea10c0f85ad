package com.galvovex.shengliribao.memberCenter.presenter;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.home.presenter.SignUtil;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.memberCenter.service.MemberApi;
import com.galvovex.shengliribao.memberCenter.service.MemberService;
import com.galvovex.shengliribao.memberCenter.view.RegisterView;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;

import java.security.GeneralSecurityException;
import java.util.HashMap;

/**
 * Registration with a phone and an SMS (or voice) code, password reset and invite codes, through
 * MemberService. Each answer goes to the view as the server's JSON; a failed request gives "" (or
 * a null account), which the screen shows as a network error.
 */
public class RegisterPresenter implements BasePresenter {
    private RegisterView view;

    public RegisterPresenter(RegisterView view) {
        this.view = view;
    }

    /** Asks the server to send the SMS code; the reply holds it encrypted. */
    public void getVerifyCode(HashMap<String, String> params) {
        MemberService.getInstance().sendSmsCode(params, new JsonCallback() {
            @Override
            void deliver(String json) {
                // The view is never null here, because finish() checks it before calling deliver.
                view.loadvalidateCode(json);
            }
        });
    }

    /** Asks for the code by a voice call. */
    public void getVoiceCode(HashMap<String, String> params) {
        MemberService.getInstance().callVoiceCode(params, new JsonCallback() {
            @Override
            void deliver(String json) {
                view.loadVoiceCode(json);
            }
        });
    }

    public void register(HashMap<String, String> params) {
        MemberService.getInstance().register(params, new JsonCallback() {
            @Override
            void deliver(String json) {
                // "" means the request failed. Text that is not JSON also gives null, through
                // objectFromData.
                view.registComplete(json.isEmpty() ? null : Account.objectFromData(json));
            }
        });
    }

    /** Sets a new password for a mobile (forgotten password). */
    public void modifyPassword(HashMap<String, String> params) {
        MemberService.getInstance().forgetPassword(params, new JsonCallback() {
            @Override
            void deliver(String json) {
                view.forgetPwd(json);
            }
        });
    }

    /** Activates the invite code of another user for the newly registered uid. */
    public void registerInvitedCode(String uid, String inviteCode) {
        String postSid = ReaderApplication.getInstace().getResources().getString(R.string.post_sid);
        HashMap<String, String> params = new HashMap<>();
        params.put("", postSid);
        params.put("uid", uid);
        params.put("inviteCode", inviteCode);
        try {
            // The sign covers postSid, uid and inviteCode joined in this order; changing the order
            // or the fields changes the sign.
            params.put("sign", SignUtil.sign("", postSid + uid + inviteCode));
        } catch (GeneralSecurityException e) {
            // sent unsigned
        }
        // Posted directly through RequestManager, not MemberService, to the activate-invite
        // address.
        RequestManager.getInstance().postParams(MemberApi.getInstance().getActivateInviteUrl(), params, new JsonCallback() {
            @Override
            void deliver(String json) {
                view.registInvitedCode(json);
            }
        });
    }

    @Override
    public void detachView() {
        view = null;
    }

    /** Shows the loading state and hands the body (or "" on failure) to the view while it is attached. */
    private abstract class JsonCallback implements RequestCallback<Object> {
        abstract void deliver(String json);

        @Override
        public void onStart() {
            if (view != null) view.showLoading();
        }

        @Override
        public void onSuccess(Object result) {
            // A null body counts as a failure.
            finish(result == null ? "" : (String) result);
        }

        @Override
        public void onFail(Object result) {
            finish("");
        }

        private void finish(String json) {
            if (view != null) {
                view.hideLoading();
                deliver(json);
            }
        }
    }
}
