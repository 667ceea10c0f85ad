/*
 * Runs one phone-number screen that serves several flows chosen by the launch arguments:
 * registration (mode 0), a password reset (mode 2 submits it), binding a phone and changing a
 * phone. The user gets a code as a text from the server, through the SMS SDK, or as a voice call.
 * The register click checks the typed code against the server's or the local code, or passes it to
 * the SMS SDK, and each accepted path ends in submitRegister, which calls the register, password
 * or modify-info presenter. Results return through the RegisterView, ModifyInfoView and LoginView
 * callbacks, and a successful registration leads to an automatic login, after redeeming an invite
 * code when one was entered. Countdowns tick once a second on timerHandler; SMS SDK events and
 * country choices arrive over EventBus, registered in initViews and unregistered in onDestroy.
 */
package com.galvovex.shengliribao.memberCenter.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.common.BehaviorTracker;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.digital.util.ClickGuard;
import com.galvovex.shengliribao.home.presenter.SignUtil;
import com.galvovex.shengliribao.home.ui.HomeActivity;
import com.galvovex.shengliribao.memberCenter.presenter.LoginPresenter;
import com.galvovex.shengliribao.memberCenter.presenter.ModifyInfoPresenter;
import com.galvovex.shengliribao.memberCenter.presenter.RegisterPresenter;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.memberCenter.beans.ValidateCodeResponse;
import com.galvovex.shengliribao.memberCenter.view.LoginView;
import com.galvovex.shengliribao.memberCenter.view.ModifyInfoView;
import com.galvovex.shengliribao.memberCenter.view.RegisterView;
import com.galvovex.shengliribao.util.CryptoUtils;
import com.galvovex.shengliribao.util.DeviceUtils;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.PrefsUtils;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.welcome.beans.ConfigResponse;
import com.galvovex.shengliribao.widget.TypefaceEditText;
import com.galvovex.shengliribao.widget.TypefaceTextViewInCircle;
import com.igexin.sdk.PushManager;
import com.mob.MobSDK;
import com.youzan.androidsdk.YouzanSDK;

import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 用户注册
 */
public class NewRegisterActivity2 extends BaseActivity implements RegisterView, ModifyInfoView, LoginView {

    /**
     * Tag for the SMS event log line in registSucessCallBack; other log calls use the inherited
     * TAG.
     */
    private final String logTag = "NewRegisterActivity2";
    @Bind(R.id.img_left_navagation_back)
    ImageView imgLeftNavagationBack;
    @Bind(R.id.lay_regist_pwd_one)
    LinearLayout layRegistPwdOne;
    @Bind(R.id.lay_regist_pwd_two)
    LinearLayout layRegistPwdTwo;
    @Bind(R.id.lay_regist_shareto_code)
    LinearLayout layRegistSharetoCode;
    @Bind(R.id.edt_regist_pwd_one)
    TypefaceEditText edtRegistPwdOne;
    @Bind(R.id.edt_regist_pwd_two)
    TypefaceEditText edtRegistPwdTwo;
    @Bind(R.id.edt_regist_shareto_code)
    TypefaceEditText edtRegistShareTToCode;
    @Bind(R.id.btn_regist)
    Button btnRegist;

    @Bind(R.id.layout_get_code)
    LinearLayout layoutGetCode;
    @Bind(R.id.edit_phone_num)
    TypefaceEditText editPhoneNum;
    @Bind(R.id.edt_regist_code)
    TypefaceEditText edtRegistCode;
    @Bind(R.id.tv_get_code)
    TypefaceTextViewInCircle tvGetGode;

    /**
     * Codes carried by EventMessages. receivedRegistEvent turns most of them into a toast, and the
     * two login-success codes post the account and close the screen.
     */
    private final int codeServerError = 3;
    private final int codeNetError = 4;
    private final int codeEmptyInput = 5;
    private final int codeEmailFormat = 6;
    private final int codePwdError = 7;
    private final int codePwdConfirm = 8;
    private final int codeRegisterSuccess = 9;
    private final int codeRegisterFail = 10;
    private final int codeLoginSuccess = 11;
    private final int codeLoginSuccessAlt = 12;
    private final int codeLoginFail = 13;

    /**
     * Key passed to SignUtil.encrypt for every request signature and to SignUtil.decrypt for the
     * code the server returns.
     */
    private String encryptKey = "";
    /**
     * Seconds left before another text code may be requested. checkPhoneNum does nothing while
     * this is above zero, and message 1 on timerHandler counts it down.
     */
    private int codeCountdown = 0;
    /**
     * Seconds left in the voice-code countdown, counted down by message 2 on timerHandler.
     */
    private int voiceCountdown = 0;
    /**
     * While either sent flag is true, a new request reuses verifyCode instead of generating a new
     * one, so one code works for both channels. Both flags clear when either countdown reaches
     * zero.
     */
    private boolean codeSent;
    private boolean voiceCodeSent = false;
    /**
     * Length in seconds of a normal countdown, for both text and voice codes.
     */
    private int codeInterval = 60;//验证码间隔
    /**
     * Longer countdown used when the SMS SDK reports an error and the screen falls back to asking
     * the server for a code.
     */
    private int voiceWaitSeconds = 300; //语音验证码下次等待时间
    /**
     * Starts from a boolean resource in initSms. When true, the register click compares the typed
     * code with the decrypted server code in sVerifyCode. sendPhoneCode sets it to true and
     * sendPhoneVoiceCode sets it to false.
     */
    private boolean useSmsSdk = false;

    /**
     * True after a voice code is requested. The register click then compares the typed code
     * exactly with the local verifyCode.
     */
    private boolean voiceCodeMode = false;

