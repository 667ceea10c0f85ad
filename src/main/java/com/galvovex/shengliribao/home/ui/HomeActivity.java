/*
 * Runs the home screen: it loads the column list through ColumnService into the shared AppConfig
 * columns list, builds one bottom tab per column, and on each tab tap shows that column's fragment
 * in the container and hides every other one. Fragments are created once per column and cached in
 * per-style maps keyed by the column id string, so a later tap reuses them. The toolbar is
 * inflated again on tab changes, and which icons it shows depends on resource flags, the tab index
 * and the column style. initView reads the config that parseArguments loads from the cache, and
 * the columns callback must set currentColumn before performColumnClick runs, because the toolbar
 * and fragment code read that field. Push and ad launches, the double-press exit, account and
 * score updates over EventBus, and the points-mall credit callbacks also meet here.
 */
package com.galvovex.shengliribao.home.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.askbarPlus.ui.AskBarPlusColumnListFragment;
import com.galvovex.shengliribao.askbarPlus.ui.AskBarPlusDetailActivity;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.bean.ColumnConverter;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.common.ClickTracker;
import com.galvovex.shengliribao.common.BehaviorTracker;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.core.ShareHelper;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.digital.epaper.ui.EpaperFragment;
import com.galvovex.shengliribao.digital.util.ClickGuard;
import com.galvovex.shengliribao.home.presenter.HomePresenter;
import com.galvovex.shengliribao.home.view.HomeWxView;
import com.galvovex.shengliribao.home.downTemplate.DownTemplateService;
import com.galvovex.shengliribao.home.model.HomeWxResponse;
import com.galvovex.shengliribao.home.ui.adapter.ColumnGridAdapter;
import com.galvovex.shengliribao.home.ui.adapter.UnderColumnGridAdapter;
import com.galvovex.shengliribao.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.shengliribao.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.shengliribao.home.ui.political.HomePoliticalFragment;
import com.galvovex.shengliribao.home.ui.service.HomeServiceClassifyFragmentK;
import com.galvovex.shengliribao.home.ui.service.HomeServiceFragment;
import com.galvovex.shengliribao.home.ui.service.HomeServiceWebViewActivity;
import com.galvovex.shengliribao.jifenMall.CreditActivity;
import com.galvovex.shengliribao.jifenMall.HomeMallUrlListener;
import com.galvovex.shengliribao.jifenMall.ScoreMallPresenter;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.newsdetail.ImageViewActivity;
import com.galvovex.shengliribao.newsdetail.LinkAndAdvDetailService;
import com.galvovex.shengliribao.newsdetail.LinkWebViewActivity;
import com.galvovex.shengliribao.newsdetail.LivingListItemDetailActivity;
import com.galvovex.shengliribao.newsdetail.LivingPicListItemDetailActivity;
import com.galvovex.shengliribao.newsdetail.NewsAgentDetailActivity;
import com.galvovex.shengliribao.newsdetail.NewsDetailService;
import com.galvovex.shengliribao.newsdetail.NewsSpecialActivity;
import com.galvovex.shengliribao.newsdetail.bean.SeeLiving;
import com.galvovex.shengliribao.search.ui.SearchNewsActivity;
import com.galvovex.shengliribao.subscribe.ui.SubListFragmentK;
import com.galvovex.shengliribao.topicPlus.ui.TopicDetailActivity;
import com.galvovex.shengliribao.topicPlus.ui.TopicPlusColumnDetailFragment;
import com.galvovex.shengliribao.topicPlus.ui.TopicPlusColumnListFragment;
import com.galvovex.shengliribao.util.BitmapUtils;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.MagicRouterLoader;
import com.galvovex.shengliribao.util.StatusBarUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.view.CustomGridView;
import com.galvovex.shengliribao.view.DragGridView;
import com.galvovex.shengliribao.welcome.beans.ColumnsResponse;
import com.galvovex.shengliribao.welcome.beans.ConfigResponse;
import com.galvovex.shengliribao.widget.TypefaceTextView;
import com.galvovex.shengliribao.widget.niceTabLayoutVp.NiceTabLayout;
import com.galvovex.shengliribao.widget.tabSlideLayout.TabSlideLayout;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.belratix.android.MAgent;
import com.belratix.newssdk.fragment.NewsAFragment;
import com.tencent.smtt.sdk.WebView;
import com.zxinsight.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides its own click handling, the class serves as the HomeWxView for HomePresenter
 * (getWxActivityData), the drawer listener, the HomeMallUrlListener for ScoreMallPresenter
 * (getHomeMallUrl) and the item-click listener of the drag grid; onClick handles both
 * ButterKnife-bound ids and the views wired by hand in initHeaderUI.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, HomeWxView, NavigationDrawerFragment.NavigationDrawerListener,
        HomeMallUrlListener, DragGridView.DragItemClickListener {
    /**
     * Static, so it is shared by every instance; parseArguments sets it from the launch extras and
     * onResume clears it after one routing attempt, so a route runs at most once per launch.
     */
    public static boolean isMagicWindowCome = false;
    /**
     * Looked up again on every initHeaderUI call because the toolbar it lives in is inflated
     * again, so the reference always points at the toolbar currently attached.
     */
    public ImageView imgNewsSubcribe;
    public @Bind(R.id.custom_gridview_under)
    CustomGridView customGridviewUnder;
    public @Bind(R.id.custom_gridview_above)
    DragGridView customGridviewAbove;
    /**
     * The custom-column panel; its visibility is the state that onKeyDown and the menu button
     * check to decide whether a press should close the panel instead of going back or opening the
     * drawer.
     */
    public @Bind(R.id.ll_column_custmer)
    View popViewSubScribe;
    public @Bind(R.id.tv_column_complete)
    TextView tvColumnComplete;
    public ColumnGridAdapter aboveAdapter;
    public UnderColumnGridAdapter underColumnAdapter;
    /**
     * Holds the most recently created user-center fragment; showColumnFragment assigns it only
     * when it creates a new one for a column.
     */
    public HomeUserCenterFragmentK userCenterFragmentK;
    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    public NavigationDrawerFragment mNavigationDrawerFragment;
    @Bind(R.id.layout_toolbar_container)
    LinearLayout layout_toolbar_container;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    private FragmentManager fragmentManager;
    @Bind(R.id.container)
    FrameLayout layoutContainer;
    @Bind(R.id.layout_error)
    LinearLayout layoutError;
    @Bind(R.id.img_wx_home_msg)
    ImageView imgWxHomeMsg;
    /**
     * These toolbar child views are reassigned each time initHeaderUI inflates a toolbar; views
     * that exist in only one toolbar layout keep their earlier value (or null) when the other
     * layout is inflated, which is why several uses check them for null.
     */
    FrameLayout tabContainer;
    FrameLayout rightColumnManagerLayout;
    TextView titleText;
    RelativeLayout leftNavLayout;
    ImageView menuImage;
    ImageView backImage;
    ImageView menuGoneImage;
    ImageView niceTabSubscribeImage;
    View customizeHeadView;
    ImageView searchImage;
    ImageView searchNavImage;
    ImageView scoreMallImage;
    ImageView leftSearchImage;
    FrameLayout logoCenterLayout;
    LinearLayout logoLeftLayout;
    LinearLayout leftSearchLayout;
    TypefaceTextView leftSearchText;
    ImageView scoreRankImage;
    private ActionBar actionBar;
    private HomePresenter homePresenter;
    private HomeWxResponse.WxListEntity wxEntity;
    /**
     * True for 2000 ms after the first back press that reaches callBackOnKeyDown; a second press
     * inside that window exits the app.
     */
    private boolean exitPending = false;
    /**
     * Index of the selected bottom tab in the AppConfig columns list; -1 until the first columns
     * load succeeds, then 0. Toolbar code shows the search and wx icons only when it is 0.
     */
    public int currentIndex = -1;
    private int currentColumnId = -1;
    /**
     * Set from the launch extras; initData sets it back to false once it has started the push
     * target, so the deep link is not opened twice.
     */
    private boolean fromGeTui = false;
    private boolean hasAdArticle = false;
    private ScoreMallPresenter scoreMallPresenter;
    private WebView creditWebView;
    private NewColumn currentColumn;
    private String getuiData;
    private ConfigResponse.AdvEntity advEntity;
    /**
     * Sent as the string "0" to loadColumns; nothing in this class changes it.
     */
    private long parentColumnId = 0;
    private long lastBackTime = 0;
    @Bind(R.id.ll_home_bottom_navigation_bottom)
    LinearLayout llHomeBottomNavigationBottom;
    /**
     * Kept parallel to the bottom bar children: entry i is the icon of tab i. refreshBottomTabs
     * rebuilds it and updateToolbarForTab reads it by index.
     */
    private ArrayList<ImageView> bottomIcons = new ArrayList<>();
    private Bundle intentExtras;
    public Account account = null;
    //是否是有赞的返回按钮触发
    private boolean youZanBackPressed = false;

    @Override
    protected boolean useDefaultToolbar() {
        return false;
    }

    @Override
    protected boolean hasBottomBar() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.home_activity_title);
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    /**
     * initStatusBar runs after super.setContentView so that drawer_layout is already in the view
     * tree when it is looked up.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initStatusBar();
    }

    String toolbarHeaderFlag;
    private boolean tabSearchLeft = false;

    private void initStatusBar() {
        // Cached in a field because initHeaderUI's second block and setCustomColumnLayoutHideShow
        // compare this flag against "1" to choose the header-style toolbar.
        toolbarHeaderFlag = getResources().getString(R.string.isShowToolsBarHeader);
        tabSearchLeft = getResources().getBoolean(R.bool.tab_search_left);

        // The status bar color is compared with white and transparent resource values to choose
        // the alpha passed to StatusBarUtil: 255 for those two colors, 0 for any other color.
        int c_status = getResources().getColor(R.color.toolbar_status_color);
        int c_w = getResources().getColor(R.color.white);
        int c_t = getResources().getColor(R.color.transparent);
        // 白色或透明的状态栏颜色使用不透明度255
        if (c_status == c_w || c_status == c_t) {
            StatusBarUtil.setColorForDrawerLayout(this, (DrawerLayout) findViewById(R.id.drawer_layout), c_status, 255);
        } else {
            StatusBarUtil.setColorForDrawerLayout(this, (DrawerLayout) findViewById(R.id.drawer_layout), c_status, 0);
        }
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // A screen that opens home without extras (the login after a required login) gives none.
        intentExtras = bundle != null ? bundle : new Bundle();
        // Push data is read only when the push flag is set, so getuiData stays null for ordinary
        // launches and buildPushIntent returns null for them.
        fromGeTui = this.intentExtras.getBoolean("isFromGeTui");
        if (fromGeTui) {
            getuiData = this.intentExtras.getString("getuiData");
        }
        // The ad entity is read only when the ad flag is set; buildAdIntent dereferences
        // advEntity, and initData calls it only under the same flag.
        hasAdArticle = this.intentExtras.getBoolean("isHasAdArticalContent");
        if (hasAdArticle) {
            advEntity = (ConfigResponse.AdvEntity) this.intentExtras
                    .getSerializable("AdArticalContent");
        }
        // The cached config replaces the default new ConfigResponse() only when the cache holds a
        // non-empty string other than "null"; otherwise the field keeps that default, so initView
        // never sees a null config.
        String configStr = mCache.getAsString("cache_config");
        if (configStr != null && !"null".equalsIgnoreCase(configStr) && configStr.length() > 0) {
            config = ConfigResponse.objectFromData(configStr);
        }
        // The type and id stay "" unless the flag is set; openMagicWindowRoute appends the type to
        // the router key and passes the id on as an extra.
        isMagicWindowCome = this.intentExtras.getBoolean("magic_window_flag");
        if (isMagicWindowCome) {
            magicWindowType = this.intentExtras.getString("magic_window_type");
            magicWindowId = this.intentExtras.getString("magic_window_id");
        }
    }

    private String magicWindowType = "";
    private String magicWindowId = "";

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        // Read again here because initView may run without initStatusBar having set the field, and
        // initHeaderUI receives it as its argument.
        toolbarHeaderFlag = getResources().getString(R.string.isShowToolsBarHeader);
        // The user-center tab settings come from config; they decide later whether
        // initBottomUserTab inserts an extra tab, where, with which title and icon, and whether
        // the drawer's left entry is shown.
        if (config != null) {
            ucTabShow = config.getUcTabisShow();
            ucTabPosition = config.getUcTabPosition();
            ucTabTitle = config.getUcTabString();
            ucTabIcon = config.getUcTabIcon();
        }
        // Must run before the titleText line below, because titleText is assigned only inside
        // initHeaderUI.
        initHeaderUI(toolbarHeaderFlag);
        //设置事件监听
        customGridviewAbove.setDragGridViewItemClickListener(this);
        titleText.setVisibility(View.VISIBLE);
        popViewSubScribe.setVisibility(View.GONE); // 隐藏自定义栏目布局

        // showColumnFragment begins every transaction on this manager, so no column can be shown
        // before initView has set it.
        fragmentManager = getSupportFragmentManager(); // 获取fragment管理器
        // 获取创建的sliding抽屉栏
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        // Set up the drawer.
        mNavigationDrawerFragment.setUp(this, mToolbar, R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), ucTabShow);
    }

    /**
     * Inflates one of two toolbar layouts into the container, replacing the previous one, and
     * re-wires the toolbar click listeners to onClick. A flag of "1" picks the header layout with
     * the centred logo and the optional left search bar; any other value picks the plain layout
     * with the right column-manager area. updateToolbarForTab calls it on every tab tap, so every
     * view reference below is refreshed each time.
     */
    public void initHeaderUI(String toolbarHeaderFlag) {
        if ("1".equalsIgnoreCase(toolbarHeaderFlag)) {
            layout_toolbar_container.removeAllViews();
            mToolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toorbar_header, layout_toolbar_container, false);
            rightColumnManagerLayout = (FrameLayout) mToolbar.findViewById(R.id.layout_right_column_manager);
            rightColumnManagerLayout.setVisibility(View.GONE);
            logoCenterLayout = (FrameLayout) mToolbar.findViewById(R.id.logo_center_lay);
            logoCenterLayout.setVisibility(View.VISIBLE);
            layout_toolbar_container.addView(mToolbar);
            searchNavImage = (ImageView) mToolbar.findViewById(R.id.img_news_subcribe_nice_search);
            searchNavImage.setOnClickListener(this);
            searchImage = (ImageView) mToolbar.findViewById(R.id.img_news_home_search);
            searchImage.setOnClickListener(this);
            niceTabSubscribeImage = (ImageView) mToolbar.findViewById(R.id.img_news_subcribe_nice_tab);
            niceTabSubscribeImage.setOnClickListener(this);
            customizeHeadView = mToolbar.findViewById(R.id.include_home_toorbar_customize_head);
            logoLeftLayout = (LinearLayout) mToolbar.findViewById(R.id.logo_left_lay);
            logoLeftLayout.setVisibility(View.GONE);
            logoLeftLayout.setBackgroundColor(getResources().getColor(R.color.theme_color));
            // Resource value "2" swaps the centred logo for the left logo with a search bar; all
            // three of its views go to the same search case in onClick.
            if ("2".equalsIgnoreCase(mContext.getResources().getString(R.string.home_nomal_toolbar_search))) {
                logoLeftLayout.setVisibility(View.VISIBLE);
                logoCenterLayout.setVisibility(View.GONE);
                leftSearchLayout = (LinearLayout) mToolbar.findViewById(R.id.logo_left_search_lay);
                leftSearchLayout.setOnClickListener(this);
                leftSearchImage = (ImageView) mToolbar.findViewById(R.id.logo_left_search_ser_iv);
                leftSearchImage.setOnClickListener(this);
                leftSearchText = (TypefaceTextView) mToolbar.findViewById(R.id.logo_left_search_tv);
                leftSearchText.setOnClickListener(this);
            }
        } else {
            layout_toolbar_container.removeAllViews();
            mToolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toorbar, layout_toolbar_container, false);
            rightColumnManagerLayout = (FrameLayout) mToolbar.findViewById(R.id.layout_right_column_manager);
            rightColumnManagerLayout.setVisibility(View.VISIBLE);
            layout_toolbar_container.addView(mToolbar);
            searchNavImage = (ImageView) mToolbar.findViewById(R.id.rl_left_navagation_search);
            searchNavImage.setOnClickListener(this);
            searchImage = (ImageView) mToolbar.findViewById(R.id.img_news_home_search);
            searchImage.setOnClickListener(this);
        }
        tabContainer = (FrameLayout) mToolbar.findViewById(R.id.fl_news_nice_tab_contaner);
        titleText = (TextView) mToolbar.findViewById(R.id.tv_titlebar_title);
        menuImage = (ImageView) mToolbar.findViewById(R.id.rl_left_navagation_menu);
        backImage = (ImageView) mToolbar.findViewById(R.id.rl_left_youzan_back_menu);
        menuGoneImage = (ImageView) mToolbar.findViewById(R.id.rl_left_navagation_menu_gone);
        menuImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        imgNewsSubcribe = (ImageView) mToolbar.findViewById(R.id.img_news_subcribe);
        imgNewsSubcribe.setOnClickListener(this);
        // The subscribe button starts hidden when the toolbar-search resource is "1"; the blocks
        // below may hide it again depending on isShowSearchIcon.
        imgNewsSubcribe.setVisibility(mContext.getResources().getString(R.string.home_nomal_toolbar_search).equals("1") ? View.GONE : View.VISIBLE);

        // The header layout tints its icons white or with the theme color depending on
        // isShowLogoThemeColor; the plain layout uses toolbar_icon_bg for all of them except
        // search, which follows the same white-or-theme rule.
        if ("1".equalsIgnoreCase(toolbarHeaderFlag)) {
            menuImage.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_lefthead_menu),
                    ColorStateList.valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
            backImage.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back),
                    ColorStateList.valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
            searchImage.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_news_home_search),
                    ColorStateList.valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
            imgNewsSubcribe.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.custom_column),
                    ColorStateList.valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
            niceTabSubscribeImage.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.custom_column),
                    ColorStateList.valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
        } else {
            menuImage.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_lefthead_menu),
                    ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
            backImage.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back),
                    ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
            imgNewsSubcribe.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.custom_column),
                    ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
            searchImage.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_news_home_search),
                    ColorStateList.valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
        }
        // With "1" the search icon shows only while currentIndex is 0; before the first load
        // currentIndex is -1, so it stays hidden until tab 0 is selected and the toolbar is
        // inflated again. With "2" only the subscribe button is hidden; any other value hides
        // search and the nice-tab subscribe icon.
        String isShowSearchIcon = getResources().getString(R.string.isShowSearchIcon);
        if ("1".equalsIgnoreCase(isShowSearchIcon)) {
            if (searchImage != null) {
                searchImage.setVisibility(currentIndex == 0 ? View.VISIBLE : View.GONE);
            }
            imgNewsSubcribe.setVisibility(View.GONE);
        } else if ("2".equals(isShowSearchIcon)) {
            imgNewsSubcribe.setVisibility(View.GONE);
        } else {
            if (searchImage != null) {
                searchImage.setVisibility(View.GONE);
            }
            if (niceTabSubscribeImage != null) {
                niceTabSubscribeImage.setVisibility(View.GONE);
            }
        }
        /** 积分商城规则和积分详情图标 */
        scoreMallImage = (ImageView) mToolbar.findViewById(R.id.img_scoremall);
        // The score help and rank icons are wired here but their visibility is set per column:
        // setToolBarShowContent hides them and the points-mall branch of showColumnFragment shows
        // them again.
        scoreMallImage.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_scoremall_help),
                ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
        scoreMallImage.setOnClickListener(this);
        scoreRankImage = (ImageView) mToolbar.findViewById(R.id.img_score_rank);
        scoreRankImage.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_jfscore_number),
                ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
        scoreRankImage.setOnClickListener(this);

        leftNavLayout = (RelativeLayout) mToolbar.findViewById(R.id.rl_left_navagation_rly);
        // When the user-center bottom tab is configured (ucTabShow "1"), the left navigation area
        // is hidden so the drawer button does not show.
        if (ucTabShow != null && ucTabShow.equals("1")) {
            leftNavLayout.setVisibility(View.GONE);
        } else {
            leftNavLayout.setVisibility(View.VISIBLE);
        }
        setSwipeBackEnable(false);//设置不能滑动返回
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The presenter is created and started before anything can call getMalllUrlInfo, which
        // uses it.
        scoreMallPresenter = new ScoreMallPresenter(this);
        scoreMallPresenter.start();
        // Sets the account field that the behavior report below reads, so it has to come first.
        checkLoginState();
        // Column loading is asynchronous; the push and ad activities below can start before the
        // home tabs exist.
        loadAllColumns();

        /** 如果是通过推送打开应用的，则直接跳转到指定页面 */
        if (fromGeTui) {
            LogUtil.debug(TAG, TAG + "-isFromGeTui-" + fromGeTui);
            // buildPushIntent returns null when no push data came with the launch; the flag is
            // cleared only after an intent was built and started.
            Intent intent = buildPushIntent();
            if (intent != null) {
                fromGeTui = false;
                startActivity(intent);
            }
        }

        /** 如果是通过广告文章跳过来打开应用的，则直接跳转到指定页面 */
        if (hasAdArticle) {
            LogUtil.debug(TAG, TAG + "-isHasAdArticalContent-" + hasAdArticle);
            // The ad flag is cleared once the ad intent is started, so a later initData call does
            // not open the ad again.
            Intent intent = buildAdIntent();
            if (intent != null) {
                hasAdArticle = false;
                startActivity(intent);
            }
        }

        // Reports behavior "2" with the user id only when checkLoginState found a valid stored
        // account.
        if (ReaderApplication.getInstace().isLogins) {
            if (account != null) {
                LogUtil.debug(TAG, TAG + "-JifenBehaviorService-login");
                BehaviorTracker.getInstance().addBehavior("2", "" + account.getUid());
            }
        }

        // 启动下载频道文件服务DownTemplateService
        startService(new Intent(this, DownTemplateService.class));
        // 启动更新检查
        try {
            // An update check failure is only logged so the rest of initialisation continues.
            checkUpdate(false);
        } catch (Exception e) {
            LogUtil.debug(TAG, TAG + "-checkUpdate-" + e.getMessage());
        }

        // The push state is only read and logged; nothing below depends on it.
        boolean isPushOn = PushManager.getInstance().isPushTurnedOn(mContext);
        LogUtil.debug(TAG, TAG + "-Push is Turned On ->" + isPushOn);

        // 初始化推荐内容sdk
        com.belratix.newssdk.NewsSdk.init(this);
        MAgent.setDebugMode(false);
        com.belratix.newssdk.NewsSdk.setDebug(false);
        com.belratix.newssdk.NewsSdk.registerDetail(getClass().getName() + "_home_detail", NewsAgentDetailActivity.class);
        com.belratix.newssdk.NewsSdk.setupList(getClass().getName(), getResources().getString(R.string.mana_dspot_tag), getClass().getName() + "_home_detail");
        com.belratix.newssdk.NewsSdk.getNewsFragment(getClass().getName());
        // onResume creates and loads a new presenter as well, so the wx activity data is requested
        // again on each resume while refresh is not paused.
        initHomePresenter();
    }

    public void onNavigationDrawerItemSelected(int position) {

    }

    /**
     * 带Nicetab的fragment
     */
    private HashMap<String, NiceTabLayout> niceTabLayouts = new HashMap<>();
    private HashMap<String, TabSlideLayout> tabSlideLayouts = new HashMap<>();
    private HashMap<String, View> niceTabViews = new HashMap<>();
    private HashMap<String, View> tabSlideViews = new HashMap<>();
    /**
     * 各栏目类型的fragment，以栏目id为key
     */
    private HashMap<String, NewsViewPagerFragment> newsViewPagerFragments = new HashMap<>(); //新闻
    private HashMap<String, EpaperFragment> epaperFragments = new HashMap<>();//电子报
    private HashMap<String, HomeServiceFragment> serviceFragments = new HashMap<>();//服务
    private HashMap<String, HomeServiceClassifyFragmentK> serviceClassifyFragments = new HashMap<>();//服务分类
    private HashMap<String, HomeWebViewFragment> webViewFragments = new HashMap<>();//外链
    private HashMap<String, YouZanTabBasicFragment> youZanFragments = new HashMap<>();//带有赞的外链
    private HashMap<String, HomeBaoliaoFragment> baoliaoFragments = new HashMap<>();//爆料
    private HashMap<String, NewsColumnListFragment> newsColumnFragments = new HashMap<>(); //新闻列表
    private HashMap<String, HomePoliticalFragment> politicalFragments = new HashMap<>();//政情
    private HashMap<String, HomeScoreMallFragment> scoreMallFragments = new HashMap<>();//积分商城
    private HashMap<String, AskBarPlusColumnListFragment> askBarFragments = new HashMap<>();//问答
    private HashMap<String, TopicPlusColumnListFragment> topicListFragments = new HashMap<>();//话题列表
    private HashMap<String, HomeUserCenterFragmentK> userCenterFragments = new HashMap<>();//用户中心
    private HashMap<String, SubListFragmentK> subListFragments = new HashMap<>();//订阅
    private HashMap<String, NewsColumnListFragment> localColumnFragments = new HashMap<>(); //本地
    private HashMap<String, TopicPlusColumnDetailFragment> topicDetailFragments = new HashMap<>();//话题详情
    private HashMap<String, NewsAFragment> newsAFragments = new HashMap<>();//人民日报推荐


    /**
     * 第三方（如nice）的tabLayout,在多个fragment里能复用
     */
    public NiceTabLayout getNiceTabLayout(String columnId, int i) {
        if (niceTabLayouts.get(columnId) != null) {
            return niceTabLayouts.get(columnId);
        }
        return initNewsNiceTabLayout(columnId, i);
    }

    public TabSlideLayout getTabSlideLayout(String columnId, int i) {
        if (tabSlideLayouts.get(columnId) != null) {
            return tabSlideLayouts.get(columnId);
        }
        return initNewsTabSlideLayout(columnId, i);
    }

    /**
     * Decides which subscribe, search or logo views show for the current column. The first branch
     * needs search icon "1", header flag "1" and tab 0: with show true the nice-tab subscribe icon
     * shows, the toolbar subscribe button hides and search shows. With the header flag "1" and
     * toolbar search "1", search hides and the subscribe button follows show; toolbar search "2"
     * swaps in the left logo instead.
     */
    public void setIsShowSubScribe(boolean show) {
        LogUtil.debug(TAG, TAG + "-setIsShowSubScribe-0-" + show);
        String toolbarHeaderFlag = getResources().getString(R.string.isShowToolsBarHeader);
        String isShowSearchIcon = getResources().getString(R.string.isShowSearchIcon);
        String nomal_toolbar_search = getResources().getString(R.string.home_nomal_toolbar_search);
        if ("1".equalsIgnoreCase(isShowSearchIcon) && "1".equalsIgnoreCase(toolbarHeaderFlag) && currentIndex == 0) {
            if (niceTabSubscribeImage != null) {
                niceTabSubscribeImage.setVisibility(show ? View.VISIBLE : View.GONE);
                imgNewsSubcribe.setVisibility(View.GONE);
            }
            searchImage.setVisibility(View.VISIBLE);
        } else if ("1".equalsIgnoreCase(toolbarHeaderFlag) && nomal_toolbar_search.equals("1")) {
            searchImage.setVisibility(View.GONE);
            imgNewsSubcribe.setVisibility(show ? View.VISIBLE : View.GONE);
        } else if ("1".equalsIgnoreCase(toolbarHeaderFlag) && nomal_toolbar_search.equals("2")) {
            logoCenterLayout.setVisibility(View.GONE);
            logoLeftLayout.setVisibility(View.VISIBLE);
        } else if ("2".equals(isShowSearchIcon)) {
            imgNewsSubcribe.setVisibility(View.GONE);
        } else {
            imgNewsSubcribe.setVisibility(show ? View.VISIBLE : View.GONE);
            if (niceTabSubscribeImage != null) {
                niceTabSubscribeImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * viewPager alone decides the tab container's visibility. If viewPager or show is true, the
     * customize head shows and the title shows only without a view pager; if both are false, the
     * head hides. The title text changes only when the title is visible and the new title is not
     * empty.
     */
    public void setIsShowNiceTab(boolean show, boolean viewPager, String title) {
        tabContainer.setVisibility(viewPager ? View.VISIBLE : View.GONE);
        if (viewPager || show) {
            if (customizeHeadView != null) {
                customizeHeadView.setVisibility(View.VISIBLE);
            }
            titleText.setVisibility(viewPager ? View.GONE : View.VISIBLE);
        } else {
            if (customizeHeadView != null) {
                customizeHeadView.setVisibility(View.GONE);
            }
        }
        if (titleText.getVisibility() == View.VISIBLE && !StringUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * Clears the tab container, inflates a tab layout for the column and caches it. The integer
     * parse throws if the resource is not numeric. With color change "1" and i 2, the static
     * colorStyle becomes 1 and the background is toolbar_news_bg2; with i 0 it is 0 and the layout
     * keeps its own background. colorStyle is static, so it carries over to layouts inflated
     * later.
     */
    public NiceTabLayout initNewsNiceTabLayout(String columnId, int i) {
        tabContainer.removeAllViews();
        NiceTabLayout niceTabLayout = null;
        toolbarHeaderFlag = getResources().getString(R.string.isShowToolsBarHeader);
        int isChangeSubColumnColor = Integer.parseInt(getResources().getString(R.string.isChangeSubColumnColor));
        View view;
        if ("1".equalsIgnoreCase(toolbarHeaderFlag)) {
            if (isChangeSubColumnColor == 1 && i != 0) {
                NiceTabLayout.colorStyle = 1;
            } else {
                NiceTabLayout.colorStyle = 0;
            }
            view = LayoutInflater.from(mContext).inflate(R.layout.news_nice_tab_layout_head, null, false);
            niceTabLayout = (NiceTabLayout) view.findViewById(R.id.mainview_column);
            if (isChangeSubColumnColor == 1 && i != 0) {
                niceTabLayout.setBackgroundColor(getResources().getColor(R.color.toolbar_news_bg2));
            }
        } else {
            if (isChangeSubColumnColor == 1 && i != 0) {
                NiceTabLayout.colorStyle = 1;
            } else {
                NiceTabLayout.colorStyle = 0;
            }
            view = LayoutInflater.from(mContext).inflate(R.layout.news_nice_tab_layout, null, false);
            niceTabLayout = (NiceTabLayout) view.findViewById(R.id.mainview_column);
            if (isChangeSubColumnColor == 1 && i != 0) {
                niceTabLayout.setBackgroundColor(getResources().getColor(R.color.toolbar_news_bg2));
            }
        }
        tabContainer.addView(view);

        // Both the layout and its root view are cached so setNewsNiceTabLayout can reattach this
        // exact view later without inflating again.
        niceTabLayouts.put(columnId, niceTabLayout);
        niceTabViews.put(columnId, view);
        return niceTabLayout;
    }

    /**
     * Same flow as initNewsNiceTabLayout but for the slide tab layout. In the header variant the
     * text colors depend on i: tab 0 uses the bg2 font colors and any other tab uses bg1; the bg2
     * background applies only when the color-change flag is 1 and i is not 0.
     */
    public TabSlideLayout initNewsTabSlideLayout(String columnId, int i) {
        tabContainer.removeAllViews();
        TabSlideLayout tabSlideLayout = null;
        toolbarHeaderFlag = getResources().getString(R.string.isShowToolsBarHeader);
        int isChangeSubColumnColor = Integer.parseInt(getResources().getString(R.string.isChangeSubColumnColor));
        View view;
        if ("1".equalsIgnoreCase(toolbarHeaderFlag)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.news_slide_tab_layout, null, false);
            tabSlideLayout = (TabSlideLayout) view.findViewById(R.id.main_tab_layout);
            if (i == 0) {
                tabSlideLayout.setTextUnselectColor(getResources().getColor(R.color.toolbar_news_nomal_font_bg2));
                tabSlideLayout.setTextSelectColor(getResources().getColor(R.color.toolbar_news_selected_font_bg2));
            } else {
                tabSlideLayout.setTextUnselectColor(getResources().getColor(R.color.toolbar_news_nomal_font_bg1));
                tabSlideLayout.setTextSelectColor(getResources().getColor(R.color.toolbar_news_selected_font_bg1));
            }
            if (isChangeSubColumnColor == 1 && i != 0) {
                tabSlideLayout.setBackgroundColor(getResources().getColor(R.color.toolbar_news_bg2));
            }
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.news_slide_tab_layout, null, false);
            tabSlideLayout = (TabSlideLayout) view.findViewById(R.id.main_tab_layout);
            if (isChangeSubColumnColor == 1 && i != 0) {
                tabSlideLayout.setBackgroundColor(getResources().getColor(R.color.toolbar_news_bg2));
            }
        }
        tabContainer.addView(view);

        tabSlideLayouts.put(columnId, tabSlideLayout);
        tabSlideViews.put(columnId, view);
        return tabSlideLayout;
    }

    /**
     * Does nothing when no layout is cached for the column. Otherwise the cached root is detached
     * from any old parent before being added, because a view with a parent cannot be added to
     * another container.
     */
    public void setNewsNiceTabLayout(String columnId) {
        if (niceTabLayouts.get(columnId) != null) {
            tabContainer.removeAllViews(); // 移除所有要显示的改变颜色的tab块
            View view = niceTabViews.get(columnId);

            if (view != null) {
                FrameLayout viewGroup = (FrameLayout) view.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(view);
                }
                tabContainer.addView(view); // 添加改变颜色的tab块
            }
        }
    }

    /**
     * setToolBarShowContent calls this for news columns so the tab strip made for that column
     * returns to the toolbar when its tab is selected again.
     */
    public void setNewsTabSlideLayout(String columnId) {
        if (tabSlideLayouts.get(columnId) != null) {
            tabContainer.removeAllViews();
            View view = tabSlideViews.get(columnId);
            if (view != null) {
                FrameLayout viewGroup = (FrameLayout) view.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(view);
                }
                tabContainer.addView(view); // 添加改变颜色的tab块
            }
        }
    }

    //有赞特殊返回事件控制
    public void setYouZanWebViewBack(boolean hasBackWebView) {
        if (hasBackWebView) {
            menuImage.setVisibility(View.GONE);
            backImage.setVisibility(View.VISIBLE);
        } else {
            menuImage.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first back key event (repeat count 0) is handled here; repeats and other keys go to
     * the superclass. Priority: close an open drawer, else close an open custom-column panel and
     * refresh the news tabs, else run onBackPressed as a hardware back. Only the last case returns
     * true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDoKey = false;
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            LogUtil.debug(TAG, TAG + "-onKeyDown-" + forceUpdate);
            if (mNavigationDrawerFragment.isDrawerOpen()) {
                mNavigationDrawerFragment.closeDrawer(); // 隐藏侧抽屉
            } else if (popViewSubScribe.getVisibility() == View.VISIBLE) {
                setCustomColumnLayoutHideShow(false);
                if (getCurrentNewsViewPagerFragment() != null) {
                    if (customizeHeadView != null) {
                        customizeHeadView.setVisibility(View.VISIBLE);
                    }
                    getCurrentNewsViewPagerFragment().refreshAfterColumnChange();
                }
            } else {
                youZanBackPressed = false;
                onBackPressed();
                isDoKey = true;
            }
        } else {
            isDoKey = super.onKeyDown(keyCode, event);
        }
        return isDoKey;
    }

    /**
     * Walks the columns in order with a 1-based counter. For the visible web fragment: if its web
     * view exists and pageGoBack() returns false, the exit prompt runs unless the toolbar back
     * button caused this call. A last column without a web view also prompts, and a web view whose
     * pageGoBack() returned true ends here with no prompt. When the last column is reached and its
     * fragment is not the visible one, the prompt runs.
     */
    @Override
    public void onBackPressed() {
        if (webViewFragments != null && webViewFragments.size() > 0) {
            int i = 0;
            // Example: with columns [news, link] and only the link column holding a web fragment,
            // a back press on the news tab reaches the link column as i == 2 == size while it is
            // hidden, so the exit prompt runs.
            ArrayList<NewColumn> columnArrayList = com.galvovex.shengliribao.common.AppConfig.getInstance().columns;
            for (NewColumn column : columnArrayList) {
                HomeWebViewFragment homeWebViewFragment = webViewFragments.get(column.columnID + "");
                i++;
                if (homeWebViewFragment != null && homeWebViewFragment.isAdded()
                        && homeWebViewFragment.isVisible()) { // 是当前Fragment
                    if (homeWebViewFragment.getWebView() != null && !homeWebViewFragment.getWebView().pageGoBack()) {
                        LogUtil.debug(TAG, TAG + "-webView-youzan-onBackPressed-0-");
                        if (!youZanBackPressed) {
                            callBackOnKeyDown();
                            LogUtil.debug(TAG, TAG + "-webView-youzan-onBackPressed-1-");
                        }
                        return;
                    }
                    // The visible fragment is in the last column and has no web view. The exit
                    // prompt still runs.
                    if (i == columnArrayList.size() && homeWebViewFragment.getWebView() == null) {
                        LogUtil.debug(TAG, TAG + "-webView-youzan-onBackPressed-2-");
                        callBackOnKeyDown();
                        return;
                    }
                    if (homeWebViewFragment.getWebView() != null) {
                        LogUtil.debug(TAG, TAG + "-webView-youzan-onBackPressed-6-");
                        return;
                    }
                    LogUtil.debug(TAG, TAG + "-webView-youzan-onBackPressed-7-");
                } else if (i == columnArrayList.size()) {
                    LogUtil.debug(TAG, TAG + "-webView-youzan-onBackPressed-3-");
                    callBackOnKeyDown();
                }
            }
        } else if (youZanFragments != null && youZanFragments.size() > 0) {
            int i = 0;
            ArrayList<NewColumn> columnArrayList = com.galvovex.shengliribao.common.AppConfig.getInstance().columns;
            for (NewColumn column : columnArrayList) {
                YouZanTabBasicFragment youZanTabBasicFragment = youZanFragments.get(column.columnID + "");
                i++;
                if (youZanTabBasicFragment != null && youZanTabBasicFragment.isAdded()
                        && youZanTabBasicFragment.isVisible()) { // 是当前Fragment
                    if (youZanTabBasicFragment.browser != null && !youZanTabBasicFragment.browser.pageGoBack()) {
                        LogUtil.debug(TAG, TAG + "-youzan-onBackPressed-0-");
                        if (!youZanBackPressed) {
                            callBackOnKeyDown();
                            LogUtil.debug(TAG, TAG + "-youzan-onBackPressed-1-");
                        }
                        return;
                    }
                    if (i == columnArrayList.size() && youZanTabBasicFragment.browser == null) {
                        LogUtil.debug(TAG, TAG + "-youzan-onBackPressed-2-");
                        callBackOnKeyDown();
                        return;
                    }
                    if (youZanTabBasicFragment.browser != null) {
                        LogUtil.debug(TAG, TAG + "-youzan-onBackPressed-6-");
                        return;
                    }
                    LogUtil.debug(TAG, TAG + "-youzan-onBackPressed-7-");
                } else if (i == columnArrayList.size()) {
                    LogUtil.debug(TAG, TAG + "-youzan-onBackPressed-3-");
                    callBackOnKeyDown();
                }
            }
        } else {
            // With no web or youZan fragments at all, every back press goes straight to the exit
            // prompt.
            LogUtil.debug(TAG, TAG + "-youzan-onBackPressed-5-");
            callBackOnKeyDown();
        }
    }

    /**
     * The first call shows the exit toast and starts a Timer that clears exitPending after 2000 ms
     * on the timer's own thread. A second call inside that window releases the click tracker,
     * finishes the activity, ends the session, calls the app's exitApp and finally System.exit(0).
     */
    public void callBackOnKeyDown() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, getString(R.string.home_exit_app), Toast.LENGTH_SHORT).show();
            Timer exitTimmer = new Timer();
            exitTimmer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            ClickTracker.getInstance().release();
            finish();
            Session.onKillProcess();
            getBaseApplication().exitApp();
            System.exit(0);
        }
    }

    /**
     * ButterKnife binds the error layout and two raw resource ids to this method; the toolbar
     * views reach it through the listeners set in initHeaderUI.
     */
    @Override
    @OnClick({R.id.layout_error, 2131755346, 2131755366})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left_navagation_menu:
                // While the custom-column panel is open the menu icon shows a back arrow, so this
                // press closes the panel and refreshes the tabs instead of opening the drawer.
                if (popViewSubScribe.getVisibility() == View.VISIBLE) {
                    setCustomColumnLayoutHideShow(false);
                    if (getCurrentNewsViewPagerFragment() != null) {
                        getCurrentNewsViewPagerFragment().refreshAfterColumnChange();
                    }
                    if (customizeHeadView != null) {
                        customizeHeadView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!mNavigationDrawerFragment.isDrawerOpen()) {
                        mNavigationDrawerFragment.openDrawer(); // 弹出侧抽屉
                        AnalysisColumnClickCount("function_nav", "home_left_nav_buttion_click", "主页左侧滑呼出按钮");
                    }
                }
                break;
            case R.id.img_score_rank:
                // ClickGuard drops fast repeat taps. A user who is not logged in or has no stored
                // account is sent to login with "isdetail"; a logged-in user opens the score page
                // built from the base URL, the user id and the post_sid resource.
                if (!ClickGuard.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    if (!readApp.isLogins || getAccountInfo() == null) {
                        intent.setClass(this, NewLoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isdetail", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.please_login));
                    } else {
                        Bundle bundle = new Bundle();
                        int uid = getAccountInfo().getUid();
                        String ssid = ReaderApplication.getInstace().getResources().getString(R.string.post_sid);
                        bundle.putString("url", com.galvovex.shengliribao.core.UrlConfig.getInstance().getBaseUrl() + "/myScore?uid=" + uid + "&sid=" + ssid);
                        bundle.putString("isInviteCode", "1");
                        bundle.putBoolean("isMall", true);
                        bundle.putString("columnName", "我的" + getResources().getString(R.string.scoreMallUnit));
                        intent.putExtras(bundle);
                        intent.setClass(this, HomeInviteCodeWebViewActivity.class);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.img_scoremall:
                // Opens the points rule page: the base URL plus the rule path, with the post_sid
                // resource as the sc parameter.
                Intent svIntent = new Intent();
                Bundle bundle = new Bundle();
                String ssid = ReaderApplication.getInstace().getResources().getString(R.string.post_sid);
                bundle.putString("url", com.galvovex.shengliribao.core.UrlConfig.getInstance().getBaseUrl() + "/uc/ruleDefine?sc=" + ssid);
                bundle.putString("columnName", getString(R.string.home_jifen_rule_tips));
                svIntent.putExtras(bundle);
                svIntent.setClass(mContext, HomeServiceWebViewActivity.class);
                startActivity(svIntent);
                break;
            case R.id.img_wx_home_msg:
                // Passes the entity last stored by showWxMsgEntry; the icon is only made visible
                // after such an entity was stored.
                Intent intent = new Intent(this, HomeWxHuodongActivity.class);
                Bundle bundle_hd = new Bundle();
                bundle_hd.putSerializable("wx_activity_key", wxEntity);
                intent.putExtras(bundle_hd);
                startActivity(intent);
                break;
            // 显示或隐藏当前新闻栏目的自定义栏目布局
            case R.id.img_news_subcribe:
                // Acts only when the current column has a news pager fragment. The grids are set
                // up and the tabs refreshed before the toggle, so the panel opens with the current
                // column set.
                if (getCurrentNewsViewPagerFragment() != null) {
                    leftNavLayout.setVisibility(View.VISIBLE);
                    getCurrentNewsViewPagerFragment().setupColumnGrids();
                    getCurrentNewsViewPagerFragment().refreshAfterColumnChange();
                    if (popViewSubScribe.getVisibility() == View.VISIBLE) {
                        if (customizeHeadView != null) {
                            customizeHeadView.setVisibility(View.VISIBLE);
                        }
                        setCustomColumnLayoutHideShow(false);
                    } else {
                        if (customizeHeadView != null) {
                            customizeHeadView.setVisibility(View.GONE);
                        }
                        setCustomColumnLayoutHideShow(true);
                    }
                }
                break;
            // All six search views open the same search screen with columnId "0".
            case R.id.rl_left_navagation_search:
            case R.id.img_news_subcribe_nice_search:
            case R.id.img_news_home_search:
            case R.id.logo_left_search_lay:
            case R.id.logo_left_search_tv:
            case R.id.logo_left_search_ser_iv:
                Intent resIntent = new Intent();
                resIntent.putExtra("columnId", "0");
                resIntent.setClass(mContext, SearchNewsActivity.class);
                startActivity(resIntent);
                break;
            // Same toggle as the toolbar subscribe button but leaves the left navigation area as
            // it is.
            case R.id.img_news_subcribe_nice_tab:
                if (getCurrentNewsViewPagerFragment() != null) {
                    getCurrentNewsViewPagerFragment().setupColumnGrids();
                    getCurrentNewsViewPagerFragment().refreshAfterColumnChange();
                    if (popViewSubScribe.getVisibility() == View.VISIBLE) {
                        if (customizeHeadView != null) {
                            customizeHeadView.setVisibility(View.VISIBLE);
                        }
                        setCustomColumnLayoutHideShow(false);
                    } else {
                        if (customizeHeadView != null) {
                            customizeHeadView.setVisibility(View.GONE);
                        }
                        setCustomColumnLayoutHideShow(true);
                    }
                }
                break;
            case R.id.rl_left_youzan_back_menu:
                // Marks this press as coming from the toolbar so onBackPressed does not prompt for
                // exit in the branch where the page can go back no further.
                youZanBackPressed = true;
                onBackPressed();

                break;
            case R.id.layout_error:
                // Retries the whole column load; onStart brings back the container and spinner.
                loadAllColumns();
                break;
            default:
                break;
        }
    }

    /**
     * 切换到指定栏目并更新Toolbar
     **/
    private void performColumnClick(NewColumn column, int i) {
        LogUtil.debug(TAG, TAG + "-performClickForScrollModel-" + new Gson().toJson(column));

        // 栏目类型无效时提示加载错误
        String categoryType = column.columnStyle;
        if ("".equalsIgnoreCase(categoryType)
                || "null".equalsIgnoreCase(categoryType)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.loading_error), Toast.LENGTH_SHORT).show();
        } else { // 显示Fragment
            showColumnFragment(column, i);
        }

        String toolbarHeaderFlag = getResources().getString(R.string.isShowToolsBarHeader);
        String isShowSearchIcon = getResources().getString(R.string.isShowSearchIcon);
        String nomal_toolbar_search = getResources().getString(R.string.home_nomal_toolbar_search);
        if (("1".equalsIgnoreCase(isShowSearchIcon) || "2".equalsIgnoreCase(isShowSearchIcon)) && "1".equalsIgnoreCase(toolbarHeaderFlag)) {
            if (niceTabSubscribeImage != null) {
                niceTabSubscribeImage.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            }
        }
        if (ucTabShow != null && ucTabShow.equals("1") && tabSearchLeft) {
            searchNavImage.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        }
        imgWxHomeMsg.setVisibility(i == 0 && wxMsgVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 展示栏目Fragment
     **/
    private void showColumnFragment(NewColumn column, int i) {
        this.currentColumnId = column.columnID;
        String fragmentIndex = currentColumnId + "";
        String ColumnName = column.columnName;
        String categoryType = column.columnStyle;
        String columnId = "" + column.columnID; // fragment缓存以栏目id为key
        // 对于TopBar展示
        setToolBarShowContent(column);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft); // 隐藏fragment
        String isShowIcon = "0";
        // 如果是新闻新闻icon
        if ("\u65B0\u95FB".equalsIgnoreCase(categoryType)
                || "\u65B0\u95FBicon".equalsIgnoreCase(categoryType)) {
            isShowIcon = "新闻icon".equalsIgnoreCase(categoryType) ? "1" : "0";
            if (newsViewPagerFragments.get(columnId) != null) {
                ft.show(newsViewPagerFragments.get(columnId));
            } else {
                NewsViewPagerFragment newsViewPagerFragment = new NewsViewPagerFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                bundle.putString("theParentColumnName", ColumnName);
                bundle.putString("isShowIcon", isShowIcon);
                bundle.putInt("currentIndex", i);
                newsViewPagerFragment.setArguments(bundle);
                ft.add(
                        R.id.container,
                        newsViewPagerFragment, fragmentIndex);
                newsViewPagerFragments.put(columnId, newsViewPagerFragment);
            }
            // isHidden() here reads the fragment's state before this transaction is committed, not
            // the show() call above.
            if (!newsViewPagerFragments.get(columnId).isHidden()) {
                LogUtil.debug(TAG, TAG + "-ListViewToTopMessageEvent-" + columnId);
                sendVisibleColumnEvent();
            }
        } else if ("\u8BFB\u62A5".equalsIgnoreCase(categoryType)) {
            if (epaperFragments.get(columnId) != null) {
                ft.show(epaperFragments.get(columnId));
            } else {
                EpaperFragment epaperFragment = new EpaperFragment();
                Bundle bundle = new Bundle();
                // The epaper fragment gets ucTabShow as "leftOrTab".
                bundle.putString("leftOrTab", ucTabShow);
                epaperFragment.setArguments(bundle);
                ft.add(
                        R.id.container, epaperFragment,
                        fragmentIndex);
                epaperFragments.put(columnId, epaperFragment);
            }
        } else if ("\u670D\u52A1".equalsIgnoreCase(categoryType)) {
            if (serviceFragments.get(columnId) != null) {
                ft.show(serviceFragments.get(columnId));
            } else {
                HomeServiceFragment homeServiceFragment = new HomeServiceFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                homeServiceFragment.setArguments(bundle);
                ft.add(
                        R.id.container,
                        homeServiceFragment, fragmentIndex);
                serviceFragments.put(columnId, homeServiceFragment);
            }
        } else if ("\u670D\u52A1\u5206\u7C7B".equalsIgnoreCase(categoryType)) {
            if (serviceClassifyFragments.get(columnId) != null) {
                ft.show(serviceClassifyFragments.get(columnId));
            } else {
                HomeServiceClassifyFragmentK homeServiceFragment = new HomeServiceClassifyFragmentK();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                homeServiceFragment.setArguments(bundle);
                ft.add(
                        R.id.container,
                        homeServiceFragment, fragmentIndex);
                serviceClassifyFragments.put(columnId, homeServiceFragment);
            }
        } else if ("\u5916\u94FE".equalsIgnoreCase(categoryType)) {
            // The keyword is parsed as JSON; only an isYouZan value of 1 picks the youZan
            // fragment. A missing key, a non-JSON keyword or any other value leaves initYouZan at
            // 0 and picks the plain web fragment; the exception is swallowed. Example: keyword
            // {"isYouZan":1} gives the youZan fragment, "" gives the web fragment.
            String isYouZan = column.keyword;
            int initYouZan = 0;
            try {
                JSONObject youZanJsonObject = new JSONObject(
                        isYouZan);
                initYouZan = youZanJsonObject.getInt("isYouZan");
            } catch (Exception e) {

            }
            if (initYouZan == 1) {
                if (youZanFragments.get(columnId) != null) {
                    ft.show(youZanFragments.get(columnId));
                } else {
                    YouZanTabBasicFragment youZanTabBasicFragment = new YouZanTabBasicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("thisAttID", currentColumnId);
                    bundle.putString("theParentColumnName", ColumnName);
                    bundle.putString("url", column.linkUrl);
                    bundle.putString("isYouZan", column.keyword);
                    youZanTabBasicFragment.setArguments(bundle);
                    ft.add(
                            R.id.container,
                            youZanTabBasicFragment, fragmentIndex);
                    youZanFragments.put(columnId, youZanTabBasicFragment);
                }
            } else {
                if (webViewFragments.get(columnId) != null) {
                    ft.show(webViewFragments.get(columnId));
                } else {
                    HomeWebViewFragment webViewFragment = new HomeWebViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("thisAttID", currentColumnId);
                    bundle.putString("theParentColumnName", ColumnName);
                    bundle.putString("url", column.linkUrl);
                    bundle.putString("isYouZan", column.keyword);

                    webViewFragment.setArguments(bundle);
                    ft.add(
                            R.id.container,
                            webViewFragment, fragmentIndex);
                    webViewFragments.put(columnId, webViewFragment);
                }
            }
            // Switching to a link column always restores the menu icon, even if the web page shown
            // earlier had switched it to back.
            setYouZanWebViewBack(false); //回到列表时隐藏有赞返回按钮，显示菜单按钮

        } else if ("\u62A5\u6599".equalsIgnoreCase(categoryType)) {
            if (baoliaoFragments.get(columnId) != null) {
                ft.show(baoliaoFragments.get(columnId));
            } else {
                HomeBaoliaoFragment baoliaoFragment = new HomeBaoliaoFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                bundle.putString("theParentColumnName", ColumnName);
                baoliaoFragment.setArguments(bundle);
                ft.add(
                        R.id.container,
                        baoliaoFragment, fragmentIndex);
                baoliaoFragments.put(columnId, baoliaoFragment);
            }
        } else if ("\u76F4\u64AD".equalsIgnoreCase(categoryType)
                || "\u63A8\u8350".equalsIgnoreCase(categoryType)
                || "\u751F\u6D3B".equalsIgnoreCase(categoryType)) { // 直播、推荐、生活复用同一类
            // These three styles share one map and one list fragment class; the fragment gets a
            // converted copy of the column.
            if (newsColumnFragments.get(columnId) != null) {
                ft.show(newsColumnFragments.get(columnId));
            } else {
                NewsColumnListFragment newsColumnListFragment = new NewsColumnListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", ColumnConverter.convert(column));
                newsColumnListFragment.setArguments(bundle);
                ft.add(
                        R.id.container,
                        newsColumnListFragment, fragmentIndex);
                newsColumnFragments.put(columnId, newsColumnListFragment);
            }

            if (!newsColumnFragments.get(columnId).isHidden()) {
                sendVisibleColumnEvent();
            }
        } else if ("\u653F\u60C5".equalsIgnoreCase(categoryType)) {
            if (politicalFragments.get(columnId) != null) {
                ft.show(politicalFragments.get(columnId));
            } else {
                HomePoliticalFragment politicalFragment = new HomePoliticalFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                bundle.putSerializable("column", ColumnConverter.convert(column));
                politicalFragment.setArguments(bundle);
                ft.add(
                        R.id.container,
                        politicalFragment, fragmentIndex);
                politicalFragments.put(columnId, politicalFragment);
            }
        } else if ("\u79EF\u5206\u5546\u57CE".equalsIgnoreCase(categoryType)) {
            if (scoreMallFragments.get(columnId) != null) {
                ft.show(scoreMallFragments.get(columnId));
                // Reshowing a cached mall fragment reads and clears the refresh flag; when it was
                // "1" a SessionEvent(true) is posted.
                if (ifRefreshWebView()) {
                    EventBus.getDefault().post(
                            new EventMessages.SessionEvent(true));
                }
            } else {
                HomeScoreMallFragment scoreMallFragment = new HomeScoreMallFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                scoreMallFragment.setArguments(bundle);
                ft.add(
                        R.id.container,
                        scoreMallFragment, fragmentIndex);
                scoreMallFragments.put(columnId, scoreMallFragment);
            }
            // setToolBarShowContent hid these icons earlier in this method, so they are shown
            // again here for the mall column only. INVISIBLE keeps the hidden menu's space in the
            // layout; GONE drops it when the user-center tab is in use.
            scoreMallImage.setVisibility(View.VISIBLE);
            scoreRankImage.setVisibility(View.VISIBLE);
            if (ucTabShow != null && ucTabShow.equals("1")) {
                menuGoneImage.setVisibility(View.GONE);
            } else {
                menuGoneImage.setVisibility(View.INVISIBLE);
            }
            LogUtil.info("img_score_rank", "VISIBLE");

        } else if ("\u95EE\u7B54+".equalsIgnoreCase(categoryType)) {
            if (askBarFragments.get(columnId) != null) {
                ft.show(askBarFragments.get(columnId));
            } else {
                AskBarPlusColumnListFragment askBarPlusColumnListFragment = new AskBarPlusColumnListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", ColumnConverter.convert(column));
                askBarPlusColumnListFragment.setArguments(bundle);
                ft.add(
                        R.id.container,
                        askBarPlusColumnListFragment, fragmentIndex);
                askBarFragments.put(columnId, askBarPlusColumnListFragment);
            }
            if (!askBarFragments.get(columnId).isHidden()) {
                sendVisibleColumnEvent();
            }
        } else if ("\u8BDD\u9898+".equalsIgnoreCase(categoryType)) {
            if (topicListFragments.get(columnId) != null) {
                ft.show(topicListFragments.get(columnId));
            } else {
                TopicPlusColumnListFragment topicPlusColumnListFragment = new TopicPlusColumnListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", ColumnConverter.convert(column));
                topicPlusColumnListFragment.setArguments(bundle);
                ft.add(
                        R.id.container,
                        topicPlusColumnListFragment, fragmentIndex);
                topicListFragments.put(columnId, topicPlusColumnListFragment);
            }
            if (!topicListFragments.get(columnId).isHidden()) {
                sendVisibleColumnEvent();
            }
        } else if ("话题详情".equals(categoryType)) {
            if (topicDetailFragments.get(columnId) != null) {
                ft.show(topicDetailFragments.get(columnId));
            } else {
                TopicPlusColumnDetailFragment fragment = new TopicPlusColumnDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", ColumnConverter.convert(column));
                fragment.setArguments(bundle);
                ft.add(
                        R.id.container,
                        fragment, fragmentIndex);
                topicDetailFragments.put(columnId, fragment);
            }
            if (!topicDetailFragments.get(columnId).isHidden()) {
                sendVisibleColumnEvent();
            }
        } else if ("个人中心".equalsIgnoreCase(categoryType)) {
            if (userCenterFragments.get(columnId) != null) {
                // A cached user-center fragment gets a UserCenterEvent before it is shown; a new
                // one receives the column in its arguments instead.
                EventBus.getDefault().post(
                        new EventMessages.UserCenterEvent(true));
                ft.show(userCenterFragments.get(columnId));
            } else {
                userCenterFragmentK = new HomeUserCenterFragmentK();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", ColumnConverter.convert(column));
                userCenterFragmentK.setArguments(bundle);
                ft.add(
                        R.id.container,
                        userCenterFragmentK, fragmentIndex);
                userCenterFragments.put(columnId, userCenterFragmentK);
            }
        } else if ("订阅".equalsIgnoreCase(categoryType)) {
            if (subListFragments.get(columnId) != null) {
                ft.show(subListFragments.get(columnId));
            } else {
                SubListFragmentK homeSubscribeFragment = new SubListFragmentK();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", ColumnConverter.convert(column));
                homeSubscribeFragment.setArguments(bundle);
                ft.add(R.id.container, homeSubscribeFragment, fragmentIndex);
                subListFragments.put(columnId, homeSubscribeFragment);
            }
            if (!subListFragments.get(columnId).isHidden()) {
                sendVisibleColumnEvent();
            }
        } else if ("本地".equalsIgnoreCase(categoryType)) {
            if (localColumnFragments.get(columnId) != null) {
                ft.show(localColumnFragments.get(columnId));
            } else {
                // The title is cleared only when the local fragment is first created; the fragment
                // gets a converted currentColumn, the "bottom_tab" click source and no search bar.
                titleText.setText("");
                NewsColumnListFragment homeLocalFragment = new NewsColumnListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("searchbar", false);
                bundle.putSerializable("column", ColumnConverter.convert(currentColumn));
                bundle.putString("clickFrom", "bottom_tab");
                homeLocalFragment.setArguments(bundle);
                ft.add(R.id.container, homeLocalFragment, fragmentIndex);
                localColumnFragments.put(columnId, homeLocalFragment);
            }
            if (!localColumnFragments.get(columnId).isHidden()) {
                sendVisibleColumnEvent();
            }
        } else if ("人民日报推荐".equalsIgnoreCase(categoryType)) {
            if (newsAFragments.get(columnId) != null) {
                ft.show(newsAFragments.get(columnId));
            } else {

                // The recommendation fragment comes from the news SDK under the class-name key
                // registered in initData, not from a constructor.
                NewsAFragment nr = com.belratix.newssdk.NewsSdk.getNewsFragment(getClass().getName());
                ft.add(R.id.container, nr, fragmentIndex);
                newsAFragments.put(columnId, nr);
            }
        }

        // commitAllowingStateLoss does not throw if the state was already saved, and
        // executePendingTransactions runs the commit now so isVisible() is up to date before
        // refreshVisibleFragments.
        ft.commitAllowingStateLoss();
        boolean isCommit = fragmentManager.executePendingTransactions();
        LogUtil.info(TAG, TAG + "-isCommit:" + isCommit);
        if (isCommit) {
            refreshVisibleFragments();
        }

        // 栏目点击统计，优先使用完整栏目名
        if (!StringUtils.isEmpty(currentColumn.fullColumn)) {
            AnalysisColumnClickCount("function_nav", "home_column_click", currentColumn.fullColumn);
        } else {
            AnalysisColumnClickCount("function_nav", "home_column_click", currentColumn.columnName);
        }
        // The action bar is hidden for the epaper and user-center styles and shown for all others;
        // updateToolbarForTab applies the same rule to the toolbar container.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            if ("\u8BFB\u62A5".equalsIgnoreCase(categoryType)
                    || "个人中心".equalsIgnoreCase(categoryType)) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
    }

    /**
     * Hides every cached fragment whose column id is in the current AppConfig list. A fragment
     * cached under an id that is no longer in the list is not touched by this loop.
     */
    public void hideFragments(FragmentTransaction ft) {
        for (int i = 0; i < com.galvovex.shengliribao.common.AppConfig.getInstance().columns.size(); i++) {
            String index = com.galvovex.shengliribao.common.AppConfig.getInstance().columns.get(i).columnID
                    + "";
            if (newsViewPagerFragments.get(index) != null) {
                ft.hide(newsViewPagerFragments.get(index));
            }
            if (epaperFragments.get(index) != null) {
                ft.hide(epaperFragments.get(index));
            }
            if (serviceFragments.get(index) != null) {
                ft.hide(serviceFragments.get(index));
            }
            if (webViewFragments.get(index) != null) {
                ft.hide(webViewFragments.get(index));
            }
            if (youZanFragments.get(index) != null) {
                ft.hide(youZanFragments.get(index));
            }
            if (baoliaoFragments.get(index) != null) {
                ft.hide(baoliaoFragments.get(index));
            }
            if (newsColumnFragments.get(index) != null) {
                ft.hide(newsColumnFragments.get(index));
            }
            if (politicalFragments.get(index) != null) {
                ft.hide(politicalFragments.get(index));
            }
            if (scoreMallFragments.get(index) != null) {
                ft.hide(scoreMallFragments.get(index));
            }
            if (askBarFragments.get(index) != null) {
                ft.hide(askBarFragments.get(index));
            }
            if (topicListFragments.get(index) != null) {
                ft.hide(topicListFragments.get(index));
            }
            if (userCenterFragments.get(index) != null) {
                ft.hide(userCenterFragments.get(index));
            }
            if (serviceClassifyFragments.get(index) != null) {
                ft.hide(serviceClassifyFragments.get(index));
            }
            if (topicDetailFragments.get(index) != null) {
                ft.hide(topicDetailFragments.get(index));
            }
            if (subListFragments.get(index) != null) {
                ft.hide(subListFragments.get(index));
            }
            if (localColumnFragments.get(index) != null) {
                ft.hide(localColumnFragments.get(index));
            }
            if (newsAFragments.get(index) != null) {
                ft.hide(newsAFragments.get(index));
            }
        }
    }

    /**
     * Needs currentColumn to be set; returns null when the current column has no news pager
     * fragment, which is why callers check for null.
     */
    public NewsViewPagerFragment getCurrentNewsViewPagerFragment() {
        return newsViewPagerFragments.get(currentColumn.columnID + "");
    }

    /**
     * 是否需要刷新webview，读取后清除标记
     *
     * @return 缓存标记为"1"时返回true
     */
    private boolean ifRefreshWebView() {
        String isRefresh = mCache.getAsString("score_mall_url_refresh");
        LogUtil.debug(TAG, TAG + "-ifRefreshWebView-isRefresh-" + isRefresh);
        mCache.remove("score_mall_url_refresh");

        if (!StringUtils.isEmpty(isRefresh) && isRefresh.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置Toolbar中的内容
     **/
    public void setToolBarShowContent(NewColumn column) {
        String isShowSearchIcon = getResources().getString(R.string.isShowSearchIcon);
        // 如果不是新闻栏目
        if (!"\u65B0\u95FB".equalsIgnoreCase(column.columnStyle)
                && !"\u65B0\u95FBicon".equalsIgnoreCase(column.columnStyle)) {
            if ((ucTabShow != null && ucTabShow.equals("1")) || "2".equalsIgnoreCase(isShowSearchIcon)) {
                imgNewsSubcribe.setVisibility(View.GONE);
            } else {
                imgNewsSubcribe.setVisibility(View.INVISIBLE);
            }
            tabContainer.setVisibility(View.GONE); // 隐藏TabWidget容器
            titleText.setVisibility(View.VISIBLE); // 显示标题
            titleText.setText(currentColumn.columnName); // 设置toolbar标题
        } else { // 是新闻栏目时，显示ToolBar容器里的Tab布局和订阅按钮
            imgNewsSubcribe.setVisibility(View.VISIBLE);
            if ("1".equalsIgnoreCase(isShowSearchIcon) || "2".equalsIgnoreCase(isShowSearchIcon)) {
                imgNewsSubcribe.setVisibility(View.GONE);
            }
            // The earlier subscribe visibility calls are overridden here: the button ends hidden
            // only when the toolbar-search resource is "1", and search shows only in that case.
            imgNewsSubcribe.setVisibility(mContext.getResources().getString(R.string.home_nomal_toolbar_search).equals("1") ? View.GONE : View.VISIBLE);
            searchImage.setVisibility(mContext.getResources().getString(R.string.home_nomal_toolbar_search).equals("1") ? View.VISIBLE : View.GONE);
            tabContainer.setVisibility(View.VISIBLE); // 显示TabWidget容器
            titleText.setVisibility(View.GONE); // 隐藏标题
            setNewsTabSlideLayout(column.columnID + "");
            if (getCurrentNewsViewPagerFragment() != null) {
                getCurrentNewsViewPagerFragment().updateNiceTabs();
            }
        }
        if (ucTabShow != null && ucTabShow.equals("1")) {
            scoreMallImage.setVisibility(View.GONE);
        } else {
            scoreMallImage.setVisibility(View.INVISIBLE);
        }
        scoreRankImage.setVisibility(View.GONE);
        menuGoneImage.setVisibility(View.GONE);
    }

    /**
     * 自定义栏目条目点击事件
     **/
    @Override
    public void OnDragGridViewItemClick(int position) {
        // 隐藏栏目布局
        setCustomColumnLayoutHideShow(false);
        if (getCurrentNewsViewPagerFragment() != null) {
            getCurrentNewsViewPagerFragment().refreshAfterColumnChange();
            getCurrentNewsViewPagerFragment().setCurrentPosition(position);
            if (customizeHeadView != null) {
                setTopHomeToorbarCustomizeHeadHideShow(true);
            }
        }
    }

    /**
     * 显示/隐藏customizeHead
     *
     * @param show 是否显示
     */
    public void setTopHomeToorbarCustomizeHeadHideShow(boolean show) {
        customizeHeadView.clearAnimation();
        TranslateAnimation translateAnimationShow = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimationShow.setDuration(300);

        TranslateAnimation translateAnimationHide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                1f);
        translateAnimationHide.setDuration(300);

        translateAnimationShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                customizeHeadView.setVisibility(View.VISIBLE);
            }
        });

        translateAnimationHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                customizeHeadView.setVisibility(View.GONE);
            }
        });

        if (show) {
            customizeHeadView.setAnimation(translateAnimationShow);
        } else {
            customizeHeadView.setAnimation(translateAnimationHide);
        }
    }

    /**
     * ToolBar的显示或隐藏
     **/
    public void setTopToolBarHideShow(boolean show) {
        tabContainer.clearAnimation();

        titleText.clearAnimation();
        TranslateAnimation translateAnimationShow = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimationShow.setDuration(300);

        TranslateAnimation translateAnimationHide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -1f);
        translateAnimationHide.setDuration(300);

        TranslateAnimation translateAnimationShowTitle = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
                0f);
        translateAnimationShowTitle.setDuration(300);

        TranslateAnimation translateAnimationHideTitle = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                1f);
        translateAnimationHideTitle.setDuration(300);
        if (show) {
            if (getCurrentNewsViewPagerFragment() != null) {
                getCurrentNewsViewPagerFragment().updateNiceTabs();
            }
        } else {
            titleText.setText(mContext.getResources().getString(R.string.app_name));
            tabContainer.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            tabContainer.startAnimation(translateAnimationHideTitle);
            titleText.startAnimation(translateAnimationShow);
        }
    }

    /**
     * 自定义栏目布局的显示或隐藏
     **/
    public void setCustomColumnLayoutHideShow(boolean show) {
        popViewSubScribe.clearAnimation();
        TranslateAnimation translateAnimationShow = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimationShow.setDuration(300);
        translateAnimationShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popViewSubScribe.setVisibility(View.VISIBLE);
                popViewSubScribe.clearAnimation();
            }
        });

        // 向上平移隐藏
        TranslateAnimation translateAnimationHide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -1f);
        translateAnimationHide.setDuration(300);
        translateAnimationHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popViewSubScribe.setVisibility(View.GONE);
                popViewSubScribe.clearAnimation();
            }
        });

        if (show) {
            popViewSubScribe.setAnimation(translateAnimationShow);
            if ("1".equalsIgnoreCase(toolbarHeaderFlag)) {
                menuImage.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back),
                        ColorStateList.valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
            } else {
                menuImage.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back),
                        ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
            }
            imgNewsSubcribe.setVisibility(View.GONE); // 隐藏订阅按钮
            searchImage.setVisibility(View.GONE);

            titleText.setVisibility(View.GONE); // 隐藏toolbar标题
            AnalysisColumnClickCount("function_nav", "home_custom_column_button_click", "主页自定义栏目按钮");
        } else {
            // On close the left navigation area shows again unless the user-center bottom tab is
            // configured.
            if (ucTabShow != null && ucTabShow.equals("1")) {
                leftNavLayout.setVisibility(View.GONE);
            } else {
                leftNavLayout.setVisibility(View.VISIBLE);
            }
            popViewSubScribe.setAnimation(translateAnimationHide);

            if ("1".equalsIgnoreCase(toolbarHeaderFlag)) {
                menuImage.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_lefthead_menu),
                        ColorStateList.valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
            } else {
                menuImage.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_lefthead_menu),
                        ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
            }
            // These locals hide the fields of the same name and are read fresh from resources.
            String toolbarHeaderFlag = getResources().getString(R.string.isShowToolsBarHeader);
            String isShowSearchIcon = getResources().getString(R.string.isShowSearchIcon);
            if ("1".equalsIgnoreCase(isShowSearchIcon) && "1".equals(toolbarHeaderFlag)) {
                imgNewsSubcribe.setVisibility(View.GONE);
                searchImage.setVisibility(View.VISIBLE);
            } else {
                imgNewsSubcribe.setVisibility(mContext.getResources().getString(R.string.home_nomal_toolbar_search).equals("1") ? View.GONE : View.VISIBLE);
                searchImage.setVisibility(mContext.getResources().getString(R.string.home_nomal_toolbar_search).equals("1") ? View.VISIBLE : View.GONE);
            }
        }

        setTopToolBarHideShow(!show);
        // With one column or none the bottom bar stays hidden instead of being animated back,
        // matching refreshBottomTabs.
        if (com.galvovex.shengliribao.common.AppConfig.getInstance().columns != null && com.galvovex.shengliribao.common.AppConfig.getInstance().columns.size() > 1) {
            setBottomHideShow(!show);
        } else {
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 底部导航栏的显示或隐藏
     **/
    public void setBottomHideShow(boolean show) {
        llHomeBottomNavigationBottom.clearAnimation();
        TranslateAnimation translateAnimationShow = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimationShow.setDuration(300);
        TranslateAnimation translateAnimationHide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                1f);

        translateAnimationHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llHomeBottomNavigationBottom.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        translateAnimationHide.setDuration(300);

        if (show) {
            llHomeBottomNavigationBottom.setAnimation(translateAnimationShow);
            llHomeBottomNavigationBottom.setVisibility(View.VISIBLE);
        } else {
            llHomeBottomNavigationBottom.setAnimation(translateAnimationHide);
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the target for a push launch from the JSON in getuiData; returns null when that
     * string is null or empty. "ty" is read with optInt, so a missing type is 0 and opens the
     * plain news detail. Example: {"ty":3,"ti":"T","id":12,"aid":5} opens the special page with
     * linkID "12" and fileID "5". The bundle also carries isFromGeTui.
     */
    private Intent buildPushIntent() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("isFromGeTui", fromGeTui);
        Intent intent = null;
        if (getuiData != null && !getuiData.equals("")) {
            try {
                JSONObject object = new JSONObject(getuiData);
                int type = object.optInt("ty");
                if (type == 4) {
                    intent = new Intent(this, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
                    bundle.putInt("news_id", object.getInt("id"));
                    bundle.putString("news_title", object.getString("ti"));
                    bundle.putString("article_type", String.valueOf(4));
                } else if (type == 1) { // 图集
                    intent = new Intent(this, ImageViewActivity.class);
                    bundle.putInt("news_id", object.getInt("id"));
                    bundle.putInt("column_id", 0);
                    bundle.putInt("countPraise", 0);
                } else if (type == 3) { // 专题
                    intent = new Intent(this, NewsSpecialActivity.class);
                    bundle.putString("specialTitle", object.getString("ti"));
                    bundle.putString("linkID", "" + object.getInt("id"));
                    bundle.putString("fileID", "" + object.getInt("aid"));
                } else if (type == 6) { // 直播
                    // Type 6 opens the picture live page when isLivingShowVideo is "0" and the
                    // video live page for any other value.
                    if ("0".equalsIgnoreCase(ReaderApplication.getInstace()
                            .getResources()
                            .getString(R.string.isLivingShowVideo))) {
                        intent = new Intent(this, LivingPicListItemDetailActivity.class);
                    } else {
                        intent = new Intent(this, LivingListItemDetailActivity.class);
                    }
                    SeeLiving seeLiving = new SeeLiving();
                    seeLiving.fileId = object.getString("aid");
                    seeLiving.linkID = object.getString("id");
                    seeLiving.title = object.getString("ti");
                    bundle.putSerializable("seeLiving", seeLiving);
                } else if (type == 101) {
                    // Types 101, 9 and 103 read "aid" with optInt, so a missing aid gives news id
                    // 0 instead of an exception, while "ti" still goes through getString.
                    intent = new Intent(this, HomeInviteCodeWebViewActivity.class);
                    bundle.putString("news_title",
                            object.getString("ti"));
                    bundle.putInt("isAskPlus", 1);
                    bundle.putInt("news_id",
                            object.optInt("aid"));
                    bundle.putString("article_type", String.valueOf(101));
                } else if (type == 9) {
                    intent = new Intent(this, AskBarPlusDetailActivity.class);
                    bundle.putString("news_title",
                            object.getString("ti"));
                    bundle.putInt("isAskPlus", 1);
                    bundle.putInt("news_id",
                            object.optInt("aid"));
                } else if (type == 103) {
                    intent = new Intent(this, TopicDetailActivity.class);
                    bundle.putString("news_title", object.getString("ti"));
                    bundle.putInt("isAskPlus", 1);
                    bundle.putInt("news_id", object.optInt("aid"));
                } else { // 其他类型按普通新闻详情打开
                    intent = new Intent(this, NewsDetailService.NewsDetailActivity.class);
                    bundle.putInt("countPraise", 0);
                    bundle.putInt("news_id", object.getInt("id"));
                    bundle.putInt("column_id", 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (intent != null) {
                intent.putExtras(bundle);
            }
        }
        return intent;
    }

    /**
     * Builds the target for the ad passed at launch. Type 0 opens an article-type "8" detail and
     * type 4 a web page; a content URL containing the fixed marker substring instead opens
     * CreditActivity with the user id appended as "&uid=" when an account exists, and installs the
     * credit listener.
     */
    private Intent buildAdIntent() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        int advType = advEntity.getType();

        if (advType == 0) {
            bundle.putString("news_title", advEntity.getTitle());
            bundle.putString("article_type", String.valueOf(8));
            bundle.putInt("news_id", advEntity.getAdvID());
            bundle.putString("leftImageUrl", advEntity.getImgUrl());
            bundle.putInt("discussClosed", 0);
            intent.putExtras(bundle);
            if (advEntity.getContentUrl() == null
                    || advEntity.getContentUrl().toLowerCase() == null
                    || !advEntity.getContentUrl().toLowerCase().contains("duiba")) {
                intent.setClass(this,
                        LinkAndAdvDetailService.LinkNewsDetailActivity.class);
            } else {
                Account account = getAccountInfo();
                String url = advEntity.getContentUrl();
                if (account != null) {
                    url += "&uid=" + account.getUid();
                }
                intent.putExtra("url", url);
                LogUtil.info("duiba url", url);
                intent.setClass(this,
                        CreditActivity.class);
                initCreditsListener();
            }
        } else if (advType == 4) {
            LogUtil.debug(TAG, TAG + "-isHasAdArticalContent-" + "1");
            bundle.putBoolean("isHasAdArticalContent", hasAdArticle);
            bundle.putInt("fileId", advEntity.getAdvID());
            bundle.putString("title", advEntity.getTitle());
            bundle.putString("url", advEntity.getContentUrl());
            bundle.putString("shareUrl", advEntity.getContentUrl());
            intent.putExtras(bundle);
            if (advEntity.getContentUrl() == null || advEntity.getContentUrl().toLowerCase() == null || !advEntity.getContentUrl().toLowerCase().contains("duiba")) {
                intent.setClass(this, LinkWebViewActivity.class);
            } else {
                Account account = getAccountInfo();
                String url = advEntity.getContentUrl();
                if (account != null) {
                    url += "&uid=" + account.getUid();
                }
                intent.putExtra("url", url);
                LogUtil.info("duiba url", url);
                intent.setClass(this, CreditActivity.class);
                initCreditsListener();
            }
        }
        return intent;
    }

    /**
     * The activity registers with EventBus here; the subscribers below are sticky, so the latest
     * sticky event of each type is delivered when registration happens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops event delivery to this destroyed instance.
        super.onDestroy();
        // 关闭EventBus
        EventBus.getDefault().unregister(this);

    }

    /**
     * A stored account counts as logged in only when it exists, isSuccess() is true and the
     * nickname is not empty. Otherwise the login flag is cleared and the "login" cache entry is
     * removed.
     */
    private void checkLoginState() {
        account = getAccountInfo();
        // 本地保存的账户有效时视为已登录
        if (account != null
                && account.isSuccess()
                && !StringUtils.isEmpty(account.getNickName())) {
            readApp.isLogins = true;
            if (account.isIsThirdPartyLogin()) {
                readApp.isLoginOthers = true;
            }

            // post, not postSticky, so only subscribers already registered receive this account
            // event.
            EventBus.getDefault().post(
                    new EventMessages.AccountEvent(account));
        } else {
            readApp.isLogins = false;
            // 清除登录状态
            mCache.remove("login");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(EventMessages.AccountEvent messageEvent) {
        readApp.isLogins = true;
        LogUtil.debug(TAG, TAG + "-refreshLoginInfo-" + messageEvent.account.getNickName());
        // The account from the event is handed to the drawer, which shows the logged-in state.
        mNavigationDrawerFragment.refreshAccountInfo(messageEvent.account); // 更新侧抽屉显示内容
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void loginout(EventMessages.LogoutEvent messageEvent) {
        readApp.isLogins = false;
        mNavigationDrawerFragment.clearLoginInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getUserJiFenScore(EventMessages.ScoreUpdateEvent messageEvent) {

        // The event is merged in order: addScore is added first, then a score of zero or more
        // replaces the total. Example: 100 points with addScore 5 and score -1 gives 105; with
        // score 20 the result is 20 whatever addScore was.
        Account account = getAccountInfo();

        if (messageEvent.addScore > 0) {
            account.setScores(account.getScores()
                    + messageEvent.addScore);
        }
        if (messageEvent.score >= 0) {
            account.setScores(messageEvent.score);
        }
        if (messageEvent.inviteNum > 0) {
            account.setInviteNum(messageEvent.inviteNum);
        }
        if (messageEvent != null) {
            if (messageEvent.faceUrl != null) {
                account.setFaceUrl(messageEvent.faceUrl);
            }
            if (messageEvent.address != null) {
                account.setAddress(messageEvent.address);
            }
        }
        // The merged account is stored as JSON, and the drawer's score, nickname and avatar views
        // are then written directly.
        updateAccountInfo(new Gson().toJson(account));
        mNavigationDrawerFragment.refreshFlag = false;

        int scores = account.getScores();

        mNavigationDrawerFragment.tvUserScore.setText(scores
                + mContext.getResources().getString(R.string.scoreMallUnit));
        mNavigationDrawerFragment.titleNicknameLeft.setText("" + account.getNickName());

        Glide.with(mContext).load(account.getFaceUrl()).asBitmap().placeholder(R.drawable.me_icon_head).into(mNavigationDrawerFragment.loginHeadLeft);
        if (messageEvent.userInfo != null) {
            LogUtil.debug(TAG, TAG + "-getUserJiFenScore-" + new Gson().toJson(messageEvent.userInfo));
            mNavigationDrawerFragment.refreshAccountInfo(messageEvent.userInfo); // 更新侧抽屉显示内容
        }
        // 移除粘性事件
        EventBus.getDefault().removeStickyEvent(messageEvent);
    }

    /**
     * Sends the user id only when logged in with a stored account; otherwise the mall URL is
     * requested with no user.
     */
    public void getMalllUrlInfo() {
        account = getAccountInfo();
        if (readApp.isLogins && account != null) {
            scoreMallPresenter.getMallUrl(account.getUid() + "", null);
        } else {
            scoreMallPresenter.getMallUrl(null, null);
        }
    }

    @Override
    public void getHomeMallUrl(String redirectUrl) {
        // An empty redirect is ignored; otherwise the credit page opens with it and the credit
        // listener is installed.
        if (!StringUtils.isEmpty(redirectUrl)) {
            Intent intent = new Intent();
            intent.setClass(this, CreditActivity.class);
            intent.putExtra("url", redirectUrl);
            startActivity(intent);
            initCreditsListener();
        }
    }

    public void logoutThirdAccount() {
        // On confirm the third-party login flag and the cached login are cleared, then a
        // SessionEvent(true) and a LogoutEvent are posted; the loginout subscriber in this class
        // clears the drawer.
        new MaterialDialog.Builder(this)
                .content(getString(R.string.home_exit_third_login))
                .positiveText(getString(R.string.base_sure))
                .negativeText(getString(R.string.base_cancle))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        readApp.isLoginOthers = false;
                        mCache.remove("login");

                        EventBus.getDefault().post(
                                new EventMessages.SessionEvent(true));
                        EventBus.getDefault().post(
                                new EventMessages.LogoutEvent("LoginOut"));
                    }
                }).show();
    }


    /**
     * 页面信息初始化
     **/
    public void loadAllColumns() {
        LogUtil.debug(TAG, TAG + "-loadAllColumns-parentColumnId-" + parentColumnId);
        com.galvovex.shengliribao.welcome.service.ColumnService.getInstance().loadColumns("" + parentColumnId,
                new RequestCallback<String>() {
                    @Override
                    public void onStart() {
                        layoutContainer.setVisibility(View.VISIBLE);
                        layoutError.setVisibility(View.GONE);
                        contentInitProgressbar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (result != null && result.length() > 0) {
                            LogUtil.info("===loadAllColumns.result===", result);
                            ColumnsResponse columnResponse = ColumnsResponse.objectFromData(result);
                            if (columnResponse != null && columnResponse.columns != null && columnResponse.columns.size() > 0) {
                                com.galvovex.shengliribao.common.AppConfig.getInstance().columns.clear();
                                for (int i = 0; i < columnResponse.columns.size(); i++) {
                                    NewColumn column = columnResponse.columns.get(i);
                                    if (column.isHide == 0)// 不隐藏的时候加到列表
                                    {
                                        com.galvovex.shengliribao.common.AppConfig.getInstance().columns.add(column);
                                    }
                                }
                                if (com.galvovex.shengliribao.common.AppConfig.getInstance().columns != null && com.galvovex.shengliribao.common.AppConfig.getInstance().columns.size() > 0) {
                                    // performColumnClick runs before refreshBottomTabs inserts the
                                    // user-center column. Insertion needs a position above 0, so
                                    // index 0 is still this first server column afterwards.
                                    currentIndex = 0;
                                    currentColumn = com.galvovex.shengliribao.common.AppConfig.getInstance().columns.get(currentIndex);
                                    performColumnClick(currentColumn, currentIndex);
                                    refreshBottomTabs(com.galvovex.shengliribao.common.AppConfig.getInstance().columns, currentIndex);
                                }
                            } else {
                                layoutContainer.setVisibility(View.GONE);
                                layoutError.setVisibility(View.VISIBLE);
                            }
                        } else {
                            layoutContainer.setVisibility(View.GONE);
                            layoutError.setVisibility(View.VISIBLE);
                        }
                        contentInitProgressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(String message) {
                        layoutContainer.setVisibility(View.GONE);
                        layoutError.setVisibility(View.VISIBLE);
                        contentInitProgressbar.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Defaults used when config has no values: the extra tab is off, its position would be 1 and
     * its title is the literal shown.
     */
    private String ucTabShow = "0", ucTabPosition = "1", ucTabTitle = "我的";//我的tab显示隐藏、位置和标题
    /**
     * Starts as a non-null default; parseArguments replaces it only when a usable cached config
     * exists.
     */
    private ConfigResponse config = new ConfigResponse();
    private String ucTabIcon = null;//我的tab的icon


    /**
     * Rebuilds the bottom bar from the list after initBottomUserTab has possibly added the
     * user-center column, which also becomes the shared list. Each column gets an equal-weight
     * child, its icon is stored in bottomIcons at the same index, and the child at position is
     * marked selected. With exactly one column the bar is hidden; with none, no child is added and
     * the bar's visibility is unchanged.
     */
    private void refreshBottomTabs(ArrayList<NewColumn> entries, int position) {
        ArrayList<NewColumn> columns = initBottomUserTab(entries, ucTabShow, ucTabPosition);
        if (llHomeBottomNavigationBottom != null && llHomeBottomNavigationBottom.getChildCount() > 0) {
            llHomeBottomNavigationBottom.removeAllViews();//需要重新更新顺序的时候 先删除当前的item.
        }
        if (bottomIcons != null && bottomIcons.size() > 0) {
            bottomIcons.clear();
        }
        for (int i = 0; i < columns.size(); i++) {
            LinearLayout linearLayoutRoot = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.home_navigation_bottom_item, llHomeBottomNavigationBottom, false);

            final NewColumn column = columns.get(i);
            LinearLayout linearLayoutColumnItem = (LinearLayout) ButterKnife.findById(linearLayoutRoot, R.id.ll_navigation_bottom_item_news);
            ImageView imgColumnItemIcon = (ImageView) ButterKnife.findById(linearLayoutRoot, R.id.img_navigation_bottom_item_icon);
            TextView tvColumnItemTitle = (TextView) ButterKnife.findById(linearLayoutRoot, R.id.tv_navigation_bottom_item_title);
            loadBottomTabIcon(column, imgColumnItemIcon, tvColumnItemTitle, position == i);
            //设置内容
            final int index = i;
            bindBottomTabClick(linearLayoutColumnItem, index, column);
            // 放到保存布局的集合中
            bottomIcons.add(imgColumnItemIcon);
            linearLayoutRoot.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));

            // 向下边的栏目中添加布局
            llHomeBottomNavigationBottom.addView(linearLayoutRoot);
            llHomeBottomNavigationBottom.getChildAt(i).setSelected(position == i);// 显示选中图标
            llHomeBottomNavigationBottom.setVisibility(View.VISIBLE);
        }
        if (columns.size() == 1) {//只有一个栏目 隐藏tab
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }
    }

    /**
     * The user-center column loads ucTabIcon, or the default user drawable when it is empty; other
     * columns load their imgUrl. isSelect is fixed when the request is made, so an icon finishing
     * later is grayed from that value, not from the current tab.
     */
    private void loadBottomTabIcon(NewColumn column, final ImageView imgColumnItemIcon, TextView tvColumnItemTitle, final boolean isSelect) {
        if ("个人中心".equalsIgnoreCase(column.columnStyle)) {
            Glide.with(mContext)
                    .load(StringUtils.isEmpty(ucTabIcon) ? R.drawable.icon_tab_user_nomal : ucTabIcon)
                    .asBitmap().placeholder(R.drawable.icon_tab_user_nomal)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new BitmapImageViewTarget(imgColumnItemIcon) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            super.onResourceReady(resource, glideAnimation);
                            LogUtil.debug(TAG, TAG + "-3-" + "getWidth-" + resource.getWidth() + "-getHeight-" + resource.getHeight());
                            BitmapDrawable bd = new BitmapDrawable(getResources(), resource);
                            Bitmap bitmap = bd.getBitmap();

                            if (!isSelect) {
                                bitmap = BitmapUtils.toGray(bitmap);
                            }
                            imgColumnItemIcon.setImageBitmap(bitmap);
                        }
                    });
        } else {
            Glide.with(mContext).load(column.imgUrl)
                    .asBitmap()
                    .placeholder(R.drawable.bottom_new_normal).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new BitmapImageViewTarget(imgColumnItemIcon) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            super.onResourceReady(resource, glideAnimation);
                            LogUtil.debug(TAG, TAG + "-3-" + "getWidth-" + resource.getWidth() + "-getHeight-" + resource.getHeight());
                            BitmapDrawable bd = new BitmapDrawable(getResources(), resource);
                            Bitmap bitmap = bd.getBitmap();
                            if (!isSelect) {
                                bitmap = BitmapUtils.toGray(bitmap);
                            }
                            imgColumnItemIcon.setImageBitmap(bitmap);
                        }
                    });
        }
        tvColumnItemTitle.setText(column.columnName);
    }

    /**
     * The click order matters: currentIndex is set before updateToolbarForTab reads it, and
     * currentColumn before performColumnClick reads it. The index refers to the list
     * refreshBottomTabs built, which is the same shared list updateToolbarForTab indexes.
     */
    private void bindBottomTabClick(LinearLayout linearLayoutColumnItem, final int index, final NewColumn column) {
        linearLayoutColumnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex = index;
                updateToolbarForTab(currentIndex);
                currentColumn = column;
                performColumnClick(column, currentIndex);
            }
        });
    }

    /**
     * Inflates the header toolbar only for tab 0 when the header flag is "1", otherwise the plain
     * one. The epaper and user-center styles hide the toolbar container. Icons are reloaded only
     * when the bar has one child per column: the user-center icon is tinted theme color when
     * selected and gray otherwise, and other icons go through BottomIconTarget.
     */
    private void updateToolbarForTab(int currentIndex) {
        if (currentIndex == 0 && "1".equalsIgnoreCase(toolbarHeaderFlag)) {
            initHeaderUI("1");
        } else {
            initHeaderUI("0");
        }

        // actionBar is the value stored by the last showColumnFragment call; before the first
        // column is shown it is null and this block is skipped.
        if (actionBar != null) {
            if ("\u8BFB\u62A5".equalsIgnoreCase(com.galvovex.shengliribao.common.AppConfig.getInstance().columns.get(currentIndex).columnStyle)
                    || "个人中心".equalsIgnoreCase(com.galvovex.shengliribao.common.AppConfig.getInstance().columns.get(currentIndex).columnStyle)) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }

        if ("\u8BFB\u62A5".equalsIgnoreCase(com.galvovex.shengliribao.common.AppConfig.getInstance().columns.get(currentIndex).columnStyle)
                || "个人中心".equalsIgnoreCase(com.galvovex.shengliribao.common.AppConfig.getInstance().columns.get(currentIndex).columnStyle)) {
            layout_toolbar_container.setVisibility(View.GONE);
        } else {
            layout_toolbar_container.setVisibility(View.VISIBLE);
        }

        int num = com.galvovex.shengliribao.common.AppConfig.getInstance().columns.size();
        if (llHomeBottomNavigationBottom != null && llHomeBottomNavigationBottom.getChildCount() == num) {
            for (int i = 0; i < num; i++) {
                String imgUrl = com.galvovex.shengliribao.common.AppConfig.getInstance().columns.get(i).imgUrl;
                LogUtil.debug(TAG, TAG + "-bottomIcon-" + imgUrl);

                // 个人中心按选中状态着色
                if ("个人中心".equalsIgnoreCase(com.galvovex.shengliribao.common.AppConfig.getInstance().columns.get(i).columnStyle)) {
                    Bitmap bitmap_noraml = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.icon_tab_user_nomal));
                    bitmap_noraml = BitmapUtils.tintBitmap(bitmap_noraml, ((currentIndex == i) ? getResources().getColor(R.color.theme_color) : getResources().getColor(R.color.gray)));

                    // The tinted default icon is the placeholder, so the user-center tab already
                    // shows the right selection color while the real icon loads.
                    BitmapDrawable drawable_noraml = new BitmapDrawable(bitmap_noraml);

                    final int j = i;
                    RequestManager requestBuilder = Glide.with(mContext);
                    requestBuilder.load(StringUtils.isEmpty(ucTabIcon) ? R.drawable.icon_tab_user_nomal : ucTabIcon).asBitmap().placeholder(drawable_noraml).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(new BitmapImageViewTarget(bottomIcons.get(i)) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    super.onResourceReady(resource, glideAnimation);
                                    // The tint reads currentIndex when loading finishes, so a tab
                                    // change during loading is reflected in the color.
                                    resource = BitmapUtils.tintBitmap(resource, ((currentIndex == j) ? getResources().getColor(R.color.theme_color) : getResources().getColor(R.color.gray)));
                                    bottomIcons.get(j).setImageBitmap(resource);
                                }
                            });
                } else { //正常展示逻辑
                    Glide.with(mContext).load(imgUrl).asBitmap().placeholder(R.drawable.bottom_new_normal).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(new BottomIconTarget(bottomIcons.get(i), i));
                }
                llHomeBottomNavigationBottom.getChildAt(i).setSelected(currentIndex == i);// 显示选中图标
            }
        }
    }

    // 登录后在积分商城页加载跳转地址
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(EventMessages.LoginUrlEvent messageEvent) {
        // This overload handles LoginUrlEvent; EventBus chooses the handler by event type. The URL
        // loads only into a web view saved by onLoginClick, and the sticky event is removed only
        // after it was used, so it can still be delivered later.
        if (!StringUtils.isEmpty(messageEvent.url) && creditWebView != null) {
            creditWebView.loadUrl(messageEvent.url);
            // 移除粘性事件
            EventBus.getDefault().removeStickyEvent(messageEvent);
        }
    }

    /**
     * Replaces the static listener on CreditActivity with a new one each time. onLoginClick saves
     * the web view, adds an app suffix to its user agent and opens login with the redirect; after
     * login a LoginUrlEvent loads into that saved view. onCopyCode copies the text and shows a
     * dialog, and onScoreChanged shows a toast and syncs the score for a stored account.
     */
    private void initCreditsListener() {
        CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
            @Override
            public void onShareClick(WebView webView, String shareTitle,
                          String shareLogo, String shareUrl, String shareContent) {
                // The share description is the jfmall_share_desc format string filled with the app
                // name.
                String shareAppName = String.format(ReaderApplication.getInstace()
                        .getResources()
                        .getString(R.string.jfmall_share_desc), ReaderApplication
                        .getInstace().getResources()
                        .getString(R.string.app_name));
                ShareHelper
                        .getInstance(mContext)
                        .share(shareAppName, shareUrl, "", shareLogo,
                                shareTitle, null);
            }

            @Override
            public void onLoginClick(WebView webView, String redirect) {
                LogUtil.debug("initCreditsListener", "-initCreditsListener-" + redirect);
                if (!readApp.isLogins) {
                    creditWebView = webView;
                    String ua = creditWebView.getSettings().getUserAgentString();
                    creditWebView.getSettings().setUserAgentString(ua + " xkyApp");
                    Intent intent = new Intent(mContext, NewLoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isMallCredit", true);
                    bundle.putString("redirect", redirect);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.please_login));
                }
            }

            @Override
            public void onCopyCode(WebView webView, String desc) {
                copy(desc, mContext);
                new MaterialDialog.Builder(mContext)
                        .title(getString(R.string.home_quan_title))
                        .content(getString(R.string.home_quan_already_title) + desc)
                        .positiveText(getString(R.string.base_yes))
                        .negativeText(getString(R.string.base_no))
                        .show();
            }

            @Override
            public void onScoreChanged(WebView webView, String desc) {
                Toast.makeText(mContext, getString(R.string.home_jifen_total_title) + desc, Toast.LENGTH_SHORT)
                        .show();
                Account account = getAccountInfo();
                if (account != null) {
                    BehaviorTracker.getInstance().syncScore("" + account.getUid());
                }
            }
        };
    }

    /**
     * Trims the content and writes it to the clipboard through the older ClipboardManager.setText
     * call.
     */
    public void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While AppConfig.pauseRefresh is set, resuming skips the visible-fragment refresh and the
        // wx data reload.
        if (!com.galvovex.shengliribao.common.AppConfig.getInstance().pauseRefresh) {
            refreshVisibleFragments();
            //wx处理
            initHomePresenter();
        }
        // The magic-window route is tried once and the static flag cleared, so a later resume does
        // not route again.
        if (isMagicWindowCome) {
            openMagicWindowRoute();
            isMagicWindowCome = false;
        }

        //非https那么需要给提示
        if (!"https://h5.newsapp.example/api/".startsWith("https")) {
            new MaterialDialog.Builder(this)
                    .content("你编译使用的http链接,请修改成https再次重新打包上线")
                    .positiveText(getString(R.string.base_sure))
                    .negativeText(getString(R.string.base_cancle))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else if ("https://h5.newsapp.example/api/".startsWith("https://apitest") || "https://h5.newsapp.example/api/".contains("https://h5test")) {
            new MaterialDialog.Builder(this)
                    .content("你编译使用的是测试环境地址，请修改成正式环境再次重新打包上线")
                    .positiveText(getString(R.string.base_sure))
                    .negativeText(getString(R.string.base_cancle))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Builds the router key from the router prefix, the mLinkRouterKey resource and
     * magicWindowType, looks up the activity class name and starts it with the magic window id as
     * an extra. Any exception, including a missing entry that gives a null class name, is
     * swallowed, so no route is opened.
     */
    private void openMagicWindowRoute() {
        HashMap routerMap = MagicRouterLoader.getInstance(this).getRouterMap();
        LogUtil.info("magic homeActivty routermap ", "" + routerMap.size());
        if (routerMap != null && routerMap.size() > 0) {
            String routLinkPath = "";
            try {
                String key = getResources().getString(R.string.mLinkRouterKey);
                routLinkPath = (String) routerMap.get(MagicRouterLoader.ROUTER_PREFIX + key + magicWindowType);
                LogUtil.info("magic ", routLinkPath);

                Intent intent = new Intent();
                intent.putExtra("magic_window_id", magicWindowId);
                Class tagClass = Class.forName(routLinkPath);
                if (tagClass != null) {
                    intent.setClass(this, tagClass);
                }
                startActivity(intent);
            } catch (Exception e) {

            }
        }

    }


    /**
     * For each column, refreshes a visible pager's current child (checkColumnUpdate for a list,
     * refreshData(true) for an epaper), or a visible list or epaper fragment directly. Unlike
     * sendVisibleColumnEvent it does not stop at the first match.
     */
    private void refreshVisibleFragments() {
        for (NewColumn column : com.galvovex.shengliribao.common.AppConfig.getInstance().columns) {
            NewsViewPagerFragment newsViewPagerFragment = newsViewPagerFragments.get(column.columnID + "");
            NewsColumnListFragment newsColumnListFragment = newsColumnFragments.get(column.columnID + "");
            EpaperFragment epaperFragment = epaperFragments.get(column.columnID + "");

            if (newsViewPagerFragment != null && newsViewPagerFragment.isVisible()) {
                Fragment fragment = newsViewPagerFragment.getCurrentFragment();
                if (fragment instanceof NewsColumnListFragment && fragment.isAdded() && fragment.isVisible()) {
                    LogUtil.debug(TAG, TAG + "-onResume-0-" + column.columnName + ",isVisible:" + newsViewPagerFragment.isVisible());
                    ((NewsColumnListFragment) fragment).checkColumnUpdate();
                } else if (fragment instanceof EpaperFragment && fragment.isAdded() && fragment.isVisible()) {
                    ((EpaperFragment) fragment).refreshData(true);
                }
            } else if (newsColumnListFragment != null && newsColumnListFragment.isVisible()) {
                LogUtil.debug(TAG, TAG + "-onResume-1-" + column.columnName + ",isVisible:" + newsColumnListFragment.isVisible());
                newsColumnListFragment.checkColumnUpdate();
            } else if (epaperFragment != null && epaperFragment.isAdded() && epaperFragment.isVisible()) {
                LogUtil.debug(TAG, TAG + "-onResume-1-" + column.columnName + ",isVisible:" + epaperFragment.isVisible());
                epaperFragment.refreshData(true);
            }
        }

    }

    /**
     * 向当前可见的栏目列表发送栏目可见事件
     */
    private void sendVisibleColumnEvent() {
        for (NewColumn column : com.galvovex.shengliribao.common.AppConfig.getInstance().columns) {
            NewsViewPagerFragment newsViewPagerFragment = newsViewPagerFragments.get(column.columnID + "");
            NewsColumnListFragment newsColumnListFragment = newsColumnFragments.get(column.columnID + "");
            AskBarPlusColumnListFragment askBarFragment = askBarFragments.get(column.columnID + "");
            TopicPlusColumnListFragment topicListFragment = topicListFragments.get(column.columnID + "");
            TopicPlusColumnDetailFragment topicDetailFragment = topicDetailFragments.get(column.columnID + "");
            SubListFragmentK subListFragment = subListFragments.get(column.columnID + "");
            NewsColumnListFragment localColumnFragment = localColumnFragments.get(column.columnID + "");

            if (newsViewPagerFragment != null && newsViewPagerFragment.isVisible()) {
                Fragment fragment = newsViewPagerFragment.getCurrentFragment();
                if (fragment instanceof NewsColumnListFragment && fragment.isAdded() && fragment.isVisible()) {
                    LogUtil.debug(TAG, TAG + "-onResume-0-" + column.columnName + ",isVisible:" + newsViewPagerFragment.isVisible());
                    if ("本地".equalsIgnoreCase(((NewsColumnListFragment) fragment).column.columnStyle)) {
                        EventBus.getDefault().post(
                                new EventMessages.ColumnVisibleEvent(true, ((NewsColumnListFragment) fragment).column.columnId + "", ((NewsColumnListFragment) fragment).childColumn.columnId + ""));
                    } else {
                        EventBus.getDefault().post(
                                new EventMessages.ColumnVisibleEvent(true, ((NewsColumnListFragment) fragment).column.columnId + ""));
                    }

                } else if (fragment instanceof AskBarPlusColumnListFragment && fragment.isAdded() && fragment.isVisible()) {
                    LogUtil.debug(TAG, TAG + "-onResume-1-" + column.columnName + ",isVisible:" + newsViewPagerFragment.isVisible());
                    EventBus.getDefault().post(
                            new EventMessages.ColumnVisibleEvent(true, ((AskBarPlusColumnListFragment) fragment).column.columnId + ""));
                } else if (fragment instanceof TopicPlusColumnListFragment && fragment.isAdded() && fragment.isVisible()) {// 话题
                    LogUtil.debug(TAG, TAG + "-onResume-2-" + column.columnName + ",isVisible:" + newsViewPagerFragment.isVisible());
                    EventBus.getDefault().post(
                            new EventMessages.ColumnVisibleEvent(true, ((TopicPlusColumnListFragment) fragment).column.columnId + ""));
                } else if (fragment instanceof TopicPlusColumnDetailFragment && fragment.isAdded() && fragment.isVisible()) {// 话题详情
                    EventBus.getDefault().post(
                            new EventMessages.ColumnVisibleEvent(true, ((TopicPlusColumnDetailFragment) fragment).column.columnId + ""));
                } else if (fragment instanceof SubListFragmentK && fragment.isAdded() && fragment.isVisible()) { // 订阅
                    EventBus.getDefault().post(
                            new EventMessages.ColumnVisibleEvent(true, ((SubListFragmentK) fragment).getColumn().columnId + ""));
                } else {
                    continue;
                }


            } else if (newsColumnListFragment != null && newsColumnListFragment.isVisible()) {
                LogUtil.debug(TAG, TAG + "-onResume-1-" + column.columnName + ",isVisible:" + newsColumnListFragment.isVisible());
                EventBus.getDefault().post(
                        new EventMessages.ColumnVisibleEvent(true, newsColumnListFragment.column.columnId + ""));
            } else if (askBarFragment != null && askBarFragment.isVisible()) {
                LogUtil.debug(TAG, TAG + "-onResume-2-" + column.columnName + ",isVisible:" + askBarFragment.isVisible());
                EventBus.getDefault().post(
                        new EventMessages.ColumnVisibleEvent(true, askBarFragment.column.columnId + ""));
            } else if (topicListFragment != null && topicListFragment.isVisible()) {
                LogUtil.debug(TAG, TAG + "-onResume-3-" + column.columnName + ",isVisible:" + topicListFragment.isVisible());
                EventBus.getDefault().post(
                        new EventMessages.ColumnVisibleEvent(true, topicListFragment.column.columnId + ""));
            } else if (topicDetailFragment != null && topicDetailFragment.isVisible()) {// 话题详情
                EventBus.getDefault().post(
                        new EventMessages.ColumnVisibleEvent(true, topicDetailFragment.column.columnId + ""));
            } else if (subListFragment != null && subListFragment.isVisible()) { // 订阅
                EventBus.getDefault().post(
                        new EventMessages.ColumnVisibleEvent(true, subListFragment.getColumn().columnId + ""));
            } else if (localColumnFragment != null && localColumnFragment.isVisible()) {
                EventBus.getDefault().post(
                        new EventMessages.ColumnVisibleEvent(true, localColumnFragment.column.columnId + "", localColumnFragment.childColumn.columnId + ""));
            } else {
                continue;
            }

            break;
        }
    }

    /**
     * 获取tab列表，按配置插入"我的"栏目
     */
    public ArrayList<NewColumn> initBottomUserTab(ArrayList<NewColumn> tab, String ucTabShow, String ucTabPosition) {
        ArrayList<NewColumn> except1 = tab;
        if (ucTabShow != null && ucTabShow.equals("1")) {
            NewColumn newColumn = new NewColumn();
            newColumn.columnID = 10000;
            newColumn.columnName = ucTabTitle;
            newColumn.description = "";
            newColumn.hasSubColumn = 0;
            newColumn.linkUrl = "";
            newColumn.columnStyle = "个人中心";

            newColumn.channelType = "";
            newColumn.topCount = 0;
            newColumn.imgUrl = "";
            newColumn.keyword = "";
            newColumn.isHide = 0;

            newColumn.fullColumn = ucTabTitle;
            int pos = Integer.parseInt(ucTabPosition);
            if (pos > 0 && pos <= except1.size()) {
                ArrayList<NewColumn> tab1 = new ArrayList<NewColumn>();
                for (int i = 0; i < pos; i++) {
                    tab1.add(except1.get(i));
                }
                tab1.add(newColumn);
                for (int j = pos; j < except1.size(); j++) {
                    tab1.add(except1.get(j));
                }
                except1 = tab1;
            } else if (pos == -1 || pos > except1.size()) {
                except1.add(newColumn);
            }
        }

        com.galvovex.shengliribao.common.AppConfig.getInstance().columns = except1;
        return com.galvovex.shengliribao.common.AppConfig.getInstance().columns;
    }

    // 接收刷新Title事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshHomeTitle(EventMessages.HomeTitleEvent messageEvent) {
        if (messageEvent != null) {
            if (com.galvovex.shengliribao.common.AppConfig.getInstance().columns != null && com.galvovex.shengliribao.common.AppConfig.getInstance().columns.size() > 0) {
                for (int i = 0; i < com.galvovex.shengliribao.common.AppConfig.getInstance().columns.size(); i++) {
                    if (messageEvent.columnId == com.galvovex.shengliribao.common.AppConfig.getInstance().columns.get(i).columnID) {
                        com.galvovex.shengliribao.common.AppConfig.getInstance().columns.get(i).columnName = messageEvent.title;
                    }
                }
            }
            titleText.setText(messageEvent.title);// 更新Toolbar标题
        }
    }

    private void initHomePresenter() {
        // A new presenter is created on each call; its wx data comes back through
        // getWxActivityData.
        homePresenter = new HomePresenter(this, this);
        homePresenter.loadWxActivity();
    }

    /**
     * True only when a wx entry with an image was shown; performColumnClick uses it to show the wx
     * icon on tab 0.
     */
    private boolean wxMsgVisible = false;

    /**
     * wx回调
     *
     * @param homeWxResponse 活动数据
     */
    @Override
    public void getWxActivityData(HomeWxResponse homeWxResponse) {
        if (homeWxResponse != null) {
            if (homeWxResponse.isSuccess()) {
                ArrayList<HomeWxResponse.WxListEntity> wxList = homeWxResponse.getWxList();
                if (wxList.size() > 0) {
                    for (int i = 0; i < wxList.size(); i++) {
                        HomeWxResponse.WxListEntity wxListEntity = wxList.get(i);
                        if (wxListEntity.getWxMsgPos() == 0) {
                            showWxMsgEntry(wxListEntity);
                            break;
                        }
                    }
                }
            } else {
                wxMsgVisible = false;
                imgWxHomeMsg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the entity, then shows the icon only for an id above 0 while on tab 0. Without an
     * image the icon is made visible but wxMsgVisible stays false, so the next performColumnClick
     * hides it.
     */
    private void showWxMsgEntry(HomeWxResponse.WxListEntity wxListEntity) {
        wxEntity = wxListEntity;
        if (wxEntity.getWxMsgID() > 0 && currentIndex == 0) {//是首页的时候
            imgWxHomeMsg.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(wxEntity.getWxMsgImg())) {
                wxMsgVisible = true;
                Glide.with(mContext).load(wxEntity.getWxMsgImg()).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgWxHomeMsg);
            } else {
                wxMsgVisible = false;
            }
        }
    }


    /**
     * Glide target for ordinary bottom tab icons. It compares its index with currentIndex when the
     * bitmap arrives, not when the request was made: the selected tab's icon keeps its colors and
     * every other icon is grayed.
     */
    private class BottomIconTarget extends BitmapImageViewTarget {
        private ImageView bottomIcon;
        private int index;

        public BottomIconTarget(ImageView bottomIcon, int index) {
            super(bottomIcon);
            this.bottomIcon = bottomIcon;
            this.index = index;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            super.onResourceReady(resource, glideAnimation);
            BitmapDrawable bd = new BitmapDrawable(getResources(), resource);
            Bitmap bitmap = bd.getBitmap();
            LogUtil.debug(TAG, TAG + "-GlideBitmapImageViewTarget--currentIndex-" + currentIndex + "-i-" + index + ",Bitmap:" + bitmap);
            bottomIcon.setImageBitmap((currentIndex == index) ? bitmap : BitmapUtils.toGray(bitmap));
        }
    }
}
