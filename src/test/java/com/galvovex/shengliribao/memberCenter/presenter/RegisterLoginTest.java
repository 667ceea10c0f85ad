/*
 * Runs registration and login end to end against the server through their presenters. Screen
 * implements both view interfaces and queues every answer, and next() idles the main looper until
 * an answer arrives and then removes it. The test requests an SMS code and checks it both in the
 * decrypted reply and at the server's test endpoint. It then registers, logs in and checks the
 * application's login flag and cached account, and finally checks that a wrong password is
 * refused.
 */
package com.galvovex.shengliribao.memberCenter.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.home.presenter.SignUtil;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.memberCenter.beans.ValidateCodeResponse;
import com.galvovex.shengliribao.memberCenter.view.LoginView;
import com.galvovex.shengliribao.memberCenter.view.RegisterView;
import com.galvovex.shengliribao.util.CryptoUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {

    /** Records what the register and login screens are told. */
    static class Screen implements RegisterView, LoginView {
        /**
         * Filled in the order the callbacks arrive; next() consumes answers from the front.
         */
        final List<Object> answers = new ArrayList<>();

        @Override public void loadvalidateCode(String json) { answers.add(json); }
        @Override public void loadVoiceCode(String json) { answers.add(json); }
        @Override public void forgetPwd(String json) { answers.add(json); }
        @Override public void registComplete(Account account) { answers.add(account); }
        @Override public void registInvitedCode(String json) { answers.add(json); }
        @Override public void loginComplete(Account account, boolean isLoginOthers) { answers.add(account); }
        /**
         * Loading and error callbacks are ignored, so a failure shows up as next() finding no
         * answer.
         */
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showError(String msg) { }
        @Override public void showNetError() { }

        Object next() throws InterruptedException {
            for (int i = 0; i < 200 && answers.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            // If nothing arrives within 200 rounds of about 25 ms each (about 5 s), the list is
            // still empty and remove(0) throws IndexOutOfBoundsException.
            return answers.remove(0);
        }
    }

    /** The parameters NewRegisterActivity2 sends: blanked sid key, mobile, password as encoded. */
    private static HashMap<String, String> params(String... kv) {
        HashMap<String, String> map = new HashMap<>();
        map.put("", "slrb");
        // The arguments are read as key, value pairs; a later duplicate key overwrites an earlier
        // one, and an odd count throws at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void registerWithSmsCodeThenLoginAndWrongPasswordIsRefused() throws Exception {
        // A 13-digit millisecond count cut from index 5 leaves 8 digits, which makes an 11-digit
        // mobile number that is new on each run.
        String mobile = "139" + String.valueOf(System.currentTimeMillis()).substring(5);
        String verifyCode = CryptoUtils.randomCode(4);
        Screen screen = new Screen();
        RegisterPresenter register = new RegisterPresenter(screen);
        LoginPresenter login = new LoginPresenter(RuntimeEnvironment.getApplication(), screen);
        // The login presenter is started before any login call.
        login.start();

        register.getVerifyCode(params("appName", "胜利日报", "mobile", mobile, "verifyCode", verifyCode, "sign", "x"));
        ValidateCodeResponse code = ValidateCodeResponse.objectFromData((String) screen.next());
        assertTrue(code.success);
        // The code comes back encrypted; decrypting it has to give the code that was requested.
        assertEquals(verifyCode, SignUtil.decrypt("", code.code));
        try (InputStream in = new URL("https://h5.newsapp.example/test/smsCode?mobile=" + mobile).openStream()) {
            assertEquals(verifyCode, new JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("code"));
        }

        // The same encoded password is used to register and to log in, so a match is expected.
        String password = CryptoUtils.encode("secret1");
        register.register(params("nickName", "胜利日报123456", "mobile", mobile, "password", password, "owncity", ""));
        Account registered = (Account) screen.next();
        assertTrue(registered.isSuccess());
        assertEquals(mobile, registered.getMobile());

        login.login(params("mobile", mobile, "password", password));
        Account account = (Account) screen.next();
        assertTrue(account.isSuccess());
        assertEquals(registered.getUid(), account.getUid());
        // A successful login sets the application's flag and caches the account as JSON under
        // "login".
        assertTrue(ReaderApplication.getInstace().isLogins);
        assertEquals(account.getUid(),
                Account.objectFromData(CacheManager.getInstance(RuntimeEnvironment.getApplication()).getAsString("login")).getUid());

        // The flag is cleared first, so the check afterwards proves the refused login did not set
        // it.
        ReaderApplication.getInstace().isLogins = false;
        login.login(params("mobile", mobile, "password", CryptoUtils.encode("wrong1")));
        Account refused = (Account) screen.next();
        // A refusal still reaches loginComplete, carrying an Account whose isSuccess is false.
        assertNotNull(refused);
        assertFalse(refused.isSuccess());
        assertFalse(ReaderApplication.getInstace().isLogins);
    }
}