    /**
     * Read from "isForgetOrRegist". Bundle.getInt gives 0 when the key is absent, which selects
     * registration. submitRegister acts only for 0 (register) and 2 (password change).
     */
    private int mode = -1;//注册或忘记密码
    /**
     * Created in initSms and removed in onDestroy. It forwards SDK results to EventBus so that
     * registSucessCallBack handles them on the main thread.
     */
    private EventHandler smsEventHandler;//获取短信返回
    private Bundle args;//数据
    /**
     * Set by checkPhoneNum and buildModifyInfoParams. It keys the cached server code and is sent
     * with registration, password change and the auto-login. If only the voice path was used it
     * stays null, and buildRegisterParams then falls back to the cached "voicephone".
     */
    private String phoneNumber;
    /**
     * Number pre-filled into the phone field in reset mode.
     */
    private String forgetPhone;
    private RegisterPresenter registerPresenter;
    private LoginPresenter loginPresenter;//登录处理类
    /**
     * After a successful login, opens HomeActivity. It is also passed along when back returns to
     * the verify screen.
     */
    private boolean needLoginIntoApp;
    private MaterialDialog progressDialog;
    /**
     * Prefixed to the mobile number in every request; only sign-in data leaves it off when it is
     * "0086". For the SMS SDK the first two characters are dropped, so "0086" becomes "86".
     */
    private String countryCode = "0086";//国家码
    private String countryName;//国家名
    int countryIndex = -1;
    private String countryCodeForSms;
    /**
     * Number sent to the modify-info request, prefixed unless the code is "0086". It is posted in
     * ModifyInfoEvent when that request succeeds.
     */
    private String otherPhone;
    /**
     * Forwarded as "otherID" in the registration request when it is not empty.
     */
    private String otherId = null;
    /**
     * Captured from the form in submitRegister. Read later by registComplete, registInvitedCode
     * and loginComplete for saving the password and logging in.
     */
    public String PASSWORD, PASSWORD_CONFIRM, shareToCode;
    private boolean isBindingPhone = false;
    private boolean isChangingPhone = false;
    private boolean isFromVerify = false;
    /**
     * Account from the last loginComplete. It is posted as AccountEvent when a login-success event
     * is handled.
     */
    public Account account = null;
    private boolean pwdVisible = false;
    @Bind(R.id.iv_regist_pwd_show)
    ImageView ivPwdShow;
    @Bind(R.id.lay_regist_pwd_show)
    LinearLayout layPwdShow;
    @Bind(R.id.tv_login_country_code)
    TextView tvLoginCountryCode;
    /**
     * Replaced by the cached "cache_config" in buildRegisterParams when that cache entry is
     * usable.
     */
    private ConfigResponse config = new ConfigResponse();
    /**
     * Message texts loaded in initViews and shown by receivedRegistEvent.
     */
    private String serverErrorInfo;
    private String netErrorInfo;
    private String emptyInputInfo;
    private String emailFormatError;
    private String pwdError;
    private String pwdConfirmError;
    private String registerSuccessInfo;
    private String registerFailInfo;
    private String loginSuccessInfo;
    private String loginFailInfo;
    @Bind(R.id.tv_vercode_get_null)
    TextView tvVercodeNull;//验证码获得为空
    @Bind(R.id.tv_voice_regist)
    TextView tvVoiceCode;//语音验证码
    @Bind(R.id.tv_role_regist)
    TextView tvRole;//用户角色

