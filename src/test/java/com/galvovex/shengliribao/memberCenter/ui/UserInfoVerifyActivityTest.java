/*
 * Drives UserInfoVerifyActivity as reached from NewLoginActivity's verify link: a name and ID code
 * are typed and the verify button tapped, and the server's answer decides whether the screen moves
 * on to NewRegisterActivity2 or shows a message. One test follows a passing check through SMS
 * registration and then asks the server directly that the identity now counts as registered; the
 * other registers an identity first so the check is refused, then tries a code that does not
 * match. Controllers of every screen opened are kept and closed after each test.
 */
package com.galvovex.shengliribao.memberCenter.ui;

import static com.galvovex.shengliribao.memberCenter.ui.MemberScreens.await;
import static com.galvovex.shengliribao.memberCenter.ui.MemberScreens.awaitToast;
import static com.galvovex.shengliribao.memberCenter.ui.MemberScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galvovex.shengliribao.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The identity check before registering, opened from the login screen, against the stand-in server's identities. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoVerifyActivityTest {
    /**
     * Controllers of any activity type, as one test opens the login, verify and register screens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        opened.add(c);
        return c.setup().get();
    }

    /** Opened from the login screen's entry, with the name and code typed in. */
    private UserInfoVerifyActivity verify(String name, String code) {
        // The login link only starts the verify screen; its intent is then opened as a real
        // activity.
        NewLoginActivity login = open(NewLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class));
        tap(login, R.id.tv_login_verify);
        UserInfoVerifyActivity a = open(UserInfoVerifyActivity.class, shadowOf(login).getNextStartedActivity());
        ((TextView) a.findViewById(R.id.edit_verify_name)).setText(name);
        ((TextView) a.findViewById(R.id.edit_verify_pwd)).setText(code);
        tap(a, R.id.btn_user_info_verify);
        return a;
    }

    @Test
    public void aPersonNotYetRegisteredGoesOnToRegistrationWithTheReturnedId() throws Exception {
        // The server answers this identity with the id "P1001", which the next intent carries
        // along with isFromVerify and mode 0, registration.
        UserInfoVerifyActivity a = verify("张三", "110101199001011234");
        await(a::isFinishing);
        assertEquals("验证成功，请开始注册", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewRegisterActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("P1001", next.getStringExtra("otherID"));
        assertTrue(next.getBooleanExtra("isFromVerify", false));
        assertEquals(0, next.getIntExtra("isForgetOrRegist", -1));

        // the person registers there and is then known as registered
        NewRegisterActivity2 register = open(NewRegisterActivity2.class, next);
        String phone = MemberScreens.newPhone();
        ((TextView) register.findViewById(R.id.edit_phone_num)).setText(phone);
        // Asking for a code shows a dialog to confirm; the server keeps the code under the number
        // with the "0086" prefix, where the test reads it.
        tap(register, R.id.layout_get_code);
        MemberScreens.confirm();
        awaitToast(register.getString(R.string.register_vercode_success));
        ((TextView) register.findViewById(R.id.edt_regist_code)).setText(MemberScreens.smsCode("0086" + phone));
        ((TextView) register.findViewById(R.id.edt_regist_pwd_one)).setText("secret8");
        tap(register, R.id.btn_regist);
        // Registration is done once the new password logs in; it is awaited because the server
        // handles it after the tap.
        await(() -> MemberScreens.canLogIn(phone, "secret8"));
        assertTrue(MemberScreens.get(MemberScreens.API + "verifyBaseUserInfo?name=" + java.net.URLEncoder.encode("张三", "UTF-8")
                + "&pwd=110101199001011234").getBoolean("isRegister"));
    }

    @Test
    public void aRegisteredPersonOrAMismatchGetsTheMessage() throws Exception {
        // Registering with otherID "P1002" ties that identity to an account, so the check is
        // refused as already verified.
        MemberScreens.register(MemberScreens.newPhone(), "secret6", "otherID", "P1002");
        UserInfoVerifyActivity a = verify("李四", "110101199202022345");
        awaitToast("该验证信息已被验证过，请确认后再提交。");
        assertFalse(a.isFinishing());

        ((TextView) a.findViewById(R.id.edit_verify_pwd)).setText("000000");
        tap(a, R.id.btn_user_info_verify);
        awaitToast("身份信息不匹配");
        assertTrue(shadowOf(a).getNextStartedActivity() == null);
    }
}
