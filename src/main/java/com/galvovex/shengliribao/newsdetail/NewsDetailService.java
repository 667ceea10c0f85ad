/*
 * Runs one news article page: NewsDetailService has no behaviour of its own and is started by the
 * nested NewsDetailActivity in initViewsAndEvents and stopped in its onDestroy, so it runs while a
 * detail page is open. The activity asks NewsDetailPresenter for the article; refreshView then
 * builds a local HTML template URL and loads it into a WebView it creates itself. onPageFinished
 * shows the content, prepares text-to-speech and rebuilds the audio bar from AudioService's static
 * state, while shouldOverrideUrlLoading turns links clicked in the page into native actions by
 * matching substrings of the URL. Audio playback is coordinated with AudioService through sticky
 * EventBus events, and speech reading splits paragraph text into sentences and speaks and
 * highlights them one at a time. A pinch gesture steps the font level stored under the cache key
 * "detailFontSize", and a tipping flow builds an order and hands it to the payment SDK.
 */
package com.galvovex.shengliribao.newsdetail;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.activity.VideoViewActivity;
import com.galvovex.shengliribao.app.AppConfig;
import com.galvovex.shengliribao.app.ShareHelper;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.comment.ui.CommentActivity;
import com.galvovex.shengliribao.common.ActivityWebChromeClient;
import com.galvovex.shengliribao.common.AppWebViewClient;
import com.galvovex.shengliribao.common.ArticleReadChecker;
import com.galvovex.shengliribao.common.ArticleRouter;
import com.galvovex.shengliribao.common.ClickTracker;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.common.MapUtils;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.utils.ClickGuard;
import com.galvovex.shengliribao.home.presenter.SignUtil;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.memberCenter.ui.NewRegisterActivity2;
import com.galvovex.shengliribao.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.shengliribao.newsdetail.bean.NewsDetailResponse;
import com.galvovex.shengliribao.newsdetail.bean.NewsSimpleDetail;
import com.galvovex.shengliribao.newsdetail.bean.TtsContentBean;
import com.galvovex.shengliribao.newsdetail.model.AudioControlEvent;
import com.galvovex.shengliribao.newsdetail.model.AudioDurationEvent;
import com.galvovex.shengliribao.newsdetail.model.AudioPlayEvent;
import com.galvovex.shengliribao.newsdetail.model.CollectManager;
import com.galvovex.shengliribao.newsdetail.model.NewsEvent;
import com.galvovex.shengliribao.newsdetail.model.PraiseManager;
import com.galvovex.shengliribao.newsdetail.presenter.NewsDetailPresenter;
import com.galvovex.shengliribao.newsdetail.service.AudioService;
import com.galvovex.shengliribao.newsdetail.view.NewsDetailView;
import com.galvovex.shengliribao.pay.ui.MyPayCommentActivityK;
import com.galvovex.shengliribao.pay.ui.PayUserListPopupWindow;
import com.galvovex.shengliribao.subscribe.ui.SubDetailActivityK;
import com.galvovex.shengliribao.util.ColumnListParser;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.NetworkUtil;
import com.galvovex.shengliribao.util.StatusBarUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.util.ViewUtils;
import com.galvovex.shengliribao.welcome.beans.ConfigResponse;
import com.galvovex.shengliribao.widget.TypefaceTextView;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.igexin.sdk.PushManager;
import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PaymentHandler;
import com.pingplusplus.libone.PingppOne;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;
import com.zxinsight.mlink.annotation.MLinkRouter;

import java.io.File;
import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情页打开时启动、关闭时停止的服务，内含新闻详情页面。
 */
public class NewsDetailService extends Service {

