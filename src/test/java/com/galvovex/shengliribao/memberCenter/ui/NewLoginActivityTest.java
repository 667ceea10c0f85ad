/*
 * Drives NewLoginActivity under Robolectric against a live HTTP server: each test opens the screen
 * with an intent, types phone and password, taps with MemberScreens.tap and polls the main looper
 * until the server's answer is handled. Results are read from what the screen leaves behind: the
 * account JSON cached under "login", sticky EventBus events and the next started activity. The
 * MemberService singleton is cleared before and after each test and sticky events are dropped
 * first, so nothing carries over between tests. Every test must call open, since tearDown closes
 * the controller that open stored.
 */
package com.galvovex.shengliribao.memberCenter.ui;

import static com.galvovex.shengliribao.memberCenter.ui.MemberScreens.await;
import static com.galvovex.shengliribao.memberCenter.ui.MemberScreens.awaitToast;
import static com.galvovex.shengliribao.memberCenter.ui.MemberScreens.newPhone;
import static com.galvovex.shengliribao.memberCenter.ui.MemberScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.home.ui.HomeActivity;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.memberCenter.service.MemberService;
import com.galvovex.shengliribao.push.GeTuiPushService;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Logging in on NewLoginActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {
    /**
     * Set by open; tearDown pauses, stops and destroys it.
     */
    private ActivityController<NewLoginActivity> controller;

    /** The member service keeps the cache of the test that made it: each test makes its own. */
    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(MemberService.class, "instance", null);
        // Sticky events stay on the default bus between tests, so without this the AccountEvent
        // and LoginStateEvent checks could pass on an earlier test's events.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Cleared again so the service made in this test does not reach a later test.
        ReflectionHelpers.setStaticField(MemberService.class, "instance", null);
    }

    /**
     * setup takes the activity through creation to a resumed, visible state before it is returned.
     */
    private NewLoginActivity open(Intent intent) {
        controller = Robolectric.buildActivity(NewLoginActivity.class, intent);
        return controller.setup().get();
    }

    /**
     * Puts the text straight on the field, without key events.
     */
    private static void type(NewLoginActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * The "need_login_into_app" extra is what makes this run end in HomeActivity; uid 1 is the
     * seed account's id.
     */
    @Test
    public void logsInRemembersAndAnnouncesTheAccountThenGoesHome() throws Exception {
        // a seed account, typed as the server's README gives it
        String phone = "13800000001";
        // the push service is started as at launch; its client id goes with the login
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication(), GeTuiPushService.class);

        NewLoginActivity a = open(new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class)
                .putExtra("need_login_into_app", true));
        assertEquals(a.getString(R.string.mc_login_title), a.getTitle().toString());
        type(a, R.id.et_login_phone, phone);
        type(a, R.id.et_login_pwd, "123456");
        // The login params carry the push client id under "deviceID", so the push SDK must be
        // initialized first.
        assertEquals(PushManager.getInstance().getClientid(a), a.buildLoginParams(phone, "123456").get("deviceID"));
        tap(a, R.id.btn_login);
        // The screen finishes only once the server's answer is handled, so finishing marks the end
        // of the login.
        await(a::isFinishing);

        Account kept = Account.objectFromData(CacheManager.getInstance(a).getAsString("login"));
        assertEquals(1, kept.getUid());
        assertEquals(1, EventBus.getDefault().getStickyEvent(EventMessages.AccountEvent.class).account.getUid());
        assertTrue(EventBus.getDefault().getStickyEvent(EventMessages.LoginStateEvent.class).isLogin);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The number is registered fresh with "secret5", so the failure comes from the password, not
     * an unknown account.
     */
    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        String phone = newPhone();
        MemberScreens.register(phone, "secret5");
        NewLoginActivity a = open(new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class)
                .putExtra("isdetail", true));
        type(a, R.id.et_login_phone, phone);
        type(a, R.id.et_login_pwd, "wrong5");
        tap(a, R.id.btn_login);
        awaitToast("手机号或密码错误");
        assertFalse(a.isFinishing());
        // A failed login caches no account.
        assertNull(CacheManager.getInstance(a).getAsString("login"));
    }

    /**
     * No server call here: the forget link starts NewRegisterActivity2 in mode 2 with the typed
     * phone, the register link in mode 0.
     */
    @Test
    public void theLinksOpenRegistrationAndThePasswordReset() {
        NewLoginActivity a = open(new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class));
        type(a, R.id.et_login_phone, "13800000009");
        tap(a, R.id.tv_login_forget);
        Intent reset = shadowOf(a).getNextStartedActivity();
        assertEquals(NewRegisterActivity2.class.getName(), reset.getComponent().getClassName());
        assertEquals(2, reset.getIntExtra("isForgetOrRegist", -1));
        assertEquals("13800000009", reset.getStringExtra("forgetPhone"));
        // getNextStartedActivity takes intents off a queue, so this call returns the register
        // link's intent, not the reset one.
        tap(a, R.id.tv_login_register);
        assertEquals(0, shadowOf(a).getNextStartedActivity().getIntExtra("isForgetOrRegist", -1));
    }
}
