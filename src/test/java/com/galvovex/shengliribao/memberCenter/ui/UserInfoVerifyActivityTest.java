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

/** The identity check before registering, against the stand-in server's identities. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoVerifyActivityTest {
    private ActivityController<UserInfoVerifyActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Opened as the registration screen opens it, with the name and code typed in. */
    private UserInfoVerifyActivity verify(String name, String code) {
        controller = Robolectric.buildActivity(UserInfoVerifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoVerifyActivity.class)
                        .putExtra("isForgetOrRegist", 0).putExtra("need_login_into_app", false));
        UserInfoVerifyActivity a = controller.setup().get();
        ((TextView) a.findViewById(R.id.edit_verify_name)).setText(name);
        ((TextView) a.findViewById(R.id.edit_verify_pwd)).setText(code);
        tap(a, R.id.btn_user_info_verify);
        return a;
    }

    @Test
    public void aPersonNotYetRegisteredGoesOnToRegistrationWithTheReturnedId() throws Exception {
        UserInfoVerifyActivity a = verify("张三", "110101199001011234");
        await(a::isFinishing);
        assertEquals("验证成功，请开始注册", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewRegisterActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("P1001", next.getStringExtra("otherID"));
        assertTrue(next.getBooleanExtra("isFromVerify", false));
        assertEquals(0, next.getIntExtra("isForgetOrRegist", -1));
    }

    @Test
    public void aRegisteredPersonOrAMismatchGetsTheMessage() throws Exception {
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
