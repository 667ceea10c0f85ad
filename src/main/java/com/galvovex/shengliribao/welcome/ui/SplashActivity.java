/*
 * Runs the launch screen: it checks permissions, asks the presenter for the remote config, shows
 * one advertisement and then leaves for login, home or a routed page. After permissions are
 * settled, loadSplashData picks an ad and posts message 206 to the handler, which shows either a
 * video or an image. Several paths end the screen: a Timer, an Rx countdown, video completion, a
 * skip or ad tap, a failed load or no network. Each sets the static splashDone flag and posts
 * message 207. Message 207 navigates only when splashDone, permissionGranted, not exiting and not
 * already navigated all hold. Because of this gate, duplicate 207 messages from parallel timers
 * collapse into a single navigation.
 */
package com.galvovex.shengliribao.welcome.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.base.ActivityStack;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.base.PermissionActivity;
import com.galvovex.shengliribao.common.AppPaths;
import com.galvovex.shengliribao.common.ClickTracker;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.home.ui.HomeActivity;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.push.GeTuiIntentService;
import com.galvovex.shengliribao.push.GeTuiPushService;
import com.galvovex.shengliribao.util.DateUtil;
import com.galvovex.shengliribao.util.DensityUtil2;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.MagicRouterLoader;
import com.galvovex.shengliribao.util.NetworkUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.view.VideoView;
import com.galvovex.shengliribao.welcome.beans.ConfigResponse;
import com.galvovex.shengliribao.welcome.beans.ConfigResponse.AdvEntity;
import com.galvovex.shengliribao.welcome.presenter.SplashPresenter;
import com.galvovex.shengliribao.welcome.presenter.SplashPresenterImpl;
import com.galvovex.shengliribao.welcome.view.SplashView;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.zxinsight.MLink;
import com.zxinsight.MWConfiguration;
import com.zxinsight.MagicWindowSDK;
import com.zxinsight.mlink.MLinkCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SplashActivity extends BaseActivity implements SplashView {

	@Bind(R.id.ivSpash) public ImageView ivSpash;
	@Bind(R.id.vdoViSpash) VideoView vdoViSpash;
	@Bind(R.id.flSplashWebview)
	FrameLayout flSplashWebview;
	@Bind(R.id.btnSplashSkip)
	TextView btnSplashSkip;

	@Bind(R.id.layout_error)
	LinearLayout layoutError;
	@Bind(R.id.layout_content)
	FrameLayout layoutContent;
	@Bind(R.id.ivSpashGif)
	GifImageView ivSpashGif;

	/**
	 * Timer started for image ads; it fires one 207 message after the ad's page time. It is
	 * cancelled on skip, on an ad tap and on every 207.
	 */
	private Timer skipTimer;
	/**
	 * Per-second countdown that drives the skip button text. A new countdown replaces an older
	 * one, so at most one runs at a time.
	 */
	private Subscription countdownSubscription;
	protected SharedPreferences readerPrefs;
	private SharedPreferences checkStatePrefs;
	public static final int PAGE_TYPE_PIC = 0;
	public static final int PAGE_TYPE_WEB = 1;
	int displayWidth = 0;
	int displayHeight = 0;

	//充当一个静态标志， 以指示启动画面已经结束
	private static boolean splashDone = false;
	//充当一个静态标志以指示应用正在退出
	private static boolean exiting = false;
	/**
	 * Set only once the config has been requested after permissions settle; until then message 207
	 * is ignored even when splashDone is true.
	 */
	private static boolean permissionGranted = false;

	/**
	 * Values carried in arg2 of a 206 message; handleSplashMessage switches on them to pick the
	 * media to show.
	 */
	private final int MSG_PIC_TIMED = 5;
	private final int MSG_PIC_STATIC = 6;
	private final int MSG_VIDEO = 7;
	private final int MSG_GIF = 8;

	private Bitmap splashBitmap;

	/**
	 * Playback offset saved in onPause; the -1 start value keeps onResume from seeking before
	 * anything has played.
	 */
	private int videoPosition = -1;

	/**
	 * Set when the user taps an ad that has a content URL; handleLaunchRoute then passes advEntity
	 * on to the next screen.
	 */
	private boolean adClicked = false;

	private boolean helpShown = false;
	/**
	 * Set as the route starts; the 207 gate checks it so later timers cannot start a second
	 * navigation.
	 */
	private boolean navigated = false;
	private String imgUrl = null;
	private String videoUrl = null;

	private boolean storagePermissionGranted;
	private boolean phonePermissionGranted;
	private boolean locationPermissionGranted;
	private boolean needLogin = false;
	private SharedPreferences helpPrefs = null;

	ConfigResponse.AdvEntity advEntity;
	private Bundle extras;
	private SplashPresenter presenter = null;
	private ConfigResponse configResponse = new ConfigResponse();
	/**
	 * Handler bound to the looper of the thread that constructs the activity, so 207 messages sent
	 * from the Timer thread or from download callbacks are handled on that thread.
	 */
	private SplashHandler handler = new SplashHandler(this);
	/**
	 * Read from the "pushState" preference in initData; when false, the push SDK is never
	 * initialised on any permission path.
	 */
	private boolean pushEnabled = true;

	@Override
	protected String getPageName() {
		return "Splash";
	}

	@Override
	protected void handleExtras(Bundle extras) {
		// The extras are kept so handleLaunchRoute and openHome can forward them, with the config
		// and ad added, to the next screen.
		LogUtil.debug(TAG, TAG+"SplashActivity getBundleExtras-extras "+extras);
		this.extras=extras;
	}


	@Override
	protected boolean isPageTrackEnabled() {
		return true;
	}


	@Override
	protected boolean isDataLoadEnabled() {
		return false;
	}

	@Override
	protected boolean isEventBusEnabled() {
		return false;
	}

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

	@Override
	protected int getLayoutId() {
		return R.layout.activity_splash;
	}

	@Override
	public void leftMoveEvent() {

	}

	@Override
	public void rightMoveEvent() {

	}


	@Override
	protected void initView() {
		//可以禁止应用的滑动右边返回
		setSwipeBackEnable(false);

	    //获取屏幕的宽度
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // The size is taken once here and used later: the width decides the image variant to
        // download and the minimum video width.
        defaultDisplay.getSize(point);  //此处获取长宽时，已经除去了通知栏和底部控件等高度
        displayWidth = point.x;  //屏幕有效宽度
        displayHeight = point.y;  //屏幕有效高度

		String officalIconStr = mContext.getResources().
				getString(R.string.is_need_login_into_app);
		// Only the exact resource value "1" turns on the login requirement; an empty or any other
		// value leaves needLogin false.
		needLogin = StringUtils.isEmpty(officalIconStr) ? false : (officalIconStr.equals("1"));  //读者开启应用是否需要登录，默认不需要登录

		LogUtil.debug(TAG, TAG + "-displayWith-" + displayWidth);
		LogUtil.debug(TAG, TAG + "-displayHeight-" + displayHeight);

		// Initialised here so the tracker is ready before any page after the splash uses it.
		ClickTracker.getInstance().init();
	}

	/**
	 * Decides from the granted permissions whether to ask for more or to go on at once to load
	 * config and start push. Location counts as granted only when both fine and coarse are
	 * granted.
	 */
	private void initPushAndPermissions() {
		logPushAppInfo();

		PackageManager pm = getPackageManager();
		storagePermissionGranted = pm.checkPermission(
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
		phonePermissionGranted = pm.checkPermission(
				android.Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
		locationPermissionGranted = pm.checkPermission(
				android.Manifest.permission.ACCESS_FINE_LOCATION, getPackageName()) == PackageManager.PERMISSION_GRANTED;
		locationPermissionGranted = (locationPermissionGranted && (pm.checkPermission(
				android.Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName()) == PackageManager.PERMISSION_GRANTED));

		LogUtil.debug(TAG, TAG + "-permission:" + storagePermissionGranted + "," + phonePermissionGranted + "," + locationPermissionGranted);
		// From API 23 on, permissions are checked at run time; below that they were granted at
		// install, so the else branch goes straight on.
		if (android.os.Build.VERSION.SDK_INT >= 23) {

			// Only missing storage or phone blocks progress. When all three are missing, all four
			// permissions are asked for under type 2. If storage and phone are granted but
			// location is not, the code goes on without asking. Example: storage granted and phone
			// denied leads to a type 1 request for READ_PHONE_STATE only.
			if (!storagePermissionGranted && !phonePermissionGranted && !locationPermissionGranted) {
				requestPermissions(2,
						new String[]{
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
								android.Manifest.permission.READ_PHONE_STATE,
								android.Manifest.permission.ACCESS_FINE_LOCATION,
								android.Manifest.permission.ACCESS_COARSE_LOCATION});
			} else if (!storagePermissionGranted) {
				requestPermissions(0,
						new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
			} else if (!phonePermissionGranted) {
				requestPermissions(1,
						new String[]{android.Manifest.permission.READ_PHONE_STATE});
			} else {
				LogUtil.debug(TAG, TAG + "-initData-pushState,appid------------1:");
				// The config request comes before permissionGranted is set; the reply is delivered
				// through loadSplashData.
				presenter.loadConfig();
				permissionGranted = true;
				if (pushEnabled) {
					PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiPushService.class);
					PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);
				}
			}
		} else {

			LogUtil.debug(TAG, TAG + "-initData-pushState,appid------------1:");
			presenter.loadConfig();
			permissionGranted = true;
			if (pushEnabled) {
				PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiPushService.class);
				PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);
			}
		}
	}

	/**
	 * Reads the PUSH_APPID meta-data entry only to log it. A lookup failure is printed and
	 * ignored, so the permission flow always goes on.
	 */
	private void logPushAppInfo() {
		String pkgName = getApplicationContext().getPackageName();
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(pkgName,
					PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				String appid = appInfo.metaData.getString("PUSH_APPID");
				LogUtil.debug(TAG, TAG + "-initData-pushState,appid:" + appid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// type: 0 存储, 1 电话, 3 位置, 其他 存储和电话
	private void requestPermissions(final int type, String... perms) {
		// Picks the explanation text shown by the denial dialog. Any type other than 0, 1 or 3,
		// such as 2, uses the combined storage and phone text.
		String permissionStr;
		if (type == 0) {
			permissionStr = getResources().getString(R.string.storage);
		} else if (type == 1) {
			permissionStr = getResources().getString(R.string.phone);
		} else if (type == 3) {
			permissionStr = getResources().getString(R.string.location);
		} else {
			permissionStr = getResources().getString(R.string.storage_phone);
		}

		final String permission = permissionStr;
		//请求权限时 检查所需权限是否申请成功
		checkPermissions(new PermissionActivity.PermissionCallback() {
			@Override
			public void onPermissionsGranted() {
				presenter.loadConfig();
				permissionGranted = true;
				if (pushEnabled) {
					PushManager.getInstance().initialize(mContext.getApplicationContext(), GeTuiPushService.class);
					PushManager.getInstance().registerPushIntentService(ReaderApplication.getInstace().getApplicationContext(), GeTuiIntentService.class);
				}
				// Posted so the screen can leave if splashDone was already set while permissions
				// were pending; otherwise the gate drops it and the ad flow sends a later 207.
				handler.obtainMessage(207).sendToTarget();
				LogUtil.debug(TAG, TAG + "-superPermission-");
			}

			@Override
			public void onPermissionsDenied() {
				// For any request other than type 3, a denial blocks launch. The user gets a
				// dialog that either opens the app settings page or quits the process.
				if (type != 3) {
					LogUtil.debug(TAG, TAG + "-onPermissionsDenied-");
					new MaterialDialog.Builder(SplashActivity.this)
							.positiveText(getString(R.string.setting))
							.onPositive(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {
									dialog.dismiss();

									Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
											Uri.parse("package:" + getPackageName()));
									intent.addCategory(Intent.CATEGORY_DEFAULT);
									intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
									// Request code 168 is matched in onActivityResult, which
									// rechecks the permissions when the user comes back from
									// settings.
									startActivityForResult(intent, 168);

								}
							})
							.negativeText(getString(R.string.cancel))
							.onNegative(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {
									dialog.dismiss();
									// Pending 206 and 207 messages are dropped and the handler is
									// nulled before the exit, so no navigation can start while the
									// process is ending.
									if (handler != null) {
										handler.removeMessages(207);
										handler.removeMessages(206);
										handler = null;
									}
									if (skipTimer != null) {
										skipTimer.cancel();
									}
									if (countdownSubscription != null) {
										countdownSubscription.unsubscribe();
									}
									splashDone = false;
									exiting = true;
									SplashActivity.this.finish();
									// System.exit ends the process at once, so the toast on the
									// next line has no chance to appear.
									System.exit(0);
									ToastUtil.show(mContext, "没有获取到权限，退出程序");
								}
							})
							.cancelable(false)
							.content(permission)
							.show();

				} else {
					// A type 3 (location) denial is not blocking: launch goes on just as if the
					// request had been granted.
					presenter.loadConfig();
					permissionGranted = true;
					if (pushEnabled) {
						PushManager.getInstance().initialize(mContext.getApplicationContext(), GeTuiPushService.class);
						PushManager.getInstance().registerPushIntentService(ReaderApplication.getInstace().getApplicationContext(), GeTuiIntentService.class);
					}
					handler.obtainMessage(207).sendToTarget();
					LogUtil.debug(TAG, TAG + "-superPermission-");
				}
			}
		}, permissionStr, perms);
	}

	//从设置页返回后重新检查权限
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the return from the settings page is handled. Storage and phone are rechecked, but
		// location is not. A missing phone permission alone no longer blocks launch on this path.
		if (requestCode == 168) {

			LogUtil.debug(TAG, TAG + "-onActivityResult-1:");

			PackageManager pm = getPackageManager();

			storagePermissionGranted = pm.checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
			phonePermissionGranted = pm.checkPermission(android.Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

			if (android.os.Build.VERSION.SDK_INT >= 23) {
				if (!storagePermissionGranted && !phonePermissionGranted) {
					requestPermissions(2,
							new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE});
				} else if (!storagePermissionGranted) {
					requestPermissions(0,
							new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
				} else {
					presenter.loadConfig();
					permissionGranted = true;
					if (pushEnabled) {
						PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiPushService.class);
						PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);
					}
				}
			} else {
				presenter.loadConfig();
				permissionGranted = true;
				if (pushEnabled) {
					PushManager.getInstance().initialize(mContext.getApplicationContext(), GeTuiPushService.class);
					PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initData() {
		//sharedPreferences:创建一个新的SharedPreferences文件或访问一个现有的共享偏好设置的包
		//PRIVATE 该文件创建模式指示该文件将是私有的新内容值会取代任何现有的内容
		readerPrefs = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		// Of these preferences, only checkStatePrefs is read in the shown code, and only for
		// "pushState", which defaults to true.
		helpPrefs = getSharedPreferences("helpMsg", Context.MODE_PRIVATE);
		checkStatePrefs = getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE);
		pushEnabled = checkStatePrefs.getBoolean("pushState", true);
		LogUtil.debug(TAG, TAG + "-initData-pushState-" + pushEnabled);

		//判断是否显示选择隐私条款
		String isCheckPri = mCache.getAsString("check_user_privacy");
		// The privacy page comes first when the resource flag is "1" and the cached consent is not
		// "yes". In that case the presenter is never created, so no config is loaded from this
		// instance.
		if ("1".equals(this.getResources().getString(R.string.isShowCheckUserPrivacy)) && !"yes".equals(isCheckPri)) {
		    startActivity(new Intent(SplashActivity.this, PrivacyActivity.class));
			finish();
		} else {
			presenter = new SplashPresenterImpl(ReaderApplication.getInstace().getApplicationContext(), this);
			// Hidden before the config is asked for: without a network the answer (the error
			// view) comes at once.
			layoutError.setVisibility(View.GONE);
			initPushAndPermissions();
		}
	}

	/**
	 * Ad taps, the skip button and the retry tap all go here; the video view has its own touch
	 * listener in showSplashVideo.
	 */
	@OnClick({ R.id.ivSpash, R.id.btnSplashSkip, R.id.layout_error})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivSpash:
				// A tap on the image counts only when the current ad has a content URL. It stops
				// the image timer, marks the ad as clicked and asks to leave, so the ad can be
				// opened after navigation.
				if (advEntity != null&&
						!StringUtils.isEmpty(advEntity.getContentUrl())) {
					btnSplashSkip.setVisibility(View.GONE);
                    if (skipTimer!=null){
                        skipTimer.cancel();
                    }
					splashDone = true;
					adClicked = true;
					handler.obtainMessage(207).sendToTarget();
				}
				break;
			case R.id.vdoViSpash:
				if (advEntity != null&&
						!StringUtils.isEmpty(advEntity.getContentUrl())) {
					btnSplashSkip.setVisibility(View.GONE);
					if (countdownSubscription!=null)
						countdownSubscription.unsubscribe();
					vdoViSpash.release();
					//清除掉画图缓存  ,释放掉无用的bitmap，防止内存泄露
					vdoViSpash.destroyDrawingCache();
					adClicked = true;
					splashDone = true;
					handler.obtainMessage(207).sendToTarget();
				}
			// Tapping the error view brings the content back and asks for the config again; the
			// reply arrives through loadSplashData or showError as before.
			case R.id.layout_error:  //重新加载
				layoutContent.setVisibility(View.VISIBLE);
				layoutError.setVisibility(View.GONE);
				presenter.loadConfig();
				break;
			case R.id.btnSplashSkip:
				// Hides the button so it cannot be tapped again. Both timers are stopped so they
				// cannot post a second 207, and then the screen leaves at once.
				btnSplashSkip.setVisibility(View.GONE);
				if (skipTimer != null)
					skipTimer.cancel();
				if (countdownSubscription!=null)
					countdownSubscription.unsubscribe();

				splashDone = true;
				handler.obtainMessage(207).sendToTarget();
				break;
		}
	}

	//返回键：退出应用
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same shutdown as the denial dialog: exiting is set to true so a queued 207 cannot
		// navigate, and then the process is killed.
		if (handler != null) {
			handler.removeMessages(207);
			handler.removeMessages(206);
			handler = null;
		}
		if (skipTimer != null) {
			skipTimer.cancel();
		}
		if (countdownSubscription != null) {
			countdownSubscription.unsubscribe();
		}
		splashDone = false;
		exiting = true;
		SplashActivity.this.finish();
		System.exit(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//魔窗setup
		MWConfiguration config = new MWConfiguration(this);
		config.setDebugModel(false)
				.setPageTrackWithFragment(true)
				.setSharePlatform(1);
		MagicWindowSDK.initSDK(config);

		MLink.getInstance(ReaderApplication.getInstace().getApplicationContext()).registerDefault(new MLinkCallback() {
			@Override
			public void execute(Map<String, String> paramMap, Uri devicesData, Context context) {
				LogUtil.debug(TAG, TAG+"-MLink-execute-map-"+paramMap);
			}
		});
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes playback only when a position above zero was saved, so a video that never
		// started is not restarted here.
		if (videoPosition > 0) {
			vdoViSpash.seekTo(videoPosition);
			vdoViSpash.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The position is saved after pausing, so onResume can seek back to the same offset.
		vdoViSpash.pause();
		videoPosition = vdoViSpash.getCurrentPosition();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (vdoViSpash != null) {
			//清除掉画图缓存  ,释放掉无用的bitmap，防止内存泄露
			vdoViSpash.destroyDrawingCache();
		}

		if (flSplashWebview != null) {
			flSplashWebview.removeAllViews();
		}

		// The presenter is null when the privacy page took over in initData, hence the check
		// before releasing it.
		if (presenter != null) {
			((SplashPresenterImpl) presenter).destroy();
		}

		// The splash bitmap is recycled only if it is still live, because a bitmap from the cache
		// may already have been recycled.
		if (splashBitmap != null && !splashBitmap.isRecycled()) {
			splashBitmap.recycle();
		}

		System.gc();
	}

	@Override
	public void showLoading() {
		LogUtil.debug(TAG, TAG+"开始加载配置文件");
	}

	public void showException(String baseJson) {

	}

	/**
	 * Hides the content and shows the retry layout; a tap on that layout calls loadConfig again.
	 */
	@Override
	public void showError(String baseJson) {
		LogUtil.debug(TAG, TAG + "-showError-"+baseJson);
		layoutContent.setVisibility(View.GONE);
		layoutError.setVisibility(View.VISIBLE);
	}

	@Override
	public void showNetError() {
		LogUtil.debug(TAG, TAG + "-showNetError-");
		showError("");
	}

	@Override
	public void hideLoading() {
		LogUtil.debug(TAG, TAG+"配置文件加载完成");
	}

	//多广告按顺序 依次选择一个
	@Override
	public void loadSplashData(ConfigResponse response) {
		// The whole response is kept so handleLaunchRoute can pass it on as "configresponse", even
		// when no ad gets shown.
		configResponse = response;
		if (response != null
				&& !StringUtils.isEmpty(response.getOfficialIcon()))
			mCache.put("officialicon", response.getOfficialIcon());

		// 每次选择一条广告投放(按投放顺序，循环投放)
		AdvEntity advEntity = selectAdvEntity(response);

		LogUtil.debug(TAG, TAG+"-loadSplashData-ConfigResponse-"+new Gson().toJson(advEntity));
		if (advEntity != null) {

			this.advEntity = advEntity;
			Message msg = handler.obtainMessage(206);

			LogUtil.debug(TAG, TAG+"-advEntity-"+new Gson().toJson(advEntity));

			int pageTime = advEntity.getPageTime();
			imgUrl = advEntity.getImgUrl();

			// Video wins when the ad has a URL ending in "mp4". Otherwise an image is shown only
			// if the page time is above 1 and the image URL is not blank. Example: pageTime 3 with
			// an image URL gives a 206 message with arg1=3 and arg2=MSG_PIC_TIMED.
			if (!StringUtils.isEmpty(advEntity.getVideoUrl()) && advEntity.getVideoUrl().endsWith("mp4")) {
				videoUrl = advEntity.getVideoUrl();
				msg.arg2 = MSG_VIDEO;
				//show splash video
				msg.sendToTarget();
			} else if (pageTime > 1
					&& !StringUtils.isBlank(imgUrl)) {
				msg.arg1 = pageTime;
				msg.arg2 = MSG_PIC_TIMED;
				//show splash image
				msg.sendToTarget();
			}else {
			    //没有可显示的广告内容，直接离开启动页
			    splashDone = true;
			    handler.obtainMessage(207).sendToTarget();
            }
		} else {
			splashDone = true;
			handler.obtainMessage(207).sendToTarget();
		}
	}

	/**
	 * Routes the two message codes on the handler's thread. If the referenced activity has been
	 * collected, it does nothing.
	 */
	private class SplashHandler extends Handler {
		WeakReference<Activity> activityRef = null;

		SplashHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final Activity srcActivity = activityRef.get();
			if (srcActivity == null)
				return;

			switch (msg.what) {
				case 206://show ad
					handleSplashMessage(msg);
					break;
				case 207://leave splash activity
					// The image timer is cancelled on every 207, so once the screen is leaving it
					// cannot fire again.
					if (skipTimer != null) {
						skipTimer.cancel();
					}

					if (splashDone && !exiting && !navigated && permissionGranted) {
						// Resetting the flag right away means a second 207 already in the queue
						// fails the gate.
						splashDone = false;
						//读者开启应用是否需要登录
						if (needLogin) {
							gotoLoginOrHome();
						} else {
							handleLaunchRoute();
						}
					}
					break;
			}
		}
	}

	/**
	 * Shows an image ad, loading it from the cache or downloading it. The cache key is the last
	 * path segment of the URL, including any suffix the caller added, so each variant is cached
	 * separately. GIFs go through a cached file path and GifDrawable, other images through a
	 * cached Bitmap.
	 */
	private void showSplashImage(final int duration, final String imgUrl) {
        String url = imgUrl;
        String[] split = imgUrl.split("/");
        final String fileName = split[split.length - 1];

		Boolean isGif = imgUrl.endsWith(".gif");
		Boolean isGif2 = imgUrl.endsWith(".GIF");

		if (isGif || isGif2) {
			// For GIFs the cache holds a local file path under the name plus "gif". That path is
			// stored with a lifetime argument of 86400, and it is removed again if decoding fails.
			String imgFile = mCache.getAsString(fileName + "gif");
			if (StringUtils.isEmpty(imgFile)) {
				// 到服务器上下载该文件
				RequestManager.getInstance().downloadFileIfAllowed(url, fileName, new RequestCallback() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(Object result) {
						onDownloadSuccess((String) result);
					}

					@Override
					public void onFail(Object result) {
						onDownloadFailure((String) result);
					}

					public void onDownloadSuccess(final String path) {
						LogUtil.debug(TAG, TAG + "-download-splash-path-result:" + path);
						if (path != null && !path.equals("")) {
							mCache.put(fileName + "gif", path, 86400);
							// The download callback may arrive off the main thread, so the views
							// are updated through runOnUiThread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										Animation alphaAnimation = new AlphaAnimation(0f, 1f);
										alphaAnimation.setDuration(500L);
										btnSplashSkip.setVisibility(View.VISIBLE);
										btnSplashSkip.setAnimation(alphaAnimation);
										ivSpashGif.setVisibility(View.VISIBLE);
										ivSpashGif.setImageDrawable(new GifDrawable(path));
									} catch (IOException e) {
										mCache.remove(fileName + "gif");
									}
								}
							});
						}
					}

					public void onDownloadFailure(String result) {
						mCache.remove(fileName + "gif");
					}
				});
			} else {
				try {
					Animation alphaAnimation = new AlphaAnimation(0f, 1f);
					alphaAnimation.setDuration(500L);
					btnSplashSkip.setVisibility(View.VISIBLE);
					btnSplashSkip.setAnimation(alphaAnimation);
					ivSpashGif.setVisibility(View.VISIBLE);
					GifDrawable gifDrawable = new GifDrawable(imgFile); // 新建一个GifDrawable对象
					ivSpashGif.setImageDrawable(gifDrawable);
                } catch (IOException e) {
					mCache.remove(fileName + "gif");
                }
			}
        } else {
            // 先从缓存中取，若存在则直接使用 key： 文件名
            splashBitmap = mCache.getAsBitmap(fileName);
            // On a cache hit the countdown starts here; a downloaded image shows only the fade. In
            // both cases the Timer from handleSplashMessage still ends the screen.
            if (splashBitmap != null
                    && !splashBitmap.isRecycled()) {
				LogUtil.debug(TAG, TAG+"-splashBitmap-mCache-1");
                Animation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(500L);
                ivSpash.setImageBitmap(splashBitmap);
                ivSpash.startAnimation(alphaAnimation);
                btnSplashSkip.setVisibility(View.VISIBLE);
                btnSplashSkip.setAnimation(alphaAnimation);

                //开始倒计时
                startCountdown(duration);
            } else {
	            LogUtil.debug(TAG, TAG+"-splashBitmap-mCache-0");
                RequestManager.getInstance().loadImage(url, fileName, new RequestCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(final Object result) {
						LogUtil.debug(TAG, TAG + "-downloadSplashImg-onSuccess:");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								splashBitmap = (Bitmap) result;

								Animation alphaAnimation = new AlphaAnimation(0f, 1f);
								alphaAnimation.setDuration(500L);
								btnSplashSkip.setVisibility(View.VISIBLE);
								btnSplashSkip.setAnimation(alphaAnimation);
								ivSpashGif.setVisibility(View.GONE);
								ivSpash.setImageBitmap(splashBitmap);
								ivSpash.startAnimation(alphaAnimation);
							}
						});
					}

					@Override
                    public void onFail(Object result) {
						LogUtil.debug(TAG, TAG+"-downloadSplashImg-onFail:"+result);
						// If the image fails to load, the screen leaves at once instead of showing
						// an empty ad for the full page time.
						splashDone = true;
						handler.obtainMessage(207).sendToTarget();
                    }
                });
            }
        }
	}

    /**
     * Plays a video ad from the download directory when a non-empty local copy exists. Otherwise
     * it leaves the screen and downloads the file under the same name.
     */
    private void showSplashVideo(String videoUrl) {

	    //视频名
		String url = videoUrl;
		String[] split = videoUrl.split("/");
		final  String fileName = split[split.length - 1];

		//Check out the path of video file exists or not
		File imgFile = new File(AppPaths.DOWNLOAD_DIR + "/" + fileName);

		// 如果视频的文件为空，删除
		if (imgFile.length() == 0) {
			imgFile.delete();
		}
        LogUtil.debug(TAG, TAG+"，video-path:"+ imgFile.getPath());
        LogUtil.debug(TAG, TAG+"，video-name:"+ fileName);
        LogUtil.debug(TAG, TAG+"，video-exists:"+ imgFile.exists());
        // 表示文件不存在
		if (!imgFile.exists()) {
			//视频文件不存在时直接离开启动页，同时在后台下载
			splashDone = true;
            handler.obtainMessage(207).sendToTarget();

			RequestManager.getInstance().downloadFileIfAllowed(url, fileName, new RequestCallback() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(Object result) {
					onDownloadSuccess((String) result);
				}

				@Override
				public void onFail(Object result) {
					onDownloadFailure((String) result);
				}

				public void onDownloadSuccess(String result) {
					LogUtil.debug(TAG, TAG + "-downloadSplashImg-onSuccess:" + result);
				}

				public void onDownloadFailure(String result) {
					LogUtil.debug(TAG, TAG + "-downloadSplashImg-onFail:" + result);
					splashDone = true;
					handler.obtainMessage(207).sendToTarget();
				}
			});
		}else {
            vdoViSpash.destroyDrawingCache();  //清除掉画图缓存  ,释放掉无用的bitmap，防止内存泄露
            vdoViSpash.setVideoPath(imgFile.getAbsolutePath());
			LogUtil.debug(TAG, "videoView.setVideoPath(filePath):--->:"+url);
            vdoViSpash.start();
            Animation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(1000L);
            vdoViSpash.setVisibility(View.VISIBLE);
            vdoViSpash.setAnimation(alphaAnimation);
            layoutContent.setAnimation(alphaAnimation);

            MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The duration in whole seconds sets both the button's starting text and the
                    // countdown length.
                    int duration = mp.getDuration()/1000;
                    ivSpash.setVisibility(View.GONE);
                    layoutContent.setBackgroundColor(getResources().getColor(R.color.black));
                    btnSplashSkip.setText(String.valueOf(duration));

                    int width = vdoViSpash.getVideoWidth();
                    int height = vdoViSpash.getVideoHeight();
                    // The aspect ratio is kept while the width is raised to at least the screen
                    // width. Example: a 720x1280 video on a 1080-wide screen gives scale 0.5625,
                    // width 1080 and height 1920. A wider video keeps its own width.
                    float scale = (width+0f)/height;
                    // 如果width小于屏幕宽度，用屏幕宽度
                    if (width<displayWidth)
                        width = displayWidth;
                    // video 按比例缩放
                    height = (int) (width/scale);
                    LogUtil.debug(TAG, TAG+"--onPrepared-width:"+width+",height:"+height);
                    // A zero size (for example, before the video dimensions are known) is not
                    // applied, so the view keeps its default size.
                    if (width!=0&&height!=0){
                        vdoViSpash.setVideoSize(width, height);
                    }
	                Animation alphaAnimation = new AlphaAnimation(0f, 1f);
	                alphaAnimation.setDuration(1000L);
	                btnSplashSkip.setVisibility(View.VISIBLE);
	                btnSplashSkip.setAnimation(alphaAnimation);

	                //按视频时长倒计时
                    startCountdown(duration);
                }
            };
            vdoViSpash.setOnPreparedListener(onPreparedListener);

            MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
					// The end of playback leaves the screen as well, in case the countdown has not
					// yet done so.
					splashDone = true;
                    handler.obtainMessage(207).sendToTarget();
                }
            };
            vdoViSpash.setOnCompletionListener(onCompletionListener);
        }

		// Any touch on the video counts as an ad tap when the ad has a content URL. Returning
		// false leaves the event unconsumed for the view.
		vdoViSpash.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LogUtil.debug(TAG, TAG+"--00000000--");
				LogUtil.debug(TAG, TAG+"--111111--");
				if (advEntity != null && !StringUtils.isEmpty(advEntity.getContentUrl())) {
					LogUtil.debug(TAG, TAG+"--2222222--");
					btnSplashSkip.setVisibility(View.GONE);
					if (countdownSubscription!=null)
						countdownSubscription.unsubscribe();
					vdoViSpash.release();
					//清除掉画图缓存  ,释放掉无用的bitmap，防止内存泄露
					vdoViSpash.destroyDrawingCache();
					adClicked = true;
					splashDone = true;
					handler.obtainMessage(207).sendToTarget();
				}
				return false;
			}
		});

    }

	/**
	 * 从有效期内的广告中按顺序循环选择一条投放
	 * @param response
	 * @return
	 */
	private AdvEntity selectAdvEntity(ConfigResponse response) {
		// Keeps the ads whose two date differences are positive and whose page time is above 1. It
		// then picks one of them in turn, using an index stored in the cache under
		// "current_start_ad".
		AdvEntity adv = null;
		// 当前时间
		String current_date = DateUtil.getCurrentTime();

		if (response != null && response.getAdv() != null && response.getAdv().size() > 0) {
			List<AdvEntity> adv_filtered = new ArrayList<AdvEntity>();
			for (int i = 0; i < response.getAdv().size(); i++) {
				AdvEntity adv2 = response.getAdv().get(i);

				Timestamp start_date = DateUtil.parseTimestamp(adv2.getStartTime());
				Timestamp end_date = DateUtil.parseTimestamp(adv2.getEndTime());
				Timestamp d = DateUtil.parseTimestamp(current_date);

				long start_diff = DateUtil.diff(start_date, d);
				long end_diff = DateUtil.diff(d, end_date);

					// The page time check here matches the image condition in loadSplashData.
					if (start_diff > 0 && end_diff > 0
						&& adv2.getPageTime() > 1) {
						adv_filtered.add(adv2);
					}
			}

			// 广告按顺序 依次选择一个
			if (adv_filtered.size() > 0) {
				int current_pos = 0;
				String current_ad_str = mCache.getAsString("current_start_ad");
				if (!StringUtils.isEmpty(current_ad_str)) {
					current_pos = Integer.valueOf(current_ad_str);
				}
				// The next index is stored before use, wrapping to 0 after the last ad. Example:
				// with 3 ads and a stored "2", ad 2 is shown and "0" is stored. If the list shrank
				// to 2 ads with "2" still stored, the check below resets the index to 0 and "0" is
				// stored.
				if (current_pos >= adv_filtered.size() - 1) {
					mCache.put("current_start_ad", "0");
				} else {
					mCache.put("current_start_ad", String.valueOf(current_pos + 1));
				}
				if (current_pos > adv_filtered.size() - 1) {
					current_pos = 0;
				}
				LogUtil.debug(TAG, TAG+"cur-pos:"+current_pos);
				adv = adv_filtered.get(current_pos);
			}
		}
		return adv;
	}

	/**
	 * go to login or home
	 */
	private void gotoLoginOrHome() {
		// Opens the login page marked with need_login_into_app when getAccountInfo() returns null;
		// otherwise routing goes on as if no login were required.
		if (getAccountInfo() == null) {
			Intent intent = new Intent();

			intent.setClass(SplashActivity.this, NewLoginActivity.class);
			Bundle b = new Bundle();
			b.putBoolean("need_login_into_app", true);
			intent.putExtras(b);
			startActivity(intent);
			SplashActivity.this.finish();

		} else {
			handleLaunchRoute();
		}
	}

	/**
	 * handle launch route process
	 */
	private void handleLaunchRoute() {
		// Marked first so the 207 gate blocks any later attempt, even when routing throws or falls
		// back to home.
		navigated = true;
		//是否需要显示引导页
		helpShown = DensityUtil2.isShowHelp(mContext, true);
		LogUtil.debug(TAG, TAG + "-isShowHelp-:" + helpShown);
			// The extras from the launch intent are reused or created here, then filled with the
			// ad (only after an ad tap) and the config for the next screen.
			if (extras == null) extras = new Bundle();
			if (adClicked) {
				extras.putBoolean("isHasAdArticalContent", adClicked);
				extras.putSerializable("AdArticalContent", advEntity);
			}
			extras.putSerializable("configresponse", configResponse);
				helpShown = false;
				if (!helpShown) {
					// A launch URI with id and type query parameters is a deep link. If
					// HomeActivity is already on the stack, the target class is looked up in the
					// router map under KEY_PREFIX plus the mLinkRouterKey resource plus type, and
					// is started with only magic_window_id. Otherwise home is opened with the link
					// values. Any lookup failure falls back to plain home.
					if (getIntent().getData() != null) {
						Uri uri = getIntent().getData();
						String key_id = uri.getQueryParameter("id");
						String type = uri.getQueryParameter("type");
						LogUtil.info("magic splashActivity getparams ", key_id + " : " + type);
						LogUtil.info("magic splashActivity getparams ", uri.toString());

						if(ActivityStack.getInstance().contains("HomeActivity")){
							HashMap<String, String> allRouterMap = MagicRouterLoader.getInstance(ReaderApplication.getInstace().getApplicationContext()).getRouterMap();
							LogUtil.info("magic splashActivity routermap ", allRouterMap.toString());
							if(allRouterMap!=null && allRouterMap.size()>0) {
								try {
									String mLinkRouterKey = getResources().getString(R.string.mLinkRouterKey);
									String activityName =  allRouterMap.get(MagicRouterLoader.KEY_PREFIX + mLinkRouterKey + type);
									LogUtil.debug(TAG, TAG+",magic-activityName:"+activityName);
									if (!StringUtils.isEmpty(activityName)) {
										Intent intent=new Intent();
										intent.putExtra("magic_window_id", key_id);
										Class<?> cls = Class.forName(activityName);
										if(cls!=null){
											intent.setClass(SplashActivity.this, cls);
										}else{
											intent.setClass(SplashActivity.this, HomeActivity.class);
										}
										startActivity(intent);
										finish();
									} else {
										openHome("", "");
									}
								} catch (Exception e) {
									LogUtil.debug(TAG, TAG+"-magic allRouterMap-Exception:"+e.getMessage());
									openHome("", "");
								}
							}else{
								openHome("", "");
							}
						}else{
							openHome(type, key_id);
						}
					}else{
						openHome("", "");
					}
				}
	}

	/**
	 * The magic window extras are added only when both type and key_id are non-empty; every caller
	 * passing "" gets plain home with the collected extras.
	 */
	private void openHome(String type, String key_id){
		Intent intent=new Intent();
		intent.setClass(SplashActivity.this.getApplication().getApplicationContext(), HomeActivity.class);
		if(extras==null)extras=new Bundle();
		if(!"".equals(key_id) && !"".equals(type)){
			extras.putString("magic_window_id", key_id);
			extras.putString("magic_window_type", type);
			extras.putBoolean("magic_window_flag", true);
		}
		intent.putExtras(extras);
		startActivity(intent);
		finish();
	}

	private void handleSplashMessage(Message msg) {
		// Without a network no ad is shown and the screen leaves at once.
		if (NetworkUtil.isNetworkAvailable(mContext)){
		/*检查ad应该显示超时*/
		if (msg.arg2 == MSG_PIC_TIMED || msg.arg2 == MSG_PIC_STATIC) {  //图片
			// arg1 holds the page time in seconds. Example: arg1=5 schedules the leave message
			// after 5000 ms on the Timer thread.
			long timeoutMsecs = msg.arg1 * 1000L;  //timeoutMsecs倒计时显示毫秒数
			skipTimer = new Timer();
			skipTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					//Notify Handler to process end Advertising or Static Image showing
					splashDone = true;
					handler.obtainMessage(207).sendToTarget();
				}
			}, timeoutMsecs);
		}
		switch (msg.arg2) {
			case MSG_VIDEO:  //show video ad.
				ivSpash.setVisibility(View.GONE);
				showSplashVideo(videoUrl);
				break;
			case MSG_PIC_TIMED:  //show Image ad. with timeout
				vdoViSpash.setVisibility(View.GONE);
				ivSpash.setVisibility(View.VISIBLE);

				if (imgUrl.endsWith(".gif") || imgUrl.endsWith(".GIF")) {
					showSplashImage(msg.arg1, imgUrl);
				} else {
					String img_url = "";
					// The suffix depends on a screen width of 1080 or more combined with Wi-Fi;
					// any other case gets the second suffix. GIF URLs are used as they are.
					if (displayWidth >= 1080 && NetworkUtil.isWifi(mContext)) {
						//高清图片下载
						img_url = imgUrl + "@!hg";
                    }else{
						img_url = imgUrl + "@!lg";
					}
					LogUtil.debug(TAG, TAG+"-download splash image:"+img_url);
					showSplashImage(msg.arg1, img_url);
				}
				break;
			case MSG_PIC_STATIC:  //show Image ad. no timeout
				ivSpash.setVisibility(View.GONE);
				vdoViSpash.setVisibility(View.GONE);
				break;
			case MSG_GIF: {
				ivSpash.setVisibility(View.GONE);
				String url = (String) msg.obj;
				break;
			}
		}
	} else {  //没有连接网络时候
			splashDone = true;
			handler.obtainMessage(207).sendToTarget();
	    }
    }

	/**
	 * Ticks once a second on the main thread, starting at once, and shows the seconds left on the
	 * skip button. Example: duration 5 gives 5, 4, 3, 2, 1, 0; after take(6) it completes, and
	 * onCompleted releases the video and posts 207.
	 */
	private void startCountdown(final int duration) {
		LogUtil.debug(TAG, TAG+",video-duration:"+duration);
		if (countdownSubscription != null) {
			countdownSubscription.unsubscribe();
		}
		countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
				//观察者在哪个调度器上观察这个Observable发射的数据 android主线程
				.observeOn(AndroidSchedulers.mainThread())
				//将Observable变换成另一个Observable
				.map(new Func1<Long, Integer>() {
					@Override
					public Integer call(Long aLong) {
						return duration - aLong.intValue();
					}
				})
				.take(duration + 1)
				//订阅Observable会触发Observable的行为，从而开始发射数据或通知
				.subscribe(new Subscriber<Integer>() {
					@Override
					public void onCompleted() {
						vdoViSpash.release();
						//清除掉画图缓存  ,释放掉无用的bitmap，防止内存泄露
						vdoViSpash.destroyDrawingCache();
						splashDone = true;
						handler.obtainMessage(207).sendToTarget();
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Integer num) {
						showCountdown(num);
					}

					private void showCountdown(Integer num) {
						btnSplashSkip.setText(getResources().getString(R.string.splashSkipButtonText) +
								num + "s");
					}
				});
	}

}
