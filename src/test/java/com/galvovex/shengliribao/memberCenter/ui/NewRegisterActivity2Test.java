/*
 * Drives NewRegisterActivity2 through registration, invite codes, voice codes, password reset,
 * phone binding and phone change, choosing each mode with the "isForgetOrRegist" extra and flags.
 * Fresh phone numbers, SMS codes and login checks come from the MemberScreens helpers, which talk
 * to the server. A typical flow types into fields, taps, confirms a dialog and waits for a toast
 * or finishing. It then checks the server, CacheManager, shared preferences and EventBus sticky
 * events. Every activity controller built is kept and destroyed after the test, and the
 * MemberService singleton and sticky events are cleared, so nothing carries from one test to the
 * next.
 */
package com.galvovex.shengliribao.memberCenter.ui;

import static com.galvovex.shengliribao.memberCenter.ui.MemberScreens.await;
import static com.galvovex.shengliribao.memberCenter.ui.MemberScreens.awaitToast;
import static com.galvovex.shengliribao.memberCenter.ui.MemberScreens.confirm;
import static com.galvovex.shengliribao.memberCenter.ui.MemberScreens.newPhone;
import static com.galvovex.shengliribao.memberCenter.ui.MemberScreens.smsCode;
import static com.galvovex.shengliribao.memberCenter.ui.MemberScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.galvovex.shengliribao.AppRun;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.memberCenter.service.MemberService;
import com.galvovex.shengliribao.util.CryptoUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Registration, password reset, phone binding and change on NewRegisterActivity2, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewRegisterActivity2Test {
    /**
     * Every controller a test builds is added here, so tearDown can end each one's lifecycle.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The member service keeps the cache of the test that made it: each test makes its own. */
    @Before
    public void setUp() {
        // Clearing the static field makes the next use build a new MemberService; tearDown clears
        // it again so none outlives the class.
        ReflectionHelpers.setStaticField(MemberService.class, "instance", null);
        // The tests assert on sticky AccountEvent and ModifyInfoEvent; one left by an earlier test
        // would satisfy those asserts falsely.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy run in lifecycle order, so no screen from this test stays
        // resumed into the next.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        ReflectionHelpers.setStaticField(MemberService.class, "instance", null);
    }

    private NewRegisterActivity2 open(Bundle extras) {
        // Added to opened before setup(), so the controller is torn down even when a later
        // assertion fails.
        ActivityController<NewRegisterActivity2> c = Robolectric.buildActivity(NewRegisterActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), NewRegisterActivity2.class).putExtras(extras));
        opened.add(c);
        return c.setup().get();
    }

    private static Bundle mode(int mode) {
        Bundle b = new Bundle();
        // 0 opens registration and 2 opens the password reset in these tests.
        b.putInt("isForgetOrRegist", mode);
        return b;
    }

    /**
     * setText sets the field directly, with no key events; text watchers still see the change.
     */
    private static void type(NewRegisterActivity2 a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps "get code", confirms the number and waits for the server's SMS code. */
    private static String getCode(NewRegisterActivity2 a, String mobile) throws Exception {
        // The tap asks to confirm the number; confirm() accepts, and only the success toast shows
        // the code was sent before it is read back.
        tap(a, R.id.layout_get_code);
        confirm();
        awaitToast(a.getString(R.string.register_vercode_success));
        return smsCode(mobile);
    }

    @Test
    public void registersWithSmsCodeAndInviteCodeThenLogsIn() throws Exception {
        String phone = newPhone();
        JSONObject inviter = MemberScreens.register(newPhone(), "inviter1");
        String inviterInfo = "https://app.portal.example/api/getUserInfo?uid=" + inviter.getInt("uid");
        NewRegisterActivity2 a = open(mode(0));
        assertEquals("注册", ((TextView) a.findViewById(R.id.tv_titlebar_title)).getText().toString());
        type(a, R.id.edit_phone_num, phone);
        // The code is looked up under the full number with the default "0086" prefix, the same
        // code the country picker receives as currentCode.
        String code = getCode(a, "0086" + phone);
        assertEquals(4, code.length());

        // the sixty-second countdown runs on the button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59", ((TextView) a.findViewById(R.id.tv_get_code)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        int left = Integer.parseInt(((TextView) a.findViewById(R.id.tv_get_code)).getText().toString());
        assertTrue(left > 0 && left < 59);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(left + 1));
        assertEquals(a.getString(R.string.redister_vercode_again), ((TextView) a.findViewById(R.id.tv_get_code)).getText().toString());

        type(a, R.id.edt_regist_code, code);
        type(a, R.id.edt_regist_pwd_one, "secret1");
        type(a, R.id.edt_regist_shareto_code, inviter.getString("inviteCode"));
        tap(a, R.id.btn_regist);
        // The inviter's count on the server reaching 1 shows the invite code was applied.
        await(() -> MemberScreens.get(inviterInfo).getInt("inviteNum") == 1);
        // the screen logs in two seconds after the invite code's answer
        await(() -> {
            // Each round moves the looper clock 200 ms, so the two-second delay passes within
            // await's rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return a.isFinishing();
        });

        // After login the account, the app's isLogins flag, the sticky AccountEvent, the server
        // and the stored encoded password all agree.
        Account account = Account.objectFromData(CacheManager.getInstance(a).getAsString("login"));
        assertEquals(phone, account.getMobile());
        assertTrue(ReaderApplication.getInstace().isLogins);
        assertEquals(account.getUid(), EventBus.getDefault().getStickyEvent(EventMessages.AccountEvent.class).account.getUid());
        assertTrue(MemberScreens.canLogIn(phone, "secret1"));
        assertEquals(CryptoUtils.encode("secret1"), a.getSharedPreferences("user_info", 0).getString("password", null));
    }

    @Test
    public void refusesAnEmptyOrLongPhoneAWrongCodeAndAShortPassword() throws Exception {
        NewRegisterActivity2 a = open(mode(0));
        // With no phone typed, the refusal comes as a MaterialDialog, not a toast.
        tap(a, R.id.btn_regist);
        assertEquals(a.getString(R.string.login_input_mobile),
                ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        // Twelve digits are refused with login_phone_error.
        type(a, R.id.edit_phone_num, "139123456789");
        tap(a, R.id.btn_regist);
        assertEquals(a.getString(R.string.login_phone_error), ShadowToast.getTextOfLatestToast());

        String phone = newPhone();
        type(a, R.id.edit_phone_num, phone);
        String code = getCode(a, "0086" + phone);
        // A wrong code is picked to differ from the real one: 0000, or 1111 when the real code is
        // 0000.
        type(a, R.id.edt_regist_code, code.equals("0000") ? "1111" : "0000");
        type(a, R.id.edt_regist_pwd_one, "secret1");
        tap(a, R.id.btn_regist);
        assertEquals(a.getString(R.string.register_vercode_error), ShadowToast.getTextOfLatestToast());

        type(a, R.id.edt_regist_code, code);
        type(a, R.id.edt_regist_pwd_one, "abc");
        tap(a, R.id.btn_regist);
        assertEquals(a.getString(R.string.login_pwd_error), ShadowToast.getTextOfLatestToast());
        // Clearing toasts means the next assertion reads a toast from the second attempt, not the
        // identical message from the first.
        ShadowToast.reset();
        // Both a 3-character and a 19-character password are refused with the same message, and
        // the server has no account with either.
        type(a, R.id.edt_regist_pwd_one, "abcdefghij123456789");
        tap(a, R.id.btn_regist);
        assertEquals(a.getString(R.string.login_pwd_error), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertFalse(MemberScreens.canLogIn(phone, "abc"));
        assertFalse(MemberScreens.canLogIn(phone, "abcdefghij123456789"));
    }

    @Test
    public void registersWithTheCodeOfAVoiceCall() throws Exception {
        String phone = newPhone();
        NewRegisterActivity2 a = open(mode(0));
        type(a, R.id.edit_phone_num, phone);
        tap(a, R.id.tv_voice_regist);
        confirm();
        // the call is placed, then the wait for the next one counts down
        await(() -> smsCode("0086" + phone).length() == 4);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ((TextView) a.findViewById(R.id.tv_vercode_get_null)).getText().toString().contains("秒后");
        });
        String code = smsCode("0086" + phone);

        type(a, R.id.edt_regist_code, code);
        type(a, R.id.edt_regist_pwd_one, "secret2");
        tap(a, R.id.btn_regist);
        await(a::isFinishing);
        assertTrue(MemberScreens.canLogIn(phone, "secret2"));
        assertEquals(a.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        // showedToast checks every toast shown, not just the latest.
        assertFalse(ShadowToast.showedToast("wrong verification code"));
    }

    /**
     * Native graphics make the eye's bitmap real pixels, so it can be compared with the decoded
     * resource.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = AppRun.PHONE)
    public void theEyeShowsThePasswordAndOpensThenHidesAndCloses() throws Exception {
        NewRegisterActivity2 a = open(mode(0));
        TextView pwd = a.findViewById(R.id.edt_regist_pwd_one);
        // The first tap shows the password and the second hides it again, each with its own icon.
        tap(a, R.id.lay_regist_pwd_show);
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEye(a, R.drawable.icon_eye_open);
        tap(a, R.id.lay_regist_pwd_show);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEye(a, R.drawable.icon_eye_close);
    }

    /** Waits for Glide's load into the eye to end: it must end loaded, with the picture of the drawable. */
    private static void assertEye(NewRegisterActivity2 a, int drawable) throws Exception {
        ImageView eye = a.findViewById(R.id.iv_regist_pwd_show);
        // Glide keeps its Request as the view's tag, so the load can be polled directly; sameAs
        // then compares size, config and every pixel.
        Request load = (Request) eye.getTag();
        await(() -> load.isComplete() || load.isFailed());
        assertTrue("the eye's load failed", load.isComplete());
        assertTrue(((BitmapDrawable) eye.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeStream(a.getResources().openRawResource(drawable))));
    }

    @Test
    public void usesTheCountryPickedInTheCountryList() throws Exception {
        NewRegisterActivity2 a = open(mode(0));
        tap(a, R.id.tv_login_country_code);
        // The picker is opened with the current code, "0086" by default.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(CountryCodeChoiceActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("0086", pick.getStringExtra("currentCode"));

        ActivityController<CountryCodeChoiceActivity> list = Robolectric.buildActivity(CountryCodeChoiceActivity.class, pick);
        opened.add(list);
        android.widget.ListView countries = list.setup().get().findViewById(R.id.lv_country_code);
        // Picking position 1 closes the list and puts its name on the country button.
        countries.performItemClick(null, 1, 1);
        assertTrue(list.get().isFinishing());
        assertEquals("中国香港", ((TextView) a.findViewById(R.id.tv_login_country_code)).getText().toString());

        // Drops the first four characters of a fresh number and puts 9 in front; the code is then
        // looked up under 00852.
        String phone = "9" + newPhone().substring(4);
        type(a, R.id.edit_phone_num, phone);
        assertEquals(4, getCode(a, "00852" + phone).length());
    }

    @Test
    public void theBackKeyFromAVerifiedRegistrationReturnsToTheVerificationOnce() throws Exception {
        Bundle extras = mode(0);
        extras.putBoolean("isFromVerify", true);
        NewRegisterActivity2 a = open(extras);
        // Back is sent as a key down and up pair; it opens UserInfoVerifyActivity exactly once,
        // since a second lookup finds no further start, and closes the screen.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(UserInfoVerifyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    @Test
    public void resetsThePasswordWithAMatchingCode() throws Exception {
        String phone = newPhone();
        MemberScreens.register(phone, "oldpwd1");
        Bundle extras = mode(2);
        // forgetPhone fills the phone field, so only the code and new password are typed.
        extras.putString("forgetPhone", phone);
        NewRegisterActivity2 a = open(extras);
        assertEquals(a.getString(R.string.modify_password), a.getTitle().toString());
        assertEquals(phone, ((TextView) a.findViewById(R.id.edit_phone_num)).getText().toString());

        type(a, R.id.edt_regist_code, getCode(a, "0086" + phone));
        type(a, R.id.edt_regist_pwd_one, "newpwd1");
        tap(a, R.id.btn_regist);
        // Reset succeeds only with the matching code: the new password logs in on the server and
        // the old one is refused.
        awaitToast(a.getString(R.string.FORGETPW_SUCCESS_INFO));
        assertTrue(a.isFinishing());
        assertTrue(MemberScreens.canLogIn(phone, "newpwd1"));
        assertFalse(MemberScreens.canLogIn(phone, "oldpwd1"));
        // on the login screen the old password is refused
        ActivityController<NewLoginActivity> login = Robolectric.buildActivity(NewLoginActivity.class);
        opened.add(login);
        NewLoginActivity l = login.setup().get();
        ((TextView) l.findViewById(R.id.et_login_phone)).setText(phone);
        ((TextView) l.findViewById(R.id.et_login_pwd)).setText("oldpwd1");
        // The login screen must refuse the old password too and stay open.
        tap(l, R.id.btn_login);
        awaitToast("手机号或密码错误");
        assertFalse(l.isFinishing());
    }

    @Test
    public void bindsANewPhoneToTheAccount() throws Exception {
        // a user who logged in with another account and has no phone yet
        String otherId = "wx" + newPhone();
        // An account created through loginByOtherEx, cached with its thirdCode as after such a
        // login, has no phone yet.
        JSONObject user = MemberScreens.post("loginByOtherEx", "otherID=" + otherId + "&nickName=wx");
        CacheManager cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        cache.put("login", user.toString());
        cache.put("thirdCode", otherId);
        Bundle extras = mode(0);
        extras.putBoolean("isBingPhone", true);
        NewRegisterActivity2 a = open(extras);
        // In binding mode the main button reads finish instead of register.
        assertEquals(a.getString(R.string.finish), ((TextView) a.findViewById(R.id.btn_regist)).getText().toString());

        String phone = sendNewPhone(a, R.string.other_binging_phone_succes, user.getInt("uid"));
        // The bound number is posted as a sticky ModifyInfoEvent.
        assertEquals(phone, EventBus.getDefault().getStickyEvent(EventMessages.ModifyInfoEvent.class).msg);
    }

    @Test
    public void thePhoneRowOfPersonalInfoChangesTheNumberAndKeepsIt() throws Exception {
        JSONObject user = MemberScreens.register(newPhone(), "secret7");
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login", user.toString());
        ActivityController<PersonalInfoActivity> info = Robolectric.buildActivity(PersonalInfoActivity.class);
        opened.add(info);
        PersonalInfoActivity p = info.setup().get();
        // The personal info screen builds the intent itself; the test starts NewRegisterActivity2
        // from that intent.
        tap(p, R.id.tv_personal_mobile);
        ActivityController<NewRegisterActivity2> change = Robolectric.buildActivity(NewRegisterActivity2.class,
                shadowOf(p).getNextStartedActivity());
        opened.add(change);
        NewRegisterActivity2 a = change.setup().get();
        assertEquals(a.getString(R.string.other_bing_phone_again_text), a.getTitle().toString());

        String phone = sendNewPhone(a, R.string.other_changing_phone_succes, user.getInt("uid"));
        // After the change both the cached account and the phone row show the new number, the row
        // as label, full-width colon, then number.
        assertEquals(phone, Account.objectFromData(CacheManager.getInstance(p).getAsString("login")).getMobile());
        assertEquals(p.getString(R.string.mc_personal_mobile) + "：" + phone,
                ((TextView) p.findViewById(R.id.tv_personal_mobile)).getText().toString());
    }

    /**
     * A new phone and its SMS code sent from the screen: the screen says done and closes, and the
     * server holds the phone for the user.
     */
    private String sendNewPhone(NewRegisterActivity2 a, int done, int uid) throws Exception {
        // These modes need only the phone and its code; no password is typed.
        String phone = newPhone();
        type(a, R.id.edit_phone_num, phone);
        type(a, R.id.edt_regist_code, getCode(a, "0086" + phone));
        tap(a, R.id.btn_regist);
        awaitToast(a.getString(done));
        assertTrue(a.isFinishing());
        // The server's user info for the uid confirms the number was stored, not just shown.
        assertEquals(phone, MemberScreens.get("https://app.portal.example/api/getUserInfo?uid=" + uid).getString("mobile"));
        return phone;
    }
}
