/*
 * Shows one live-stream article: a video player on top, and below it a two-page pager with the
 * live timeline fragment on page 0 and the comment list on page 1, plus reminder, share, comment
 * and tipping actions. The arguments are read first. The player, fragments, statistics calls,
 * reminder button and tipping list are set up next, and only after that is the activity registered
 * on EventBus. Each sticky LivingInfoEvent then reaches setHeaderInfo, which picks the header
 * layout and, from the stream's play status, starts live or replay playback. Three timers share
 * the view state: uiHandler retries a connection, playbackHandler refreshes replay progress every
 * 200 ms, and an Rx interval hides the controls. Tipping runs from showPayDialog through
 * startPayment to showPaySucessDialog, which reloads the tipper list.
 */
package com.galvovex.shengliribao.newsdetail;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.app.AppConfig;
import com.galvovex.shengliribao.app.ShareHelper;
import com.galvovex.shengliribao.base.CommentBaseActivity;
import com.galvovex.shengliribao.comment.presenter.CommentCommitPresenter;
import com.galvovex.shengliribao.comment.ui.CommentListDialog;
import com.galvovex.shengliribao.comment.ui.CommentListFragment;
import com.galvovex.shengliribao.common.ArticleReadChecker;
import com.galvovex.shengliribao.common.reminder.ReminderBean;
import com.galvovex.shengliribao.common.reminder.ReminderManager;
import com.galvovex.shengliribao.common.reminder.ReminderManager2;
import com.galvovex.shengliribao.home.presenter.SignUtil;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.memberCenter.ui.NewRegisterActivity2;
import com.galvovex.shengliribao.newsdetail.bean.LivingResponse;
import com.galvovex.shengliribao.newsdetail.bean.SeeLiving;
import com.galvovex.shengliribao.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.shengliribao.newsdetail.model.LivingInfoEvent;
import com.galvovex.shengliribao.newsdetail.model.LivingRepository;
import com.galvovex.shengliribao.pay.PayCommentBean;
import com.galvovex.shengliribao.pay.view.PayCommentView;
import com.galvovex.shengliribao.pay.presenter.ArticalPayUserListPresenter;
import com.galvovex.shengliribao.pay.ui.MyPayCommentActivityK;
import com.galvovex.shengliribao.util.DateUtil;
import com.galvovex.shengliribao.util.DensityUtil;
import com.galvovex.shengliribao.util.ConnectionUtil;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.NetworkUtil;
import com.galvovex.shengliribao.util.StatusBarUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.view.RatioFrameLayout;
import com.galvovex.shengliribao.welcome.beans.ConfigResponse;
import com.galvovex.shengliribao.widget.TypefaceTextView;
import com.galvovex.shengliribao.widget.MessageToast;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PaymentHandler;
import com.pingplusplus.libone.PingppOne;
import com.zxinsight.mlink.annotation.MLinkRouter;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Subscriber;

/**
 * The router annotation ties the listed key to this activity. When an intent comes through that
 * route, readArguments takes the article id from the "magic_window_id" extra.
 */