    /**
     * 绑定服务时调用
     */
    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the service is only ever started and stopped
        // by NewsDetailActivity.
        return null;
    }

    /**
     * START_NOT_STICKY: if the process is killed the system does not recreate the service, which
     * holds no state worth restoring.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.debug("NewsDetailService", "onStartCommand start id " + startId + " : " + intent);
        return START_NOT_STICKY;
    }

    /**
     * 创建服务
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 销毁服务
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Endpoint that priseOperator posts a praise event to after a local like succeeds.
     */
    private static String getEventUrl() {
        return "https://h5.newsapp.example/api/event";
    }

    /**
     * Builds the raw parameter map for the praise event; "type" and "eventType" are fixed at "0"
     * and "2", and the map goes to RequestManager.postParams with no callback.
     */
    private static HashMap buildEventParams(String newsID) {
        ReaderApplication application = ReaderApplication.getInstace();
        HashMap eventParms = new HashMap<>();
        eventParms.put("", application.getResources().getString(R.string.post_sid));
        eventParms.put("", newsID);
        eventParms.put("type", "0");
        eventParms.put("eventType", "2");

        return eventParms;
    }

    private static String getPaymentUrl() {
        String unFormatUrl = "https://h5.newsapp.example/api/";
        String payUrl = unFormatUrl.replace("api/", "");
        String createPaymentStr = "payApi/createPayment";
        return payUrl + createPaymentStr;
    }

    /**
     * The detail page itself, nested in the service class; it implements NewsDetailView so the
     * presenter can push data and state back, and View.OnTouchListener so it can listen to the
     * WebView.
     */
    @MLinkRouter(keys = {"newaircloud1"})
    @SuppressLint("SetJavaScriptEnabled")
    public static class NewsDetailActivity extends BaseActivity implements NewsDetailView, View.OnTouchListener {
        // Article type codes; in the shown code only FoodArticleType and ScoreArticleType change
        // the template in refreshView, and CommonArticleType is the type passed to
        // CollectManager.addCollect.
        public static final String ActivityArticleType = "64";
        public static final String FoodArticleType = "65";
        public static final String ScoreArticleType = "70";
        public static final String VoteArticleType = "69";
        public static final String CommonArticleType = "63";
        // Static, so every open instance of the activity shares it; refreshView writes it and the
        // Runnable posted to the WebView reads it when it runs.
        private static String templateUrl = "";

        /**
         * 字体缩放范围
         */
        public static int fontSizeZoomRange = 5;

        // Key handed to SignUtil.sign when submitPay signs the order's custom parameters.
        private static String signKey = "";
        // Compared with FoodArticleType and ScoreArticleType in refreshView to choose which local
        // template file is loaded.
        public String articleType;//用于区分模板
        @Bind(R.id.img_btn_comment_publish)
        public ImageButton commontBtn;//评论
        @Bind(R.id.tv_detail_comment_num)
        public TypefaceTextView commentNumTV;//评论数量

        @Bind(R.id.img_btn_detail_share)
        public ImageButton shareBtn;//分享
        @Bind(R.id.img_btn_commont_viewer)
        ImageButton imgBtnCommontViewer;
        @Bind(R.id.img_detail_praise)
        public ImageButton praiseBtn;//赞
        @Bind(R.id.tv_detail_praise_num)
        public TypefaceTextView praiseNumTV;//赞数量
        @Bind(R.id.img_detail_praise_cancle)
        public ImageButton praiseCancleBtn;//赞取消

        @Bind(R.id.nf_detail_progressBar)
        AVLoadingIndicatorView nfProgressBar;//进度指示

        @Bind(R.id.layout_detail_error_view)
        public LinearLayout layoutError;
        @Bind(R.id.layout_detail_bottom)
        public RelativeLayout layoutBottom;
        @Bind(R.id.layout_newdetail)
        FrameLayout mLayoutNewDetal;

        @Bind(R.id.img_btn_detail_collect)
        public ImageButton collectBtn;  //收藏
        @Bind(R.id.img_btn_detail_collect_cancle)
        public ImageButton collectCancleBtn;
        @Bind(R.id.lldetail_back)
        public LinearLayout backBtn;  //返回
        // Only assigned when the first-show ViewStub is inflated (cache key "1" not yet "1");
        // otherwise it stays null.
        public RelativeLayout layout_firsttips; //第一次显示提示layout
        @Bind(R.id.layout_firstshow)
        public ViewStub firtshowTipsLayout;

        @Bind(R.id.fl_newsdetail_webview_contaner)
        FrameLayout flNewsDetailWebViewContaner;//webview容器

        @Bind(R.id.tv_detail_tts_play_pause_resume)
        TextView tvDetailTTSPlayPauseResume;//播放状态文字
        @Bind(R.id.ll_detail_tts)
        LinearLayout llDetailTTS;

        @Bind(R.id.layout_voice)
        LinearLayout layoutVoice;//声音播放layout
        @Bind(R.id.voice_btn_play_pause)
        ImageView voiceBtnPlayPause;//暂停开始按钮
        @Bind(R.id.voice_tv_acticletitle)
        public TypefaceTextView voiceArticleTitle;//新闻标题
        @Bind(R.id.icon_iv_voice)
        ImageView iconVoice;

        @Bind(R.id.audioProgressBar)
        ProgressBar audioProgressBar;
        // Created in code rather than from the layout so its settings can be applied first; added
        // to flNewsDetailWebViewContaner and set to null again in onDestroy.
        public WebView mWebView;//加载H5 页面
        AnimationDrawable iconAnimation;

        public int columnID; //频道id
        public String columnFullName;
        private String columnUrl;
        private int newsId;
        private int targetNewsId;//目标跳转新闻id
        private String newsTitle;
        private String newsAbstract; //摘要
        private String picUrl;//大图片
        private String shareText;
        private ArrayList<HashMap<String, String>> urlParamsList = new ArrayList<>();

        // Read from PraiseManager in initData; while true the praise button is swapped for its
        // "cancel" twin and the count shown is praiseCount + 1.
        private boolean isPraised = false; //是否赞过
        private int praiseCount = 0;//点赞数量
        private int commentCount = 0;//评论数量
        // Starts from the launch bundle and is overwritten by the server value in refreshView; 1
        // hides the comment button and count and blocks the left-swipe route to comments.
        private int discussClosed = 0;//是否关闭评论，0-否 1-是
        private NewsDetailPresenter detailPresenter;

        private boolean loadError = false;//数据是否加载失败
        private NewsDetailResponse newsDetail;
        private NewsSimpleDetail newsSimpleDetail;

        private boolean isTtsInit = false;
        // Differs from isSpeaking: isSpeaking marks that a sentence is under way, isTtsPlaying
        // that it is not paused; ttsPlayController uses the pair to choose start, pause or resume.
        private boolean isTtsPlaying;//是否正在播放
        private String voiceName = "vixm";
        private SharedPreferences ttsPrefs;
        // Only created when showTtsButton is true, so every speech method checks for null before
        // using it.
        private SpeechSynthesizer synthesizer;
        private int ttsPercent = 0;//缓存进度
        private int ttsPosition = 0;//播放百分比
        private String engineType = "cloud";//在线合成

        // Filled by TtsJsBridge.getTTSText with one entry per <p> element; highlightTtsText
        // searches these strings to locate the sentence being read.
        private List<String> ttsParagraphs = new ArrayList<>();//段落数组
        // Kept in step with ttsContentBeans: both lists are appended together in getTTSText, so
        // index j refers to the same sentence in each, which highlightTtsText relies on.
        private List<String> ttsTexts = new ArrayList<>();//段落拆分出的句子
        private List<TtsContentBean> ttsContentBeans = new ArrayList<>();

        private String articleVersion = "";
        private boolean ttsReady;
        private boolean isSpeaking;

        private String currentTtsText = null;
        // Index into ttsTexts of the sentence being spoken; ttsPlayController and stopTts reset it
        // to 1 and onCompleted advances it by one per sentence.
        private int ttsIndex = 1;//从 1 开始
        // Paragraph number written into the highlight script; taken from the matched
        // TtsContentBean's paragraph index.
        private int ttsParaIndex = 1;//从 1 开始
        private int ttsFlag = 0;
        // Forward-only search starts for highlightTtsText, so repeated text later in the article
        // is matched after earlier occurrences; both are reset to 1 when reading stops or
        // finishes.
        private int ttsParaCursor = 1;//高亮查找的段落起点，按顺序向后
        private int ttsSentenceCursor = 1;

        private boolean ttsStarted = false;

        private int scrollOffset = 0;
        private int progressMax = 100;
        private int newProgress = 0;

        /**
         * 双指间距初始长度
         */
        private double pinchStart = 0d;
        // Finger distance in pixels when the second pointer goes up; dispatchTouchEvent compares
        // it with pinchStart to decide whether to grow or shrink the font.
        private double pinchEnd = 0d;

        // Four font levels, indexed 0 to 3; the chosen index is what is stored under
        // "detailFontSize", and the matching value is passed to the page's zoomFont.
        private String[] fontSizeLabels = {"", "", "", ""};
        private String[] fontSizeValues = {"", "", "", ""};

        // Passed unchanged to the template as the isactive query parameter.
        private int isActive = 0;


        // Toggled by the voice icon and play/pause handlers while audio (not speech) is loaded;
        // true sends a pause next, false a resume.
        private boolean audioPlaying = true;//是否正在播放
        // Main-thread handler that runs hideTipsRunnable two seconds after the page finishes
        // loading.
        private Handler mainHandler = new Handler();
        Runnable hideTipsRunnable;

        // True only when the isShowSpeechTSS resource equals "1"; it gates creating the
        // synthesizer and preparing speech text.
        private boolean showTtsButton = false;//显示语音播放

        // Title from the latest AudioDurationEvent's news info; the title click handler compares
        // it with newsTitle to tell whether the playing audio belongs to this article.
        String nextNewsTitle;

        /**
         * 左滑进入评论
         */
        @Override
        public void leftMoveEvent() {
            // Opens the comment list in read mode (isInput false) unless comments are closed for
            // this article.
            if (discussClosed != 1)
                gotoCommentActivity(false);
        }

        /**
         * 右滑返回
         */
        @Override
        public void rightMoveEvent() {
            finish();
        }

        @Override
        protected boolean isApplyTranslucentStatus() {
            return false;
        }

        @Override
        protected boolean isOverrideTransition() {
            return false;
        }

        //设置状态栏颜色
        @Override
        public void setContentView(int layoutResID) {
            // The status bar is tinted with the theme colour only on API levels above 19.
            super.setContentView(layoutResID);
            if (Build.VERSION.SDK_INT > 19)
                StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_color), 255);
        }

        // Sets up the page in a fixed order: start the service, apply comment and speech
        // visibility, build and configure the WebView and its clients, show first-use tips, create
        // the synthesizer, attach the JavaScript bridge, add the WebView to its container and
        // finally register with EventBus.
        @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
        @Override
        protected void initViewsAndEvents() {
            //开启服务
            Intent intent = new Intent(NewsDetailActivity.this, NewsDetailService.class);
            // Paired with stopService in onDestroy, so NewsDetailService lives as long as this
            // page.
            startService(intent);
            // At this point discussClosed still comes from the launch bundle; refreshView repeats
            // the same check once the server value arrives.
            if (discussClosed == 1) {
                commontBtn.setVisibility(View.INVISIBLE);
                commentNumTV.setVisibility(View.INVISIBLE);
            } else {
                commontBtn.setVisibility(View.VISIBLE);
                if ("1".equals(getResources().getString(R.string.isShowDiscussCount)))
                    commentNumTV.setVisibility(View.VISIBLE);
                else
                    commentNumTV.setVisibility(View.GONE);
            }


            String showSpeechTemp = mContext.getString(R.string.isShowSpeechTSS);
            if (!StringUtils.isEmpty(showSpeechTemp) && showSpeechTemp.equals("1")) {
                showTtsButton = true;//显示语音
            } else {
                showTtsButton = false;
            }

            // The voice bar stays hidden until audio or speech playback is started or restored in
            // onPageFinished.
            layoutVoice.setVisibility(View.GONE);

            mWebView = new WebView(mContext);
            mWebView.setScrollbarFadingEnabled(false);
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);

            // The extension is only used when getX5WebViewExtension() returns an object, so the
            // call is skipped when it is absent.
            if (mWebView.getX5WebViewExtension() != null) {
                mWebView.getX5WebViewExtension().setScrollBarFadingEnabled(false);
            }

            mWebView.setOnTouchListener(this);
            // Maps screen density to the default page zoom: high density uses FAR, medium MEDIUM,
            // low CLOSE, and any other density (such as 320 dpi) keeps the MEDIUM default.
            int densityDpi = getResources().getDisplayMetrics().densityDpi;
            WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            switch (densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_LOW:
                    zoomDensity = WebSettings.ZoomDensity.CLOSE;
                    break;
                default:
                    break;
            }

            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置js可以直接打开窗口，如window.open()
            webSettings.setDomStorageEnabled(true);// 打开DOM存储
            webSettings.setDefaultZoom(zoomDensity);  //设置原始缩放比例

            webSettings.setAllowFileAccess(true);// 设置可以访问文件
            webSettings.setAllowContentAccess(true);
            if (Build.VERSION.SDK_INT >= 16) {
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }

            // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even if it has
            // expired, and only goes to the network otherwise.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setDomStorageEnabled(true);
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置 缓存模式
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setDatabaseEnabled(true);

            // Database and application caches live in a "webcache" folder under the app's private
            // files directory.
            String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
            Log.i("cachePath", cacheDirPath);
            //设置  Application Caches 缓存目录
            mWebView.getSettings().setDatabasePath(cacheDirPath);
            mWebView.getSettings().setAppCachePath(cacheDirPath);
            mWebView.getSettings().setAppCacheEnabled(true);
            String userAgentString = mWebView.getSettings().getUserAgentString();
            mWebView.getSettings().setUserAgentString(userAgentString + "");
            LogUtil.debug(TAG, TAG + ",UserAgen:" + mWebView.getSettings().getUserAgentString());
            Log.i("databasepath", mWebView.getSettings().getDatabasePath());
            mWebView.setScrollbarFadingEnabled(false);

            if (Build.VERSION.SDK_INT >= 21) {
            }

            // NARROW_COLUMNS with a wide viewport lets the template set its own width while text
            // columns fit the screen.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setUseWideViewPort(true);
            webSettings.setSaveFormData(true);

            // Any download started by the page is handed to the system as an ACTION_VIEW intent
            // for that URL, so another app performs the download.
            mWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                    Uri uri = Uri.parse(s);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                }

            });

            // When loading reaches 100 the stored font level is applied; a non-numeric or missing
            // value falls back to level 1 and writes "1", and a level past the array end is
            // clamped, e.g. a stored "7" becomes 3.
            mWebView.setWebChromeClient(new ActivityWebChromeClient(this) {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    super.onProgressChanged(view, newProgress);
                    if (newProgress == 100) {
                        LogUtil.debug(TAG, TAG + "-onProgressChanged-");

                        //设置缩放控制
                        String fontSizeStr = mCache.getAsString("detailFontSize");

                        LogUtil.info("init data ", fontSizeStr + "");

                        if (StringUtils.isNumeric(fontSizeStr)) {
                            int fontsize = Integer.parseInt(fontSizeStr);
                            if (fontsize >= fontSizeValues.length)
                                fontsize = fontSizeValues.length - 1;
                            zoomFont(fontSizeValues[fontsize]);
                        } else {
                            zoomFont(fontSizeValues[1]);
                            mCache.put("detailFontSize", "1");
                        }

                    }
                }
            });
            // Error code -1 is handed on to the parent client; any other code marks loadError and
            // swaps the WebView and detail layout for the error layout, which the retry click
            // clears again.
            mWebView.setWebViewClient(new AppWebViewClient(ReaderApplication.getInstace().getApplicationContext()) {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    LogUtil.debug(TAG, TAG + "-onReceivedError-errorCode:" + errorCode);
                    LogUtil.debug(TAG, TAG + "-onReceivedError-description:" + description);
                    LogUtil.debug(TAG, TAG + "-onReceivedError-failingUrl:" + failingUrl);
                    if (errorCode != -1) {
                        loadError = true;
                        layoutError.setVisibility(View.VISIBLE);
                        mWebView.setVisibility(View.GONE);
                        mLayoutNewDetal.setVisibility(View.GONE);

                    } else
                        super.onReceivedError(view, errorCode, description, failingUrl);
                }

                // Runs for every page the WebView finishes, including pages opened inside it; it
                // reveals the content, starts speech preparation and, if AudioService already
                // holds an audio URL, rebuilds the audio bar for this page.
                @Override
                public void onPageFinished(com.tencent.smtt.sdk.WebView view1, String url) {
                    super.onPageFinished(view1, url);
                    layoutBottom.setVisibility(View.VISIBLE);
                    layoutError.setVisibility(View.GONE);
                    showContentLayout(true);
                    setLoading(false);
                    mWebView.setVisibility(View.VISIBLE);
                    LogUtil.debug(TAG, TAG + "-onPageFinished-url-" + url);
                    commitDataShowAnalysis(columnFullName, "" + columnID);
                    // Must come after the page has loaded because loadTtsText reads the <p>
                    // elements of the rendered page.
                    prepareTts();

                    // The tips auto-hide only while the cache key "1" is unset, matching the
                    // condition under which they were inflated, so layout_firsttips exists when
                    // the timer fires.
                    if (!"1".equals(mCache.getAsString("1"))) {
                        hideTipsRunnable = new Runnable() {
                            @Override
                            public void run() {
                                hideFirstTips();
                            }
                        };
                        mainHandler.postDelayed(hideTipsRunnable, 2000);//2秒后隐藏
                    }

                    // AudioService's static fields describe the audio already playing, possibly
                    // from another article, so the bar is shown whenever some audio URL is set.
                    if (AudioService.audioUrl != null && !"".equalsIgnoreCase(AudioService.audioUrl)) {
                        LogUtil.info("layoutVoice visible", "onPageFinished" + AudioService.audioUrl + "");
                        isAudioLoaded = true;
                        layoutVoice.setVisibility(View.VISIBLE);
                        // The voice icon's drawable must be an AnimationDrawable; the cast is
                        // repeated at each use because iconAnimation may have been reassigned
                        // elsewhere.
                        iconAnimation = (AnimationDrawable) iconVoice.getDrawable();
                        iconAnimation.start();

                        AudioDurationEvent audioDurationEvent = new AudioDurationEvent();
                        audioDurationEvent.flag = 1;
                        // isCurPlaying is true only when the playing title matches this article's
                        // title ignoring case; otherwise the page is told duration "0".
                        if (newsTitle != null && newsTitle.equalsIgnoreCase(AudioService.currentTitle)) {
                            audioDurationEvent.isCurPlaying = true;
                            audioDurationEvent.duration = AudioService.currentDuration;
                        } else {
                            audioDurationEvent.isCurPlaying = false;
                            audioDurationEvent.duration = "0";
                        }
                        loadAudioTime(audioDurationEvent);

                        if (AudioService.currentNews != null) {
                            if (!StringUtils.isEmpty(AudioService.currentNews.音频标题)) {
                                voiceArticleTitle.setText(AudioService.currentNews.音频标题);
                            } else {
                                voiceArticleTitle.setText(AudioService.currentTitle);
                            }
                        } else {
                            voiceArticleTitle.setText(AudioService.currentTitle);
                        }

                        if (AudioService.mediaPlayer != null) {
                            try {
                                isAudioLoaded = true;
                                // MediaPlayer.getDuration can throw IllegalStateException in some
                                // player states, which the catch turns into a log line.
                                int audioMaxDuration = AudioService.mediaPlayer.getDuration();
                                LogUtil.info("audioMaxDuration", "" + audioMaxDuration);
                                audioProgressBar.setMax(audioMaxDuration);
                                // Starts the progress loop in progressRunnable, which repeats
                                // every 100 ms while audio is loaded.
                                handler.post(progressRunnable);
                            } catch (Exception audioExe) {
                                LogUtil.info("onPageFinished: ", "error");
                                audioExe.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view1, String url) {
                    super.shouldOverrideUrlLoading(view1, url);
                    LogUtil.info(TAG, TAG + "-shouldOverrideUrlLoading-url-" + url.toString());
                    // The image index is the text after the first "="; for "...image?index=3" the
                    // split gives ["...image?index", "3"] and index 3 is opened in
                    // ImageViewActivity.
                    if (url.contains("image") && url.contains("index")) {
                        if (!ClickGuard.isFastClick()) {
                            String[] urls = url.split("=");
                            if (urls != null && urls.length >= 2) {
                                String index = urls[1];
                                Intent intent = new Intent();
                                // Posted sticky so ImageViewActivity receives it when it registers
                                // after starting, even though the event is sent first.
                                EventBus.getDefault().postSticky(new NewsEvent(newsId, columnID, "from_event", newsTitle, Integer.parseInt(index), null));
                                intent.setClass(NewsDetailActivity.this.mContext, ImageViewActivity.class);
                                NewsDetailActivity.this.mContext.startActivity(intent);
                            }
                        }
                    } else if (url.contains("video") && url.contains("url=")) {
                        if (!ClickGuard.isFastClick()) {
                            String[] urls = url.split("=");

                            if (urls != null && urls.length >= 2) {
                                String index = url.substring(url.indexOf("url=") + 4);
                                LogUtil.info("video", index);
                                int urlIndex = index.indexOf("http");
                                LogUtil.info("video", index.substring(Math.max(urlIndex, 0)));

                                Intent intent = new Intent();
                                intent.setClass(NewsDetailActivity.this.mContext, VideoViewActivity.class);
                                intent.putExtra("url", index);
                                startActivity(intent);
                            }
                        }
                    } else if (url.contains("checkUserLogin") && url.contains("url=")) {
                        if (!readApp.isLogins) {
                            Intent intent = new Intent(NewsDetailActivity.this.mContext, NewLoginActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isdetail", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            ToastUtil.show(NewsDetailActivity.this.mContext, NewsDetailActivity.this.mContext.getResources().getString(R.string.please_login));
                        } else {
                            if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) &&
                                    getResources().getString(R.string.isMustBingPhone).equals("1")) {//第三方登录且手机号为空时，要求绑定手机
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isBingPhone", true);
                                bundle.putBoolean("isChangePhone", false);
                                intent.putExtras(bundle);
                                intent.setClass(NewsDetailActivity.this.mContext, NewRegisterActivity2.class);
                                startActivity(intent);
                                ToastUtil.show(NewsDetailActivity.this.mContext, getResources().getString(R.string.please_bing_phone_msg));
                            }
                        }
                        syncUserInfoToWeb();
                    } else if (url.contains("downfile")) {
                        if (!ClickGuard.isFastClick()) {
                            String[] urls = url.split("http:");

                            if (urls != null && urls.length >= 2) {
                                String index = urls[1];
                                LogUtil.info("downfile", "downfile：" + index);
                                try {
                                    Uri uri = Uri.parse("http:" + index);
                                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(i);
                                } catch (Exception enet) {

                                }
                            } else {
                                urls = url.split("https:");
                                if (urls != null && urls.length >= 2) {
                                    String index = urls[1];
                                    LogUtil.info("downfile", "downfile：" + index);
                                    try {
                                        Uri uri = Uri.parse("https:" + index);
                                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(i);
                                    } catch (Exception enet) {

                                    }
                                }
                            }
                        }
                    } else if (url.contains("clientplayvoice")) {
                        iconAnimation = (AnimationDrawable) iconVoice.getDrawable();
                        iconAnimation.start();

                        if (!StringUtils.isEmpty(newsDetail.音频标题)) {
                            voiceArticleTitle.setText(newsDetail.音频标题);
                        } else {
                            voiceArticleTitle.setText(newsTitle);
                        }

                        isAudioLoaded = false;

                        LogUtil.info("clientplayvoice", "clientplayvoice");
                        try {
                            audioProgressBar.setMax(0);
                        } catch (Exception cppv) {

                        }

                        if (!ClickGuard.isFastClick()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layoutVoice.setVisibility(View.VISIBLE);
                                }
                            });


                            if (!isTtsPlaying) {
                                if (AudioService.isServiceRunning(NewsDetailActivity.this.mContext)) {
                                    AudioControlEvent audioControlEvent = new AudioControlEvent();
                                    audioControlEvent.isStop = true;
                                    EventBus.getDefault().postSticky(audioControlEvent);
                                }

                                // Clearing isSpeaking makes ttsPlayController take its "start"
                                // path rather than pause or resume.
                                isSpeaking = false;
                                ttsPlayController();
                            }

                            layoutVoice.setVisibility(View.VISIBLE);

                        }
                    } else if (url.contains("clientplayaudio")) {
                        if (audioUrl != null && audioUrl.equals(AudioService.audioUrl)) {
                            // Flips on each click for the same audio: true sends a pause event and
                            // shows the play icon, false sends a resume event and shows the pause
                            // icon.
                            isSameAudioPaused = !isSameAudioPaused;

                            if (isSameAudioPaused) {
                                iconAnimation = (AnimationDrawable) iconVoice.getDrawable();
                                iconAnimation.stop();
                                audioPlaying = false;

                                AudioControlEvent audioControlEvent = new AudioControlEvent();
                                audioControlEvent.isPause = true;
                                EventBus.getDefault().postSticky(audioControlEvent);

                                AudioDurationEvent audioDurationEvent = new AudioDurationEvent();
                                audioDurationEvent.flag = 1;
                                audioDurationEvent.isCurPlaying = false;
                                if (newsTitle != null && !newsTitle.equalsIgnoreCase(AudioService.currentTitle)) {
                                    audioDurationEvent.duration = "0";
                                } else {
                                    audioDurationEvent.duration = AudioService.currentDuration;
                                }
                                loadAudioTime(audioDurationEvent);

                                voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_play);
                            } else {
                                iconAnimation = (AnimationDrawable) iconVoice.getDrawable();
                                iconAnimation.start();
                                audioPlaying = true;

                                AudioControlEvent audioControlEvent = new AudioControlEvent();
                                audioControlEvent.isResume = true;
                                EventBus.getDefault().postSticky(audioControlEvent);

                                AudioDurationEvent audioDurationEvent = new AudioDurationEvent();
                                audioDurationEvent.flag = 1;
                                if (newsTitle != null && !newsTitle.equalsIgnoreCase(AudioService.currentTitle)) {
                                    audioDurationEvent.isCurPlaying = false;
                                    audioDurationEvent.duration = "0";
                                } else {
                                    audioDurationEvent.isCurPlaying = true;
                                    audioDurationEvent.duration = AudioService.currentDuration;
                                }
                                loadAudioTime(audioDurationEvent);

                                voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_pause);
                            }

                            LogUtil.info("====isSameVideo2=====", isSameAudioPaused + "");
                        } else {
                            iconAnimation = (AnimationDrawable) iconVoice.getDrawable();
                            iconAnimation.start();

                            isAudioLoaded = true;
                            layoutVoice.setVisibility(View.VISIBLE);
                            audioProgressBar.setProgress(0);
                            if (newsDetail != null) {
                                if (!StringUtils.isEmpty(newsDetail.音频标题)) {
                                    voiceArticleTitle.setText(newsDetail.音频标题);
                                } else {
                                    voiceArticleTitle.setText(newsTitle);
                                }
                            } else
                                voiceArticleTitle.setText(newsTitle);

                            // Marks that this page started audio, so onDestroy posts an event
                            // asking AudioService to keep playing after the page closes.
                            hasAudioSession = true;
                            // Speech reading and audio playback share the voice bar, so any
                            // reading in progress is stopped before the audio starts.
                            stopTts();

                            audioUrl = newsDetail.音频文件;
                            LogUtil.info("imgTran", "load start:" + audioUrl);

                            if (audioUrl != null) {
                                AudioDurationEvent audioDurationEvent = new AudioDurationEvent();
                                audioDurationEvent.flag = 1;
                                audioDurationEvent.isCurPlaying = true;
                                loadAudioTime(audioDurationEvent);
                            }

                            LogUtil.info("imgTran", "load start");

                            if (ClickGuard.isFastClick()) {
                                ToastUtil.show(NewsDetailActivity.this, NewsDetailActivity.this.getResources().getString(R.string.quick_click_tips));
                            } else {
                                // The literal string "null" is treated like a missing URL;
                                // AudioService is started only if it is not already running, and
                                // the sticky play event carries the URL and article detail.
                                if (audioUrl != null && audioUrl.length() > 0 && !"null".equalsIgnoreCase(audioUrl)) {
                                    AudioService.audioUrl = audioUrl;
                                    Intent intent = new Intent();
                                    intent.setClass(NewsDetailActivity.this, AudioService.class);
                                    if (!AudioService.isServiceRunning(NewsDetailActivity.this.mContext))
                                        startService(intent);

                                    AudioControlEvent audioControlEvent = new AudioControlEvent();
                                    audioControlEvent.audioUrl = audioUrl;
                                    audioControlEvent.isPlay = true;
                                    audioControlEvent.newsDetail = newsDetail;
                                    EventBus.getDefault().postSticky(audioControlEvent);
                                }

                                handler.post(progressRunnable);

                            }
                        }

                    } else if (url.contains("apppayment://")) {
                        if (!ClickGuard.isFastClick()) {
                            if (!readApp.isLogins) {
                                Intent intent = new Intent(NewsDetailActivity.this.mContext, NewLoginActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                bundle.putBoolean("isRedirectLogin", true);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                ToastUtil.show(NewsDetailActivity.this.mContext, NewsDetailActivity.this.mContext.getResources().getString(R.string.please_login));
                            } else {
                                if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) &&
                                        getResources().getString(R.string.isMustBingPhone).equals("1")) {//第三方登录且手机号为空时，要求绑定手机
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isBingPhone", true);
                                    bundle.putBoolean("isChangePhone", false);
                                    intent.putExtras(bundle);
                                    intent.setClass(NewsDetailActivity.this.mContext, NewRegisterActivity2.class);
                                    startActivity(intent);
                                    ToastUtil.show(NewsDetailActivity.this.mContext, getResources().getString(R.string.please_bing_phone_msg));

                                }
                                showPayDialog();
                            }
                        }

                    } else if (url.contains("apparticalpaylist://")) {
                        if (!ClickGuard.isFastClick()) {
                            if (canShowAdvPopup)
                                showPayList();
                        }
                    } else if (url.contains("showCommentPage")) {//新闻阅读页面 参与评论
                        gotoCommentActivity(false);
                    } else if (url.contains("openSubColumnDetail".toLowerCase())) {//打开订阅栏目详情
                        Intent intent = new Intent(NewsDetailActivity.this.mContext, SubDetailActivityK.class);
                        intent.putExtra("click_from", "service_h5");
                        intent.putExtra("", newsDetail.columnID + "");
                        startActivity(intent);
                    } else {
                        // Remaining links are parsed into query parameters and routed by what the
                        // URL contains.
                        if (!ClickGuard.isFastClick()) {
                            HashMap<String, String> map = StringUtils.getUrlParams(url);
                            LogUtil.debug(TAG, TAG + "");
                            //点击新闻跳转逻辑
                            if (url.contains("news_detail")) {
                                LogUtil.debug(TAG, TAG + "");
                                if (!StringUtils.isEmpty(map.get("")))
                                    targetNewsId = MapUtils.getInt(map, "");
                                else if (!StringUtils.isEmpty(map.get("newsid"))) {
                                    try {
                                        targetNewsId = Integer.valueOf(MapUtils.getString(map, "newsid").split("_")[0]);
                                    } catch (Exception e) {
                                        targetNewsId = 0;
                                    }
                                }

                                // The presenter's articleUrl and newsId are overwritten before the
                                // id check, even when no new page is opened.
                                detailPresenter.articleUrl = "";
                                detailPresenter.newsId = targetNewsId;

                                if (detailPresenter.newsId != 0) {
                                    LogUtil.debug(TAG, TAG + "-newsID-" + newsId);
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    intent.setClass(NewsDetailActivity.this, NewsDetailActivity.class);
                                    // A new instance of this same activity is opened for the
                                    // target article, keeping the current column id.
                                    bundle.putInt("news_id", targetNewsId);
                                    bundle.putInt("column_id", columnID);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                            //广告详情跳转逻辑
                            else if (url.contains("adv_detail")) {
                                newsId = MapUtils.getInt(map, "");
                                picUrl = MapUtils.getString(map, "imgUrl");
                                newsTitle = MapUtils.getString(map, "title");
                                gotoAdvDetail();
                            } else if (!url.contains("")) {
                                LogUtil.debug(TAG, TAG + "");
                                if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                                    if (url.contains("xky_newpage=0")) {
                                        mWebView.loadUrl(url);
                                    } else {
                                        LogUtil.debug(TAG, TAG + "");
                                        Intent intent = new Intent(NewsDetailActivity.this, LinkWebViewActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", url);
                                        bundle.putString("title", newsTitle);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            }

                        }
                    }

                    return true;
                }
            });
            // First-use tips are inflated from the ViewStub until the user taps them, which stores
            // "1" under cache key "1" so they do not appear again.
            if (!"1".equals(mCache.getAsString("1"))) {

                firtshowTipsLayout.inflate();
                layout_firsttips = (RelativeLayout) findViewById(R.id.layout_firsttips);
                layout_firsttips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout_firsttips.setVisibility(View.GONE);
                        mCache.put("1", "1");
                    }
                });

            }

            // Speech settings come from the "tts_setting" preferences read in configTts; the voice
            // name resource replaces the field's initial value and serves as the fallback there.
            ttsPrefs = getSharedPreferences("tts_setting", MODE_PRIVATE);
            voiceName = getResources().getString(R.string.tts_voice_name);

            // The synthesizer is created only when the speech button is enabled; initListener
            // reports a failed start-up with a toast.
            if (showTtsButton) {
                tvDetailTTSPlayPauseResume.setAlpha(0.8f);
                // 初始化合成对象
                synthesizer = SpeechSynthesizer.createSynthesizer(mContext, initListener);
                // 设置参数
                configTts();
            }
            //加入js的访问接口
            mWebView.addJavascriptInterface(new TtsJsBridge(), "");
            // Added to the container only after all settings and clients are in place.
            flNewsDetailWebViewContaner.addView(mWebView);
            // registered once the web view is set up: a pending sticky audio event is handled at once
            EventBus.getDefault().register(this);
        }

        /**
         * 页面H5加入js的访问接口
         */
        public class TtsJsBridge {
            /**
             * Called from the page's script, not necessarily on the main thread, so the work is
             * posted with runOnUiThread, where the speech methods also read these lists.
             */
            @JavascriptInterface
            public void getTTSText(final String text) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.debug(TAG, TAG + "" + text);
                        Pattern pattern = Pattern.compile("");
                        // The script joins paragraph texts with "&&", so splitting on "&&"
                        // restores one string per <p> element, with j as its paragraph index.
                        String[] tempTexts = text.split("&&");
                        for (int j = 0; j < tempTexts.length; j++) {
                            String tempText = tempTexts[j];
                            Matcher matcher = pattern.matcher(tempText);
                            // Splits the paragraph with the pattern, then appends the i-th match
                            // found by the matcher to the i-th piece so each piece keeps its
                            // delimiter.
                            String[] temp = pattern.split(tempText);
                            if (temp.length > 0) {
                                for (int i = 0; i < temp.length; i++) {
                                    if (matcher.find()) {
                                        temp[i] += matcher.group();
                                    }
                                }
                            }

                            for (int i = 0; i < temp.length; i++) {
                                String tempTts = null;
                                if (temp[i] != null) {
                                    tempTts = temp[i].trim();
                                }
                                // Blank pieces are dropped, so ttsTexts and ttsContentBeans only
                                // receive non-empty sentences, each tagged with its paragraph
                                // index j.
                                if (tempTts != null && !StringUtils.isEmpty(tempTts.trim())) {
                                    LogUtil.debug(TAG, TAG + "" + tempTts);
                                    TtsContentBean ttsContentBean = new TtsContentBean(j + "", tempTts);
                                    ttsTexts.add(tempTts);
                                    ttsContentBeans.add(ttsContentBean);
                                }
                            }

                            LogUtil.debug(TAG, TAG + "" + tempTexts[j]);
                            ttsParagraphs.add(tempTexts[j]);
                        }
                    }
                });
            }
        }

        // The presenter is created once with the ids known at that moment and reused on retry;
        // loadDetail ends in refreshView and loadArticleStatCount in getArticleStatCount.
        public void loadData() {
            if (detailPresenter == null) {
                detailPresenter = new NewsDetailPresenter(columnID, newsId, columnUrl, articleVersion);
                detailPresenter.attachView(this);
            }
            detailPresenter.loadDetail();
            detailPresenter.loadArticleStatCount("" + newsId);
        }

        @Override
        protected void initData() {

            // The loader is shown and the content hidden until onPageFinished; praise and collect
            // state come from local managers before the network load starts.
            setLoading(true);

            showContentLayout(false);

            showCollectBtn(CollectManager.getInstance().isCollected("" + newsId));//收藏标志

            isPraised = PraiseManager.getInstance().isPraised("" + newsId);//点赞标志
            showPriseBtn(isPraised);
            // Adds one for a local praise, e.g. a bundle count of 10 with a recorded praise shows
            // "11"; the comment count is only written when positive.
            praiseNumTV.setText(isPraised ? ("" + (praiseCount + 1)) : ("" + praiseCount));
            if (commentCount > 0) {
                commentNumTV.setText("" + commentCount);
            }
            commitJifenUserBehavior(newsId);
            markRead();
            loadData();

        }


        @Override
        protected void onPause() {
            super.onPause();
            //正在朗读时暂停
            if (isSpeaking && isTtsPlaying) {
                pauseTts();
            }
        }

        @Override
        protected boolean isBindEventBus() {
            // This class registers itself with EventBus at the end of initViewsAndEvents and
            // unregisters in onDestroy.
            return false;
        }

        @Override
        protected String getPageTitle() {
            return null;
        }

        @Override
        protected int getContentViewLayoutId() {
            return R.layout.activity_newdetail;
        }

        @Override
        protected void getBundleExtras(Bundle savedInstanceState) {
            // Values are read from the bundle passed in; missing keys give 0 or null, the Bundle
            // defaults.
            if (savedInstanceState != null) {
                columnID = savedInstanceState.getInt("column_id");
                columnUrl = savedInstanceState.getString("column_url");
                newsId = savedInstanceState.getInt("news_id");
                newsTitle = savedInstanceState.getString("news_title");
                newsAbstract = savedInstanceState.getString("news_abstract");
                picUrl = savedInstanceState.getString("leftImageUrl");
                praiseCount = savedInstanceState.getInt("countPraise");
                commentCount = savedInstanceState.getInt("countComment");
                discussClosed = savedInstanceState.getInt("discussClosed");
                articleVersion = savedInstanceState.getString("article_version");
                isActive = savedInstanceState.getInt("isactive");
                audioUrl = savedInstanceState.getString("article_audiourl");
                columnFullName = savedInstanceState.getString("columnFullName");
            }

            // A "magic_window_id" extra overrides newsId when it is present, non-empty and not the
            // text "null", e.g. "12345" sets newsId to 12345.
            String newsIdTemp = this.getIntent().getStringExtra("magic_window_id");

            if (newsIdTemp != null && !newsIdTemp.equalsIgnoreCase("null") && newsIdTemp.length() > 0)
                newsId = Integer.parseInt(newsIdTemp);

        }

        @Override
        protected boolean isFullScreen() {
            return false;
        }

        // Calls the page's zoomFont function with the level value; it does nothing once onDestroy
        // has cleared mWebView.
        private void zoomFont(String fontSizeStr) {
            String jsEvent = "javascript:zoomFont('" + fontSizeStr + "')";
            if (mWebView != null) {
                mWebView.loadUrl(jsEvent);
            }
        }

        // Every action first checks ClickGuard.isFastClick() and does nothing when it returns
        // true.
        @OnClick({R.id.layout_detail_error_view,
                R.id.lldetail_back,
                R.id.img_btn_detail_share,
                R.id.img_btn_comment_publish,
                R.id.img_btn_commont_viewer,
                R.id.img_detail_praise,
                R.id.img_detail_praise_cancle,
                R.id.img_btn_detail_collect,
                R.id.img_btn_detail_collect_cancle,
                R.id.tv_detail_tts_play_pause_resume,
                R.id.icon_iv_voice,
                R.id.voice_tv_acticletitle,
                R.id.voice_layout_controller_play_pause,
                R.id.voice_layout_controller})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lldetail_back://返回
                    if (!ClickGuard.isFastClick()) {
                        finish();
                    }
                    break;
                case R.id.img_btn_detail_share:
                    if (!ClickGuard.isFastClick()) {
                        shareShow();
                    }
                    break;
                case R.id.img_btn_comment_publish:
                    if (!ClickGuard.isFastClick())
                        gotoCommentActivity(true);
                    break;
                case R.id.img_btn_commont_viewer:
                    if (!ClickGuard.isFastClick())
                        gotoCommentActivity(false);
                    break;
                case R.id.img_detail_praise:
                    // Praise only runs while not yet praised; the cancel button calls
                    // priseOperator(false), which just shows the "already praised" toast.
                    if (!ClickGuard.isFastClick() && !isPraised)
                        priseOperator(true);
                    break;
                case R.id.img_detail_praise_cancle:
                    if (!ClickGuard.isFastClick()) {
                        priseOperator(false);
                    }
                    break;
                case R.id.img_btn_detail_collect:
                    if (!ClickGuard.isFastClick())
                        collectOperator(true);
                    break;
                case R.id.img_btn_detail_collect_cancle:
                    if (!ClickGuard.isFastClick()) {
                        collectOperator(false);
                    }
                    break;
                // Retry hides the error layout, clears loadError and calls loadData again, which
                // reuses the existing presenter.
                case R.id.layout_detail_error_view:
                    if (!ClickGuard.isFastClick()) {
                        setLoading(true);
                        loadError = false;
                        layoutError.setVisibility(View.GONE);
                        loadData();
                    }
                    break;

                // With audio loaded the icon toggles AudioService between pause and resume and
                // tells the page; otherwise it controls speech, first setting the animation to the
                // coming state (stop when about to pause, start when about to resume) and then
                // calling ttsPlayController.
                case R.id.icon_iv_voice:
                    if (!ClickGuard.isFastClick()) {
                        if (isAudioLoaded) {
                            if (audioPlaying == true) {
                                iconAnimation = (AnimationDrawable) iconVoice.getDrawable();
                                iconAnimation.stop();
                                audioPlaying = false;

                                AudioControlEvent audioControlEvent = new AudioControlEvent();
                                audioControlEvent.isPause = true;
                                EventBus.getDefault().postSticky(audioControlEvent);

                                AudioDurationEvent audioDurationEvent = new AudioDurationEvent();
                                audioDurationEvent.flag = 1;
                                audioDurationEvent.isCurPlaying = false;
                                if (newsTitle != null && !newsTitle.equalsIgnoreCase(AudioService.currentTitle)) {
                                    audioDurationEvent.duration = "0";
                                } else {
                                    audioDurationEvent.duration = AudioService.currentDuration;
                                }
                                // Tells the page the new state; duration is "0" unless the playing
                                // title is this article's own.
                                loadAudioTime(audioDurationEvent);

                                voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_play);
                            } else {
                                iconAnimation = (AnimationDrawable) iconVoice.getDrawable();
                                iconAnimation.start();
                                audioPlaying = true;

                                AudioControlEvent audioControlEvent = new AudioControlEvent();
                                audioControlEvent.isResume = true;
                                EventBus.getDefault().postSticky(audioControlEvent);

                                AudioDurationEvent audioDurationEvent = new AudioDurationEvent();
                                audioDurationEvent.flag = 1;
                                if (newsTitle != null && !newsTitle.equalsIgnoreCase(AudioService.currentTitle)) {
                                    audioDurationEvent.isCurPlaying = false;
                                    audioDurationEvent.duration = "0";
                                } else {
                                    audioDurationEvent.isCurPlaying = true;
                                    audioDurationEvent.duration = AudioService.currentDuration;
                                }
                                loadAudioTime(audioDurationEvent);


                                voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_pause);
                            }
                        } else {
                            if (newsDetail != null) {
                                if (ttsReady) {
                                    if (isSpeaking) {
                                        if (isTtsPlaying) {
                                            iconAnimation = (AnimationDrawable) iconVoice.getDrawable();
                                            iconAnimation.stop();
                                        } else {
                                            iconAnimation = (AnimationDrawable) iconVoice.getDrawable();
                                            iconAnimation.start();
                                        }
                                    }
                                }
                            }
                            ttsPlayController();
                        }
                    }
                    break;
                // Clicking the bar title does nothing when the audio belongs to this article;
                // otherwise it opens the playing article, building audioInfoMap from
                // AudioService.currentNews if no event has supplied one yet.
                case R.id.voice_tv_acticletitle:
                    if (!ClickGuard.isFastClick()) {
                        if (newsTitle != null && (newsTitle.equalsIgnoreCase(nextNewsTitle) || newsTitle.equalsIgnoreCase(AudioService.currentTitle))) {

                        } else {
                            LogUtil.info("voiceArticleClick ", newsTitle + " : " + nextNewsTitle + " : " + AudioService.currentTitle);
                            if (audioInfoMap == null && AudioService.currentNews != null) {
                                audioInfoMap = new HashMap<String, String>();
                                audioInfoMap.put("countPraise", AudioService.currentNews.countPraise + "");
                                audioInfoMap.put("fileID", AudioService.currentNews.fileId + "");
                                audioInfoMap.put("title", AudioService.currentNews.title + "");
                                audioInfoMap.put("abstract", AudioService.currentNews.attAbstract + "");
                                audioInfoMap.put("version", AudioService.currentNews.version + "");
                                audioInfoMap.put("countPraise", AudioService.currentNews.countPraise + "");
                                audioInfoMap.put("countPraise", AudioService.currentNews.countPraise + "");

                                audioInfoMap.put("", AudioService.currentNews.音频文件 + "");
                                audioInfoMap.put("voiceTitle", AudioService.currentNews.音频标题 + "");

                                // The articleType "0" entry, which routes the map to a news detail
                                // page, is added only when the current news has related items.
                                if (AudioService.currentNews.getRelated() != null) {
                                    audioInfoMap.put("articleType", "0");
                                }

                            }
                            onClickArticleTitle(audioInfoMap);
                        }

                    }
                    break;
                // The speech button starts, pauses or resumes reading and animates the voice bar.
                case R.id.tv_detail_tts_play_pause_resume:
                    if (!ClickGuard.isFastClick()) {
                        ttsPlayController();
                        ViewUtils.animateView(layoutVoice);
                    }
                    break;
                case R.id.voice_layout_controller_play_pause:
                    if (!ClickGuard.isFastClick()) {
                        if (isAudioLoaded) {
                            if (audioPlaying == true) {
                                iconAnimation = (AnimationDrawable) iconVoice.getDrawable();
                                iconAnimation.stop();
                                audioPlaying = false;

                                AudioControlEvent audioControlEvent = new AudioControlEvent();
                                audioControlEvent.isPause = true;
                                EventBus.getDefault().postSticky(audioControlEvent);

                                AudioDurationEvent audioDurationEvent = new AudioDurationEvent();
                                audioDurationEvent.flag = 1;
                                audioDurationEvent.isCurPlaying = false;
                                if (newsTitle != null && !newsTitle.equalsIgnoreCase(AudioService.currentTitle)) {
                                    audioDurationEvent.duration = "0";
                                } else {
                                    audioDurationEvent.duration = AudioService.currentDuration;
                                }
                                loadAudioTime(audioDurationEvent);

                                voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_play);
                            } else {
                                iconAnimation = (AnimationDrawable) iconVoice.getDrawable();
                                iconAnimation.start();
                                audioPlaying = true;

                                AudioControlEvent audioControlEvent = new AudioControlEvent();
                                audioControlEvent.isResume = true;
                                EventBus.getDefault().postSticky(audioControlEvent);

                                AudioDurationEvent audioDurationEvent = new AudioDurationEvent();
                                audioDurationEvent.flag = 1;
                                if (newsTitle != null && !newsTitle.equalsIgnoreCase(AudioService.currentTitle)) {
                                    audioDurationEvent.isCurPlaying = false;
                                    audioDurationEvent.duration = "0";
                                } else {
                                    audioDurationEvent.isCurPlaying = true;
                                    audioDurationEvent.duration = AudioService.currentDuration;
                                }
                                loadAudioTime(audioDurationEvent);
                                voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_pause);
                            }
                        } else {

                            if (newsDetail != null) {
                                if (ttsReady) {
                                    if (isSpeaking) {
                                        if (isTtsPlaying) {
                                            iconAnimation = (AnimationDrawable) iconVoice.getDrawable();
                                            iconAnimation.stop();
                                        } else {
                                            iconAnimation = (AnimationDrawable) iconVoice.getDrawable();
                                            iconAnimation.start();
                                        }

                                    }
                                }
                            }
                            ttsPlayController();
                        }
                    }
                    break;
                // Closing the bar stops AudioService when audio is loaded; otherwise it hides the
                // bar and stops speech, resetting reading to the start.
                case R.id.voice_layout_controller:
                    if (!ClickGuard.isFastClick()) {
                        if (isAudioLoaded) {
                            pauseAudioFromControl();
                            isAudioLoaded = false;
                        } else {
                            layoutVoice.setVisibility(View.GONE);
                            stopTts();
                        }
                    }
                    break;
            }
        }

        // Routes by articleType: "4" with a usable value under startTimeKey opens an activity
        // detail, "0", "2" and "7" open news, "1" images, "3" a special, "4" and "8" a link and
        // "6" a live page; the start-time check must come before the plain "4" case.
        public void onClickArticleTitle(HashMap<String, String> map) {
            String articleType = MapUtils.getString(map, "articleType");
            if (map != null) {
                int cID = columnID;
                String startTime = map.get(startTimeKey);
                if (articleType.equalsIgnoreCase("4") && startTime != null && !"null".equalsIgnoreCase(startTime) && startTime.length() > 0) {
                    ArticleRouter.openActivityDetail(mContext, map);
                } else if (articleType.equalsIgnoreCase("0") || articleType.equalsIgnoreCase("2")) {
                    ArticleRouter.openNewsDetail(mContext, map, cID);
                } else if (articleType.equalsIgnoreCase("1")) {
                    ArticleRouter.openImageDetail(mContext, map, cID);
                } else if (articleType.equalsIgnoreCase("3")) {
                    ArticleRouter.openSpecial(mContext, map, false);
                } else if (articleType.equalsIgnoreCase("4")) {
                    ArticleRouter.openLinkDetail(mContext, map, articleType);
                } else if (articleType.equalsIgnoreCase("6")) {
                    ArticleRouter.openLiveDetail(mContext, map);
                } else if (articleType.equals("7")) {
                    ArticleRouter.openNewsDetail(mContext, map, cID);
                } else if (articleType.equals("8")) {
                    ArticleRouter.openLinkDetail(mContext, map, articleType);
                }
            }
        }


        // Despite the name it sends a stop, not a pause; audioPlaying is cleared only when the
        // service is running.
        private void pauseAudioFromControl() {
            layoutVoice.setVisibility(View.GONE);
            if (AudioService.isServiceRunning(mContext)) {
                AudioControlEvent audioControlEvent = new AudioControlEvent();
                audioControlEvent.isStop = true;
                EventBus.getDefault().postSticky(audioControlEvent);

                audioPlaying = false;
            }
        }

        // Returning true consumes touches on that view so they do not reach the views beneath it.
        @OnTouch(2131756494)
        public boolean onTouchEvent(View view) {
            return true;
        }


        // Does nothing until article detail exists and prepareTts has run; then it pauses, resumes
        // or starts from sentence 1, e.g. with a one-sentence list the size check passes but
        // playCurrentTts finds 1 > 0 and shows the "nothing to play" toast.
        public void ttsPlayController() {
            if (newsDetail != null) {
                if (ttsReady) {
                    if (isSpeaking) {
                        if (isTtsPlaying) {
                            LogUtil.debug(TAG, TAG + "--tts - pause");
                            pauseTts();
                        } else {
                            LogUtil.debug(TAG, TAG + "--tts - resume");
                            resumeTts();
                        }
                    } else {
                        LogUtil.debug(TAG, TAG + "--tts - start paly");
                        ttsIndex = 1;
                        if (ttsIndex > ttsTexts.size() || ttsTexts.size() <= 0) {
                            ToastUtil.show(mContext, getResources().getString(R.string.detail_nothave_playcontent));
                        } else {
                            LogUtil.debug(TAG, TAG + ",currentTTSContent:" + currentTtsText);
                            playCurrentTts();
                        }
                    }
                }
            }

        }

        // These view callbacks post their change to the UI thread, so they work from whatever
        // thread the presenter calls them on.
        @Override
        public void setLoading(final boolean loading) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    nfProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
                }
            });
        }

        @Override
        public void showError(final boolean show, Throwable error) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    layoutError.setVisibility(show ? View.VISIBLE : View.GONE);

                }
            });
        }

        @Override
        public void showContentLayout(final boolean show) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mLayoutNewDetal.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        }

        // Stores the detail, copies the tipping amount and text for the pay dialog, reapplies
        // comment visibility from the server's discussClosed, then builds the template URL and
        // loads it into the WebView.
        @Override
        public void refreshView(Object data) {//显示文章内容
            if (data != null) {
                NewsDetailResponse detail = (NewsDetailResponse) data;
                newsDetail = detail;
                praiseAmount = newsDetail.praiseAmount;
                praiseDescription = newsDetail.praiseDescription;

                discussClosed = newsDetail.discussClosed;
                if (discussClosed == 1) {
                    commontBtn.setVisibility(View.INVISIBLE);
                    commentNumTV.setVisibility(View.INVISIBLE);
                } else {
                    commontBtn.setVisibility(View.VISIBLE);
                    if ("1".equals(getResources().getString(R.string.isShowDiscussCount)))
                        commentNumTV.setVisibility(View.VISIBLE);
                    else
                        commentNumTV.setVisibility(View.GONE);
                }
            }

            // Abstract and title are only taken from the detail when no abstract came with the
            // launch; an empty server abstract is replaced by a share sentence built from three
            // string resources.
            if (StringUtils.isEmpty(newsAbstract) && newsDetail != null) {

                newsAbstract = newsDetail.attAbstract;
                if (newsAbstract == null || newsAbstract.toString().equals("")) {
                    newsAbstract = getResources().getString(R.string.share_left_text) + getResources().getString(R.string.app_name) + getResources().getString(R.string.share_right_text);
                }
                newsTitle = newsDetail.title;
                // The comment count is written unless it is null, the text "null" or "0".
                if (newsDetail.countDiscuss != null && !"null".equals(newsDetail.countDiscuss) && !"0".equals(newsDetail.countDiscuss))
                    commentNumTV.setText("" + newsDetail.countDiscuss);
                LogUtil.info("refreshView 1 newsTitle ", newsTitle);
            }

            String path = "" + getApplicationContext().getFilesDir() + "/FounderReader/localClientTemplate/";

            if (!StringUtils.isEmpty(articleType) && articleType.equals(FoodArticleType)) {
                templateUrl = path + "food_template.html";
            } else if (!StringUtils.isEmpty(articleType) && articleType.equals(ScoreArticleType)) {
                templateUrl = path + "content_template_gift.html";
            } else {
                // The general template carries the column id, isactive, showvoice, Wi-Fi state
                // ("WIFI" or empty), uid and uname for a logged-in account, and the push client id
                // as deviceID.
                Account account = this.getAccountInfo();
                String urlParam1 = "";
                if (account != null) {
                    urlParam1 = "&uid=" + account.getUid() + "&uname=" + (StringUtils.isEmpty(account.getFullName()) ? "" : account.getFullName());
                }
                String netStatus = NetworkUtil.isWifi(mContext) ? "WIFI" : "";
                String urlParam2 = "?" + ReaderApplication.getInstace().getResources().getString(R.string.sid) + "" + columnID +
                        "&isactive=" + isActive + "&showvoice=" + mContext.getString(R.string.isShowSpeechTSS) + "&netStatus=" + netStatus + urlParam1;

                templateUrl = path + "news_detail.html" + urlParam2 + "&deviceID=" + PushManager.getInstance().getClientid(ReaderApplication.getInstace().getApplicationContext());

            }
            LogUtil.info("TEMPLATE_URL", templateUrl + "");

            if (mWebView != null && !StringUtils.isEmpty(templateUrl)) {
                // Posting defers the load to the WebView's queue; the Runnable reads the static
                // templateUrl only when it runs.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {

                        mWebView.loadUrl(templateUrl);

                    }
                });
            }
        }

        // Server counts replace whatever initData showed, including the +1 shown for a local
        // praise.
        @Override
        public void getArticleStatCount(final ArticalStatCountBean bean) {//设置评论数和点赞数
            if (bean != null) {
                commentNumTV.setText(bean.getCountDiscuss() + "");
                praiseNumTV.setText(bean.getCountPraise() + "");
            }
        }

        public void onItemClick(View view) {
        }

        @Override
        public void showToast(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(NewsDetailActivity.this.mContext, msg);
                }
            });
        }

        // Always starts one activity: login when logged out, phone binding for a third-party
        // account without a mobile when required, and otherwise CommentActivity, where isInput
        // true opens straight into writing.
        public void gotoCommentActivity(boolean isInput) {//跳转评论Activity
            Intent intent = new Intent();
            if (readApp.isLogins) {
                if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) &&
                        getResources().getString(R.string.isMustBingPhone).equals("1")) {//第三方登录且手机号为空时，要求绑定手机
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBingPhone", true);
                    bundle.putBoolean("isChangePhone", false);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, NewRegisterActivity2.class);
                    ToastUtil.show(mContext, getResources().getString(R.string.please_bing_phone_msg));
                } else {
                    intent.setClass(mContext, CommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isInput", isInput);
                    bundle.putInt("newsid", newsId);
                    bundle.putString("topic", newsTitle);
                    bundle.putInt("sourceType", 0);
                    bundle.putInt("articleType", 0);
                    bundle.putString("columnFullName", columnFullName);
                    intent.putExtras(bundle);

                }

            } else {
                intent.setClass(mContext, NewLoginActivity.class);
                ToastUtil.show(mContext, mContext.getResources().getString(R.string.please_login));
            }
            startActivity(intent);

        }

        // The collect buttons follow the manager's result: after a failed add the "collect" button
        // stays, and after a failed removal the "collected" button stays; the collect click is
        // tracked either way.
        public void collectOperator(boolean isCollect) {
            if (isCollect) {
                boolean sucess = CollectManager.getInstance().addCollect(newsTitle, picUrl, "" + newsId, CommonArticleType);
                showCollectBtn(sucess);
                ToastUtil.show(mContext, sucess ? getResources().getString(R.string.collect_success) : getResources().getString(R.string.collect_fail));
                ClickTracker.getInstance().commitCollect(columnFullName, newsId + "");
            } else {
                boolean collectSuess = CollectManager.getInstance().removeCollect("" + newsId);
                showCollectBtn(!collectSuess);//取消收藏逻辑
                ToastUtil.show(mContext, getResources().getString(R.string.collect_cancle));
            }
        }

        public void showCollectBtn(boolean isCollected) {
            collectBtn.setVisibility(isCollected ? View.GONE : View.VISIBLE);
            collectCancleBtn.setVisibility(isCollected ? View.VISIBLE : View.GONE);
        }

        // A like is recorded locally, counted up by one on screen, tracked and sent to the event
        // endpoint; false only shows the "already praised" toast.
        public void priseOperator(boolean isPrise) {
            if (isPrise) {
                isPraised = PraiseManager.getInstance().addPraise("" + newsId);
                showPriseBtn(isPraised);
                ToastUtil.show(mContext, getResources().getString(R.string.prise_sucess));

                // Pre-increment, so a count of 10 displays "11" and praiseCount keeps the new
                // value.
                praiseNumTV.setText("" + (++praiseCount));
                ClickTracker.getInstance().commitPraise(columnFullName, newsId + "");//统计代码

                String url = getEventUrl();
                RequestManager.getInstance().postParams(url, buildEventParams("" + newsId), null);
            } else {
                ToastUtil.show(mContext, getResources().getString(R.string.had_prise));
            }

        }

        public void showPriseBtn(boolean isPrise) {
            praiseBtn.setVisibility(isPrise ? View.GONE : View.VISIBLE);
            praiseCancleBtn.setVisibility(isPrise ? View.VISIBLE : View.GONE);
        }

        public void shareShow() {//分享
            // Share link in the same "id_sid" form that the news_detail branch splits on "_", e.g.
            // id 123 gives ".../news_detail?newsid=123_" followed by the post_sid string.
            String url = AppConfig.getInstance().getBaseUrl() + "/news_detail?newsid=" + newsId + "_" + getResources().getString(R.string.post_sid);

            LogUtil.info("NewsDetailShareShow", newsTitle + shareText);
            // Sharing is skipped while the title is still empty, e.g. before refreshView or a
            // launch title is available.
            if (newsTitle != null && !newsTitle.equals("") && url != null && !url.equals("")) {
                ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext()).commitShareAnalysis(columnFullName, newsId + "", "0", "3");
                ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext()).showShare(newsAbstract, newsTitle, "", picUrl, url, mWebView);
            }
        }

        private void markRead() {
            // Marking is done only when read marking is enabled; the isRead check afterwards only
            // feeds the log.
            if (ArticleReadChecker.isReadMarkEnabled(mContext)) {
                //标记已读
                ArticleReadChecker.markRead(mContext, newsId);
                boolean isRead = ArticleReadChecker.isRead(mContext, newsId);

                LogUtil.debug(TAG, TAG + "--isRead--" + isRead);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
        public void getData(NewsEvent event) {
            if (event != null && event.refreshUser) {
                syncUserInfoToWeb();
            } else {
                Account ac = this.getAccountInfo();
                if (ac != null && ac.getuType() > 0) {
                    Intent intent = new Intent();
                    if (getResources().getString(R.string.isMustBingPhone).equals("1")) {
                        if (StringUtils.isEmpty(ac.getMobile())) {//第三方登录且手机号为空时，要求绑定手机
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isBingPhone", true);
                            bundle.putBoolean("isChangePhone", false);
                            intent.putExtras(bundle);
                            intent.setClass(mContext, NewRegisterActivity2.class);
                            startActivity(intent);
                            ToastUtil.show(mContext, getResources().getString(R.string.please_bing_phone_msg));
                        }
                    }
                }

            }
        }

        //音频时长加载
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
        public void getAudioDuration(AudioDurationEvent audioDurationEvent) {
            audioProgressBar.setMax(audioDurationEvent.durationInt);

            if (audioDurationEvent != null && audioDurationEvent.duration.length() > 0) {
                loadAudioTime(audioDurationEvent);
            }

            if (audioDurationEvent.curNewsDetailInfo != null) {
                nextNewsTitle = audioDurationEvent.curNewsDetailInfo.get("title");
                LogUtil.info("refreshView 2 nextNewsTitle ", nextNewsTitle);
                audioInfoMap = audioDurationEvent.curNewsDetailInfo;
                if (newsDetail != null && !StringUtils.isEmpty(newsDetail.音频标题)) {
                    voiceArticleTitle.setText(newsDetail.音频标题);
                } else {
                    voiceArticleTitle.setText(nextNewsTitle);
                }

                layoutVoice.setVisibility(View.VISIBLE);
                LogUtil.info("layoutVoice visible", "getAudioDuration");

                if (newsTitle != null && !newsTitle.equalsIgnoreCase(nextNewsTitle)) {
                    AudioDurationEvent audioDurationEvent2 = new AudioDurationEvent();
                    audioDurationEvent2.flag = 1;
                    audioDurationEvent2.isCurPlaying = false;
                    audioDurationEvent2.duration = audioDurationEvent.duration;
                    loadAudioTime(audioDurationEvent2);
                }
            }

        }

        // Another page is taking over playback; if the closed audio is the one AudioService holds,
        // this page's audio UI is reset to duration "0" and hidden.
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
        public void closeCurPageAudioController(AudioPlayEvent audioPlayEvent) {//关闭上一篇新闻页面音频播放
            if (audioPlayEvent != null && audioPlayEvent.isClosePrevious) {
                if (audioPlayEvent != null && audioPlayEvent.audioUrl != null && audioPlayEvent.audioUrl.equalsIgnoreCase(AudioService.audioUrl)) {

                    AudioDurationEvent audioDurationEvent = new AudioDurationEvent();
                    audioDurationEvent.duration = "0";
                    audioDurationEvent.flag = 1;
                    audioDurationEvent.isCurPlaying = false;

                    loadAudioTime(audioDurationEvent);
                    layoutVoice.setVisibility(View.GONE);
                }
            }

        }

        // Sticky and the same type this page posts, so the page also receives its own stop events,
        // and on registering it gets the last AudioControlEvent any page sent; isStop hides the
        // bar and clears isAudioLoaded.
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
        public void closeCurPageAudioController(AudioControlEvent audioControlEvent) {
            if (audioControlEvent != null && audioControlEvent.isReset) {
                audioProgressBar.setProgress(0);
            }
            if (audioControlEvent != null && audioControlEvent.isStop) {
                layoutVoice.setVisibility(View.GONE);
                isAudioLoaded = false;
            }
        }

        // After returning from a subscription screen the page's subChangeTog script is called so
        // it can redraw its subscription state.
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
        public void subFreshH5(EventMessages.SubBackStateEvent subBackStateEvent) {
            if (subBackStateEvent.needRefresh) {
                if (mWebView != null)
                    mWebView.loadUrl("javascript: subChangeTog()");
            }
        }

        // This article's audio file URL; compared with AudioService.audioUrl to tell a pause or
        // resume of the same audio from a new start.
        private String audioUrl;
        // True sends voice controls and the progress loop to AudioService; false sends the
        // controls to speech reading instead.
        private boolean isAudioLoaded;
        private HashMap<String, String> audioInfoMap;
        // Key looked up in the article map by onClickArticleTitle to decide whether a type "4"
        // article opens as an activity detail.
        private String startTimeKey = "提问开始时间";
        // Set when this page starts audio; onDestroy then posts a sticky AudioPlayEvent so
        // playback outlives the page.
        private boolean hasAudioSession = false;
        private SynthesizerListener ttsListener = new SynthesizerListener() {

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos,
                                         String info) {
                ttsPercent = percent;
            }

            // On success the highlight is cleared and the next sentence is spoken, or reading ends
            // and resets when the index passes the last entry, e.g. with 5 sentences, finishing
            // index 4 makes 5, which is past 4, so it stops; errors only toast.
            @Override
            public void onCompleted(SpeechError error) {
                if (error == null) {

                    LogUtil.debug(TAG, TAG + ",onCompleted-currentIndexP:" + ttsIndex + " ,sum: " + (ttsParagraphs.size() - 1));
                    clearTtsHighlight();
                    ttsIndex += 1;
                    if (ttsIndex > ttsTexts.size() - 1) {
                        isSpeaking = false;
                        isTtsPlaying = false;
                        ttsParaCursor = 1;
                        ttsSentenceCursor = 1;
                        setPlayLabel(getResources().getString(R.string.detail_playing));
                    } else {
                        playCurrentTts();
                    }
                } else if (error != null) {
                    ToastUtil.show(mContext, error.getPlainDescription(true));
                }
                // Cleared even after the next sentence has been requested; onSpeakBegin of that
                // sentence sets it back to true.
                isSpeaking = false;
            }

            @Override
            public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
            }

            // isSpeaking and isTtsPlaying become true together here, and the button label switches
            // to "pause".
            @Override
            public void onSpeakBegin() {
                LogUtil.debug(TAG, TAG + "--tts - start - play-mTtsListener");
                isSpeaking = true;
                isTtsPlaying = true;

                setPlayLabel(getResources().getString(R.string.detail_pause));
            }

            @Override
            public void onSpeakPaused() {
                LogUtil.debug(TAG, TAG + "--tts - start - pause-mTtsListener");
                isTtsPlaying = false;

                setPlayLabel(getResources().getString(R.string.detail_going));
            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {

                ttsPosition = percent;

                LogUtil.debug(TAG, TAG + "--tts -onSpeakProgress,percent:" + percent + ",beginPos:" + beginPos + ",endPos:" + endPos);
            }

            @Override
            public void onSpeakResumed() {
                LogUtil.debug(TAG, TAG + "--tts - start - resume-mTtsListener");
                isTtsPlaying = true;

                setPlayLabel(getResources().getString(R.string.detail_pause));//播放中
            }
        };

        // Posts the label change to the UI thread so both listener callbacks and UI code can call
        // it.
        private void setPlayLabel(final String content) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    tvDetailTTSPlayPauseResume.setText(content);
                }
            });

        }

        /**
         * 准备语音朗读
         */
        private void prepareTts() {
            // ttsReady is false only while this runs and true afterwards in every case, so
            // ttsPlayController stops ignoring clicks once the page has loaded.
            ttsReady = false;
            if (synthesizer != null && showTtsButton) {
                llDetailTTS.setVisibility(View.GONE);
                loadTtsText();
                if (newsDetail != null && newsDetail.content != null && !newsDetail.content.equalsIgnoreCase("null")) {
                    // The article HTML is turned into plain text and split into paragraphs,
                    // replacing the list; the bridge callback requested by loadTtsText runs later
                    // and appends to whatever list is assigned then.
                    ttsParagraphs = StringUtils.splitToList(Html.fromHtml(newsDetail.content).toString(), null);
                }
            } else {
                llDetailTTS.setVisibility(View.GONE);
            }

            ttsReady = true;

        }

        /**
         * 让页面把所有段落文字回传给 TtsJsBridge
         */
        private void loadTtsText() {
            // The script gathers innerText of every <p>, joins them with "&&" and passes them to
            // getTTSText; evaluateJavascript is used from KitKat on and a javascript: URL before
            // it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript("function doGetTTSText(){\n" +
                        "var pTextArr = new Array();\n" +
                        "var paras = document.getElementsByTagName('p');" +
                        "for (var i=0;i< paras.length;i++){var pText = paras[i].innerText;if(pText != null){pTextArr.push(pText);}}\n" +
                        "var wer = pTextArr.join('&&');\n" +
                        "tts_text.getTTSText(wer)\n" +
                        "}doGetTTSText()", null);
            } else {
                mWebView.loadUrl("javascript:" + "function doGetTTSText(){\n" +
                        "var pTextArr = new Array();\n" +
                        "var paras = document.getElementsByTagName('p');" +
                        "for (var i=0;i< paras.length;i++){var pText = paras[i].innerText;if(pText != null){pTextArr.push(pText);}}\n" +
                        "var wer = pTextArr.join('&&');\n" +
                        "tts_text.getTTSText(wer)\n" +
                        "}doGetTTSText()");
            }
        }

        private void clearTtsHighlight() {
            // Removes every opening and closing span tag from the doc-content-div element, which
            // drops the highlight span along with any other spans in the content.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript("function doClearTTSText(){\n" +
                        "var contentElement = document.getElementById('doc-content-div');\n" +
                        "var contentHTML = contentElement.innerHTML;\n" +
                        "contentElement.innerHTML = contentHTML.replace(/<\\/?span[^>]*>/gi,'')};\n" +
                        "doClearTTSText()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        logResult(value);
                    }

                    public void logResult(String value) {
                        LogUtil.debug(TAG, TAG + ",changeWebViewFontColor:" + value);
                    }
                });
            } else {
                mWebView.loadUrl("javascript:" + "function doClearTTSText(){\n" +
                        "var contentElement = document.getElementById('doc-content-div');\n" +
                        "var contentHTML = contentElement.innerHTML;\n" +
                        "contentElement.innerHTML = contentHTML.replace(/<\\/?span[^>]*>/gi,'')};\n" +
                        "doClearTTSText()");
            }

        }

        // Starting from both cursors, finds the first sentence entry equal to the trimmed current
        // text, then the first paragraph containing that text, records its character range, moves
        // the cursors there and injects a highlighting span; if nothing matches, start and end
        // stay 0 and the previous paragraph index is reused.
        private void highlightTtsText() {

            int start = 0;
            int end = 0;
            boolean found = false;

            for (int j = ttsSentenceCursor; j < ttsTexts.size(); j++) {
                TtsContentBean ttsContentBean = ttsContentBeans.get(j);
                String currentIndexP;
                LogUtil.debug(TAG, TAG + ",changeWebViewFontColor-TTSContentBean,currentContent:" + currentTtsText);

                LogUtil.debug(TAG, TAG + ",changeWebViewFontColor-TTSContentBean,currentIndexP:" + ttsContentBean.getIndexP() + ",content:" + ttsContentBean.getContent());

                if (currentTtsText != null && ttsContentBean != null) {
                    currentIndexP = ttsContentBean.getContent().equals(currentTtsText.trim()) ? ttsContentBean.getIndexP() : "";
                } else {
                    currentIndexP = null;
                }
                LogUtil.debug(TAG, TAG + ",changeWebViewFontColor-indexPStr:" + currentIndexP);

                if (!StringUtils.isEmpty(currentIndexP) && ttsParagraphs != null) {//在段落中查找当前句子
                    String currentPStr = null;
                    for (int i = ttsParaCursor; i < ttsParagraphs.size(); i++) {
                        if (ttsParagraphs.get(i) != null) {
                            currentPStr = ttsParagraphs.get(i).trim();
                        }

                        // The first paragraph from ttsParaCursor that contains the sentence wins;
                        // for paragraph "Hello world. Bye." and sentence "Bye." start is 13 and
                        // end 17.
                        if (!StringUtils.isEmpty(currentPStr) && currentPStr.indexOf(currentTtsText) != -1 && !found) {
                            ttsParaIndex = Integer.valueOf(currentIndexP);
                            LogUtil.debug(TAG, TAG + ",changeWebViewFontColor-currentIndexPTemp-after:" + ttsParaIndex + ",currentIndexP:" + ttsIndex);
                            LogUtil.debug(TAG, TAG + ",changeWebViewFontColor-currentIndexPTemp-currentPStr:" + currentPStr);
                            LogUtil.debug(TAG, TAG + ",changeWebViewFontColor-currentIndexPTemp-currentTTSContent:" + currentTtsText);

                            start = currentPStr.indexOf(currentTtsText);
                            if (currentTtsText != null) {
                                end = start + currentTtsText.length();
                            }

                            // Saving the cursors means the next sentence is searched for from here
                            // onward rather than from the top of the article.
                            ttsParaCursor = i;
                            ttsSentenceCursor = j;

                            LogUtil.debug(TAG, TAG + ",changeWebViewFontColor-start-end:" + start + ",end:" + end);
                            found = true;
                            break;
                        }
                    }
                }


                if (found) {
                    break;
                }
            }

            LogUtil.debug(TAG, TAG + ",changeWebViewFontColor-start:" + start + ",end:" + end);

            StringBuilder script = new StringBuilder();
            // The injected script wraps the substring from start to end of paragraph ttsParaIndex
            // in a span with id speakingSpan; JavaScript's replace with a string argument only
            // replaces the first occurrence of that text in the paragraph.
            script.append("")
                    .append(ttsParaIndex)
                    .append("];\n                            var text = textEle.innerText;\n" +
                            "                            var befText = text.substring(").append(start)
                    .append(", ").append(end)
                    .append(");\n                            var aftText ='<span id=\\\"speakingSpan\\\" style = \\\"background:#8ef6ea;padding-top:4px;padding-bottom:4px;\\\">'+befText+'</span>';\n" +
                            "                            textEle.innerHTML = text.replace(befText, aftText);}\n" +
                            "                            doChangeTTSText()");

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(
                        script.toString(),
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                logResult(value);
                            }

                            public void logResult(String value) {
                                LogUtil.debug(TAG, TAG + ",changeWebViewFontColor:" + value);
                            }
                        });
            } else {
                mWebView.loadUrl("javascript:" + script.toString());
            }
            // Runs after the highlight script so #speakingSpan exists when the page scrolls to it.
            autoScrollToSpeaking();
        }

        /**
         * 自动跟随朗读
         */
        private void autoScrollToSpeaking() {
            // Animates the page so the highlighted span sits 30 px below the top over 1000 ms; it
            // needs the page to provide a $ function with animate.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(
                        "function webviewAutoScroll(){\n" +
                                "                    $('html, body').animate({\n" +
                                "                     scrollTop: $('#speakingSpan').offset().top - 30\n" +
                                "                     },1000);\n" +
                                "                     }\n" +
                                "                     webviewAutoScroll()",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                logResult(value);
                            }

                            public void logResult(String value) {
                                LogUtil.debug(TAG, TAG + ",webViewAutoScroll:" + value);
                            }
                        });
            } else {
                mWebView.loadUrl("javascript:" +
                        "function webviewAutoScroll(){\n" +
                        "                    $('html, body').animate({\n" +
                        "                     scrollTop: $('#speakingSpan').offset().top - 30\n" +
                        "                     },1000);\n" +
                        "                     }\n" +
                        "                     webviewAutoScroll()");
            }

        }

        /**
         * 按顺序朗读当前句，跳过空白句
         */
        private void playCurrentTts() {
            // Skips blank entries by advancing and recursing; indexes past the end show the
            // "nothing to play" toast instead of speaking.
            if (ttsIndex <= ttsTexts.size() - 1) {
                currentTtsText = ttsTexts.get(ttsIndex);
                if (currentTtsText != null && StringUtils.isEmpty(currentTtsText.trim())) {
                    ttsIndex++;
                    playCurrentTts();
                } else {
                    LogUtil.debug(TAG, TAG + "-TTS-Play-Text:" + currentTtsText);
                    speak(currentTtsText);
                }
            } else {
                ToastUtil.show(mContext, getResources().getString(R.string.detail_nothave_playcontent));
            }
        }

        private void speak(String text) {
            if (synthesizer != null) {
                // Html.fromHtml strips tags and decodes entities before speaking; the highlight is
                // only drawn when startSpeaking reports ErrorCode.SUCCESS.
                int code = synthesizer.startSpeaking(Html.fromHtml(text).toString(), ttsListener);
                if (code == ErrorCode.SUCCESS) {
                    highlightTtsText();
                }
            } else {
                ToastUtil.show(mContext, getResources().getString(R.string.detail_notsuccess_playvoice));
            }

        }

        // Resets every reading index and clears the highlight even without a synthesizer; playback
        // state and the label are reset only when one exists.
        private void stopTts() {
            isSpeaking = false;
            ttsIndex = 1;
            ttsParaIndex = 1;
            ttsParaCursor = 1;
            ttsSentenceCursor = 1;
            clearTtsHighlight();
            if (synthesizer != null) {
                synthesizer.stopSpeaking();
                isTtsPlaying = false;
                setPlayLabel(getResources().getString(R.string.detail_playing));//播放
            }
        }

        private void pauseTts() {
            if (synthesizer != null) {
                // State and label are set at once instead of waiting for onSpeakPaused, which sets
                // the same values.
                synthesizer.pauseSpeaking();

                isTtsPlaying = false;
                setPlayLabel(getResources().getString(R.string.detail_going));//继续
            }
        }

        private void resumeTts() {
            if (synthesizer != null) {
                // State and label are set at once; onSpeakResumed sets the same values again.
                synthesizer.resumeSpeaking();
                isTtsPlaying = true;

                setPlayLabel(getResources().getString(R.string.detail_pause));//播放中
            }
        }

        /**
         * 初始化语音合成监听。
         */
        private InitListener initListener = new InitListener() {

            @Override
            public void onInit(int code) {
                // Any code other than ErrorCode.SUCCESS is shown to the user appended to the
                // init-error text.
                Log.d(TAG, "InitListener init() code = " + code);
                if (code != ErrorCode.SUCCESS) {
                    ToastUtil.show(mContext, getResources().getString(R.string.live_init_error) + code);
                }
            }
        };

        // Online engine settings read voice, speed, pitch and volume from the "tts_setting"
        // preferences, with "50" as the default for the last three; the stream type also comes
        // from preferences, and synthesized audio is saved as wav under the external storage root.
        private void configTts() {
            // 设置参数
            synthesizer.setParameter("params", null);
            if (engineType.equals("cloud")) {
                synthesizer.setParameter("engine_type", "cloud");
                // 设置在线合成发音人
                voiceName = ttsPrefs.getString("voice_name_preference", voiceName);
                LogUtil.debug(TAG, TAG + "-voicer:" + voiceName);
                synthesizer.setParameter("voice_name", voiceName);
                //设置合成语速
                synthesizer.setParameter("speed", ttsPrefs.getString("speed_preference", "50"));
                //设置合成音调
                synthesizer.setParameter("pitch", ttsPrefs.getString("pitch_preference", "50"));
                //设置合成音量
                synthesizer.setParameter("volume", ttsPrefs.getString("volume_preference", "50"));
            } else {
                synthesizer.setParameter("engine_type", "local");
                // 设置本地合成发音人
                synthesizer.setParameter("voice_name", "");
            }
            //设置播放器音频流类型
            synthesizer.setParameter("stream_type", ttsPrefs.getString("stream_preference", "3"));
            // 设置播放合成音频时请求音频焦点
            synthesizer.setParameter("request_audio_focus", "true");

            // 设置音频保存格式和路径
            synthesizer.setParameter("audio_format", "wav");
            synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "");
        }

        // Overwrites title, image, news id and column id from the summary; the praise count is
        // posted to the view's queue only when the view is already bound.
        public void setNewsSimpleDetail(final NewsSimpleDetail simpleDetail) {
            newsSimpleDetail = simpleDetail;
            if (simpleDetail != null) {
                newsTitle = simpleDetail.title;
                picUrl = simpleDetail.pic1;
                newsId = simpleDetail.fileID;
                columnID = simpleDetail.columnID;
                if (praiseNumTV != null) {
                    praiseNumTV.post(new Runnable() {
                        @Override
                        public void run() {
                            praiseNumTV.setText("" + simpleDetail.countPraise);
                        }
                    });
                }
            }
        }

        // Scheduled from onPageFinished under the same cache condition that inflated the tips; it
        // hides them, stores "1" so they stay hidden, and removes any pending run.
        public void hideFirstTips() {
            layout_firsttips.setVisibility(View.GONE);
            mCache.put("1", "1");
            mainHandler.removeCallbacks(hideTipsRunnable);
        }

        // Teardown order: keep audio alive if this page started it, stop the progress loop, detach
        // the presenter, remove and destroy the WebView, stop the synthesizer, send analytics,
        // unregister from EventBus and stop the service.
        @Override
        protected void onDestroy() {
            super.onDestroy();
            LogUtil.info("newsDetailService", "newsDetailService:" + hasAudioSession);
            if (hasAudioSession) {
                AudioPlayEvent audioPlayEvent = new AudioPlayEvent();
                audioPlayEvent.isDetailDestroyed = true;
                audioPlayEvent.isKeepPlaying = true;
                audioPlayEvent.newsDetail = newsDetail;
                audioPlayEvent.columnId = columnID;
                EventBus.getDefault().postSticky(audioPlayEvent);
                LogUtil.info("newsDetailService", "newsDetailService postSticky");
            }
            handler.removeCallbacks(progressRunnable);

            if (detailPresenter != null)
                detailPresenter.detachView();

            if (flNewsDetailWebViewContaner != null) {
                // The WebView is removed from its parent before destroy() is called on it.
                flNewsDetailWebViewContaner.removeView(mWebView);
            }
            if (mWebView != null) {
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }

            if (synthesizer != null) {
                try {
                    synthesizer.stopSpeaking();
                    synthesizer.destroy();
                } catch (Exception e) {

                }
            }


            commitDataBackAnalysis(columnFullName, columnID + "");

            EventBus.getDefault().unregister(this);
            //结束服务
            Intent intent = new Intent(NewsDetailActivity.this, NewsDetailService.class);
            stopService(intent);

        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();

            // On back, the cached article.js under the template's android folder is deleted;
            // File.delete returns false when the file is absent, which is only logged.
            String path = ReaderApplication.getInstace().getFilesDir() + File.separator + "FounderReader" + File.separator + "localClientTemplate/android";
            LogUtil.info("folderName: ", path + "/article.js");
            try {
                LogUtil.info("delete", new File(path + "/article.js").delete() + "");
            } catch (Exception wf) {

            }
            finish();
        }

        // Opens the link/ad page with article type "8" and comments open, using the id, title and
        // image that the adv_detail branch just set.
        private void gotoAdvDetail() {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("news_title", newsTitle);
            bundle.putString("article_type", String.valueOf(8));
            bundle.putInt("news_id", newsId);
            bundle.putString("leftImageUrl", picUrl);
            bundle.putInt("discussClosed", 0);
            intent.putExtras(bundle);
            intent.setClass(mContext, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
            mContext.startActivity(intent);
        }

        // Returning false lets the WebView handle every touch itself; the pinch gesture is read in
        // dispatchTouchEvent instead.
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            return false;
        }

        // Watches at activity level before the views receive the event: pinchStart is taken when a
        // second finger lands and pinchEnd when one of two lifts; a spread over 100 px raises the
        // level up to 3 and a squeeze over 100 px lowers it to 0, e.g. level 1 with 200 to 350 px
        // becomes 2 and stores "2".
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (ev.getPointerCount() == 2) {
                        pinchStart = distance(ev);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (ev.getPointerCount() == 2) {
                        pinchEnd = distance(ev);
                        LogUtil.info("ACTION_POINTER_UP", pinchStart + " : " + pinchEnd + " :" + (pinchEnd - pinchStart));
                        String fontSizeStr = mCache.getAsString("detailFontSize");

                        if (!StringUtils.isNumeric(fontSizeStr)) {
                            fontSizeStr = "1";
                        }
                        int fontsize = Integer.parseInt(fontSizeStr);

                        if (pinchEnd - pinchStart > 100) {
                            if (fontsize < 3) {
                                fontsize++;
                                zoomFont(fontSizeValues[fontsize]);
                                ToastUtil.show(NewsDetailActivity.this, getResources().getString(R.string.detail_cur_fontsize) + fontSizeLabels[fontsize]);
                                mCache.put("detailFontSize", fontsize + "");
                            } else if (fontsize == 3) {
                                ToastUtil.show(NewsDetailActivity.this, getResources().getString(R.string.detail_cur_fontsize_big));
                            }
                        } else if (pinchEnd - pinchStart < -100) {
                            if (fontsize > 0) {
                                fontsize--;
                                zoomFont(fontSizeValues[fontsize]);
                                ToastUtil.show(NewsDetailActivity.this, getResources().getString(R.string.detail_cur_fontsize) + fontSizeLabels[fontsize]);
                                mCache.put("detailFontSize", fontsize + "");
                            } else if (fontsize == 0) {
                                ToastUtil.show(NewsDetailActivity.this, getResources().getString(R.string.detail_cur_fontsize_smaill));
                            }
                        }
                    }
                    break;
            }
            // The event is always passed on, so the WebView still scrolls and zooms during the
            // gesture.
            return super.dispatchTouchEvent(ev);
        }

        // Straight-line distance between the first two pointers, e.g. offsets of 3 and 4 px give
        // 5.
        private double distance(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        }

        /**
         * 同步用户信息到页面
         */
        private void syncUserInfoToWeb() {
            final Account account = this.getAccountInfo();
            if (account != null) {
                LogUtil.info("newsdetail loadHtmlActiveAlertDialog:", ColumnListParser.toJson(account));
                final String fullName = StringUtils.isEmpty(account.getFullName()) ? "" : account.getFullName();
                final String mobile = account.getMobile();
                final int uid = account.getUid();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LogUtil.info("newsdetail runOnUiThread:", fullName + " : " + mobile + " : " + uid);
                        if (mWebView == null || !isLocalTemplatePage(mWebView.getUrl())) {
                            return;
                        }
                        mWebView.loadUrl("javascript: clientCallHtml('" + fullName + "','" + mobile + "','" + uid + "')");
                    }
                });
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mWebView == null || !isLocalTemplatePage(mWebView.getUrl())) {
                            return;
                        }
                        SharedPreferences sp = NewsDetailActivity.this.getSharedPreferences("user_info", MODE_PRIVATE);
                        // The stored password defaults to "0" when none is saved and is passed to
                        // Account.getPostUserInfo along with the account.
                        String password = sp.getString("password", "0");
                        mWebView.loadUrl("javascript: postUserInfo('" + Account.getPostUserInfo(account, password) + "')");
                    }
                });

            }
        }

        // A null URL is rejected; a URL with no scheme or the file scheme passes when its path
        // starts with the template directory, e.g. a file URL ending
        // ".../files/FounderReader/localClientTemplate/news_detail.html?x" passes and an https URL
        // does not.
        private boolean isLocalTemplatePage(String url) {
            if (url == null) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (scheme != null && !"file".equalsIgnoreCase(scheme)) {
                return false;
            }
            String localPath = uri.getPath();
            String templateDir = "" + getApplicationContext().getFilesDir() + "/FounderReader/localClientTemplate/";
            return localPath != null && localPath.startsWith(templateDir);
        }

        // Serializes the event and calls the page's audioContrl function on the UI thread; it
        // expects mWebView to be non-null when the Runnable runs.
        private void loadAudioTime(final AudioDurationEvent audioEvent) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    LogUtil.info("loadHtmlAudioTime", "load start");
                    mWebView.loadUrl("javascript: audioContrl('" + AudioDurationEvent.objectToString(audioEvent) + "')");
                    LogUtil.info("loadHtmlAudioTime", "load end");
                }
            });
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            }
        }

        // Created with the activity, so it runs progressRunnable on the main thread where the
        // progress bar may be touched.
        Handler handler = new Handler();
        int currentPosition;

        /**
         * 每 100 毫秒刷新一次音频播放进度
         */
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // The loop stops rescheduling once the audio URL or player is gone or
                // isAudioLoaded is cleared; removing before posting means a second post does not
                // start a parallel loop.
                if (AudioService.audioUrl != null && AudioService.mediaPlayer != null && isAudioLoaded) {
                    try {
                        try {
                            currentPosition = AudioService.mediaPlayer.getCurrentPosition();
                            audioProgressBar.setProgress(currentPosition);
                        } catch (Exception e) {
                            LogUtil.info("updateThread", "updateThread");
                        }
                        handler.removeCallbacks(progressRunnable);
                        handler.postDelayed(progressRunnable, 100);
                    } catch (Exception e) {
                        LogUtil.info("seekBar1", "error");
                    }
                }
            }
        };


        // Non-cancelable tipping dialog with the amount prefilled from the article's praiseAmount,
        // rounded to two places with BigDecimal rounding mode 4 (ROUND_HALF_UP); it needs
        // newsDetail to be set.
        public void showPayDialog() {
            final MaterialDialog materialDialog = (new MaterialDialog.Builder(mContext)).customView(R.layout.home_pay_view2, false).cancelable(false).show();
            praiseAmount = newsDetail.praiseAmount;
            if (materialDialog.getWindow() != null) {//背景设为透明
                materialDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.md_transparent));
            }
            View view = materialDialog.getCustomView();
            if (view != null) {
                //解析payview
                final EditText payAmountTV = (EditText) ButterKnife.findById(view, R.id.pay_view_amount_tv);
                Double amount = Double.parseDouble(praiseAmount);
                payAmountTV.setText(((new BigDecimal(amount)).setScale(2, 4)) + "");

                // Whatever filter returns replaces the typed text: "" or the replaced range
                // rejects the input; digits and a dot are allowed, with at most two decimals, at
                // most 10 characters and at most 10000, e.g. typing "9" after "9999" gives 99999,
                // which is over 10000, so it is rejected.
                payAmountTV.setFilters(new InputFilter[]{new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        String curText = source.toString();
                        String destText = dest.toString();
                        if (TextUtils.isEmpty(curText)) {
                            return "";
                        }
                        amountPattern = Pattern.compile("([0-9]|\\.)*");
                        Matcher m = amountPattern.matcher(source);

                        if (destText.contains(".")) {
                            if (!m.matches()) {
                                return "";
                            } else if (".".equals(source)) {
                                return "";
                            }

                            int subFloatLengh;

                            if (Double.parseDouble(destText + curText) > 10000) {//总数
                                return dest.subSequence(dstart, dend);
                            }

                            subFloatLengh = dend - destText.indexOf(".");

                            if (dest.toString() != null && dest.toString().length() > 0 && dest.toString().contains(".")) {
                                String[] destTemp = dest.toString().split("\\.");
                                //插入的位置在点前
                                if (dstart <= dest.toString().indexOf(".")) {
                                    if (dend > 0) {

                                        if (Double.parseDouble(destTemp[0].substring(0, dend - 1)
                                                + curText
                                                + destTemp[0].substring(dend - 1, destTemp[0].length())) > 10000) {
                                            return "";
                                        }
                                    }
                                } else {//插入的位置在点后
                                    if ((destTemp.length > 1 && destTemp[destTemp.length - 1].length() >= 2)) {
                                        return "";
                                    }
                                }
                            }
                            if (subFloatLengh > 10) {
                                return dest.subSequence(dstart, dend);
                            }

                        } else {
                            // A leading dot typed into an empty field becomes "0.".
                            if (source.equals(".") && dest.toString().length() == 0) {//首位输入点时补0
                                return "0.";
                            } else if (dest.toString() != null && dest.toString().length() > 0 && Double.parseDouble(dest.toString()) > 10000) {
                                return "";
                            }

                            String[] destTemp = dest.toString().split("\\.");

                            if (dstart <= dest.toString().indexOf(".")) {
                                if (dest.toString() != null && dest.toString().length() > 0 && Double.parseDouble(dest.toString()) > 10000) {
                                    return dest.subSequence(dstart, dend);
                                }
                            } else {
                                if ((destTemp.length > 1 && destTemp[destTemp.length - 1].length() >= 2)) {
                                    return "";
                                }

                                if (source.equals(".") && dest.toString().length() - dstart > 2) {
                                    return "";
                                }
                            }
                        }

                        // The final checks use destText + curText whatever the cursor position, so
                        // the limits apply to the text as if typed at the end.
                        if ((destText + curText).length() > 10) {
                            return dest.subSequence(dstart, dend);
                        } else if (Double.parseDouble(destText + curText) > 10000) {
                            return dest.subSequence(dstart, dend);
                        } else {
                            return dest.subSequence(dstart, dend) + curText;
                        }
                    }
                }});

                ImageView closePayViewIV = (ImageView) ButterKnife.findById(view, R.id.pay_view_close_iv);
                closePayViewIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //close dialog
                        materialDialog.dismiss();
                    }
                });
                TextView sureTV = (TextView) ButterKnife.findById(view, R.id.pay_view_sure_tv);
                // Confirm removes commas by splitting and rejoining ("1,000.5" becomes "1000.5"),
                // rejects amounts of zero or less with a toast, and only for amounts up to 9999.99
                // closes the dialog and pays or asks for login; larger amounts leave the dialog
                // open.
                sureTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //submit pay
                        praiseAmount = payAmountTV.getText().toString().trim();
                        if (!StringUtils.isEmpty(praiseAmount)) {

                            //去掉金额中的逗号
                            if (praiseAmount.contains(",")) {
                                praiseAmount.replaceAll("\\,", "");
                                // Splitting on "," and concatenating the parts is what actually
                                // removes the commas from praiseAmount.
                                String[] tempAmounts = praiseAmount.split("\\,");
                                String tempAmountNumber = "";
                                for (String temp : tempAmounts) {
                                    tempAmountNumber += temp;
                                }

                                praiseAmount = tempAmountNumber;
                            }

                            double pAmount = Double.valueOf(praiseAmount);
                            if (pAmount <= 0) {
                                ToastUtil.show(mContext, mContext.getResources().getString(R.string.pay_no_amount_tip));
                            } else if (pAmount > 0 && pAmount <= 9999.99) {
                                materialDialog.dismiss();
                                if (NewsDetailActivity.this.getAccountInfo() != null) {
                                    submitPay();
                                } else {
                                    Intent intent = new Intent(mContext, NewLoginActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isdetail", true);
                                    bundle.putBoolean("isRedirectLogin", true);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.please_login));
                                }
                            }
                        } else {//金额为空
                            ToastUtil.show(mContext, mContext.getResources().getString(R.string.pay_no_amount_tip));
                        }
                    }
                });

                TextView cancelTV = (TextView) ButterKnife.findById(view, R.id.pay_view_cancel_tv);
                cancelTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //cancel pay
                        materialDialog.dismiss();
                    }
                });
            }

            // The listener returns false, so keys are not consumed; as the dialog is not
            // cancelable, back does not close it.
            materialDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                    }

                    return false;
                }
            });


        }

        Pattern amountPattern;


        // Starts at "0.66"; refreshView and showPayDialog replace it with the article's value, and
        // the confirm button replaces it with the typed amount.
        private String praiseAmount = "0.66";

        private String praiseDescription = "觉得不错，赞赏一下~！";

        // Cleared while the payer list popup is shown and set again in its onDismiss.
        private boolean canShowAdvPopup = true;

        // Toggled by each clientplayaudio click on the audio already held by AudioService.
        private boolean isSameAudioPaused = false;

        // Converts yuan to fen with BigDecimal.valueOf, which uses the double's shortest decimal
        // string, so 0.66 becomes 66 and 12.34 becomes 1234; showPayDialog only calls this after
        // getAccountInfo() returned an account, which the signature relies on.
        private void submitPay() {
            Double amount = Double.parseDouble(praiseAmount);
            int orderTotalFee = (BigDecimal.valueOf(amount)).multiply(new BigDecimal("100")).intValue();//元转换为分
            String payChannel = null;
            final String outTradeNo = new SimpleDateFormat("")
                    .format(new Date());

            // Payment channels come from the cached config under "cache_config", as a
            // comma-separated list copied into a new array for the SDK.
            String cacheConfig = mCache.getAsString("cache_config");
            if (cacheConfig != null && !"null".equalsIgnoreCase(cacheConfig) && cacheConfig.length() > 0) {
                ConfigResponse configs = ConfigResponse.objectFromData(cacheConfig);
                if (configs != null)
                    payChannel = configs.getPayChannel();
            }
            LogUtil.info("=====", "paycannel==" + payChannel);

            if (!StringUtils.isEmpty(payChannel)) {
                final String[] pay_channels = payChannel.split(",");
                String[] test_pay_channels = new String[pay_channels.length];//新数组
                for (int i = 0; i < pay_channels.length; i++) {
                    test_pay_channels[i] = pay_channels[i];
                }

                PingppOne.enableChannels(test_pay_channels);
                LogUtil.info("", "paycannel==" + payChannel);
                PingppOne.CONTENT_TYPE = "application/json";
                PingppLog.DEBUG = false;

                JSONObject order = new JSONObject();
                JSONObject customerParams = new JSONObject();
                String sign = null;
                try {
                    // The signature covers the post_sid string, the user id and the news id
                    // concatenated in that order; a GeneralSecurityException leaves sign null and
                    // the order is still sent.
                    sign = SignUtil.sign(signKey, ReaderApplication.getInstace().getResources().getString(R.string.post_sid)
                            + getAccountInfo().getUid()
                            + newsId);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
                try {
                    customerParams.put("", ReaderApplication.getInstace().getResources().getString(R.string.post_sid));
                    customerParams.put("uid", getAccountInfo() != null ? getAccountInfo().getUid() : 0);
                    customerParams.put("articalID", newsId);
                    customerParams.put("paySubject", newsTitle);
                    customerParams.put("payBody", "");
                    customerParams.put("articalType", "0");
                    customerParams.put("sign", sign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // amount is in fen and order_no is formatted from the current time;
                    // custom_params carries the article, user and signature for the payment
                    // endpoint.
                    order.put("order_no", outTradeNo);
                    order.put("amount", orderTotalFee);
                    order.put("custom_params", customerParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PingppOne.showPaymentChannels(NewsDetailActivity.this, order.toString(), getPaymentUrl(), new PaymentHandler() {
                    @Override
                    public void handlePaymentResult(Intent intent) {
                        if (intent != null) {
                            int resultCode = intent.getExtras().getInt("code");
                            // 支付页面返回处理
                            String resultInfo = intent.getExtras().getString("result");
                            // Result code 1 tells the page through postPaySuccess and shows the
                            // success dialog; any other code shows a toast.
                            if (resultCode == 1) {
                                NewsDetailActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWebView.loadUrl("javascript: postPaySuccess()");
                                    }
                                });
                                showPaySucessDialog();
                            } else if (resultCode == 0) {
                                ToastUtil.show(mContext, "");
                            } else {
                                ToastUtil.show(mContext, "");
                            }
                            Log.i("====PingppOne====", "PingppOne,code:" + resultCode + ",result:" + resultInfo);
                        }

                    }
                });

            } else {
                ToastUtil.show(mContext, "没有支付渠道，请联系运营人员");
            }
        }

        // After a successful tip the user can open MyPayCommentActivityK or just close the dialog;
        // back does not close it because it is not cancelable.
        public void showPaySucessDialog() {
            final MaterialDialog materialDialog = (new MaterialDialog.Builder(mContext))
                    .customView(R.layout.home_pay_sucess_view, false).cancelable(false).show();
            if (materialDialog.getWindow() != null) {//背景设为透明
                materialDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.md_transparent));
            }
            View view = materialDialog.getCustomView();
            if (view != null) {
                //解析payview
                TextView showPayTV = (TextView) ButterKnife.findById(view, R.id.pay_sucess_view_show_tv);
                showPayTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                        startActivity(new Intent(NewsDetailActivity.this, MyPayCommentActivityK.class));
                    }
                });
                TextView cancelTV = (TextView) ButterKnife.findById(view, R.id.pay_sucess_view_cancel_tv);
                cancelTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                });


            }

            materialDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                    }

                    return false;
                }
            });


        }

        // Shows the payer list from the bottom centre of newsdetail_rl, sized from the screen
        // height, and blocks further popups until it is dismissed.
        private void showPayList() {
            canShowAdvPopup = false;
            int screenH = getWindowManager().getDefaultDisplay().getHeight();//屏幕高度
            PayUserListPopupWindow popWindow = new PayUserListPopupWindow(NewsDetailActivity.this, screenH, newsId + "");
            View parent = (View) NewsDetailActivity.this.findViewById(R.id.newsdetail_rl);
            popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    canShowAdvPopup = true;
                }
            });
        }

    }
}
