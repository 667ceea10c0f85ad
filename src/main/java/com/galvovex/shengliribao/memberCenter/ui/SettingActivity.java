/*
 * Settings screen for reading and push preferences, cache clearing, version checks, feedback,
 * scanning, text-to-speech and logout. initViews registers with EventBus and shows or hides rows
 * from string resources and login state, and onDestroy unregisters it. initData then reads
 * SharedPreferences and the cache to set up the switches, the font-size label and the version
 * text. Row clicks go through onClick to dialogs, other activities or a network config request.
 * Clearing the cache is split in two: the confirm dialog posts a CountedText event, and
 * clearCacheEvent does the work on a background thread before updating the label on the UI thread.
 */
package com.galvovex.shengliribao.memberCenter.ui;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.base.PermissionActivity;
import com.galvovex.shengliribao.common.AppPaths;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.core.storage.StorageManager;
import com.galvovex.shengliribao.digital.util.ClickGuard;
import com.galvovex.shengliribao.home.ui.QRCodeScanActivity;
import com.galvovex.shengliribao.memberCenter.service.CountedText;
import com.galvovex.shengliribao.newsdetail.NewsDetailService;
import com.galvovex.shengliribao.push.GeTuiPushService;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.welcome.api.ConfigApiManager;
import com.galvovex.shengliribao.widget.TypefaceTextView;
import com.igexin.sdk.PushManager;
import com.youzan.androidsdk.YouzanSDK;
import com.zxinsight.Session;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.img_left_navagation_back)
    ImageView imgLeftNavagationBack;

    private String logTag = "SettingActivity";

    /*
     * UI控制
     */
    @Bind(R.id.mysetting_clear_tv)
    TypefaceTextView mysettingClearTv;
    @Bind(R.id.fonstsize)
    TypefaceTextView fonstsize;
    /**
     * The label chosen in the font dialog, one of the entries of fontSizeLabels, which
     * applyFontSize maps to a zoom value.
     */
    String fontSizeLabel = "中";
    /**
     * Filled in initData in dialog order, so position 0 is 小 and position 3 is 超大.
     */
    private ArrayList<String> fontSizeLabels = new ArrayList<>();

    /**
     * Index of the selected font size, 0 to 3; it preselects the dialog item and is the value
     * saved under "detailFontSize".
     */
    int fontSizeIndex = 0;

    /*
     * 配置项
     */
    @Bind(R.id.push_wiperswitch)
    SwitchCompat pushWiperswitch;
    @Bind(R.id.quiet_push_wiperswitch)
    SwitchCompat quiet_push_wiperswitch;
    private String cacheSizeText;
    /**
     * Both preference files are opened in initData before loadPreferences reads them, so neither
     * is usable earlier.
     */
    protected SharedPreferences readerMsgPrefs;
    private SharedPreferences checkStatePrefs;
    private boolean pushEnabled;
    private boolean quietPushEnabled;
    /**
     * Set by loadPreferences, then replaced in initData by the cached index, and set again in
     * applyFontSize to a multiple of fontSizeZoomRange.
     */
    private int fontSizeZoom = 0;
    @Bind(R.id.btn_setting_fontsize)
    RelativeLayout btnSettingFontsize;
    @Bind(R.id.btn_setting_push)
    RelativeLayout btnSettingPush;
    @Bind(R.id.btn_setting_clean)
    RelativeLayout btnSettingClean;
    @Bind(R.id.btn_setting_feedback)
    RelativeLayout btnSettingFeedback;
    @Bind(R.id.setting_version)
    TextView settingVersion;
    @Bind(R.id.btn_setting_mine)
    RelativeLayout btnSettingMine;
    @Bind(R.id.btn_setting_update)
    RelativeLayout btnSettingUpdate;
    @Bind(R.id.setting_version_update)
    TextView settingVersionUpdate;
    @Bind(R.id.view_is_new_version)
    View viewIsNewVersion;
    @Bind(R.id.rl_setting_tts)
    RelativeLayout rlSettingTTS;
    @Bind(R.id.btn_setting_scan)
    RelativeLayout rlScan;
    /**
     * Stays empty if the package lookup in initData fails, so the version label then shows just
     * "V".
     */
    private String versionName = "";

    @Bind(R.id.setting_logout_tv)
    TextView tvLogout;

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.setting_title);
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected void initViews() {
        // Must be matched by the unregister in onDestroy; while registered, clearCacheEvent
        // receives every CountedText posted.
        EventBus.getDefault().register(this);

        // The text-to-speech row shows only when this resource is exactly "1"; empty or any other
        // value hides it.
        String showSpeech = mContext.getString(R.string.isShowSpeechTSS);
        if (!StringUtils.isEmpty(showSpeech) && showSpeech.equals("1")) {
            rlSettingTTS.setVisibility(View.VISIBLE);
        } else {
            rlSettingTTS.setVisibility(View.GONE);
        }

        // When post_sid equals "syrb", the scan row replaces the about row; for any other value
        // the about row shows and the scan row is hidden.
        if (ReaderApplication.getInstace().getResources().getString(R.string.post_sid).equals("syrb")) {
            btnSettingMine.setVisibility(View.GONE);
            rlScan.setVisibility(View.VISIBLE);
        } else {
            btnSettingMine.setVisibility(View.VISIBLE);
            rlScan.setVisibility(View.GONE);
        }

        // The logout row reflects login state at the moment the view is built; a successful logout
        // later hides it again.
        if (readApp.isLogins) {
            tvLogout.setVisibility(View.VISIBLE);
        } else {
            tvLogout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        //绑定数据
        readerMsgPrefs = getSharedPreferences("readerMsg", MODE_PRIVATE);
        checkStatePrefs = getSharedPreferences("checkStateMsg", MODE_PRIVATE);

        // loadPreferences needs both preference objects, so it must follow the two
        // getSharedPreferences calls.
        loadPreferences();
        refreshCacheSize();
        mysettingClearTv.setText(cacheSizeText);

        // The font size is kept as an index string in CacheManager, written by saveFontSize,
        // separate from the preferences above.
        String fontSize = CacheManager.get(this).getAsString("detailFontSize");
        // Missing, empty or the literal "null" count as the default 中, index 1.
        if (fontSize == null || "".equalsIgnoreCase(fontSize) || "null".equalsIgnoreCase(fontSize)) {
            fontSizeZoom = 1;
        } else {
            fontSizeZoom = Integer.parseInt(fontSize);
        }
        // Maps the stored index to its label, for example "3" gives 超大 and index 3. A number
        // outside 0 to 3 matches no branch, so the layout's label and index 0 remain.
        if (1 == fontSizeZoom) {
            fonstsize.setText("中");
            fontSizeIndex = 1;
        } else if (0 == fontSizeZoom) {
            fonstsize.setText("小");
            fontSizeIndex = 0;
        } else if (2 == fontSizeZoom) {
            fonstsize.setText("大");
            fontSizeIndex = 2;
        } else if (3 == fontSizeZoom) {
            fonstsize.setText("超大");
            fontSizeIndex = 3;
        }

        // The switch is set before its listener is attached, so restoring the saved state doesn't
        // trigger applyPushState or the analytics call.
        pushWiperswitch.setChecked(pushEnabled);
        pushWiperswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle saves the new state and starts or stops the push service at once,
                // then records a click count for the push setting.
                applyPushState(isChecked);

                AnalysisColumnClickCount("setting_use", "setting_use_click", getString(R.string.push_setting));
            }
        });

        // 静音推送设置
        String quitepush_cache  = mCache.getAsString("quitepush_cache_");
        // Only the exact strings "true" and "false" are honored; anything else, including an
        // absent entry, turns quiet push on and writes "true" back to the cache.
        if ("true".equals(quitepush_cache)) {
            quietPushEnabled = true;
        } else if ("false".equals(quitepush_cache)) {
            quietPushEnabled = false;
        } else {
            quietPushEnabled = true;
            mCache.put("quitepush_cache_", "true");
        }
        // As with the push switch, the stored state is restored before the listener is set, so
        // initializing doesn't count as a toggle.
        quiet_push_wiperswitch.setChecked(quietPushEnabled);
        quiet_push_wiperswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                applyQuietPushState(isChecked);

                AnalysisColumnClickCount("setting_use", "setting_use_click", getString(R.string.setting_no_voice));
            }
        });

        // Reads the installed app's versionName; on failure the trace is printed and versionName
        // keeps its empty default.
        try{
            String packageName = getPackageName();
            PackageInfo pinfo = getPackageManager().getPackageInfo(packageName, 0);
            versionName = pinfo.versionName;
        }catch(Exception e){
            e.printStackTrace();
        }

        // The order must match the items in R.array.preference_values, because the dialog's
        // selected position indexes into this list.
        fontSizeLabels.add("小");
        fontSizeLabels.add("中");
        fontSizeLabels.add("大");
        fontSizeLabels.add("超大");

        settingVersionUpdate.setText("V"+versionName);

        String ignoreVersion = mCache.getAsString("ignore_version");
        // The new-version marker shows whenever an "ignore_version" entry is cached and is hidden
        // when it is empty or absent.
        viewIsNewVersion.setVisibility(StringUtils.isEmpty(ignoreVersion)?View.GONE:View.VISIBLE);
    }

    @Override
    @OnClick({R.id.btn_setting_fontsize, R.id.btn_setting_push, R.id.btn_setting_clean, R.id.btn_setting_feedback, R.id.btn_setting_update,
            R.id.btn_setting_mine,R.id.btn_setting_scan,R.id.rl_setting_tts, R.id.setting_logout_tv})
    public void onClick(View v) {
        // A fast repeat click is dropped before the switch, so no dialog opens twice and no click
        // is counted twice.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Each case does its action first and then records an analytics click labeled with a
        // string resource; for the scan row the count is recorded only after permission is
        // granted.
        switch (v.getId()) {
            case R.id.btn_setting_fontsize:
                showFontSizeDialog();

                AnalysisColumnClickCount("setting_use", "setting_use_click", getString(R.string.setting_font_size));
                break;
            case R.id.rl_setting_tts: {
            	startActivity(new Intent(SettingActivity.this, TtsSettingActivity.class));
                AnalysisColumnClickCount("setting_use", "setting_use_click", getString(R.string.tts_text_setting_title));
            }
            	break;
            case R.id.btn_setting_clean:
                showClearCacheDialog();

                AnalysisColumnClickCount("setting_use", "setting_use_click", getString(R.string.setting_clear_cache1));
                break;
            case R.id.btn_setting_feedback:
                Intent feedbackIntent = new Intent(SettingActivity.this, FeedBackActivity.class);

                // The feedback screen is started with an empty extras bundle.
                Bundle mBundle = new Bundle();
                feedbackIntent.putExtras(mBundle);

                startActivity(feedbackIntent);

                AnalysisColumnClickCount("setting_use", "setting_use_click", getString(R.string.voice_replay));
                break;
            case R.id.btn_setting_update:
                // The check runs asynchronously; its result shows up later as a toast or as a
                // change to the new-version marker.
                requestUpdateCheck();

                AnalysisColumnClickCount("setting_use", "setting_use_click", getString(R.string.check_update));
                break;
            case R.id.btn_setting_mine:
                Intent intent = new Intent().setClass(SettingActivity.this, AboutActivity.class);
                startActivity(intent);

                AnalysisColumnClickCount("setting_use", "setting_use_click", getString(R.string.member_about_us));
                break;
            case R.id.btn_setting_scan:
                // The scanner opens only when the camera permission is granted; a refusal calls
                // onPermissionsGoSetting with the camera message.
                checkPermissions(new PermissionActivity.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted() {
                        Intent intent = new Intent(SettingActivity.this, QRCodeScanActivity.class);
                        startActivity(intent);
                        AnalysisColumnClickCount("left_function", "home_left_select_click",getString(R.string.navigation_left_qrc_scan));
                    }

                    @Override
                    public void onPermissionsDenied() {
                        onPermissionsGoSetting(getString(R.string.camera_can));
                    }
                }, getString(R.string.camera_can), new String[]{Manifest.permission.CAMERA});
                break;
            case R.id.setting_logout_tv:
                // Logout always asks for confirmation first; what happens next depends on
                // is_need_login_into_app.
                new MaterialDialog.Builder(mContext)
                        .content(getResources().getString(R.string.login_exit)).positiveText(getString(R.string.base_sure)).negativeText(getString(R.string.base_cancle))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                boolean needLoginIntoApp = false;
                                String needLogin = mContext.getResources().getString(R.string.is_need_login_into_app);
                                // Only the exact resource value "1" means the app requires login,
                                // and that leads to a second dialog.
                                if (!StringUtils.isEmpty(needLogin) && needLogin.equals("1")) {
                                    needLoginIntoApp = true;
                                } else {
                                    needLoginIntoApp = false;
                                }
                                if (!needLoginIntoApp) {
                                    // Without required login, the session is cleared, sticky
                                    // session and logout events are posted for subscribers
                                    // registered later, the Youzan user is logged out, and only
                                    // this screen closes.
                                    mCache.remove("login");//清空登录信息
                                    EventBus.getDefault().postSticky(new EventMessages.SessionEvent(true));
                                    EventBus.getDefault().postSticky(new EventMessages.LogoutEvent("LoginOut"));
                                    YouzanSDK.userLogout(mContext);
                                    tvLogout.setVisibility(View.GONE);
                                    finish();
                                } else {
                                    // With required login, a second confirmation runs the same
                                    // cleanup and then ends the whole app, since it can't be used
                                    // logged out.
                                    new MaterialDialog.Builder(mContext)
                                            .content(getResources().getString(R.string.logout_tips)).positiveText(getString(R.string.base_sure)).negativeText(getString(R.string.base_cancle))
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                                    boolean b = mCache.remove("login");//清空登录信息
                                                    // b is the result mCache.remove returned for the
                                                    // "login" entry, written to the debug log.
                                                    LogUtil.debug(TAG, TAG + "-personal_info_confirm-is delete-" + b);

                                                    EventBus.getDefault().postSticky(new EventMessages.SessionEvent(true));
                                                    EventBus.getDefault().postSticky(new EventMessages.LogoutEvent("LoginOut"));
                                                    YouzanSDK.userLogout(mContext);
                                                    tvLogout.setVisibility(View.GONE);
                                                    Session.onKillProcess();
                                                    getBaseApplication().exitApp();
                                                }
                                            }).show();
                                }
                            }
                        }).show();
                break;
        }
    }

    private void requestUpdateCheck() {
        // Fetches the remote config with Retrofit; the callback runs when the response or failure
        // arrives.
        ConfigApiManager.getInstance().getConfig(ConfigApiManager.getInstance().getConfigUrl()).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // A null or unsuccessful response shows the update-error toast; a successful
                // response with a null body does nothing.
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && response.body().toString() != null) {
                        // The raw config is cached under "cache_config" before checkUpdate(true)
                        // runs.
                        mCache.put("cache_config", response.body().toString());
                        try {
                            // When checkUpdate returns false, the marker is hidden and a "没有新版本"
                            // toast appears; when it returns true, the marker is shown. Any
                            // exception from it is caught and ignored.
                            if (!checkUpdate(true)) {
                                viewIsNewVersion.setVisibility(View.GONE);
                                ToastUtil.show(mContext, "没有新版本");
                            } else {
                                viewIsNewVersion.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }
                        call.cancel();
                    }
                } else {
                    ToastUtil.show(mContext, getResources().getString(R.string.setting_update_error));
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Network or conversion failures show the same error toast as an unsuccessful
                // response.
                ToastUtil.show(mContext, getResources().getString(R.string.setting_update_error));
            }
        });
    }

    /**
     * 显示字体大小选择对话框
     */
    private void showFontSizeDialog() {
        // Logs the label list, the index and the label run together; for example with index 1 and
        // label 中 it ends in "1中".
        LogUtil.info("setFontSize : ", fontSizeLabels.toString() + ":" + fontSizeIndex + fontSizeLabel);
        // Single-choice dialog with fontSizeIndex preselected; a choice applies immediately,
        // without waiting for the positive button.
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.setting_font_size))
                .items(R.array.preference_values)
                .itemsCallbackSingleChoice(fontSizeIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // For example choosing the third item gives which = 2, fontSizeLabel = 大,
                        // and "2" is saved by applyFontSize.
                        fontSizeIndex = which;
                        fontSizeLabel = fontSizeLabels.get(which);
                        LogUtil.debug(TAG, TAG + "-fontsize-" + fontSizeLabel);
                        applyFontSize();
                        // Returning true lets the dialog accept the selection.
                        return true;
                    }
                })
                .positiveText(getResources().getString(R.string.base_sure))
                .show();
    }

    /**
     * 显示清除缓存对话框
     */
    private void showClearCacheDialog() {
        new MaterialDialog.Builder(this)
                .content(getResources().getString(R.string.setting_clear_cache))
                .negativeText(getResources().getString(R.string.cancel))
                .positiveText(getResources().getString(R.string.base_sure))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Nothing is deleted here; the CountedText event with count 1 is handled
                        // in clearCacheEvent on a background thread.
                        EventBus.getDefault().post(new CountedText(1, getResources().getString(R.string.setting_clear_cache1)));
                    }
                })
                .show();
    }

    /**
     * 加载设置信息
     */
    private void loadPreferences() {
        // The default 0 applies when the key is absent.
        fontSizeZoom = readerMsgPrefs.getInt("contentViewFontSize", 0);
        // Push defaults to on when no state has been saved.
        pushEnabled = checkStatePrefs.getBoolean("pushState", true);
        pushEnabled = checkStatePrefs.getBoolean("pushState", true);
    }

    /**
     * 应用字体设置
     */
    private void applyFontSize() {
        // Looks up the same view as the bound fonstsize field.
        TextView fontsizetv = (TextView) findViewById(R.id.fonstsize);
        if ("小".equals(fontSizeLabel)) {
            // The offsets are multiples of fontSizeZoomRange: 小 is −2 times it, 中 is 0, 大 is +2
            // times it and 超大 is +3 times it. An unknown label falls back to 中 with zoom 0.
            fontSizeZoom = -NewsDetailService.NewsDetailActivity.fontSizeZoomRange * 2;
            fontsizetv.setText("小");
        } else if ("中".equals(fontSizeLabel)) {
            fontSizeZoom = 0;
            fontsizetv.setText("中");
        } else if ("大".equals(fontSizeLabel)) {
            fontSizeZoom = +NewsDetailService.NewsDetailActivity.fontSizeZoomRange * 2;
            fontsizetv.setText("大");
        } else if ("超大".equals(fontSizeLabel)) {
            fontSizeZoom = +NewsDetailService.NewsDetailActivity.fontSizeZoomRange * 3;
            fontsizetv.setText("超大");
        } else {
            fontSizeZoom = 0;
            fontsizetv.setText("中");
        }
        // Saves the dialog index, not the computed zoom, so initData can read it back as 0 to 3.
        saveFontSize(fontSizeIndex);
    }

    private void saveFontSize(int fontSizeZoom) {
        // The int is stored as its decimal string, for example 2 becomes "2", which initData later
        // turns back into an int.
        CacheManager.get(this).put("detailFontSize", fontSizeZoom + "");
    }


    /**
     * 切换接收推送消息的状态
     */
    protected void applyPushState(boolean pushChecked) {
        // apply writes the preference asynchronously; the push SDK is switched at once, without
        // waiting for it.
        SharedPreferences.Editor editor = checkStatePrefs.edit();
        editor.putBoolean("pushState", pushChecked);
        editor.apply();
        if (pushChecked) {
            // Turning on initializes the SDK with the push service class before turnOnPush;
            // turning off also stops the service.
            PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiPushService.class);
            PushManager.getInstance().turnOnPush(getApplicationContext());
        } else {
            PushManager.getInstance().turnOffPush(getApplicationContext());

            PushManager.getInstance().stopService(getApplicationContext());
        }
    }

    /**
     * 切换接收推送消息静音的状态
     */
    protected void applyQuietPushState(boolean pushChecked) {
        // Writes "true" or "false", the only two values initData reads back as they are.
        if (pushChecked) {
            mCache.put("quitepush_cache_", "true");
        } else {
            mCache.put("quitepush_cache_", "false");
        }
    }


    /**
     * 刷新文件缓存大小
     */
    private void refreshCacheSize() {
        // The size is measured on Glide's photo cache directory and formatted by
        // AppPaths.formatSize.
        cacheSizeText = AppPaths.formatSize(AppPaths.getCacheSize(Glide.getPhotoCacheDir(mContext)));
    }

    /**
     * Runs on a background thread, so the deletion stays off the UI thread, while all view updates
     * go through runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void clearCacheEvent(CountedText event) {
        // Only count 1 clears storage and the cache, but the success toast and size refresh below
        // run for any CountedText.
        if (event.count == 1) {
            //清除缓存
            StorageManager.get(mContext).clear();
            mCache.clear();
        }

        runOnUiThread(new Runnable() {
            public void run() {
                ToastUtil.show(mContext, getResources().getString(R.string.setting_clear_cache_success));

                refreshCacheSize();

                // The field may already be null if the views were unbound before this Runnable
                // ran.
                if (mysettingClearTv != null) {
                    mysettingClearTv.setText(cacheSizeText);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the base onDestroy, so a cache-clear event posted before this point
        // can still reach clearCacheEvent.
        EventBus.getDefault().unregister(this);
    }
}