@MLinkRouter(keys = {"newaircloud4"})
public class LivingListItemDetailActivity extends CommentBaseActivity
        implements ViewPager.OnPageChangeListener, OnClickListener, PayCommentView {
    // Static, so it is shared by every instance of this screen. The description toggle sets it to
    // true when the text is shown and to false when the text is hidden. setHeaderInfo reads it to
    // decide whether a status-1 event or an empty description should fade the text out.
    public static boolean isClickShowLiveDes = true;
    // Key handed to SignUtil.sign in startPayment when the tipping request is signed.
    private static String signKey = "";
    @Bind(R.id.rf_top_living) RatioFrameLayout rf_top_living;
    @Bind(R.id.rl_live_top_info) RelativeLayout rlLiveTopInfo;
    @Bind(R.id.layout_live_video) FrameLayout layout_live_video;
    @Bind(R.id.see_list_item_detail_btn_living) TextView seeListItemDetailBtnLiving;
    @Bind(R.id.see_list_item_detail_btn_discussing) TextView seeListItemDetailBtnDiscussing;
    @Bind(R.id.see_list_item_detail_comment) ImageView seeListItemDetailComment;
    @Bind(R.id.see_list_item_detail_share) ImageView seeListItemDetailShare;
    @Bind(R.id.viewpager_detail_fragment_content) ViewPager viewpagerDetailFragmentContent;
    @Bind(R.id.ll_live_order) LinearLayout llLiveOrder;
    @Bind(R.id.tv_live_order) TextView tvLiveOrder;
    @Bind(R.id.tv_live_top_info_status) TypefaceTextView tvLiveTopInfoStatus;
    @Bind(R.id.see_list_item_detail__living_fragment__header_title) TextView tvLiveDescription;
    @Bind(R.id.see_list_item_detail__living_fragment__header_bg) ImageView ivLiveHeader;
    @Bind(R.id.tv_live_joinnum) TextView tv_live_joinnum;
    @Bind(R.id.see_list_item_detail_tv_pay) TextView seeListItemDetailTvPay;
    @Bind(R.id.tv_join_count) TextView tv_join_count;
    @Bind(R.id.see_list_item_detail_lay_user) LinearLayout seeListItemDetailLayUser;
    @Bind(R.id.see_list_item_detail_iv_user) ImageView seeListItemDetailIvUser;

    @Bind(R.id.see_list_item_detail_back) ImageView seeListItemDetailBack;
    @Bind(R.id.see_list_item_detail_fragment_content) FrameLayout seeListItemDetailFragmentContent;

    //加载中
    private View loadingView;
    @Bind(R.id.see_list_item_detail_header) RelativeLayout seeListItemDetailHeader;

    //直播暂停时的页面
    @Bind(R.id.layout_live_refresh) RelativeLayout layoutLiveRefresh;
    @Bind(R.id.tv_refresh_alert) TextView tvRefreshAlert;
    @Bind(R.id.img_refresh_bg) ImageView imgRefreshBg;
    @Bind(R.id.btn_refresh_start) TextView btnRefreshStart;

    //直播播放时的进度条
    @Bind(R.id.tv_live_startTime) TextView tv_live_startTime;
    @Bind(R.id.tv_live_totalTime) TextView tv_live_totalTime;
    @Bind(R.id.mediacontroller_progress) SeekBar mediacontroller_progress;
    //播放，全屏
    @Bind(R.id.iv_live_play) ImageView iv_live_play;

    //时间预约
    @Bind(R.id.tv_start_time) TextView tv_start_time;
    @Bind(R.id.btn_startAlert) TextView btn_startAlert;
    @Bind(R.id.layout_live_time) LinearLayout layout_live_time;

    // 标题 时间
    @Bind(R.id.layout_live_title) RelativeLayout layout_live_title;
    @Bind(R.id.tv_live_title) TextView tv_live_title;
    @Bind(R.id.layout_live_notstart) RelativeLayout layout_live_notstart;
    @Bind(R.id.media_controller) RelativeLayout media_controller;
    @Bind(R.id.layout_des) LinearLayout layout_des;

    // Built in initData with a 500 ms duration. It is restarted every time the description is
    // shown, so the view must have cleared any running animation first.
    AlphaAnimation fadeIn;

    // 500 ms fade. Its end listener deselects the toggle icon and sets the description to GONE, so
    // the view only disappears once the animation has played out.
    AlphaAnimation fadeOut;

    //远程信息
    LivingResponse.MainEntity.LiveStream liveStream;

    public String columnFullName;
    @Bind(R.id.img_live_desc_show) ImageView img_live_desc_show;

    // Compiled again on every keystroke inside the amount filter. It accepts only runs of digits
    // and dots, so "12.5" matches and "1a" does not.
    Pattern amountPattern;




    // liveUrl starts as the "liveVidoUrl" argument and is later replaced by the stream's rtmp or
    // playback url. startTime and endTime hold "yyyy-MM-dd HH:mm" strings taken from the article
    // info. coverUrl feeds the dimmed background of the refresh overlay.
    private String liveUrl, coverUrl, startTime, endTime, description, joinCount;
    private Bundle extras;

    private boolean isMyComment;
    private boolean fromLink;

    // Set when the user taps the refresh overlay. Once true, later header events no longer stop at
    // the non-wifi overlay, so the tap counts as consent to play over mobile data.
    private boolean refreshRequested = false;
    // Remembers which tab was active before the current click. A click on the tab that is already
    // active is passed to that fragment as a reselect.
    private boolean livingTabSelected = true;

    // Set when the header event reports a disabled stream. A tap on the refresh overlay then only
    // reloads the timeline fragment and does not start a connection retry.
    private boolean refreshDisabled = false;
    // The running hide countdown. isAutoHidePushMenu cancels it before starting a new one, so two
    // countdowns never race to hide the controls.
    private Subscription autoHideSubscription;

    // Set by the size listener from the video's width-to-height ratio. It decides the aspect mode
    // and the orientation used for full screen.
    private boolean portrait = false;
    // Default tip amount. A header event with praiseStatus 1 overwrites it, and the pay dialog
    // then overwrites it with what the user typed; startPayment converts it to cents.
    private String payAmount = "0.66";
    private String defaultComment = "觉得不错，赞赏一下~！";
    private boolean keepPlaying = true;
    // Passed as the second argument to every pay-user-list load, as the string "0". Nothing in
    // this class changes it.
    private int payCount = 0;
    private ArticalPayUserListPresenter payPresenter = null;
    private ArrayList<PayCommentBean.ListBean> payUsers = new ArrayList<PayCommentBean.ListBean>();

    // Falls back to an empty SeeLiving when the arguments carry none. Its fileId and linkID are
    // later parsed with Integer.valueOf, so both must hold decimal integers or a
    // NumberFormatException is thrown.
    private SeeLiving living;
    private String faceUrl = "";
    // Page order matters: index 0 is the timeline fragment and index 1 is the comment fragment,
    // matching the tab handling in onClick and onPageSelected.
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private DetailPagerAdapter pagerAdapter;

    @Bind(R.id.fl_full_screen) FrameLayout fl_full_screen;
    @Bind(R.id.fl_live_play) FrameLayout fl_live_play;
    @Bind(R.id.layout_error) public LinearLayout layoutError;
    @Bind(R.id.layout_living_content) public LinearLayout layoutLivingContent;
    private DetailLivingFragment livingFragment;
    private CommentListFragment commentFragment;
    @Bind(R.id.iv_header_top) ImageView ivHeaderTop;
    // Last sort order reported through updateLiveOrderInfo. It is handed back to the timeline
    // fragment when the order control is clicked.
    public int isDesc = 0;
    @Bind(R.id.iv_full_screen) ImageView iv_full_screen;
    @Bind(R.id.iv_back) ImageView iv_back;
    // Lets the PROGRESS loop reschedule itself. While it is false, a PROGRESS message refreshes
    // the progress once and stops.
    private boolean playing;
    // Holds the newest pending seek. Each drag step removes the previous one, so only the position
    // held still for 200 ms is actually sought.
    Runnable seekRunnable;

    // Last duration read from the player, kept for the total-time label.
    private long duration;
    // True while the user drags the seek bar. It stops updatePlaybackProgress from overwriting the
    // thumb and stops the PROGRESS loop from reposting.
    private boolean seeking;
    private PLOnSeekCompleteListener seekCompleteListener = new PLOnSeekCompleteListener() {
        @Override public void onSeekComplete() {

        }
    };

    private PLOnBufferingUpdateListener bufferingListener = new PLOnBufferingUpdateListener() {
        @Override public void onBufferingUpdate(int percent) {
            LogUtil.d(TAG, TAG + ",Buffering-percent:" + percent);
        }
    };

    // Ends the progress loop once replay reaches its end, so no further 200 ms updates are posted.
    private PLOnCompletionListener completionListener = new PLOnCompletionListener() {
        @Override public void onCompletion() {
            if (playbackHandler != null) playbackHandler.removeMessages(PROGRESS);
        }
    };

    // An info code of 3 is taken as the first rendered frame and sets renderStarted. The
    // full-screen toggle and the back-key exit from full screen both wait for that flag, so
    // neither acts before a frame has been shown.
    private PLOnInfoListener infoListener = new PLOnInfoListener() {
        @Override public void onInfo(int what, int extra) {
            LogUtil.d(TAG, TAG + "-mOnInfoListener,what:" + what + ",extra:" + extra);
            switch (what) {
                case 3:
                    renderStarted = true;
                    LogUtil.d(TAG, TAG + "MEDIA_INFO_VIDEO_RENDERING_START: " + extra);

                    break;
                default:
                    break;
            }
        }
    };
    private boolean paused = false;

    // Chooses the display mode from the reported frame size. Zero or negative sizes are ignored.
    private PLOnVideoSizeChangedListener sizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override public void onVideoSizeChanged(int width, int height) {
            if (width > 0 && height > 0) {
                float radio = (float) width / height;
                LogUtil.d(TAG,
                        TAG + "-mOnVideoSizeChangedListener,width:" + width + ",height:" + height
                                + ",radio:" + radio);

                // Example: 720x1280 gives 0.5625, at or below 0.6, so mode 1 is used and the video
                // counts as portrait. 1920x1080 gives 1.78, so mode 3 is used and portrait stays
                // false.
                if (radio <= 0.6) {
                    plVideoTextureView.setDisplayAspectRatio(1);

                    portrait = true;
                } else {

                    plVideoTextureView.setDisplayAspectRatio(3);
                    portrait = false;
                }

            }
        }
    };

    // Bound to the main looper. Only retryConnection posts what 1 to it. The handler replays
    // liveUrl once the network is both available and reachable.
    protected Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {

            LogUtil.i("mIsActivityPaused", liveUrl + " : " + paused + " : " + !ConnectionUtil.isAvailable()
                    + " : " + !ConnectionUtil.isReachable(LivingListItemDetailActivity.this));
            // Paused activities skip the retry. With no available network nothing is reposted, so
            // the retry chain ends there.
            if (msg.what == 1 && !paused) {
                if (ConnectionUtil.isAvailable()) {
                    // Reachability failing re-enters retryConnection, which posts again after 500
                    // ms. The check repeats every half second until it passes or the activity
                    // pauses.
                    if (!ConnectionUtil.isReachable(LivingListItemDetailActivity.this)) {
                        retryConnection();
                        return;
                    }
                    plVideoTextureView.setVideoPath(liveUrl);
                    plVideoTextureView.start();
                }
            }
        }
    };
    private String title = "";
    // Handles player errors only when there is no network connection. In that case it swaps the
    // spinner for the refresh overlay with a 50% dimmed cover. It returns true in every case.
    private PLOnErrorListener errorListener = new PLOnErrorListener() {
        @Override public boolean onError(int errorCode) {
            LogUtil.d(TAG,
                    TAG + ",live_refresh:" + "222222" + "，errorCode:" + errorCode + "，mp,isPlaying："
                            + plVideoTextureView.isPlaying() + ",isLooping:"
                            + plVideoTextureView.isLooping());
            // With a connection present nothing is shown here. The overlay's refresh button stays
            // hidden, so the user gets only the reload hint over the cover.
            if (!NetworkUtil.isConnected(LivingListItemDetailActivity.this)) {
                loadingView.setVisibility(View.GONE);
                btnRefreshStart.setVisibility(View.GONE);
                tvRefreshAlert.setText(
                        getResources().getString(R.string.special_alert_reload));
                //播放直播失败/完成，展示封面和刷新按钮
                layoutLiveRefresh.setVisibility(View.VISIBLE);
                Glide.with(getBaseApplication().getApplicationContext())
                        .load(coverUrl + "")
                        .asBitmap()
                        .centerCrop()
                        .into(imgRefreshBg);
                imgRefreshBg.setAlpha(0.5f);
            }

            return true;
        }
    };

    // Copies the player's position, duration and buffer into the seek bar and the two time labels,
    // and returns the position in ms. It returns 0 when the view is missing or the user is
    // dragging, so a drag is never overwritten.
    private long updatePlaybackProgress() {

        long position = 0;
        if (plVideoTextureView != null && !seeking) {
            position = plVideoTextureView.getCurrentPosition();
            long duration = plVideoTextureView.getDuration();
            if (mediacontroller_progress != null) {
                // The seek bar's max is the duration in ms, so position maps onto it directly. For
                // example, 30 000 ms into a 120 000 ms replay puts the thumb a quarter of the way
                // along.
                if (duration > 0) {
                    LogUtil.i("setProgress", position / duration + " : " + position + " : " + duration);
                    mediacontroller_progress.setMax((int) duration);
                    mediacontroller_progress.setProgress((int) position);
                }
                // The secondary progress is ten times the buffer percentage, so 50% buffered sets
                // it to 500.
                int percent = plVideoTextureView.getBufferPercentage();
                mediacontroller_progress.setSecondaryProgress(percent * 10);
            }

            this.duration = duration;
            if (tv_live_totalTime != null) {
                tv_live_totalTime.setText(formatTime(this.duration));
            }
            if (tv_live_startTime != null) {
                tv_live_startTime.setText(formatTime(position));
            }
        }

        return position;
    }

    // Drag handling: touch start stops the progress loop, each user move schedules a debounced
    // seek, and touch end restarts the loop one second later.
    private SeekBar.OnSeekBarChangeListener seekBarListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override public void onStartTrackingTouch(SeekBar seekBar) {
                    seeking = true;
                    playbackHandler.removeMessages(PROGRESS);
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Moves that come from code rather than the user's finger are ignored, which
                    // keeps the progress loop's own setProgress calls from triggering seeks.
                    if (fromUser) {
                        final long position = progress;
                        String textProgress = formatTime(position);
                        playbackHandler.removeCallbacks(seekRunnable);
                        seekRunnable = new Runnable() {
                            @Override public void run() {

                                plVideoTextureView.seekTo(position);
                            }
                        };
                        // The 200 ms delay is the debounce window. Example: dragging through 10 s,
                        // 11 s and 12 s within 200 ms sends a single seekTo(12000).
                        playbackHandler.postDelayed(seekRunnable, 200);
                        if (tv_live_startTime != null) {
                            tv_live_startTime.setText(textProgress);
                        }
                    }
                }

                @Override public void onStopTrackingTouch(SeekBar seekBar) {
                    playbackHandler.removeMessages(PROGRESS);
                    seeking = false;
                    // The one-second delay lets the pending seek settle before positions are read
                    // again.
                    playbackHandler.sendEmptyMessageDelayed(PROGRESS, 1000);
                }
            };

    // Called by the base class when a refresh is needed. Only the comment fragment is reloaded,
    // and only once it has been created.
    @Override protected void onRefreshNeeded(boolean isFromRefresh) {
        if (commentFragment != null) {
            commentFragment.refreshData();
        }
    }

    @Override public void showLoading() {

    }

    @Override public void hideLoading() {

    }

    @Override public void showError(String msg) {

    }

    public void showException(String msg) {

    }

    @Override public void showNetError() {

    }

    // Keeps the same Bundle in extras. initFragments later adds the comment keys to it and hands
    // it to the comment fragment.
    @Override protected void readArguments(Bundle arguments) {

        extras = arguments;
        living = (SeeLiving) arguments.getSerializable("seeLiving");
        if(living==null){
            living = new SeeLiving();
        }
        // A link id that is present, non-empty and not the text "null" replaces both linkID and
        // fileId, so the timeline, comments, statistics and reminders all use the linked article.
        String link_1 = getIntent().getStringExtra("magic_window_id");
        if (link_1 != null
                && !link_1.equalsIgnoreCase("null")
                && link_1.length() > 0) {
            living.linkID = link_1;
            living.fileId=link_1;

        }
        isMyComment = arguments.getBoolean("isMyComment");
        fromLink = arguments.getBoolean("");
        columnFullName = arguments.getString("columnFullName");
        liveUrl = arguments.getString("liveVidoUrl");
    }

    // Tints the status bar with the theme color at full alpha 255 on API levels above 19.
    @Override public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        //设置状态栏颜色
        if (Build.VERSION.SDK_INT > 19) {
            StatusBarUtil.setColor(
                    this,
                    getResources().getColor(R.color.theme_color),
                    255);
        }
    }

    // Sets a 90 000 ms timeout. The decoder flag comes from the "mediaCodec" extra, or is 1 when a
    // hardware decoder is found and 0 otherwise. Mode 3 is the start-up display mode, and every
    // player listener is attached before any path is set.
    private void configurePlayer() {
        AVOptions options = new AVOptions();
        int isLiveStreaming = getIntent().getIntExtra("liveStreaming", 1);
        options.setInteger("timeout", 1000 * 90);

        // getPhoneMediaDecode reads and parses a system file, so this default costs a file scan
        // each time the player is configured.
        int codec =
                getIntent().getIntExtra("mediaCodec", getPhoneMediaDecode() ? 1 : 0);
        options.setInteger("mediacodec", codec);
        plVideoTextureView.setAVOptions(options);
        plVideoTextureView.setDisplayAspectRatio(3);
        plVideoTextureView.setOnVideoSizeChangedListener(sizeChangedListener);
        plVideoTextureView.setOnInfoListener(infoListener);

        plVideoTextureView.setOnCompletionListener(completionListener);
        plVideoTextureView.setOnErrorListener(errorListener);
        plVideoTextureView.setOnBufferingUpdateListener(bufferingListener);
        plVideoTextureView.setOnSeekCompleteListener(seekCompleteListener);
        plVideoTextureView.setScreenOnWhilePlaying(true);
        plVideoTextureView.setKeepScreenOn(true);
    }

    // Scans /system/etc/media_codecs.xml and returns true as soon as any MediaCodec element's
    // first attribute does not start with "OMX.google.".
    public boolean getPhoneMediaDecode() {
        boolean getPhoneMediaDecode = false;
        File file = new File("/system/etc/media_codecs.xml");
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (Exception e) {
        }
        // Any failure in opening or parsing leaves the result false, so an unreadable file falls
        // back to decoder flag 0.
        try {
            if (fileInputStream != null) {
                XmlPullParserFactory pullParserFactory;
                pullParserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = pullParserFactory.newPullParser();
                parser.setInput(fileInputStream, "UTF-8");
                int eventType = parser.getEventType();
                // Pull-parsing walks every event until END_DOCUMENT. Only START_TAG events for
                // MediaCodec are inspected, and end tags and text are skipped.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String tagName;
                    tagName = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("MediaCodec".equals(tagName)) {
                                String attr = parser.getAttributeValue(0);
                                String info = "";
                                Log.i(info, attr);
                                if (attr.startsWith(info) && !attr.startsWith(
                                        "OMX.google.")) {
                                    getPhoneMediaDecode = true;
                                }
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            }
        } catch (Exception e) {
        }
        return getPhoneMediaDecode;
    }

    // Shows a toast and the spinner, then schedules one reconnect half a second later.
    private void retryConnection() {
        ToastUtil.show(this,
                getResources().getString(R.string.live_repeat_connection));
        loadingView.setVisibility(View.VISIBLE);

        // Clearing everything first keeps repeated retries from stacking several pending
        // reconnects.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1), 500); // retry connect
    }

    @Override protected int getLayoutId() {
        return R.layout.living_list_item_detail_activity_land;
    }

    @Override protected boolean isSwipeEnabled() {
        return false;
    }

    @Override protected String getTitleText() {
        return getResources().getString(R.string.special_living);
    }

    @Override public void leftMoveEvent() {

    }

    @Override public void rightMoveEvent() {

        finish();
    }

    @Override protected boolean isTitleVisible() {
        return false;
    }

    // The header and the player frame start hidden. setHeaderInfo shows them once the first
    // LivingInfoEvent arrives.
    @Override
    protected void initViews() {
        commitCommentPresenterIml = new CommentCommitPresenter(this);
        loadingView = findViewById(R.id.LoadingView);
        // The player shows and hides this spinner itself while buffering. Other code also toggles
        // it for overlay states.
        plVideoTextureView.setBufferingIndicator(loadingView);
        rf_top_living.setVisibility(View.GONE);
        seeListItemDetailHeader.setVisibility(View.GONE);

        //点击播放区域切换控制栏的显示
        rf_top_living.setOnTouchListener(new OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {

                // Tapping toggles the control bars. While the stream has not started (status 0 or
                // 1) a tap never shows them, and each time they are shown a five-second hide
                // countdown starts.
                if (controlsHidden) {
                    if (!(playStatus == 0 || playStatus == 1)) {
                        media_controller.setVisibility(View.VISIBLE);
                        layout_live_title.setVisibility(View.VISIBLE);
                        controlsHidden = false;
                        isAutoHidePushMenu(true, 5);
                    }
                } else {
                    media_controller.setVisibility(View.GONE);
                    layout_live_title.setVisibility(View.GONE);
                    isAutoHidePushMenu(false, 0);
                    controlsHidden = true;
                }
                // Returning false leaves the touch unconsumed, so the frame's other touch handling
                // still runs.
                return false;
            }
        });
        mediacontroller_progress.setOnSeekBarChangeListener(seekBarListener);

    }

    // Setup order: animations, player, tabs and pager, statistics calls, reminder button, tipping
    // list, and the EventBus registration last.
    @Override  protected void initData() {
        fadeIn = new AlphaAnimation(0.0f,1.0f);
        fadeIn.setDuration(500);
        fadeOut = new AlphaAnimation(1.0f,0.0f);
        fadeOut.setDuration(500);
        // Hiding the description in the end callback rather than at once lets the fade play out
        // before the view collapses.
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationRepeat(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                img_live_desc_show.setSelected(false);
                tvLiveDescription.setVisibility(View.GONE);
            }
        });
        configurePlayer();

        seeListItemDetailBtnLiving.setSelected(true);

        initFragments();
        //设置ViewPager缓存页面个数
        viewpagerDetailFragmentContent.setOffscreenPageLimit(1);
        // This activity receives the page callbacks, which keep the tab highlight and the order
        // control in step with swipes.
        viewpagerDetailFragmentContent.addOnPageChangeListener(this);
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        viewpagerDetailFragmentContent.setAdapter(pagerAdapter);

        //新增用户行为统计
        commitJifenUserBehavior(Integer.valueOf(living.fileId));

        //阅读计数统计接口
        recordView();

        //点击计数统计接口
        LivingRepository.getInstance().postClickCount(living.fileId + "", "0", "0", "0");
        //新增用户行为统计
        commitDataShowAnalysis(columnFullName, living.fileId);

        //设置预约提醒
        alarmListener =
                new ReminderClickListener(btn_startAlert, startTime, living.fileId,
                        living.title);
        btn_startAlert.setOnClickListener(alarmListener);
        // Integer.valueOf requires a numeric fileId. The label shows whether a reminder for this
        // article already exists, and the click listener flips it.
        if (!ReminderManager2.hasReminder(mContext,
                Integer.valueOf(living.fileId))) {
            btn_startAlert.setText(getResources().getString(R.string.live_start_alert));
        } else {
            btn_startAlert.setText(getResources().getString(R.string.live_started_alert));
        }

        // The result returns through getArticalPayUserListView, which fills the tipper avatar.
        payPresenter = new ArticalPayUserListPresenter(this);
        payPresenter.loadArticalPayUserList(living.fileId, payCount + "");
        // registered once the player, the animations and the presenters are set up: a sticky
        // header event that is already pending is handled at once
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化fragments
     */
    private void initFragments() {

        // The timeline fragment gets a fresh Bundle holding the SeeLiving. The comment fragment
        // gets the activity's own argument Bundle with the comment keys added. Adding a fragment
        // fixes its page index, so the order here must match the tab indexes.
        livingFragment = new DetailLivingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", living);
        bundle.putString("", living.fileId);
        // linkID must be a decimal integer here, or Integer.valueOf throws NumberFormatException
        // before either fragment exists.
        extras.putInt("newsid", Integer.valueOf(living.linkID));
        extras.putInt("sourceType", 1);
        extras.putInt("articleType", 6);
        extras.putString("topic", living.title);


        livingFragment.setArguments(bundle);
        fragments.add(livingFragment);

        commentFragment = new CommentListFragment();
        extras.putBoolean("showSubmitFrame", true);
        extras.putBoolean("canReply", false);
        extras.putInt("newsid", Integer.valueOf(living.linkID));
        extras.putString("livingaid", living.fileId);
        extras.putInt("sourceType", 1);
        extras.putInt("articleType", 6);
        extras.putString("topic", living.title);


        extras.putString("columnFullName", columnFullName);
        // Because extras is the same Bundle that readArguments kept, the comment fragment also
        // sees every original argument, such as isMyComment and columnFullName.
        commentFragment.setArguments(extras);
        fragments.add(commentFragment);
    }

    @Override
    @OnClick({ R.id.see_list_item_detail_btn_living, R.id.see_list_item_detail_btn_discussing,
            R.id.see_list_item_detail_back, R.id.see_list_item_detail_comment,
            R.id.see_list_item_detail_share, R.id.ll_live_order,R.id.see_list_item_detail_tv_pay,R.id.see_list_item_detail_lay_user,R.id.fl_live_play,R.id.fl_full_screen,R.id.layout_error,R.id.iv_back,R.id.layout_live_refresh,R.id.img_live_desc_show}) public void onClick(
            View view) {
        // One handler serves every bound click target. The cases switch tabs, open the comment or
        // pay flows, toggle playback, toggle full screen, retry a failed stream or toggle the
        // description.
        switch (view.getId()) {
            case R.id.see_list_item_detail_btn_living:
                updateTabState(seeListItemDetailBtnLiving, seeListItemDetailBtnDiscussing, 0);
                viewpagerDetailFragmentContent.setCurrentItem(0);
                // A tap on the tab that is already selected is passed to the fragment as a
                // reselect before the flag is updated. The first tap after switching only changes
                // pages.
                if(livingTabSelected){
                    livingFragment.onTabReselected();
                }
                livingTabSelected=true;
                break;
            case R.id.see_list_item_detail_btn_discussing:
                updateTabState(seeListItemDetailBtnLiving, seeListItemDetailBtnDiscussing, 1);
                viewpagerDetailFragmentContent.setCurrentItem(1);
                // Mirror of the living-tab case: a reselect is reported only when the comment tab
                // was already active.
                if(!livingTabSelected){
                    commentFragment.onTabReselected();
                }
                livingTabSelected=false;
                break;
            case R.id.see_list_item_detail_back:
                finish();
                break;
            case R.id.see_list_item_detail_comment:
                Intent intent=new Intent();
                // Guests are sent to login. A logged-in account with uType above 0 and no mobile
                // number is sent to phone binding, but only when the isMustBingPhone resource is
                // "1". Everyone else gets the comment sheet.
                if (this.readApp.isLogins) {
                    //用户是否绑定手机号，若绑定直接读取用户资料，若未绑定提醒绑定手机号并跳转编辑页面
                    if (getAccountInfo()!=null && getAccountInfo().getuType()>0
                            && StringUtils.isEmpty(getAccountInfo().getMobile())
                            && getResources().getString(R.string.isMustBingPhone).equals("1")){

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isBingPhone",true);
                        bundle.putBoolean("isChangePhone",false);
                        intent.putExtras(bundle);
                        intent.setClass(this, NewRegisterActivity2.class);
                        startActivity(intent);
                        ToastUtil.show(this, getResources().getString(R.string.please_bing_phone_msg));
                    }else {
                        showCommentComit(false);
                        mMyBottomSheetDialog.show();
                    }
                }else{
                    intent.setClass(this, NewLoginActivity.class);
                    startActivity(intent);
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.please_login));
                }
                break;
            case R.id.see_list_item_detail_share:
                shareShow();
                break;
            case R.id.ll_live_order:
                livingFragment.switchOrder(isDesc);
                break;
            case R.id.see_list_item_detail_tv_pay:
                // Guests go to login with the redirect flags. For logged-in users, the
                // phone-binding screen is started when the binding rule applies, and the pay
                // dialog then opens in both cases.
                if (this.readApp.isLogins) {
                    //用户是否绑定手机号，若绑定直接读取用户资料，若未绑定提醒绑定手机号并跳转编辑页面
                    if (getAccountInfo()!=null
                            && getAccountInfo().getuType() > 0
                            && StringUtils.isEmpty(getAccountInfo().getMobile())
                            && getResources().getString(R.string.isMustBingPhone).equals("1")){
                        Intent intentBin=new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isBingPhone",true);
                        bundle.putBoolean("isChangePhone",false);
                        intentBin.putExtras(bundle);
                        intentBin.setClass(mContext, NewRegisterActivity2.class);
                        startActivity(intentBin);
                        ToastUtil.show(mContext, getResources().getString(R.string.please_bing_phone_msg));
                    }
                    showPayDialog();
                }else{
                    Intent i = new Intent(mContext, NewLoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isdetail", true);
                    bundle.putBoolean("isRedirectLogin", true);
                    i.putExtras(bundle);
                    startActivity(i);
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.please_login));
                }
                break;
            case R.id.see_list_item_detail_lay_user:
                openCommentSheet();
                break;
            case R.id.fl_live_play:
                //播放暂停
                if (plVideoTextureView.isPlaying()) {
                    // Pausing shows the play icon and triggers one progress refresh, so the labels
                    // show the paused position.
                    plVideoTextureView.pause();
                    iv_live_play.setBackgroundResource(R.drawable.icon_live_play);
                    playing = true;
                    updatePlaybackProgress();
                    playbackHandler.sendEmptyMessage(PROGRESS);
                } else {
                    // Resuming starts a fresh five-second hide countdown so the controls fade
                    // while the video plays.
                    isAutoHidePushMenu(true, 5);
                    plVideoTextureView.start();
                    iv_live_play.setBackgroundResource(R.drawable.icon_live_pause);
                    playing = true;
                }

                break;
            case R.id.fl_full_screen:
                //全屏，非全屏切换
                LogUtil.i("iv_full_screen", fullScreen + "，isPortrait：" + portrait);
                // Full-screen switching waits for the first rendered frame, because the portrait
                // flag used below comes from the size callback.
                if (renderStarted) {
                    // Leaving full screen goes back to a 1.778 ratio (16:9) across the window
                    // width in dp. It also restores portrait orientation, the display mode from
                    // the portrait flag and the non-fullscreen window.
                    if (fullScreen) {
                        rlLiveTopInfo.setVisibility(View.VISIBLE);
                        fullScreen = false;
                        iv_full_screen.setBackgroundResource(
                                R.drawable.icon_live_full_screen);
                        DisplayMetrics metrics = getWindowMetric();
                        LogUtil.i("isFullScreen ",
                                1.778f + " " + metrics.heightPixels + " " + metrics.widthPixels);
                        rf_top_living.setRatio(1.778f,
                                DensityUtil.px2dip(this, metrics.widthPixels));
                        if (portrait) {
                            plVideoTextureView.setDisplayOrientation(0);
                            plVideoTextureView.setBackgroundColor(mContext.getResources()
                                    .getColor(R.color.black));
                        }

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        plVideoTextureView.setDisplayAspectRatio(portrait ? 1 : 3);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        rlLiveTopInfo.setVisibility(View.GONE);
                        fullScreen = true;

                        DisplayMetrics metrics = getWindowMetric();
                        // Example on a 1080x1920 window: a landscape video uses 1920/1080 = 1.778
                        // against the height. A portrait video uses 1080/1920 = 0.5625.
                        // Orientation is then forced to match the video.
                        float radio = portrait ? (float) metrics.widthPixels / metrics.heightPixels
                                : (float) metrics.heightPixels / metrics.widthPixels;
                        iv_full_screen.setBackgroundResource(
                                R.drawable.icon_live_nofull_screen);

                        // Full screen uses display mode 2. The non-fullscreen path returns to mode
                        // 1 or 3.
                        plVideoTextureView.setDisplayAspectRatio(2);

                        LogUtil.i("isFullScreen ",
                                radio + " " + metrics.heightPixels + " " + metrics.widthPixels);

                        rf_top_living.setRatio(radio, DensityUtil.px2dip(this, metrics.heightPixels));
                        setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            //刷新
            case R.id.layout_live_refresh:
                LogUtil.d(TAG, TAG + ",live_refresh:" + "111111");

                // The tap is recorded before anything else, so the next header event skips the
                // non-wifi overlay and may start playback.
                refreshRequested = true;
                loadingView.setVisibility(View.VISIBLE);
                // For a disabled stream there is no connection retry. Clearing streamStarted and
                // reloading the fragment lets a later header event start the stream if it is
                // re-enabled. When the timeline fragment is missing, only the spinner remains.
                if (refreshDisabled) {
                    if (livingFragment != null) {
                        layoutLiveRefresh.setVisibility(View.GONE);
                        streamStarted = false;

                        livingFragment.onRefresh();
                    }
                    return;
                }
                // Otherwise the fragment reloads and a reconnect to the current liveUrl is queued.
                livingFragment.onRefresh();
                layoutLiveRefresh.setVisibility(View.GONE);
                retryConnection();
                break;
            //显示/隐藏直播描述
            case R.id.img_live_desc_show:

                // Hiding only starts the fade. The view turns GONE in fadeOut's end callback, and
                // the flags record the user's choice for later header events.
                if (tvLiveDescription.getVisibility() == View.VISIBLE) {
                    isClickShowLiveDes = false;
                    tvLiveDescription.clearAnimation();
                    tvLiveDescription.startAnimation(fadeOut);
                    tvLiveDescription.setText(description);

                    img_live_desc_show.setSelected(false);
                    DetailLivingFragment.isDescriptionHidden=true;
                } else if (tvLiveDescription.getVisibility() == View.GONE) {
                    // Showing uses runOnUiThread and sets the text first, so the fade-in always
                    // shows the current description.
                    DetailLivingFragment.isDescriptionHidden = false;
                    isClickShowLiveDes = true;
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            tvLiveDescription.setText(description);
                            tvLiveDescription.clearAnimation();
                            tvLiveDescription.startAnimation(fadeIn);
                            tvLiveDescription.setVisibility(View.VISIBLE);
                        }
                    });

                    img_live_desc_show.setSelected(true);
                }
                break;
            // Tapping the error layout hides it and reloads the timeline fragment with
            // streamStarted cleared. The next header event then decides again whether to start
            // playback.
            case R.id.layout_error:
                LogUtil.d(TAG, TAG + ",live_refresh:" + "000000");
                layoutError.setVisibility(View.GONE);
                //播放出错时的刷新按钮
                if (livingFragment != null) {
                    layoutLiveRefresh.setVisibility(View.GONE);
                    streamStarted = false;
                    livingFragment.onRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The order control is visible only while page 0 (the timeline) is the page being scrolled
        // from.
        llLiveOrder.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageSelected(int position) {
        // Same highlight rules as updateTabState, so a swipe and a tab click leave identical tab
        // states.
        if (position == 0) {
            seeListItemDetailBtnLiving.setSelected(true);
            seeListItemDetailBtnDiscussing.setSelected(false);
            seeListItemDetailBtnLiving.setBackgroundResource(R.drawable.shape_rectangle_bottom);
            seeListItemDetailBtnDiscussing.setBackgroundResource(R.drawable.md_transparent);
        } else if (position == 1) {
            seeListItemDetailBtnLiving.setSelected(false);
            seeListItemDetailBtnDiscussing.setSelected(true);
            seeListItemDetailBtnDiscussing.setBackgroundResource(R.drawable.shape_rectangle_bottom);
            seeListItemDetailBtnLiving.setBackgroundResource(R.drawable.md_transparent);
        }
    }

    /**
     * 记录阅读
     */
    private void recordView() {
        // Marks the article as read only when the read checker is enabled. fileId must be numeric.
        if (ArticleReadChecker.isEnabled(mContext)) {
            ArticleReadChecker.markRead(mContext,
                    Integer.valueOf(living.fileId));
        }
    }

    /**
     * 更新标签状态
     */
    private void updateTabState(TextView seeListItemDetailBtnLiving,
            TextView seeListItemDetailBtnDiscussing, int currentPosition) {
        // The parameters shadow the fields of the same names. Index 0 highlights the first view
        // and index 1 the second, and any other index changes nothing.
        switch (currentPosition) {
            case 0:
                seeListItemDetailBtnLiving.setSelected(true);
                seeListItemDetailBtnDiscussing.setSelected(false);
                seeListItemDetailBtnLiving.setBackgroundResource(R.drawable.shape_rectangle_bottom);
                seeListItemDetailBtnDiscussing.setBackgroundResource(R.drawable.md_transparent);
                break;
            case 1:
                seeListItemDetailBtnLiving.setSelected(false);
                seeListItemDetailBtnDiscussing.setSelected(true);
                seeListItemDetailBtnDiscussing.setBackgroundResource(R.drawable.shape_rectangle_bottom);
                seeListItemDetailBtnLiving.setBackgroundResource(R.drawable.md_transparent);
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    public void shareShow() {
        // The share link is the configured base url plus the live-detail path, the article id and
        // the post_sid resource, joined by an underscore.
        String shareUrl = AppConfig.getInstance().getBaseUrl()
                +"/live_detail?newsid="+living.fileId
                +"_"+getResources().getString(R.string.post_sid);
        // The share is recorded before the share sheet opens, whether or not the user completes
        // it.
        ShareHelper.getInstance(LivingListItemDetailActivity.this)
                .recordShare(columnFullName, living.fileId + "", "0", "3");
        // Empty share text or image from the timeline fragment is replaced with "" so the helper
        // always receives a non-null string.
        ShareHelper.getInstance(LivingListItemDetailActivity.this)
                .share(StringUtils.isEmpty(livingFragment.getShareContent()) ? "" : livingFragment.getShareContent(),
                        living.title, "",
                        StringUtils.isEmpty(livingFragment.getShareImageUrl()) ? "" : livingFragment.getShareImageUrl(),
                        shareUrl, null);
    }

    @Override public void getArticalPayUserListView(PayCommentBean bean) {
        if (bean != null) {
            // The avatar row appears only for a successful, non-empty list. A null bean, a failure
            // or an empty list hides it.
            if (bean.getList() != null && bean.getList().size() > 0 && bean.isSuccess()) {
                seeListItemDetailLayUser.setVisibility(View.VISIBLE);
                // Only the first tipper's face is shown, with a placeholder head until Glide loads
                // it.
                faceUrl = ((PayCommentBean.ListBean) bean.getList().get(0)).getFaceUrl();
                //设置用户信息头像
                Glide.with(mContext)
                        .load(faceUrl)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.me_icon_head)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(seeListItemDetailIvUser);
            } else {
                seeListItemDetailLayUser.setVisibility(View.GONE);
            }
        } else {
            seeListItemDetailLayUser.setVisibility(View.GONE);
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back in full screen, once a frame has rendered, leaves full screen the same way the
        // toggle does. It returns before super, so the back key does not close the screen.
        boolean onKeyDown = true;
        //判断事件
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first key-down counts. Holding the key does not leave full screen
            // repeatedly.
            if (event.getRepeatCount() == 0) {
                if (fullScreen && renderStarted) {
                    rlLiveTopInfo.setVisibility(View.VISIBLE);
                    fullScreen = false;
                    iv_full_screen.setBackgroundResource(R.drawable.icon_live_full_screen);
                    DisplayMetrics metrics = getWindowMetric();
                    LogUtil.i("isFullScreen ",
                            1.778f + " " + metrics.heightPixels + " " + metrics.widthPixels);
                    rf_top_living.setRatio(1.778f, DensityUtil.px2dip(this, metrics.widthPixels));
                    if (portrait) {
                        plVideoTextureView.setDisplayOrientation(0);
                        plVideoTextureView.setBackgroundColor(
                                mContext.getResources().getColor(R.color.black));
                    }

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    plVideoTextureView.setDisplayAspectRatio(portrait ? 1 : 3);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    onKeyDown = false;
                    return onKeyDown;
                }
            }
        }

        // Every other key, and back outside full screen, goes to the base class, whose result is
        // returned.
        onKeyDown &= super.onKeyDown(keyCode, event);
        return onKeyDown;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stopping the loop and unregistering come first, so no progress tick or header event
        // touches the player after stopPlayback.
        playbackHandler.removeMessages(PROGRESS);
        EventBus.getDefault().unregister(this);


        //用户行为统计
        commitDataBackAnalysis(columnFullName, living.fileId + "");

        plVideoTextureView.stopPlayback();
        portrait = false;
    }

    /**
     * 更新头部信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setHeaderInfo(LivingInfoEvent livingInfoEvent) {
        // Sticky subscriber on the main thread that turns each LivingInfoEvent into the header
        // state. An error status shows the error layout. Status 1 fades the description. Zero
        // content shows a placeholder. Otherwise the article info fills the status, time and
        // title, and the stream, if any, decides between a cover image and live or replay
        // playback.
        rf_top_living.setVisibility(View.VISIBLE);
        seeListItemDetailHeader.setVisibility(View.VISIBLE);
        LogUtil.i("setHeaderInfo",
                isClickShowLiveDes + " : " + livingInfoEvent.toString());

        // Status -1 swaps the content for the error layout and returns early. The early returns in
        // this method all leave the sticky event in place.
        if (livingInfoEvent == null || livingInfoEvent.status == -1) {

            layoutError.setVisibility(View.VISIBLE);
            layoutLivingContent.setVisibility(View.GONE);
            return;
        } else {
            layoutError.setVisibility(View.GONE);
            layoutLivingContent.setVisibility(View.VISIBLE);
        }

        // Status 1 only fades the description out, and only if the user last chose to show it.
        // Nothing else in the header changes.
        if (livingInfoEvent != null && livingInfoEvent.status == 1) {
            if (isClickShowLiveDes) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        tvLiveDescription.clearAnimation();
                        tvLiveDescription.startAnimation(fadeOut);
                        img_live_desc_show.setSelected(false);
                    }
                });
            }
            return;
        }

        // An article with no content shows the cover and a fixed no-content message in place of
        // the description.
        if (livingInfoEvent != null && livingInfoEvent.contentCount == 0) {
            ivLiveHeader.setVisibility(View.VISIBLE);
            ivHeaderTop.setVisibility(View.GONE);
            tvLiveDescription.setVisibility(View.VISIBLE);
            layout_des.setVisibility(View.VISIBLE);
            tvLiveDescription.setText(
                    getResources().getString(R.string.live_no_submit));
            return;
        }

        if (livingInfoEvent != null) {

            liveStream = livingInfoEvent.liveStream;
            coverUrl = livingInfoEvent.coverUrl;

            /**
             * 顶部时间与描述
             */
            LivingResponse.MainEntity.ArticleInfo articleInfo = livingInfoEvent.articleInfo;
            if (articleInfo != null) {

                // praiseStatus 1 turns on tipping and takes the server's suggested amount as the
                // pay dialog's default.
                if (articleInfo.praiseStatus == 1) {
                    seeListItemDetailTvPay.setVisibility(View.VISIBLE);
                    seeListItemDetailLayUser.setVisibility(View.VISIBLE);
                    payAmount = articleInfo.praiseAmount + "";
                } else {
                    seeListItemDetailTvPay.setVisibility(View.GONE);
                    seeListItemDetailLayUser.setVisibility(View.GONE);
                }

                joinCount = articleInfo.countClick + "";
                startTime = articleInfo.直播开始时间;
                // The listener was built in initData before startTime was known, so its alarmDate
                // is null until the first event with a start time fills it. Later events do not
                // overwrite it.
                if (alarmListener != null && alarmListener.alarmDate == null) {
                    alarmListener.setAlarmTime(startTime);
                }
                endTime = articleInfo.直播结束时间;

                // The join-count text is skipped when the count is empty or the text "null".
                if (tv_join_count != null
                        && joinCount != null
                        && joinCount.length() > 0
                        && !joinCount.equalsIgnoreCase("null")) {
                    tv_join_count.setText(String.format(
                            getResources().getString(R.string.live_join_count),
                            joinCount));
                }

                /**
                 * 转换时间并比较
                 */
                Date starTime = null;
                String starTimeStr = null;
                // Times are parsed to minute precision. Unparsable or "null" values leave the Date
                // null, which later skips the status text.
                if (startTime != null && !startTime.equalsIgnoreCase("null")) {
                    starTime = DateUtil.parse(startTime, "yyyy-MM-dd HH:mm");
                    if (starTime != null) {
                        starTimeStr = compressDataTime(starTime);
                    }
                }
                Date nowTime = DateUtil.parse(DateUtil.getCurrentTime(), "yyyy-MM-dd HH:mm");

                Date endTime = null;
                String endTimeStr = null;
                if (this.endTime != null && !this.endTime.equalsIgnoreCase("null")) {
                    endTime = DateUtil.parse(this.endTime, "yyyy-MM-dd HH:mm");
                    if (endTime != null) {
                        endTimeStr = compressDataTime(endTime);
                    }
                }
                rlLiveTopInfo.setVisibility(View.VISIBLE);

                // Example with start 10:00 and end 12:00: at 09:59 it shows prepare, at 11:00
                // going, and at 12:01 gone. At exactly 10:00 or 12:00 neither before nor after
                // holds, so the generic live label is shown.
                if (starTime != null && endTime != null && endTime.after(starTime)) {
                    if (nowTime.before(starTime)) {
                        tvLiveTopInfoStatus.setText(
                                ReaderApplication.getInstace()
                                        .getResources()
                                        .getString(R.string.live_prepare));
                    } else if (nowTime.after(starTime) && nowTime.before(endTime)) {
                        tvLiveTopInfoStatus.setText(
                                ReaderApplication.getInstace()
                                        .getResources()
                                        .getString(R.string.live_going));
                    } else if (nowTime.after(endTime)) {
                        tvLiveTopInfoStatus.setText(
                                ReaderApplication.getInstace()
                                        .getResources()
                                        .getString(R.string.live_gone));
                    } else {
                        tvLiveTopInfoStatus.setText(
                                ReaderApplication.getInstace()
                                        .getResources()
                                        .getString(R.string.special_living));
                    }
                }

                // The event can ask for the tipper avatars to be reloaded, for example after new
                // tips arrive.
                if (livingInfoEvent.refreshPay) {
                    //刷新打赏人数以及头像部分
                    payPresenter.loadArticalPayUserList(living.fileId, payCount + "");
                }

                // Builds the reminder time line from the start text and appends " ~ " and the end
                // text when there is one. For example, start 9:30 and end 11:00 on today's date
                // give the formatted start followed by " ~ 11:00".
                if (tv_start_time != null
                        && starTimeStr != null
                        && starTimeStr.length() > 0
                        && !starTimeStr.equalsIgnoreCase("null")) {
                    String str_1 = String.format(
                            getResources().getString(R.string.live_alert_time),
                            starTimeStr);
                    if (endTimeStr != null
                            && !endTimeStr.equalsIgnoreCase("null")) {
                        str_1 = str_1 + " ~ " + endTimeStr;
                    }
                    tv_start_time.setText(str_1);
                }
                // The title is also kept in a field, because startPayment sends it as the payment
                // subject.
                if (tv_live_title != null) {
                    tv_live_title.setText(articleInfo.title);
                    title = articleInfo.title;
                }
            }

            // No stream: the header uses ratio 3.0 and shows the cover image. The video view is
            // hidden, and the description handling depends on whether the start time is still
            // ahead.
            if (liveStream == null) {
                if (rf_top_living != null) {
                    rf_top_living.setRatioCusCode(3.0f);
                }

                // Captures the description already on screen, so the branches below can skip
                // animating text that is already visible.
                String desValue = "";
                if (tvLiveDescription != null && tvLiveDescription.getText() != null){
                    desValue = tvLiveDescription.getText().toString();
                }

                String headerImgUrl = livingInfoEvent.coverUrl;
                if (headerImgUrl != null
                        && !headerImgUrl.equalsIgnoreCase("null")) {

                    if(mContext == null){
                        mContext = this;
                    }

                    LogUtil.d(TAG, TAG + "-headerImgUrl-" + livingInfoEvent.coverUrl);

                    // A cover url ending in .gif or .GIF is loaded as an animated GIF. Any other
                    // url is loaded as a still image. Both cache the source on disk.
                    if (headerImgUrl.endsWith(".gif") || headerImgUrl.endsWith(".GIF")) {
                        Glide.with(mContext)
                                .load(headerImgUrl)
                                .asGif()
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(R.drawable.new_list_nomal_item_image_ad)
                                .into(ivLiveHeader);
                    } else {
                        Glide.with(mContext)
                                .load(headerImgUrl + "")
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(R.drawable.new_list_nomal_item_image_ad)
                                .into(ivLiveHeader);
                    }
                }

                Date nowTime = DateUtil.parse(DateUtil.getCurrentTime(), "yyyy-MM-dd HH:mm");
                Date starTime = null;
                if (startTime != null && startTime.length() > 0) {
                    starTime = DateUtil.parse(startTime, "yyyy-MM-dd HH:mm");
                }
                // Before the start time, the not-started layout and the reminder button are shown,
                // and the description fades in when it is present.
                if (starTime != null && nowTime.before(starTime)) {
                    layout_live_notstart.setVisibility(View.VISIBLE);
                    btn_startAlert.setVisibility(View.VISIBLE);

                    plVideoTextureView.setVisibility(View.GONE);

                    description = livingInfoEvent.description;
                    if (description != null
                            && !description.equalsIgnoreCase("null")
                            && tvLiveDescription != null
                            && description.length() > 0) {
                        tvLiveDescription.startAnimation(fadeIn);
                        tvLiveDescription.setVisibility(View.VISIBLE);
                        layout_des.setVisibility(View.VISIBLE);
                        img_live_desc_show.setSelected(true);
                        tvLiveDescription.setText(description);
                    }

                    layout_live_video.setVisibility(View.VISIBLE);

                    ivLiveHeader.setVisibility(View.VISIBLE);

                    ivHeaderTop.setVisibility(View.VISIBLE);
                }else{
                    ivLiveHeader.setVisibility(View.VISIBLE);
                    plVideoTextureView.setVisibility(View.GONE);
                    layout_live_notstart.setVisibility(View.GONE);
                    description = livingInfoEvent.description;
                    // With no start time, the description is shown only when the user has not
                    // hidden it and nothing is on screen yet.
                    if(starTime == null){
                        if(DetailLivingFragment.isDescriptionHidden || (desValue != null&&desValue.length()>0)){

                        }else{
                            layout_live_video.setVisibility(View.GONE);
                            if (description != null
                                    && !description.equalsIgnoreCase("null")
                                    && tvLiveDescription != null
                                    && description.length() > 0) {
                                tvLiveDescription.startAnimation(fadeIn);
                                tvLiveDescription.setVisibility(View.VISIBLE);
                                layout_des.setVisibility(View.VISIBLE);
                                img_live_desc_show.setSelected(true);
                                tvLiveDescription.setText(description);
                            }
                            ivLiveHeader.setVisibility(View.VISIBLE);
                        }
                    }else{
                        ivLiveHeader.setVisibility(View.VISIBLE);
                        plVideoTextureView.setVisibility(View.GONE);
                        layout_live_notstart.setVisibility(View.GONE);
                        // With a start time that has passed, status 0 shows a changed description
                        // or fades out a blank one. Status 1 just fades the description out.
                        switch (livingInfoEvent.status){
                            case 0:
                                layout_live_video.setVisibility(View.GONE);
                                if (description != null&&(desValue.equals(description)==false)
                                        && !description.equalsIgnoreCase("null")) {
                                    tvLiveDescription.startAnimation(fadeIn);
                                    tvLiveDescription.setVisibility(View.VISIBLE);
                                    layout_des.setVisibility(View.VISIBLE);
                                    img_live_desc_show.setSelected(true);
                                    tvLiveDescription.setText(description);
                                }
                                // An empty description under status 0 fades out whatever text was
                                // showing, if the user last chose to show it.
                                if(description!=null&&description.length()>0){}
                                else{
                                    if(isClickShowLiveDes){
                                        tvLiveDescription.clearAnimation();
                                        tvLiveDescription.startAnimation(fadeOut);
                                        img_live_desc_show.setSelected(false);
                                    }
                                }
                                ivLiveHeader.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                if(isClickShowLiveDes){
                                    tvLiveDescription.clearAnimation();
                                    tvLiveDescription.startAnimation(fadeOut);
                                    img_live_desc_show.setSelected(false);
                                }
                        }
                    }
                }
            } else {
                // A stream exists: the video view and a 1.778 ratio frame are used. A description
                // is faded in only when it differs from the text already shown, so a repeated
                // event does not flicker.
                if(plVideoTextureView!=null){
                    plVideoTextureView.setVisibility(View.VISIBLE);
                }

                rf_top_living.setRatioCusCode(1.778f);
                description = livingInfoEvent.description;
                if (description != null
                        && !description.equalsIgnoreCase("null")
                        && tvLiveDescription != null
                        && description.length() > 0 &&
                        tvLiveDescription.getText()!=null
                        && !description.equalsIgnoreCase(tvLiveDescription.getText().toString())) {
                    tvLiveDescription.startAnimation(fadeIn);
                    tvLiveDescription.setVisibility(View.VISIBLE);
                    layout_des.setVisibility(View.VISIBLE);
                    img_live_desc_show.setSelected(true);
                    tvLiveDescription.setText(description);
                }

                // Playback is started at most once, until a refresh or error tap clears
                // streamStarted. This keeps every later header event from restarting the player.
                if (!streamStarted && liveStream != null) {
                    // A disabled stream shows the pause overlay with a dimmed cover and sets
                    // refreshDisabled, so that a refresh tap skips the reconnect. No playback
                    // starts.
                    if (liveStream.disabled) {
                        loadingView.setVisibility(View.GONE);
                        btnRefreshStart.setVisibility(View.VISIBLE);
                        tvRefreshAlert.setText(
                                getResources().getString(R.string.special_alert_pause));
                        btnRefreshStart.setText(
                                getResources().getString(R.string.live_click_refresh));
                        //直播暂停，展示封面和刷新按钮
                        layoutLiveRefresh.setVisibility(View.VISIBLE);
                        Glide.with(mContext)
                                .load(coverUrl + "")
                                .asBitmap()
                                .centerCrop()
                                .into(imgRefreshBg);
                        imgRefreshBg.setAlpha(0.5f);
                        refreshDisabled = true;
                        return;
                    } else if (!NetworkUtil.isWifi(this)
                            && !refreshRequested) {
                        // On a non-wifi connection, unless the user has tapped refresh, the wifi
                        // warning overlay is shown and playback waits for that tap.
                        loadingView.setVisibility(View.GONE);
                        btnRefreshStart.setVisibility(View.VISIBLE);
                        tvRefreshAlert.setText(
                                getResources().getString(R.string.special_not_wifi));
                        layoutLiveRefresh.setVisibility(View.VISIBLE);
                        Glide.with(mContext)
                                .load(coverUrl + "")
                                .asBitmap()
                                .centerCrop()
                                .into(imgRefreshBg);

                        imgRefreshBg.setAlpha(0.5f);

                        return;
                    }
                    // playStatus is copied into the field, where the touch toggle, onPause and
                    // onResume read it.
                    layout_live_video.setVisibility(View.VISIBLE);

                    playStatus = liveStream.playStatus;
                    // Statuses 0 and 1 show only the not-started layout, with no controls, no
                    // spinner and no playback.
                    if (liveStream.playStatus == 0 || liveStream.playStatus == 1) {
                        layout_live_time.setVisibility(View.GONE);
                        media_controller.setVisibility(View.GONE);
                        layout_live_title.setVisibility(View.GONE);
                        layout_live_notstart.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                    } else if (liveStream.playStatus == 2) {
                        //直播中
                        loadingView.setVisibility(View.VISIBLE);
                        // Status 2 is live: it plays the rtmp url with the seek bar hidden and
                        // disabled, and shows the join count in the video area.
                        img_live_desc_show.setSelected(false);
                        tvLiveDescription.setVisibility(View.GONE);

                        mediacontroller_progress.setVisibility(View.GONE);
                        liveUrl = liveStream.rtmpUrl;
                        tv_live_joinnum.setVisibility(View.VISIBLE);
                        if (tv_live_joinnum != null
                                && joinCount != null
                                && joinCount.length() > 0
                                && !joinCount.equalsIgnoreCase("null")) {
                            tv_live_joinnum.setText(String.format(
                                    getResources().getString(R.string.live_join_count),
                                    joinCount));
                        }
                        layout_live_time.setVisibility(View.GONE);
                        layout_live_notstart.setVisibility(View.GONE);
                        media_controller.setVisibility(View.VISIBLE);
                        layout_live_title.setVisibility(View.VISIBLE);
                        // Playback starts only for a non-empty url, and streamStarted is set only
                        // then, so an empty url lets a later event try again.
                        if (liveUrl != null && liveUrl.length() > 0) {
                            iv_live_play.setBackgroundResource(R.drawable.icon_live_pause);
                            mediacontroller_progress.setEnabled(false);
                            plVideoTextureView.setVideoPath(liveUrl);
                            plVideoTextureView.start();
                            streamStarted = true;
                        }

                        isAutoHidePushMenu(true, 5);
                    } else if (liveStream.playStatus == 3) {
                        //回放
                        loadingView.setVisibility(View.VISIBLE);
                        img_live_desc_show.setSelected(false);
                        tvLiveDescription.setVisibility(View.GONE);
                        // Status 3 is replay: it plays the playback url, shows the time row, and
                        // starts the 200 ms PROGRESS loop with playing set to true.
                        liveUrl = liveStream.playbackUrl;
                        layout_live_time.setVisibility(View.VISIBLE);
                        layout_live_notstart.setVisibility(View.GONE);
                        media_controller.setVisibility(View.VISIBLE);
                        layout_live_title.setVisibility(View.VISIBLE);
                        if (liveUrl != null && liveUrl.length() > 0) {
                            iv_live_play.setBackgroundResource(R.drawable.icon_live_pause);
                            plVideoTextureView.setVideoPath(liveUrl);
                            plVideoTextureView.start();
                            streamStarted = true;
                            playing = true;
                            playbackHandler.sendEmptyMessage(PROGRESS);
                            updatePlaybackProgress();
                        }
                        isAutoHidePushMenu(true, 5);
                    }

                    LogUtil.i("liveVideoUrl", liveUrl);
                }
            }
        }

        // Removing the event stops EventBus from delivering it again to a later registration. The
        // early returns above skip this line and leave the event sticky.
        EventBus.getDefault().removeStickyEvent(livingInfoEvent);
    }

    public void autoHideMediaController(final int seconds) {

        final Runnable hide = new Runnable() {
            public void run() {
            }
        };
        uiHandler.postDelayed(hide, seconds);
    }

    /**
     * 进度条自动消失
     */
    public void isAutoHidePushMenu(final boolean isOpen, final int i) {
        //这里是定时循环的代码
        if (autoHideSubscription != null) { autoHideSubscription.unsubscribe(); }
        if (isOpen) {
            // Emits once per second starting at once, and each value counts down from i. take(i +
            // 1) limits it, so with i = 5 it emits 5, 4, 3, 2, 1, 0 and completes after about five
            // seconds.
            autoHideSubscription =
                    Observable.interval(0L, 1L, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(new Func1<Long, Integer>() {
                                @Override
                                public Integer call(Long aLong) {
                                    return i - aLong.intValue();
                                }
                            })
                            .take(i + 1)     //设置定时次数
                            .subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {  //定时时间结束后执行的逻辑
                                    // The controls are hidden only when the video is playing, so a
                                    // paused video keeps its controls. The hidden flag is set
                                    // either way.
                                    if (plVideoTextureView.isPlaying()) {
                                        media_controller.setVisibility(View.GONE);
                                        layout_live_title.setVisibility(View.GONE);
                                    }
                                    controlsHidden = true;
                                }

                                @Override
                                public void onError(Throwable e) {    //异常处理

                                }

                                @Override public void onNext(Object o) {
                                    onTick((Integer) o);
                                }

                                protected void onTick(Integer currentTimeTick) {
                                }
                            });
        }
    }

    /**
     * 生命周期
     */
    @Override protected void onPause() {
        super.onPause();
        // Status 0 or 1 means nothing is playing. playStatus starts at 0, so before the first
        // header event the player is left alone, and paused stays false.
        if(!(playStatus == 0 || playStatus == 1)){
            plVideoTextureView.pause();
            paused = true;
            LogUtil.i("mIsActivityPaused onPause", paused + "");
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Resume restarts the player and clears paused, which lets queued reconnects in uiHandler
        // run again.
        if(!(playStatus == 0 || playStatus == 1)){
            paused = false;
            plVideoTextureView.start();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 格式化时间
     */
    private static String formatTime(long timeMs) {
        // Splits milliseconds into parts. For example, 3 725 000 ms gives 1 hour, 2 minutes and 5
        // seconds, and any value with hours above 0 takes the first format with three parts.
        long totalSeconds = timeMs / 1000;
        int seconds = (int) totalSeconds % 60;
        int minutes = (int) (totalSeconds / 60) % 60;
        int hours = (int) totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "", hours, minutes, seconds)
                .toString() : String.format(Locale.US, "", minutes, seconds)
                .toString();
    }

    private ReminderClickListener alarmListener;

    // Short label for a reminder time. It compares only the day of month with today's.
    public static String compressDataTime(Date curDate) {


        String result = "";
        int volDay = DateUtil.parse(DateUtil.getCurrentTime(), "yyyy-MM-dd HH:mm").getDate();
        int curDay = curDate.getDate();

        if (volDay != 0 || curDay != 0) {
            int day = curDay - volDay;

            // A difference of 0 or 1 gives hours and minutes, with the minutes padded to two
            // digits, so 9:05 stays "9:05".
            if (day == 0) {
                if (curDate.getMinutes() < 10) {
                    result = "" + curDate.getHours() + ":0" + curDate.getMinutes();
                } else {
                    result = "" + curDate.getHours() + ":" + curDate.getMinutes();
                }
            } else if (day == 1) {
                if (curDate.getMinutes() < 10) {
                    result = "" + curDate.getHours() + ":0" + curDate.getMinutes();
                } else {
                    result = "" + curDate.getHours() + ":" + curDate.getMinutes();
                }
            } else {
                // Any other difference gives the 1-based month followed directly by the day of
                // month.
                result =
                        (curDate.getMonth() + 1) + "" + curDate.getDate() + "";
            }
        }
        return result;
    }

    // Toggles a start reminder for one article. A click adds the alarm and the stored entry when
    // none exists, and removes both when one does. Without a start date it only shows a hint.
    public class ReminderClickListener implements OnClickListener {

        TextView alarmTime;
        String fileId;
        String itemTitle;
        public Date alarmDate;

        /**
         * The start time may be null or unparsable here. alarmDate then stays null until
         * setHeaderInfo supplies it through setAlarmTime.
         */
        public ReminderClickListener(TextView btn_startAlert, String startTime, String id, String title) {

            this.alarmTime = btn_startAlert;
            this.alarmDate = DateUtil.parse(startTime, "yyyy-MM-dd HH:mm");
            this.fileId = id;
            this.itemTitle = title;
        }

        public void setAlarmTime(String startTime) {
            this.alarmDate = DateUtil.parse(startTime, "yyyy-MM-dd HH:mm");
        }

        @Override public void onClick(View view) {

            ReminderBean bean = new ReminderBean();
            bean.setFileId(Integer.valueOf(fileId));
            bean.setTitle(itemTitle);

            if (this.alarmDate != null) {
                bean.setAlarm(this.alarmDate.getTime());

                // The existing-reminder check uses the same numeric fileId as the label set in
                // initData, so the button text and the stored state agree.
                if (!ReminderManager2.hasReminder(mContext,
                        Integer.valueOf(fileId))) { //提醒未项关联，添加提醒

                    try {
                        // The alarm fires two minutes (120 000 ms) before the start, for example
                        // 19:58 for a 20:00 stream. A failure here is swallowed and the entry is
                        // still stored.
                        ReminderManager2.setAlarm(mContext, bean,
                                alarmDate.getTime() - (2 * 60 * 1000));
                    } catch (Exception e) {

                    }

                    ReminderManager.getInstance().insert(bean);
                    alarmTime.setText(getResources().getString(R.string.live_started_alert));
                    ToastUtil.show(mContext,
                            getResources().getString(R.string.live_started_alert));
                } else {   //已存在提醒项，移除提醒项

                    // Removal deletes the stored entry and cancels the scheduled alarm, then puts
                    // the label back to its not-set text.
                    ReminderManager.getInstance().delete(bean);
                    ReminderManager2.cancelAlarm(mContext, bean);
                    alarmTime.setText(getResources().getString(R.string.live_start_alert));
                    ToastUtil.show(mContext,
                            getResources().getString(R.string.special_cancle_alert));
                }
            } else {

                ToastUtil.show(mContext,
                        getResources().getString(R.string.special_alert_start_no));
            }
        }
    }

    // Guards setHeaderInfo so that a stream is started once. The refresh and error taps reset it.
    private boolean streamStarted = false;

    private int retryCount = 0;

    @Bind(R.id.plVideoTextureView) PLVideoTextureView plVideoTextureView;

    //是否已开始渲染画面
    private boolean renderStarted = false;
    //控制栏是否已隐藏
    private boolean controlsHidden = false;
    //刷新播放进度的消息
    private static final int PROGRESS = 2;
    //全屏非全屏
    private boolean fullScreen = false;
    // Copied from the stream in setHeaderInfo. Values 0 and 1 mean not started, which blocks the
    // control toggle and the pause/resume handling.
    private int playStatus;

    // Reads the current display size in pixels. The full-screen code uses it to compute frame
    // ratios.
    public DisplayMetrics getWindowMetric() {
        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm;
    }

    // Stores the order reported by the timeline fragment. The order control hands it back on its
    // next click.
    public void updateLiveOrderInfo(int isDesc) {
        this.isDesc = isDesc;
        tvLiveOrder.setText(isDesc == 0 ? "" : "");
    }

    // Serves the two prepared fragments by index from the shared list, so its count is always the
    // list size.
    private class DetailPagerAdapter extends FragmentStatePagerAdapter {

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public void showPayDialog() {

        // Not cancelable by touch or back, so the close and cancel buttons are the only ways out
        // besides paying.
        final MaterialDialog dialog = new MaterialDialog.Builder(mContext).customView(
                R.layout.home_pay_view2, false)
                .cancelable(false)
                .show();
        if (dialog.getWindow() != null) {
            dialog.getWindow()
                    .setBackgroundDrawable(
                            getResources().getDrawable(
                                    R.drawable.md_transparent));
        }

        View view = dialog.getCustomView();
        if (view != null) {
            final EditText payAmountTv = (EditText) ButterKnife.findById(
                    view, R.id.pay_view_amount_tv);
            double amount_show = Double.parseDouble(payAmount);
            // The prefilled amount is rounded half up to two decimals. For example, 0.66 shows
            // "0.66" and 1.005 parsed as a double may show "1.00" or "1.01", depending on its
            // binary value.
            payAmountTv.setText("" + new BigDecimal(amount_show).setScale(2, BigDecimal.ROUND_HALF_UP));
            //输入框限制
            payAmountTv.setFilters(new InputFilter[] { new InputFilter() {
                // Vets each edit to the amount field: digits and one dot, at most two decimals, at
                // most 10 characters and no more than 10000. Returning "" drops the typed text,
                // and returning the replaced slice of dest leaves the field as it was.
                @Override

                public CharSequence filter(CharSequence source, int start, int end,
                        Spanned dest, int dstart, int dend) {
                    String dValue = dest.toString();//输入框的值
                    String str = source.toString();//点击的值
                    // An empty source is a deletion. Returning "" lets it through.
                    if (TextUtils.isEmpty(str)) {
                        return "";
                    }
                    amountPattern = Pattern.compile("([0-9]|\\.)*");
                    Matcher m = amountPattern.matcher(source);
                    // When the field already has a dot, non-numeric input and a second dot are
                    // rejected, and so is a value that would exceed 10000.
                    if (dValue.contains(".")) {
                        if (!m.matches()) {
                            return "";
                        } else {
                            if (".".equals(source)) {
                                return "";
                            }

                            if (Double.parseDouble(dValue + str)>10000) {
                                return dest.subSequence(dstart, dend);
                            }
                            /**
                             *整数位长度处理
                             */
                            int len = dend - dValue.indexOf(".");
                            // An edit before the dot is checked as an integer part above 10000. An
                            // edit after the dot is rejected when two decimals already exist, so
                            // "12.34" plus "5" is refused while "12.3" plus "4" is allowed.
                            if (dest.toString()!=null&&dest.toString().length()>0
                                    && dest.toString().contains(".")) {
                                String[] string = dest.toString().split("\\.");
                                if (dstart <= dest.toString().indexOf(".")) {
                                    if (dend > 0 && Double.parseDouble(string[0].substring(0,dend-1)+str+string[0].substring(dend-1,string[0].length())) > 10000) {
                                        return "";
                                    }
                                } else if(string.length>1) {
                                    if(string[string.length-1].length()>=2){
                                        return "";
                                    }
                                }
                            }
                            if (len > 10) {
                                return dest.subSequence(dstart, dend);
                            }
                        }
                    } else {
                        // A dot typed into an empty field becomes "0.".
                        if(source.equals(".") && dest.toString().length()==0){//只能输入0.

                            return "0.";
                        }
                        if (dest.toString()!=null&&dest.toString().length()>0 && Double.parseDouble(dest.toString()) > 10000) {
                            return "";
                        }
                        String[] string = dest.toString().split("\\.");
                        // Without a dot in the field, indexOf returns -1, so this branch needs
                        // dstart at or below -1. In practice edits land in the else branch, which
                        // limits where a new dot can go.
                        if (dstart <= dest.toString().indexOf(".")) {
                            if (dest.toString()!=null&&dest.toString().length()>0 && Double.parseDouble(dest.toString()) > 10000) {
                                return dest.subSequence(dstart, dend);
                            }
                        } else {
                            if(string.length>1){
                                if(string[string.length-1].length()>=2){
                                    return "";
                                }
                            }else if(source.equals(".") &&dest.toString().length()-dstart>2 ){
                                return "";
                            }
                        }
                    }

                    // Final guards for every path: the joined text must stay within 10 characters
                    // and 10000. For example, "9999" plus "9" gives 99999 and is refused.
                    if ((dValue + str).length() > 10) {
                        return dest.subSequence(dstart, dend);
                    }

                    if(Double.parseDouble(dValue + str) > 10000){
                        return dest.subSequence(dstart, dend);
                    }

                    // The accepted edit keeps the replaced slice and appends the typed text. For
                    // plain insertion the slice is empty, so only the typed text is inserted.
                    return dest.subSequence(dstart, dend) + str;
                }
            } });
            ImageView closeIv = (ImageView) ButterKnife.findById(view,
                    R.id.pay_view_close_iv);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView sureTv = (TextView) ButterKnife.findById(view,
                    R.id.pay_view_sure_tv);
            // Confirm reads and trims the amount, strips commas ("1,000" becomes "1000") and
            // parses it. Zero or less shows a tip. Up to 9999.99 closes the dialog and pays, or
            // sends guests to login. Larger values leave the dialog open with no message.
            sureTv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    payAmount = payAmountTv.getText().toString().trim();
                    if (!StringUtils.isEmpty(payAmount)) {
                        if (payAmount.contains(",")) {
                            payAmount.replaceAll("\\,", "");
                            String[] inter = payAmount.split("\\,");
                            String outAmount = "";
                            for (String in : inter) {
                                outAmount += in;
                            }
                            payAmount = outAmount;
                        }
                        double amount = Double.valueOf(payAmount);
                        if (amount <= 0) {
                            MessageToast.show(mContext, mContext.getResources()
                                    .getString(R.string.pay_no_amount_tip));
                        } else if (amount > 0 && amount <= 9999.99) {

                            dialog.dismiss();
                            if (LivingListItemDetailActivity.this.getAccountInfo() != null) {
                                startPayment();
                            } else {
                                Intent i = new Intent(mContext, NewLoginActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                bundle.putBoolean("isRedirectLogin", true);

                                i.putExtras(bundle);
                                startActivity(i);

                                ToastUtil.show(mContext,
                                        mContext.getResources().getString(R.string.please_login));
                            }
                        }
                    } else {
                        MessageToast.show(mContext, mContext.getResources()
                                .getString(R.string.pay_no_amount_tip));
                    }
                }
            });
            TextView cancelTv = (TextView) ButterKnife.findById(view,
                    R.id.pay_view_cancel_tv);
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // The key listener returns false for every key, so the dialog handles keys as usual.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getRepeatCount() == 0) {
                    }
                }
                return false;
            }
        });
    }

    private void startPayment() {
        // Converts the amount to whole cents by shifting the decimal point. "12.34" gives 1234 and
        // "0.66" gives 66, and any third decimal is truncated.
        int amountInt = new BigDecimal(payAmount).movePointRight(2).intValue();
        LogUtil.i("=====", "amountInt==" + amountInt);
        //设置接受的支付方式
        String payCannel = null;
        // Payment channels come from the cached config's comma-separated list. With no cached
        // config or an empty list the user gets a toast and no payment starts.
        String configStr = mCache.getAsString("cache_config");
        if (configStr != null && !"null".equalsIgnoreCase(configStr) && configStr.length() > 0) {
            ConfigResponse confResponseBean = ConfigResponse.objectFromData(configStr);
            if (confResponseBean != null) {
                payCannel = confResponseBean.getPayChannel();
            }
        }

        LogUtil.i("=====", "paycannel==" + payCannel);
        if(StringUtils.isEmpty(payCannel)){
            ToastUtil.show(mContext, "没有支付渠道，请联系运营人员");
            return;
        }
        // Each channel name from the split is copied into the array passed to enableChannels.
        String[] payChannelArray = payCannel.split(",");
        String[] payChannels = new String[payChannelArray.length];
        for (int i = 0, j = payChannelArray.length; i < j; i++) {
            payChannels[i] = payChannelArray[i];
        }
        PingppOne.enableChannels(payChannels);
        LogUtil.i("", "paycannel==" + payCannel);
        PingppOne.CONTENT_TYPE = "application/json";
        PingppLog.DEBUG = false;
        String order_no_test = new SimpleDateFormat("").format(new Date());
        JSONObject json_test = new JSONObject();
        JSONObject params_test = new JSONObject();
        String sign = null;
        //Sign
        try {
            // The signature covers post_sid, the user id and the article id, concatenated in that
            // order. On a security error sign stays null and is sent as such.
            sign = SignUtil.sign(signKey,
                    ReaderApplication.getInstace()
                            .getResources()
                            .getString(R.string.post_sid) + getAccountInfo().getUid()
                            + living.fileId);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        // Custom parameters describe the tip: the post_sid value, user id (0 without an account),
        // article id, title as the subject and article type "6", plus the signature.
        try {
            params_test.put("", ReaderApplication.getInstace()
                    .getResources()
                    .getString(R.string.post_sid));
            //用户Id
            params_test.put("uid",
                    getAccountInfo() != null ? getAccountInfo().getUid() : 0);
            //文章Id
            params_test.put("articalID", living.fileId);
            //文章标题
            params_test.put("paySubject", title);
            //文章类型
            params_test.put("articalType", "6");
            //文章内容
            params_test.put("payBody", "");
            //签名
            params_test.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //设置参数
        try {
            //订单编号
            json_test.put("order_no", order_no_test);
            //支付金额
            json_test.put("amount", amountInt);
            //自定义参数
            json_test.put("custom_params",params_test);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shows the channel picker with the order JSON. The handler reads the result code from the
        // returned extras, where 1 opens the success dialog and 0 and other codes show a toast.
        PingppOne.showPaymentChannels(LivingListItemDetailActivity.this, json_test.toString(),
                LivingListItemDetailActivity.getPaymentUrl(), new PaymentHandler() {
            @Override public void handlePaymentResult(Intent data) {
                if (data != null) {
                    int code = data.getExtras().getInt("code");
                    String result = data.getExtras().getString("result");
                    if (code==1) {
                        showPaySucessDialog();
                    } else if (code==0) {
                        ToastUtil.show(mContext, "");
                    } else {
                        ToastUtil.show(mContext, "");
                    }
                    Log.i("====PingppOne====", "PingppOne,code:" + code + ",result:" + result);
                }
            }
        });
    }

    // Both buttons reload the tipper list and close the dialog. The show button also opens the
    // tip-history screen.
    public void showPaySucessDialog() {
        final MaterialDialog dialog = new MaterialDialog.Builder(mContext).customView(
                R.layout.home_pay_sucess_view, false)
                .cancelable(false)
                .show();
        if (dialog.getWindow() != null) {
            dialog.getWindow()
                    .setBackgroundDrawable(
                            getResources().getDrawable(
                                    R.drawable.md_transparent));
        }

        View view = dialog.getCustomView();
        if (view != null) {
            TextView showTv = (TextView) ButterKnife.findById(view,
                    R.id.pay_sucess_view_show_tv);
            showTv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    payPresenter.loadArticalPayUserList(
                            living.fileId, payCount + "");

                    dialog.dismiss();
                    Intent i = new Intent(LivingListItemDetailActivity.this,
                            MyPayCommentActivityK.class);
                    startActivity(i);
                }
            });
            TextView cancelTv = (TextView) ButterKnife.findById(view,
                    R.id.pay_sucess_view_cancel_tv);
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    payPresenter.loadArticalPayUserList(
                            living.fileId, payCount + "");
                    dialog.dismiss();
                }
            });
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getRepeatCount() == 0) {

                    }
                }
                return false;
            }
        });
    }

    // Built without a looper argument, so it uses the looper of the thread that creates the
    // activity. PROGRESS refreshes the progress and reposts itself every 200 ms while playing is
    // true and no drag is in progress.
    @SuppressLint("HandlerLeak") private Handler playbackHandler = new Handler() {

        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS:
                    updatePlaybackProgress();
                    // A drag or a stop breaks the chain. onStopTrackingTouch and the play/replay
                    // paths restart it.
                    if (!seeking && playing) {
                        msg = obtainMessage(PROGRESS);
                        sendMessageDelayed(msg, 200);
                    }
                    break;
            }
        }
    };

    /**
     * 弹出半屏列表对话框
     */
    private void openCommentSheet() {

        // Opens the comments as a half-height sheet. For example, a 1920 px tall window gives a
        // 960 px sheet.
        keepPlaying = false;
        int windowHeight = getWindowManager().getDefaultDisplay().getHeight();
        CommentListDialog.Builder builder = new CommentListDialog.Builder(this,
                living.fileId, windowHeight / 2);
        builder.setCancelOnTouchOutside(true);

        builder.show();

    }

    // Builds the payment endpoint from a fixed base by removing its "api/" segment and appending
    // the create-payment path. The result is logged before it is returned.
    private static String getPaymentUrl() {
        String pay_url = "https://h5.mediaplatform.example/api/".replace("api/","") + "payApi/createPayment";
        LogUtil.i("=====createPayment=====", pay_url);
        return pay_url;
    }

}