    /**
     * Returns false to the base activity's back-finish hook. Back is handled by onKeyDown and
     * onBackPressed here.
     */
    @Override
    public boolean canBackFinish() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the SMS SDK and its event handler once per activity instance; onDestroy
        // unregisters the handler.
        initSms();
    }

    @Override
    protected void readArguments(Bundle arguments) {

        // Requires a non-null bundle, because the first read dereferences it.
        args = arguments;
        mode = args.getInt("isForgetOrRegist"); //指定注册还是忘记密码
        if (args.containsKey("forgetPhone")) {
            forgetPhone = args.getString("forgetPhone");
        }
        needLoginIntoApp = args.getBoolean("need_login_into_app", false);
        // Binding and changing flags decide the title, which fields are shown, and whether
        // submitRegister skips the password checks.
        isBindingPhone = args.getBoolean("isBingPhone", false);//绑定手机
        isChangingPhone = args.getBoolean("isChangePhone", false);//修改手机提示
        otherId = args.getString("otherID", "");
        isFromVerify = args.getBoolean("isFromVerify", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newregister2;
    }


    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected String getTitleText() {

        // Depends on the flags set by readArguments. In the binding case it also touches tvRole,
        // so the views must be bound before this is called.
        String titleText = "";

        if (isBindingPhone) {
            tvRole.setVisibility(View.VISIBLE);
            titleText = getResources().getString(R.string.other_bing_phone_title);
        } else if (isChangingPhone) {
            titleText = getResources().getString(R.string.other_bing_phone_again_text);
        } else {
            if (mode == 0) {//注册
                titleText = getResources().getString(R.string.login_create_user);
            } else {
                titleText = getString(R.string.modify_password);
            }
        }
        return titleText;
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    /**
     * Progress and error callbacks from the presenters do nothing. Progress is shown through
     * showDialog and dismissDialog instead.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String error) {

    }

    public void showException(String exception) {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void initViews() {
        // Messages are loaded before EventBus registration, so receivedRegistEvent always has its
        // texts.
        serverErrorInfo = getResources().getString(R.string.SERVER_ERROR_INFO);
        netErrorInfo = getResources().getString(R.string.NET_ERROR_INFO);
        emptyInputInfo = getResources().getString(R.string.USERNAME_OR_PASSWORD_ISNULL_INFO);
        emailFormatError = getResources().getString(R.string.EMAIL_FORMATE_ERROR_INFO);
        pwdError = getResources().getString(R.string.login_pwd_error);
        pwdConfirmError = getResources().getString(R.string.PASSWORD_CONFIRM_ERROR_INFO);
        registerSuccessInfo = getResources().getString(R.string.login_register_success);
        registerFailInfo = getResources().getString(R.string.login_register_fail);
        loginSuccessInfo = getResources().getString(R.string.login_success);
        loginFailInfo = getResources().getString(R.string.login_fail);
        // Paired with the unregister call in onDestroy. Because getCountryCode is a sticky
        // subscriber, a pending country choice is delivered as soon as this registration happens.
        EventBus.getDefault().register(this);
        // Both presenters are created here, so no presenter call can run before initViews.
        loginPresenter = new LoginPresenter(this, this);
        loginPresenter.start(); //登录处理类
        registerPresenter = new RegisterPresenter(this);
        modifyInfoPresenter = new ModifyInfoPresenter(this);
        modifyInfoPresenter.start();


        //判断是注册，还是修改密码，还是绑定手机号
        if (isBindingPhone || isChangingPhone) {
            //是否为修改手机号码：是修改或绑定手机号否：注册或忘记密码
            if (isBindingPhone) {//绑定手机号
                btnRegist.setText(getResources().getString(R.string.finish));
            }
            if (isChangingPhone) {//修改手机号
                btnRegist.setText(getResources().getString(R.string.finish));
            }
            layRegistPwdOne.setVisibility(View.GONE);
            layRegistPwdTwo.setVisibility(View.GONE);
            layRegistSharetoCode.setVisibility(View.GONE);
        } else {
            // Registration keeps one password field and the invite-code field. The reset flow
            // keeps only the new-password field and pre-fills the phone.
            if (mode == 0) {//注册
                btnRegist.setText(getResources().getString(R.string.str_register));
                layRegistPwdTwo.setVisibility(View.GONE);
            } else {//重设密码
                editPhoneNum.setText(forgetPhone);
                edtRegistPwdOne.setHint(getResources().getString(R.string.str_input_new_pwd));
                layRegistPwdTwo.setVisibility(View.GONE);
                layRegistSharetoCode.setVisibility(View.GONE);
                btnRegist.setText(getResources().getString(R.string.base_sure1));
            }
        }
    }

    @Override
    protected void initData() {
        //国家码
        String contryCombineStr = PrefsUtils.getString(
                getResources().getString(R.string.selected_default_contry));
        // The saved preference has the form "name,code"; "China,0086", for example, splits into
        // the label and "0086". Any other number of parts resets to an empty name and "0086". An
        // empty preference leaves the defaults and the label unchanged.
        if (!StringUtils.isEmpty(contryCombineStr)) {
            String[] countryArrays = contryCombineStr.split(",");
            if (countryArrays.length == 2) {
                countryName = countryArrays[0];
                countryCode = countryArrays[1];
            } else {
                countryName = "";
                countryCode = "0086";
            }
            tvLoginCountryCode.setText(countryName);
        }
        // userPrefs must be set before registComplete, registInvitedCode or loginComplete write
        // the encoded password.
        userPrefs = getSharedPreferences("user_info", MODE_PRIVATE);
        // First local 4-character code. It is regenerated only when no text or voice code is
        // outstanding.
        verifyCode = CryptoUtils.randomCode(4); //生产4位验证码
    }


    /**
     * Local code sent with each code request and, in voice mode, compared directly with the user's
     * input.
     */
    String verifyCode = "";//生产验证码

    /**
     * 点击事件
     */
    @OnClick({R.id.img_left_navagation_back, R.id.layout_get_code, R.id.btn_regist, R.id.tv_login_country_code, R.id.lay_regist_pwd_show, R.id.tv_voice_regist})
    public void onClick(View v) {
        // Every branch except back is guarded by ClickGuard.isFastClick, so a fast repeated tap is
        // ignored.
        switch (v.getId()) {
            case R.id.img_left_navagation_back: //返回
                onBackPressed();
                break;
            case R.id.layout_get_code: //获取验证码
                if (!ClickGuard.isFastClick()) {
                    checkPhoneNum();
                }
                break;
            case R.id.btn_regist: //点击注册/修改
                if (!ClickGuard.isFastClick()) {
                    // Checks run in order and each failure stops the click: phone present, phone
                    // at most 11 characters, password length for mode 2, then code present.
                    if (StringUtils.isEmpty(editPhoneNum.getText().toString().trim())) {
                        //弹出dialog
                        new MaterialDialog.Builder(mContext).
                                content(getResources().getString(R.string.login_input_mobile))
                                .positiveText(getString(R.string.base_sure))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {

                                    }
                                })
                                .show();
                        break;
                    }

                    //手机号不为空，判断手机号的合法性
                    if (!StringUtils.isEmpty(editPhoneNum.getText().toString().trim()) &&
                            editPhoneNum.getText().toString().trim().length() > 11) {
                        ToastUtil.show(mContext, getResources().getString(R.string.login_phone_error));
                        break;
                    }

                    // In mode 2 the new password must be 6 to 18 characters; 5 or 19 characters
                    // are rejected. Other flows check the password later in submitRegister.
                    if (mode == 2) {
                        if (StringUtils.isEmpty(edtRegistPwdOne.getText().toString())) {
                            ToastUtil.show(mContext, getResources().getString(R.string.str_input_new_pwd));
                            break;
                        }
                        if (!(StringUtils.isEmpty(edtRegistPwdOne.getText().toString()))) {
                            if (edtRegistPwdOne.getText().toString().length() < 6 || edtRegistPwdOne.getText().toString().length() > 18) {
                                ToastUtil.show(mContext, getResources().getString(R.string.login_pwd_error));
                                break;
                            }
                        }

                    }

                    if (StringUtils.isEmpty(edtRegistCode.getText().toString())) {
                        //验证码为空，提示框
                        new MaterialDialog.Builder(mContext).content(getResources().getString(R.string.please_input_mm_code))
                                .positiveText(getString(R.string.base_sure))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                    }
                                }).show();
                        break;
                    } else {
                        //获取输入验证码
                        String code = edtRegistCode.getText().toString();
                        if (code.length() > 0) {
                            String verifyCodeServer = "";
                            // In voice mode the typed code must equal the local verifyCode
                            // exactly, including case. The click ends here either way.
                            if (voiceCodeMode) { //语音
                                if (!TextUtils.isEmpty(edtRegistCode.getText().toString())
                                        && edtRegistCode.getText().toString().equals(verifyCode)) {
                                    //提交注册
                                    submitRegister();
                                } else {
                                    //验证码错误
                                    ToastUtil.show(mContext, getResources().getString(R.string.register_vercode_error));
                                }
                                break;
                            }
                            // In server-text mode with a stored code, the encrypted server code is
                            // decrypted and compared without regard to case. Match or not, the
                            // click ends here and the SMS SDK is not called.
                            if (useSmsSdk) {
                                if (sVerifyCode != null && sVerifyCode.length() > 0) {
                                    try {
                                        verifyCodeServer = SignUtil.decrypt(encryptKey, sVerifyCode);
                                    } catch (GeneralSecurityException e) {
                                        e.printStackTrace();
                                    }
                                    if (verifyCodeServer.equalsIgnoreCase(code.toLowerCase())) {
                                        //提交注册
                                        submitRegister();
                                    } else {
                                        //验证码错误
                                        ToastUtil.show(mContext, getResources().getString(R.string.register_vercode_error));
                                        break;
                                    }
                                    break;
                                }
                            }
                            // Otherwise the SMS SDK checks the code, and its answer arrives later
                            // as an SmsEvent in registSucessCallBack.
                            SMSSDK.submitVerificationCode(countryCodeForSms, phoneNumber, code);
                        } else {
                            //验证码为空，提示框
                            new MaterialDialog.Builder(mContext).content(getResources().getString(R.string.please_input_mm_code))
                                    .positiveText(getString(R.string.base_sure))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                        }
                                    }).show();
                        }
                    }
                }
                break;
            case R.id.tv_login_country_code: //点击选择注册地
                if (!ClickGuard.isFastClick()) {
                    // The chooser receives the current code; the user's choice returns as a sticky
                    // CountryCodeEvent to getCountryCode.
                    Intent intent = new Intent(mContext, CountryCodeChoiceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("currentCode", countryCode);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.lay_regist_pwd_show: //密码是否可见
                if (!ClickGuard.isFastClick()) {
                    // Each tap flips the state and swaps the eye image through Glide, with the
                    // closed eye as placeholder. It changes the masking of the first password
                    // field only.
                    pwdVisible = (pwdVisible) ? false : true;
                    if (pwdVisible) {
                        Glide.with(mContext).load(R.drawable.icon_eye_open)
                                .asBitmap()
                                .placeholder(R.drawable.icon_eye_close)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(ivPwdShow);
                        //明文
                        edtRegistPwdOne.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {//密码用圆点表示
                        Glide.with(mContext).load(R.drawable.icon_eye_close)
                                .asBitmap()
                                .placeholder(R.drawable.icon_eye_close)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(ivPwdShow);
                        edtRegistPwdOne.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                }
                break;
            case R.id.tv_voice_regist: //发送语音验证码
                if (!ClickGuard.isFastClick()) {
                    // Ignored while a voice countdown is active. It repeats the register click's
                    // phone checks before sending anything.
                    if (!voiceCodeSent) {
                        if (StringUtils.isEmpty(editPhoneNum.getText().toString().trim())) {
                            //弹出dialog
                            new MaterialDialog.Builder(mContext).
                                    content(getResources().getString(R.string.login_input_mobile))
                                    .positiveText(getString(R.string.base_sure))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {

                                        }
                                    })
                                    .show();
                            break;
                        }
                        //手机号不为空，判断手机号的合法性
                        if (!StringUtils.isEmpty(editPhoneNum.getText().toString().trim()) &&
                                editPhoneNum.getText().toString().trim().length() > 11) {
                            ToastUtil.show(mContext, getResources().getString(R.string.login_phone_error));
                            break;
                        }
                        if (editPhoneNum.getText() == null || editPhoneNum.getText().toString() == null
                                || editPhoneNum.getText().toString().length() > 11) {
                            break;
                        }
                        // Stays disabled until loadVoiceCode re-enables it, so the request cannot
                        // be sent twice while waiting.
                        tvVoiceCode.setClickable(false);
                        // A new local code is made only when neither kind of code is outstanding,
                        // so a text code and a voice code sent in one window match.
                        if (!voiceCodeSent && !codeSent) {
                            verifyCode = CryptoUtils.randomCode(4);
                        }
                        sendPhoneVoiceCode();
                    }
                }
                break;
        }
    }

    /**
     * 验证手机号
     */
    public void checkPhoneNum() {

        //获取验证码后缓存时间转动
        if (codeCountdown <= 0) {
            //判断是否为空，格式是否正确
            phoneNumber = editPhoneNum.getText().toString();
            // Runs only when no text countdown is active. A non-empty number longer than 11
            // characters only shows an error; one of 11 or fewer goes on to the confirm dialog. An
            // empty number shows a prompt dialog.
            if (editPhoneNum.getText() != null
                    && phoneNumber != null
                    && phoneNumber.length() > 0) {
                if (editPhoneNum.getText() != null
                        && phoneNumber != null
                        && phoneNumber.length() > 11
                        && phoneNumber.length() > 0) {
                    ToastUtil.show(mContext,
                            getResources().getString(R.string.login_phone_error));
                }
                if (editPhoneNum.getText() != null
                        && phoneNumber != null
                        && phoneNumber.length() <= 11) {

                    // Keeps the outstanding code if a text or voice code was already sent in this
                    // window.
                    if (!codeSent && !voiceCodeSent) {
                        //生產验证码
                        verifyCode = CryptoUtils.randomCode(4);
                    }

                    sendPhoneCode();
                }
            } else {
                String shopNotice = "";
                if (phoneNumber != null
                        && phoneNumber.length() > 0) {
                    shopNotice = phoneNumber + "\n";
                } else {
                    shopNotice += getResources().getString(R.string.login_input_mobile);
                }
                new MaterialDialog.Builder(mContext).content(shopNotice)
                        .positiveText(getString(R.string.base_sure))
                        .negativeText(getString(R.string.base_cancle))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                            }
                        }).show();
            }
        }

    }

    /**
     * 发送手机验证码
     */
    public void sendPhoneCode() {

        String alertShow = String.format(ReaderApplication.getInstace().getResources().
                getString(R.string.redister_dialog_alert), editPhoneNum.getText().toString());

        //弹出dialog
        new MaterialDialog.Builder(mContext).
                content(editPhoneNum.getText().toString().trim() + "\n" + getResources().getString(R.string.register_send_code))
                .positiveText(getString(R.string.base_sure))
                .negativeText(getString(R.string.base_cancle))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // On confirm it switches to text mode and shows a non-cancelable progress
                    // dialog. The countdown value is set at once, but ticking starts only when
                    // loadvalidateCode reports success.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        voiceCodeMode = false;
                        useSmsSdk = true;
                        showDialog("发送验证码中...");

                        if (useSmsSdk) {
                            codeCountdown = codeInterval;
                            LogUtil.info("======showTime======", "" + useSmsSdk + "" + codeCountdown);
                            // The number sent is the country code joined to the typed digits;
                            // "0086" and "123", for example, give "0086123".
                            registerPresenter.getVerifyCode(buildVerifyCodeParams(countryCode + editPhoneNum.getText().toString()));
                        } else {
                            codeCountdown = codeInterval;
                            LogUtil.info("======showTime======", "" + useSmsSdk + "" + codeCountdown);
                            useSmsSdk = true;
                            countryCodeForSms = countryCode.substring(2, countryCode.length());
                            LogUtil.debug(TAG, TAG + ",countryCodeForSMSSDK:" + countryCodeForSms);
                            //用于短信
                            SMSSDK.getVerificationCode(countryCodeForSms, editPhoneNum.getText().toString().trim());
                        }

                    }
                }).show();
    }

    /**
     * 发送语音验证码
     */
    public void sendPhoneVoiceCode() {
        new MaterialDialog.Builder(mContext).
                content(editPhoneNum.getText().toString().trim() + "\n" + getResources().getString(R.string.register_send_code))
                .positiveText(getString(R.string.base_sure))
                .negativeText(getString(R.string.base_cancle))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // On confirm it switches to voice mode and sets the voice countdown. Ticking
                    // starts only when loadVoiceCode reports success.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        voiceCodeMode = true;
                        useSmsSdk = false;
                        //进入倒计时
                        voiceCountdown = codeInterval;
                        //发送语音验证码
                        registerPresenter.getVoiceCode(buildVoiceCodeParams(countryCode + editPhoneNum.getText().toString()));
                    }
                }).show();
    }


    //创建获取验证码参数
    private HashMap<String, String> buildVerifyCodeParams(String moblie) {

        // The map carries appName, the prefixed mobile, verifyCode, and a sign. The sign encrypts
        // with encryptKey the sid, app name, mobile and verifyCode joined with the formatted
        // current time. If encryption throws, the map is returned without a sign.
        HashMap<String, String> loginInfoMap = new HashMap<String, String>();
        String post_sid = getResources().getString(R.string.post_sid);
        String app_name = getResources().getString(R.string.app_name);
        loginInfoMap.put("", post_sid);
        loginInfoMap.put("appName", app_name);
        loginInfoMap.put("mobile", moblie);
        loginInfoMap.put("verifyCode", verifyCode);
        SimpleDateFormat _21DateFormat = new SimpleDateFormat("");
        System.out.println("" + _21DateFormat.format(new Date()));

        String temp_sign = post_sid + app_name + moblie
                + verifyCode + _21DateFormat.format(new Date());

        String encodedString = "";
        try {
            encodedString = SignUtil.encrypt(encryptKey, temp_sign);
            LogUtil.info("=======ValidateCode=encodedString=", "" + encodedString);
            loginInfoMap.put("sign", encodedString);
        } catch (GeneralSecurityException e) {

            e.printStackTrace();
        }
        return loginInfoMap;
    }

    //创建获取语音验证码参数
    private HashMap<String, String> buildVoiceCodeParams(String moblie) {

        HashMap<String, String> loginInfoMap = new HashMap<String, String>();
        String post_sid = getResources().getString(R.string.post_sid);
        String app_name = getResources().getString(R.string.app_name);
        loginInfoMap.put("", post_sid);
        loginInfoMap.put("phone", moblie);
        loginInfoMap.put("code", verifyCode);

        String voicePhone = "";
        // Strips the country-code prefix to get the bare number, so "0086123" with code "0086"
        // gives "123". It is cached under "voicephone" for buildRegisterParams.
        if (moblie.length() > 0
                && countryCode != null) {
            voicePhone = moblie.substring(countryCode.length(), moblie.length());
        }
        mCache.put("voicephone", voicePhone);


        SimpleDateFormat _21DateFormat = new SimpleDateFormat("");
        System.out.println("" + _21DateFormat.format(new Date()));

        String temp_sign = post_sid + moblie
                + verifyCode + _21DateFormat.format(new Date());

        String encodedString = "";
        try {
            // The sign is the hash of the joined fields, encoded twice. Any exception leaves the
            // map without a sign.
            encodedString = CryptoUtils.encode(CryptoUtils.encode(CryptoUtils.hash(temp_sign)));
            LogUtil.info("=======VoiceCode=encodedString=", "" + encodedString);
            loginInfoMap.put("sign", encodedString);
        } catch (GeneralSecurityException e) {

            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginInfoMap;
    }

    /**
     * Static, so it is shared by all instances. It holds the encrypted code from the last
     * successful text request and is also cached per phone number.
     */
    private static String sVerifyCode = "";

    /**
     * 服务器返回验证码
     */
    @Override
    public void loadvalidateCode(String json) {

        // Re-enables the get-code row and the register button and closes the progress dialog
        // whatever the outcome.
        layoutGetCode.setClickable(true);
        layoutGetCode.setFocusable(true);

        btnRegist.setClickable(true);
        btnRegist.setFocusable(true);

        dismissDialog();
        //缓存时间和short message Verify code
        if (!StringUtils.isEmpty(json)) {
            ValidateCodeResponse validateCodeRes = ValidateCodeResponse.objectFromData(json);
            if (validateCodeRes != null) {
                // On success it marks a code as sent, stores the encrypted code in sVerifyCode and
                // in the cache under phoneNumber, and starts the once-a-second text countdown with
                // message 1.
                if (validateCodeRes.success) {
                    codeSent = true;
                    ToastUtil.show(mContext, getResources().getString(R.string.register_vercode_success));
                    sVerifyCode = validateCodeRes.code;
                    if (mCache == null)
                        mCache = CacheManager.get(this);
                    mCache.put(phoneNumber, sVerifyCode);
                    Message message = timerHandler.obtainMessage(1);
                    timerHandler.sendMessageDelayed(message, 1000);
                } else {
                    // On failure it cancels the countdown and reloads any code cached earlier for
                    // this number, so a code received before still validates.
                    codeSent = false;
                    codeCountdown = 0;

                    if (mCache == null)
                        mCache = CacheManager.get(this);
                    sVerifyCode = mCache.getAsString(phoneNumber);
                    try {
                        // The error text may be JSON with an inner "msg"; if parsing fails, the
                        // raw text is shown.
                        JSONObject jsonObject = new JSONObject(validateCodeRes.msg);
                        String errorResult = jsonObject.optString("msg");
                        LogUtil.debug(TAG, TAG + ",response.msg,+" + validateCodeRes.msg);
                        ToastUtil.show(mContext, errorResult);

                    } catch (Exception e) {
                        ToastUtil.show(mContext, validateCodeRes.msg);
                    }
                }
            }
        } else {
            // An empty reply is treated as a network failure.
            ToastUtil.show(mContext, getResources().getString(R.string.base_check_net_error));
        }
    }


    /**
     * 服务器返回语音验证码
     */
    @Override
    public void loadVoiceCode(String json) {
        layoutGetCode.setClickable(true);//恢复获取验证码点击功能
        layoutGetCode.setFocusable(true);
        btnRegist.setClickable(true);
        btnRegist.setFocusable(true);

        dismissDialog();
        if (!StringUtils.isEmpty(json)) {
            ValidateCodeResponse validateCodeRes = ValidateCodeResponse.objectFromData(json);
            if (validateCodeRes != null) {
                // On success it starts the voice countdown with message 2 and re-enables the voice
                // link, which stays hidden while ticks run.
                if (validateCodeRes.success) {
                    voiceCodeSent = true;
                    tvVoiceCode.setClickable(true);
                    Message message = timerHandler.obtainMessage(2);
                    timerHandler.sendMessageDelayed(message, 1000);
                } else {
                    // On failure it clears the voice state and stops the countdown. Nothing is
                    // restored from the cache.
                    voiceCodeSent = false;
                    tvVoiceCode.setClickable(true);
                    //停止倒计时
                    voiceCountdown = 0;

                    if (mCache == null)
                        mCache = CacheManager.get(this);
                    try {
                        JSONObject jsonObject = new JSONObject(validateCodeRes.msg);
                        String errorResult = jsonObject.optString("msg");
                        LogUtil.debug(TAG, TAG + ",response.msg,+" + validateCodeRes.msg);
                        ToastUtil.show(mContext, errorResult);

                    } catch (Exception e) {
                        ToastUtil.show(mContext, validateCodeRes.msg);
                    }
                }
            }
        } else {
            ToastUtil.show(mContext, getResources().getString(R.string.base_check_net_error));
        }
    }

    /**
     * 忘记密码
     */
    @Override
    public void forgetPwd(String json) {
        dismissDialog();
        Account account = Account.objectFromData(json);
        // Success shows the reset message, a failed account with a body shows the server message,
        // and anything else shows the generic failure. In all three cases the screen closes.
        if (account != null
                && account.isSuccess()) {
            //获取密码
            ToastUtil.show(mContext, getResources().getString(R.string.FORGETPW_SUCCESS_INFO));
        } else if (account != null && !account.isSuccess() && json != null && json.length() > 0) {
            ValidateCodeResponse validateCodeRes = ValidateCodeResponse.objectFromData(json);
            ToastUtil.show(mContext, "" + validateCodeRes.msg);

        } else {

            ToastUtil.show(mContext, getResources().getString(R.string.RORGETPW_FAIL_INFO));
        }
        finish();

    }


    @Override
    public void modifyInfo(String json) {
        if (!StringUtils.isEmpty(json)) {
            try {
                JSONObject ob = new JSONObject(json);
                // Acts only when the reply holds success true. Any exception while parsing or
                // handling the reply shows the failure toast for the current flow. A reply with
                // success false takes no action here.
                if (ob.optBoolean("success")) {

                    String toastStr = "";
                    if (isBindingPhone) {//绑定手机成功
                        toastStr = getResources().getString(R.string.other_binging_phone_succes);
                    } else if (isChangingPhone) {//修改手机号
                        toastStr = getResources().getString(R.string.other_changing_phone_succes);
                    }
                    if (!StringUtils.isEmpty(toastStr)) {
                        ToastUtil.show(mContext, toastStr);
                    }

                    dismissDialog();
                    if (!StringUtils.isEmpty(otherPhone)) {
                        // Sticky, so a screen that subscribes later still receives the new number.
                        EventBus.getDefault().postSticky(new EventMessages.ModifyInfoEvent(otherPhone));
                    }
                    // When the resource requires a bound phone and this flow is binding rather
                    // than changing, it opens the personal-info screen before closing.
                    if (getResources().getString(R.string.isMustBingPhone).equals("1") && !isChangingPhone) {
                        //跳转到个人信息页面
                        Intent intent = new Intent();
                        intent.setClass(mContext, PersonalInfoActivity.class);
                        startActivity(intent);
                    }
                    finish();

                }
            } catch (Exception e) {
                String toastStr = "";
                if (isBindingPhone) {//绑定手机失败
                    toastStr = getResources().getString(R.string.other_binging_phone_fail);
                } else if (isChangingPhone) {//修改手机号
                    toastStr = getResources().getString(R.string.other_changing_phone_fail);
                }
                if (!StringUtils.isEmpty(toastStr)) {
                    ToastUtil.show(mContext, toastStr);
                }

            }
        }
        LogUtil.debug(TAG, TAG + ",modifyInfo:" + json);


    }

    /**
     * 调用modifyinfoPresenter 修改绑定手机号
     */
    private void submitBindPhone() {
        // Sends the uid of the signed-in account from the base activity, together with the new
        // number.
        HashMap params = buildModifyInfoParams(getAccountInfo());
        modifyInfoPresenter.modifyInfo(params);
    }

    private HashMap buildModifyInfoParams(Account account) {
        // The "password" entry carries the cached "thirdCode" value, not a typed password.
        String token = mCache.getAsString("thirdCode");
        //修改个人信息
        HashMap<String, String> loginInfoMap = new HashMap<>();
        phoneNumber = editPhoneNum.getText().toString();
        // The country code is prepended only when it is not "0086"; "0044" and "123" give
        // "0044123". The result is stored in otherPhone for ModifyInfoEvent.
        if (!StringUtils.isEmpty(countryCode)
                && !countryCode.equals("0086")) {
            otherPhone = (countryCode + phoneNumber);
        } else {
            otherPhone = phoneNumber;
        }

        String postsid = getResources().getString(R.string.post_sid);
        loginInfoMap.put("", postsid);
        loginInfoMap.put("uid", String.valueOf(account.getUid()));
        loginInfoMap.put("password", token);
        loginInfoMap.put("otherPhone", otherPhone);

        return loginInfoMap;
    }

    private SharedPreferences userPrefs = null;
    private ModifyInfoPresenter modifyInfoPresenter = null;

    /**
     * 注册成功
     */
    @Override
    public void registComplete(Account account) {
        // On success without an invite code it saves the encoded password and logs in with
        // phoneNumber and PASSWORD. With an invite code it redeems that first, and login follows
        // in registInvitedCode. On failure it re-enables the button and shows the server's message
        // when there is one.
        dismissDialog();
        if (account != null) {
            if (account.isSuccess()) {
                //注册成功，是否有邀请码
                if (StringUtils.isEmpty(shareToCode.trim())) {
                    userPrefs.edit().putString("password", CryptoUtils.encode(PASSWORD)).apply();
                    ToastUtil.show(mContext, getResources().getString(R.string.login_register_success_andlogin));
                    loginPresenter.login(buildLoginParams(phoneNumber, PASSWORD));
                } else {
                    //调用邀请码处理
                    registerPresenter.registerInvitedCode("" + account.getUid(), shareToCode);
                }

            } else {
                btnRegist.setClickable(true);
                btnRegist.setFocusable(true);
                ToastUtil.show(mContext, getResources().getString(R.string.login_register_fail_simple)
                        + (!StringUtils.isEmpty(account.getMsg()) ? "," + account.getMsg() : ""));
            }
        } else {
            btnRegist.setClickable(true);
            btnRegist.setFocusable(true);
            ToastUtil.show(mContext, registerFailInfo);
        }
    }

    /**
     * 注册邀请码注册成功后用户调用
     */
    @Override
    public void registInvitedCode(String json) {

        // A failed invite only shows a toast. Login goes ahead either way.
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean success = jsonObject.optBoolean("success");
            if (!success) {
                ToastUtil.show(mContext, getResources().getString(R.string.shareto_code_error));
            }
            LogUtil.debug(TAG, TAG + "-registInvitedCode-0-");
        } catch (Exception e) {
            LogUtil.debug(TAG, TAG + "-registInvitedCode-1-");
            ToastUtil.show(mContext, getResources().getString(R.string.shareto_code_error));
        }

        // Waits 2000 ms before saving the password and logging in, then runs that work on the UI
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                NewRegisterActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.debug(TAG, TAG + "-registInvitedCode-2-");
                        userPrefs.edit().putString("password", CryptoUtils.encode(PASSWORD)).apply();
                        ToastUtil.show(mContext, getResources().getString(R.string.login_register_success_andlogin));
                        loginPresenter.login(buildLoginParams(phoneNumber, PASSWORD));

                        dismissDialog();
                    }
                });
            }
        }, 2000);


    }

    /**
     * 登录返回
     */
    @Override
    public void loginComplete(Account account, boolean isLoginOthers) {
        // Stores isLoginOthers on the application. When it is true, nothing else happens here.
        if (account != null) {
            LogUtil.debug(TAG, TAG + "-loginComplete-" + new com.google.gson.Gson().toJson(account));
            this.account = account;
            readApp.isLoginOthers = isLoginOthers;
            if (!isLoginOthers) {
                if (account.isSuccess()) {
                    // This event reaches receivedRegistEvent, which posts AccountEvent, shows a
                    // toast and finishes. The code below also finishes, without a transition
                    // animation.
                    EventBus.getDefault().post(new EventMessages(codeLoginSuccess, getResources().getString(R.string.login_success)));
                    userPrefs.edit().putString("password", CryptoUtils.encode(PASSWORD)).apply();
                    BehaviorTracker.getInstance().record("1", "" + account.getUid());
                    EventBus.getDefault().postSticky(new EventMessages.LoginStateEvent(true));
                    if (needLoginIntoApp) {
                        Intent intent = new Intent();
                        intent.setClass(getApplication().getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                        ToastUtil.show(mContext, getResources().getString(R.string.login_success));
                    }
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    EventBus.getDefault().post(new EventMessages(codeLoginFail, account.getMsg()));
                }
            }
        } else {
            // A null account means the registration stood but login did not; the screen closes
            // after the toast.
            ToastUtil.show(mContext, getResources().getString(R.string.login_register_success_notlogin));
            finish();
        }
    }

    //个人信息登录参数
    private HashMap<String, String> buildLoginParams(String username, String password) {

        // The mobile is prefixed unless the code is "0086", and the password is encoded. The push
        // client id is added as deviceID when available, and any exception there is ignored. The
        // sign covers the sid, the mobile and the encoded password.
        HashMap<String, String> loginInfoMap = new HashMap<String, String>();
        //加密处理password
        String encodeString = CryptoUtils.encode(password);
        if (!StringUtils.isEmpty(countryCode)
                && !countryCode.equals("0086")) {
            username = (countryCode + username);
            loginInfoMap.put("mobile", username);

        } else {
            loginInfoMap.put("mobile", username);
        }
        loginInfoMap.put("password", encodeString);
        String post_sid = getResources().getString(R.string.post_sid);
        loginInfoMap.put("", post_sid);

        try {
            String clientid = PushManager.getInstance().getClientid(this);
            if (!StringUtils.isEmpty(clientid)) {
                loginInfoMap.put("deviceID", clientid);
            }
        } catch (Exception e) {

        }
        try {
            String temp_sign = post_sid + username + encodeString;
            String encodedString = SignUtil.encrypt(encryptKey, temp_sign);
            loginInfoMap.put("sign", encodedString);
        } catch (GeneralSecurityException e) {

            e.printStackTrace();
        }
        return loginInfoMap;
    }

    //处理事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedRegistEvent(EventMessages event) {
        // Switches on the static EventMessages.code, not on a field of the delivered event.
        switch (EventMessages.code) {
            case codeServerError:
                ToastUtil.show(mContext, serverErrorInfo);
                break;
            case codeNetError:
                ToastUtil.show(mContext, netErrorInfo);
                break;
            case codeEmptyInput:
                ToastUtil.show(mContext, emptyInputInfo);
                break;
            case codeEmailFormat:
                ToastUtil.show(mContext, emailFormatError);
                break;
            case codePwdError:
                ToastUtil.show(mContext, pwdError);
                break;
            case codePwdConfirm:
                ToastUtil.show(mContext, pwdConfirmError);
                break;
            case codeRegisterSuccess:
                ToastUtil.show(mContext, registerSuccessInfo);
                break;
            case codeLoginSuccess://登录成功返回数据
            case codeLoginSuccessAlt://登录成功返回数据
                EventBus.getDefault().postSticky(new EventMessages.AccountEvent(account));
                ToastUtil.show(mContext, getResources().getString(R.string.login_success));
                finish();
                break;
            default:
                break;
        }
    }


    private void showDialog(String msg) {
        // Non-cancelable progress spinner. Each call replaces the stored reference, so
        // dismissDialog closes only the latest one.
        progressDialog = new MaterialDialog.Builder(this)
                .content(msg)
                .cancelable(false)
                .progress(true, 0).show();
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(NewRegisterActivity2.this);
        // Unregisters the SMS handler so that SDK callbacks stop after the activity is destroyed.
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }

    }

    /**
     * 初始化短信验证
     */
    private void initSms() {
        // 初始化短信验证码的SDK
        MobSDK.init(mContext, getResources().getString(R.string.login_appkey), getResources().getString(R.string.login_appsecret));

        // 创建事件处理器
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                EventBus.getDefault().post(new EventMessages.SmsEvent(event, result, data));
            }
        };
        SMSSDK.registerEventHandler(smsEventHandler); //注册短信回调
        // Decides whether the register click first tries the decrypted server code.
        useSmsSdk = mContext.getResources().getBoolean(R.bool.sms_first_use);

    }

    //处理事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registSucessCallBack(EventMessages.SmsEvent smsEvent) {

        int event = smsEvent.event;
        int result = smsEvent.result;
        Object data = smsEvent.data;
        LogUtil.debug(logTag, "event===" + event + ",result===" + result + ",data===" + data);


        boolean isInputVerifyCode = false;
        // For result -1, a submit-code event calls submitRegister; any other event in this branch
        // starts the text countdown, which a get-code event also confirms with a toast.
        if (result == -1) {
            //不同的事件有不同的处理
            if (event == cn.smssdk.SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) { //提交短息
                //验证码验证成功
                submitRegister();
                isInputVerifyCode = true;
            } else if (event == cn.smssdk.SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                ToastUtil.show(mContext, "验证码已发送");

            }
            if (!isInputVerifyCode) {
                Message message = timerHandler.obtainMessage(1);
                timerHandler.sendMessageDelayed(message, 1000);
            }
            dismissDialog();

        } else if (result == 0) {

            // For result 0, the error's message is parsed as JSON. Status 468 re-enables the
            // controls and shows the detail. The statuses in the list fall back to a server code
            // request with the longer countdown. Other statuses only close the progress dialog.
            if (data != null) {
                try {
                    JSONObject object = new JSONObject(((Throwable) data).getMessage());
                    String des = object.optString("detail");//错误描述
                    int status = object.optInt("status");//错误代码
                    if (status == 468) {
                        useSmsSdk = true;
                        layoutGetCode.setClickable(true);//恢复获取验证码点击功能
                        layoutGetCode.setFocusable(true);
                        btnRegist.setClickable(true);
                        btnRegist.setFocusable(true);
                        if (!TextUtils.isEmpty(des)) {
                            ToastUtil.show(mContext, des);
                            return;
                        }
                    } else if (status == 477 || status == 476
                            || status == 458 || status == 459
                            || status == 460 || status == 461
                            || status == 462 || status == 463
                            || status == 464 || status == 465
                            || status == 472 || status == 473
                            || status == 478

                            || status == 500
                            || status == 467) {

                        LogUtil.info("=====status===" + status, "===调用阿里大于短信接口==");
                        //进入倒计时
                        codeCountdown = voiceWaitSeconds;
                        registerPresenter.getVerifyCode(buildVerifyCodeParams(countryCode + editPhoneNum.getText().toString()));

                    }
                } catch (Exception e) {
                }
            } else {
                //进入倒计时
                codeCountdown = voiceWaitSeconds;
                registerPresenter.getVerifyCode(buildVerifyCodeParams(countryCode + editPhoneNum.getText().toString()));
            }
        }
        dismissDialog();
    }

    /**
     * 提交注册
     */
    private void submitRegister() {
        // Disables the button first, so a second submit cannot start while a request is pending.
        // Each validation failure enables it again.
        btnRegist.setClickable(false);
        btnRegist.setFocusable(false);
        PASSWORD = edtRegistPwdOne.getText().toString();
        PASSWORD_CONFIRM = edtRegistPwdTwo.getText().toString();
        shareToCode = edtRegistShareTToCode.getText().toString();
        // An empty password fails only in registration and reset flows.
        if (!isBindingPhone && !isChangingPhone && PASSWORD.equals("")) {
            EventBus.getDefault().post(new EventMessages(codeEmptyInput, emptyInputInfo));
            btnRegist.setClickable(true);
            btnRegist.setFocusable(true);
        } else if (!isBindingPhone && !isChangingPhone && PASSWORD.length() < 6 || PASSWORD.length() > 18) {
            EventBus.getDefault().post(new EventMessages(codePwdError, pwdError));
            btnRegist.setClickable(true);
            btnRegist.setFocusable(true);
        } else if (isBindingPhone) {//绑定手机号
            showDialog(getResources().getString(R.string.other_binging_phone));
            submitBindPhone();
        } else if (isChangingPhone) {// 修改手机号
            showDialog(getResources().getString(R.string.other_changing_phone));
            submitBindPhone();
        } else {
            if (mode == 0) {//注册
                showDialog(getResources().getString(R.string.login_registering));
                registerPresenter.register(buildRegisterParams());
            } else if (mode == 2) {//修改密码
                showDialog(getResources().getString(R.string.login_pwd_modifying));
                registerPresenter.modifyPassword(buildPasswordParams());
            }
        }
    }

    //创建注册参数
    private HashMap<String, String> buildRegisterParams() {
        // The nickname is the first 6 characters of the app name, taken from cached config when
        // present, plus 6 random characters; "ABCDEFGH" becomes "ABCDEF" followed by 6 random
        // characters. The mobile is prefixed unless the code is "0086", and the sign covers the
        // sid, the nickname, the mobile and the encoded password.
        HashMap<String, String> loginInfoMap = new HashMap<String, String>();
        String mobilePwdStr = edtRegistPwdOne.getText().toString();
        mobilePwdStr = CryptoUtils.encode(mobilePwdStr);
        String nickName = "";
        String appName = getString(R.string.app_name);
        String config_info = mCache.getAsString("cache_config");
        if (config_info != null
                && !"null".equalsIgnoreCase(config_info)
                && config_info.length() > 0) {
            config = ConfigResponse.objectFromData(config_info);
        }
        if (config != null) {
            if (config.getAppName() != null)
                appName = config.getAppName();
        }
        nickName = appName.length() > 6 ? appName.substring(0, 6) : appName;
        String post_nick_name = nickName + CryptoUtils.randomCode(6);
        loginInfoMap.put("nickName", post_nick_name);
        String login_phone = "";
        if (!StringUtils.isEmpty(countryCode)
                && !countryCode.equals("0086")) {
            login_phone = (countryCode + phoneNumber);
            loginInfoMap.put("mobile", login_phone);
        } else {
            // When only the voice path was used phoneNumber is null, so the bare number cached by
            // buildVoiceCodeParams is used instead.
            if (phoneNumber == null) {
                phoneNumber = mCache.getAsString("voicephone");
            }
            loginInfoMap.put("mobile", phoneNumber);
            login_phone = phoneNumber;
        }
        loginInfoMap.put("password", mobilePwdStr);
        String post_sid = getResources().getString(R.string.post_sid);
        loginInfoMap.put("", post_sid);
        loginInfoMap.put("owncity", DeviceUtils.getCity());

        if (!StringUtils.isEmpty(otherId)) {
            loginInfoMap.put("otherID", otherId);
        }
        try {
            String temp_sign = post_sid + post_nick_name + login_phone + mobilePwdStr;
            String encodedString = SignUtil.encrypt(encryptKey, temp_sign);
            loginInfoMap.put("sign", encodedString);
        } catch (GeneralSecurityException e) {

            e.printStackTrace();
        }
        return loginInfoMap;
    }

    /**
     * Message 1 counts the text countdown down on tvGetGode, and message 2 counts the voice
     * countdown down in tvVercodeNull. Each reposts itself after 1000 ms until it reaches zero, so
     * a countdown started at 60 needs 60 ticks. Finishing either countdown clears both sent flags.
     */
    final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //短信验证码倒计时
                    codeCountdown--;
                    tvGetGode.setText(codeCountdown + "");
                    if (codeCountdown > 0) {
                        Message message = timerHandler.obtainMessage(1);
                        timerHandler.sendMessageDelayed(message, 1000);
                    } else {
                        codeSent = false;
                        voiceCodeSent = false;
                        codeCountdown = 0;
                        tvGetGode.setText(getResources().getString(R.string.redister_vercode_again));
                    }
                    break;
                case 2://语音验证码倒计时
                    voiceCountdown--;
                    String alertShow = String.format(ReaderApplication.getInstace().getResources().
                            getString(R.string.redister_voice_alert), voiceCountdown + "");
                    tvVercodeNull.setText(alertShow);
                    tvVercodeNull.setTextColor(getResources().getColor(R.color.login_gray));
                    // The voice link stays hidden while the countdown runs and is shown again when
                    // it ends.
                    tvVoiceCode.setVisibility(View.GONE);
                    if (voiceCountdown > 0) {
                        Message message = timerHandler.obtainMessage(2);
                        timerHandler.sendMessageDelayed(message, 1000);
                    } else {
                        codeSent = false;
                        voiceCodeSent = false;
                        voiceCountdown = 0;
                        tvVercodeNull.setText(getResources().getString(R.string.register_vercode_get_null));
                        tvVercodeNull.setTextColor(getResources().getColor(R.color.login_gray));
                        tvVoiceCode.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void setLayoutErrorShow(boolean isShow) {

    }

    /**
     * 选择国家，名和代码，点击了事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getCountryCode(EventMessages.CountryCodeEvent event) {
        // The event is sticky so a choice made in the chooser is delivered on return. Removing it
        // afterwards stops it from being delivered again.
        countryName = event.name;
        countryCode = event.code;
        tvLoginCountryCode.setText(countryName);
        EventBus.getDefault().removeStickyEvent(event);
    }

    //创建修改密码参数
    private HashMap<String, String> buildPasswordParams() {
        // The sign encrypts the sid, mobile and encoded password joined with "|"; for example
        // "sid|0086123|encoded". Any exception returns null instead of a partial map.
        HashMap<String, String> loginInfoMap = null;
        try {
            loginInfoMap = new HashMap<String, String>();
            String login_phone = "";
            if (!StringUtils.isEmpty(countryCode)
                    && !countryCode.equals("0086")) {
                login_phone = (countryCode + phoneNumber);
                loginInfoMap.put("mobile", login_phone);
            } else {
                login_phone = phoneNumber;
                loginInfoMap.put("mobile", login_phone);
            }

            String encodeString = CryptoUtils.encode(edtRegistPwdOne.getText().toString());
            loginInfoMap.put("password", encodeString);//密码
            String post_sid = getResources().getString(R.string.post_sid);
            loginInfoMap.put("", post_sid);
            String temp_sign = getResources().getString(R.string.post_sid) + "|"
                    + login_phone + "|" + encodeString;
            String encodedString = SignUtil.encrypt(encryptKey, temp_sign);
            LogUtil.debug("NewRegisterActivity2", TAG + "a_sign:" + encodedString);
            loginInfoMap.put("sign", encodedString);
        } catch (Exception e) {
            loginInfoMap = null;
        }
        return loginInfoMap;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void RegistToLogin(EventMessages.LoginStateEvent loginStateEvent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event goes to onBackPressed; repeats from a held key go to the
        // superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        //已登陆用户，未绑定手机号不能返回
        super.onBackPressed();
        // After the default back, a signed-in account with uType above 0 and no mobile, when the
        // resource requires a bound phone, is logged out. This clears the cached login, posts
        // sticky session and logout events, signs out of the Youzan SDK and opens the login
        // screen.
        if (getAccountInfo() != null && getAccountInfo().getuType() > 0 &&
                StringUtils.isEmpty(getAccountInfo().getMobile()) && getResources().getString(R.string.isMustBingPhone).equals("1")) {
            //用户退出
            boolean loginDeleteFlag = mCache.remove("login");
            LogUtil.debug(TAG, TAG + "-personal_info_confirm-is delete-" + loginDeleteFlag);
            EventBus.getDefault().postSticky(new EventMessages.SessionEvent(true));
            EventBus.getDefault().postSticky(new EventMessages.LogoutEvent("LoginOut"));
            YouzanSDK.userLogout(mContext);
            Intent intent = new Intent();
            intent.setClass(mContext, NewLoginActivity.class);
            startActivity(intent);
            ToastUtil.show(mContext, getResources().getString(R.string.other_phone_sign_out_msg));
        }
        // When launched from the verify screen, it reopens that screen in registration mode and
        // passes needLoginIntoApp along.
        if (isFromVerify) {
            Intent intent = new Intent(mContext, UserInfoVerifyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("isForgetOrRegist", 0);
            bundle.putBoolean("need_login_into_app", needLoginIntoApp);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        finish();
    }
}
