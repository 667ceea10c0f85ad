/*
 * Hosts a paged set of column screens for one parent column, plus an audio bar. On first
 * visibility a column presenter is started, and showColumns receives the selected and unselected
 * lists. When a "本地" column exists, its sub-columns are fetched first, and getSunColumnsX fills
 * childColumn and rebuilds the pages through updateLocalColumn. createFragments maps each column
 * style to a child fragment, and setupPager joins the fragments with titles and icon URLs in the
 * pager and the activity's tab strip. setupColumnGrids edits and caches the column lists, and
 * refreshAfterColumnChange rebuilds the pages. EventBus audio events drive the bar, step to the
 * next list item and post control events to the audio service.
 */
package com.galvovex.shengliribao.home.ui.newsFragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.askbarPlus.ui.AskBarPlusColumnListFragment;
import com.galvovex.shengliribao.base.BaseFragment;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.bean.ColumnConverter;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.bean.RecSubColumn;
import com.galvovex.shengliribao.common.ArticleRouter;
import com.galvovex.shengliribao.common.ClickTracker;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.common.MapUtils;
import com.galvovex.shengliribao.digital.epaper.ui.EpaperFragment;
import com.galvovex.shengliribao.home.presenter.ColumnListPresenter;
import com.galvovex.shengliribao.home.presenter.ColumnLoader;
import com.galvovex.shengliribao.home.ui.HomeActivity;
import com.galvovex.shengliribao.home.ui.HomeBaoliaoFragment;
import com.galvovex.shengliribao.home.ui.HomeUserCenterFragmentK;
import com.galvovex.shengliribao.home.ui.adapter.ColumnGridAdapter;
import com.galvovex.shengliribao.home.ui.adapter.NewsAdapter;
import com.galvovex.shengliribao.home.ui.adapter.NewsFragmentPagerAdapter2;
import com.galvovex.shengliribao.home.ui.adapter.UnderColumnAdapter;
import com.galvovex.shengliribao.home.ui.political.HomePoliticalFragment;
import com.galvovex.shengliribao.home.ui.service.HomeServiceClassifyFragmentK;
import com.galvovex.shengliribao.home.ui.service.HomeServiceFragment;
import com.galvovex.shengliribao.home.view.ColumnsDataView;
import com.galvovex.shengliribao.home.view.ColumnsView;
import com.galvovex.shengliribao.newsdetail.NewsAgentDetailActivity;
import com.galvovex.shengliribao.newsdetail.bean.NewsDetailResponse;
import com.galvovex.shengliribao.newsdetail.model.AudioControlEvent;
import com.galvovex.shengliribao.newsdetail.model.AudioDurationEvent;
import com.galvovex.shengliribao.newsdetail.model.AudioPlayEvent;
import com.galvovex.shengliribao.newsdetail.service.AudioService;
import com.galvovex.shengliribao.subscribe.ui.SubListFragmentK;
import com.galvovex.shengliribao.topicPlus.ui.TopicPlusColumnDetailFragment;
import com.galvovex.shengliribao.topicPlus.ui.TopicPlusColumnListFragment;
import com.galvovex.shengliribao.util.DeviceUtils;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.util.ViewUtils;
import com.galvovex.shengliribao.view.DragGridView;
import com.galvovex.shengliribao.welcome.beans.ColumnClassifyResponse;
import com.galvovex.shengliribao.welcome.beans.ColumnsResponse;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;
import com.galvovex.shengliribao.widget.TypefaceTextView;
import com.google.gson.Gson;
import com.belratix.android.MAgent;
import com.belratix.newssdk.NewsSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Several callers talk to this one object through the interfaces it implements: the ViewPager
 * reports page changes, the presenter and ColumnLoader deliver column data, and ColumnGridAdapter
 * reports column edits.
 */
public class NewsViewPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, ColumnsView, ColumnsDataView, ColumnGridAdapter.ColumnChangeListener {
    @Bind(R.id.vp_news)
    ViewPager vpNews;
    /**
     * Read from the "thisAttID" argument. It is passed to the presenter, forms part of the
     * tab-strip lookup key, and is the suffix of the cache keys for both column lists.
     */
    public int attId = 0;
    private String showIcon;
    private String parentColumnName = "";
    private NewsFragmentPagerAdapter2 pagerAdapter;
    /**
     * Index of the shown page. It indexes columns and fragments as well, and can point past the
     * end after the lists shrink, which is why setupPager clamps it.
     */
    private int currentPosition = 0;
    /**
     * titles and imgUrls are rebuilt together by refreshColumnTitles, one entry per selected
     * column in the same order.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> imgUrls = new ArrayList<String>();
    private ArrayList<NewColumn> columns = new ArrayList<NewColumn>();
    /**
     * Columns offered in the lower grid. While this list is non-empty, updateNiceTabs keeps the
     * edit button visible.
     */
    private ArrayList<NewColumn> unselectedColumns = new ArrayList<NewColumn>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Set by grid edits or setColumnsChanged, and cleared by refreshAfterColumnChange, which
     * rebuilds the pages only while it is true.
     */
    public boolean columnsChanged = false;
    private BasePresenter columnsPresenter = null;

    /**
     * Static, so across every instance in the process only the first news-style or "本地" fragment
     * ever created evaluates the search-bar settings; each later one gets false.
     */
    private static boolean searchBarShown = false;

    /**
     * hasLocalColumn and localColumnsLoaded decide whether showColumns builds pages at once.
     * hasSubColumnSelected and hasStyledColumn record a match in getSunColumnsX and decide whether
     * its fallback picks run.
     */
    boolean hasLocalColumn;
    boolean hasSubColumnSelected = false;
    boolean hasStyledColumn = false;
    boolean localColumnsLoaded = false;

    @Bind(R.id.layout_voice)
    LinearLayout layoutVoice;
    @Bind(R.id.icon_iv_voice)
    ImageView voiceImage;
    @Bind(R.id.voice_btn_play_pause)
    ImageView voiceBtnPlayPause;
    @Bind(R.id.voice_tv_acticletitle)
    TypefaceTextView tvTitle;
    @Bind(R.id.audioProgressBar)
    ProgressBar audioProgressBar;//进度条
    /**
     * Read from a string resource in initViewsAndEvents; only the exact value "1" makes it true.
     * It is passed as the first flag when a single tab is shown.
     */
    boolean showOneColumnLogo;//是否显示单独的栏目logo
    /**
     * Mirrors the play or pause state. It is set from event.isPlaying in showAudioBar, flipped by
     * the play and pause taps, and set to false on stop.
     */
    private boolean audioPlaying =true;
    /**
     * Static. It is set when a playNext event carries a detailResponse, makes the next pick start
     * from the adapter's current position, and is cleared once a play request is posted.
     */
    public static boolean pendingNextArticle;//标记是否为播放下一条新闻
    AnimationDrawable voiceAnimation;
    /**
     * Becomes true on the first playNext event. While it is true, the first branch of
     * handlePlayEvent cannot match.
     */
    private boolean articleAdvancing;
    /**
     * The item that a tap on the bar's title opens. It is replaced by the adapter's extra params
     * in showAudioBar, or by the next list item in handlePlayEvent.
     */
    private HashMap<String,String> audioMap;//播放音频的map对象
    public NewsAdapter newsAdapter;
    /**
     * Set in createFragments for news-style and "本地" columns, and from the shown page on each play
     * event. openArticle and handlePlayEvent read its columnID, so it must be set before either
     * runs.
     */
    private NewColumn currentColumn;//当前音频所在的栏目
    /**
     * Pre-incremented before each lookup, so the item read is always one past the stored value.
     * For example, adapter position 2 plays item 3.
     */
    int audioIndex = 0;//声音播放的序号标记
    /**
     * The sub-column chosen for the "本地" page. getSunColumnsX and updateLocalColumn change it in
     * place, and createFragments puts it into the "本地" fragment's bundle.
     */
    private Column childColumn=new Column();
    /**
     * Items of the shown news list, taken from the page's fragment on each play event. It is read
     * by index to find the next article and patched by subscribe events.
     */
    public ArrayList<HashMap<String, String>> audioList = new ArrayList<HashMap<String, String>>();
    private ColumnLoader localColumnLoader;
    Handler handler = new Handler();
    /**
     * Copies the player position into the progress bar and reposts itself every 100 ms while the
     * service has both a URL and a player. An exception skips the repost, which ends the loop
     * until showAudioBar posts it again.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if(AudioService.audioUrl != null && AudioService.mediaPlayer != null ){
                try{
                    audioProgressBar.setProgress(AudioService.mediaPlayer.getCurrentPosition());
                    handler.postDelayed(progressRunnable,100);
                } catch (Exception e) {
                }
            }
        }
    };
    // 打开文章时读取的时间字段
    private String timeKeyName = "提问开始时间";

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
    public void showError(String errorMsg) {
        // The only view callback here with behaviour: the error text is shown as a short toast.
        ToastUtil.showShort(context,errorMsg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_view_pager;
    }

    @Override
    protected void initViewsAndEvents() {
        LogUtil.i(TAG,TAG+"-initViewsAndEvents-");
        // This registration pairs with the unregister in onDestroy. Because the subscriptions are
        // sticky, the latest posted event of each subscribed type is delivered as soon as this
        // call registers the fragment.
        EventBus.getDefault().register(this);
        // The NewsSdk calls register this class name with the news SDK, and the same name is later
        // used to fetch the "人民日报推荐" fragment in createFragments. So the key string must match in
        // both places.
        NewsSdk.init(getActivity());
        MAgent.setDebugMode(false);
        NewsSdk.setDebug(false);
        NewsSdk.registerDetail(getClass().getName() + "_viewpage_detail", NewsAgentDetailActivity.class);//  设置原文详情页
        NewsSdk.setupList(getClass().getName(), getResources().getString(R.string.mana_dspot_tag) , getClass().getName()+ "_viewpage_detail");
        NewsSdk.getNewsFragment(getClass().getName());
        // The resource must be exactly "1" to show the logo in the single-column header.
        showOneColumnLogo = context.getResources().getString(R.string.logo_toolbar_home_news_one_column_ishow).equals("1") ? true:false;

        // Keeps three pages on each side of the shown one alive, so swiping between nearby columns
        // does not recreate their fragments.
        vpNews.setOffscreenPageLimit(3);
    }

    @Override
    protected void onRefresh() {

    }
    //在fragment第一次可见时回调
    @Override
    protected void onFirstUserVisible() {
        LogUtil.i(TAG,TAG+"-onFirstUserVisible-");
        // Runs once, on first visibility, so column loading waits until this page is actually
        // shown.
        columnsPresenter = new ColumnListPresenter(context,this,attId,readApp);
        columnsPresenter.start();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initViewsAndEvents.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void readArguments(Bundle mbundle) {
        // getArguments must be non-null here, and a missing int key reads as 0. "currentIndex"
        // goes into the static ColumnGridAdapter.currentIndex, which every adapter instance and
        // the tab-strip lookup share.
        attId = getArguments().getInt("thisAttID");
        parentColumnName = getArguments().getString("theParentColumnName");
        showIcon = getArguments().getString("isShowIcon");
        ColumnGridAdapter.currentIndex = getArguments().getInt("currentIndex");
    }

    /**
     * @param columnList 选中栏目数组
     * @param unselected 未被选中栏目数组
     */
    @Override
    public void showColumns(ArrayList<NewColumn> columnList, ArrayList<NewColumn> unselected) {
        // Both lists are kept by reference, so the later grid edits change these same list
        // objects.
        columns = columnList;
        unselectedColumns = unselected;

        // 本地栏目需要先请求子栏目数据
        for (int i = 0;i < columnList.size();i++) {
            if ("本地".equalsIgnoreCase(columnList.get(i).columnStyle)) {
                hasLocalColumn = true;
                // Holds back page building until getSunColumnsX answers; that method sets the flag
                // and rebuilds the pages through updateLocalColumn.
                localColumnsLoaded = false;
                // 请求数据
                localColumnLoader = new ColumnLoader(this);
                localColumnLoader.loadSubColumns(columnList.get(i).columnID + "");
            }
        }
        // Unselected "本地" columns are loaded too, so their name and icon can be updated. They do
        // not set hasLocalColumn, so they never delay the pager.
        for (int i = 0;i < unselected.size();i++) {
            if ("本地".equalsIgnoreCase(unselected.get(i).columnStyle)) {
                // 请求数据
                localColumnLoader = new ColumnLoader(this);
                localColumnLoader.loadSubColumns(unselected.get(i).columnID + "");
            }
        }
        // Builds the pages now unless a local column is still waiting. Example: selected [新闻, 本地]
        // sets hasLocalColumn with localColumnsLoaded false, so nothing is built here. The header
        // flags set below may then be replaced by updateNiceTabs inside setupPager.
        if (!hasLocalColumn || localColumnsLoaded) {
            ((HomeActivity)activity).setIsShowSubScribe(false);
            ((HomeActivity)activity).setIsShowNiceTab(showOneColumnLogo, false, StringUtils.isBlank(parentColumnName)?"":parentColumnName);

            // Titles come first because setupPager hands titles and imgUrls to the new adapter.
            refreshColumnTitles(columnList);
            fragments = createFragments(columnList);
            LogUtil.i(TAG,TAG+"-fragments-"+fragments.size());
            setupPager(fragments);
        }
    }

    /**
     * Keeps index i of titles, imgUrls and the fragments list describing the same column.
     */
    private void refreshColumnTitles(ArrayList<NewColumn> columnList) {
        titles.clear();
        imgUrls.clear();
        for (NewColumn column : columnList) {
            imgUrls.add(column.imgUrl);
            titles.add(column.columnName);
        }
    }

    private void setupPager(ArrayList<Fragment> fragments) {
        // A new adapter is built on every call, so any rebuild replaces all pages.
        pagerAdapter = new NewsFragmentPagerAdapter2(getChildFragmentManager(), fragments, titles,imgUrls);

        vpNews.setAdapter(pagerAdapter);
        vpNews.addOnPageChangeListener(this);
        // Clamps a position at or past the size to the last page, or to 0 when the list is empty.
        if (currentPosition >= fragments.size()) {
            currentPosition = Math.max(0, fragments.size() - 1);
        }
        // Jumps without animation. Example: the view was on index 4 of 5 pages, and a rebuild to 3
        // pages clamps it to 2.
        setCurrentPosition(currentPosition);
        LogUtil.i(TAG,TAG+"--titles--" + titles.toString());
        // 加载显示栏目logo,注意避免空指针
        if(((HomeActivity)activity).getTabSlideLayout(""+attId, ColumnGridAdapter.currentIndex) != null) {
            // Any showIcon other than "1", null included, selects mode 0.
            if("1".equals(showIcon)) {
                ((HomeActivity)activity).getTabSlideLayout(""+attId, ColumnGridAdapter.currentIndex).setViewPager(vpNews,1,imgUrls);
            } else {
                ((HomeActivity)activity).getTabSlideLayout(""+attId, ColumnGridAdapter.currentIndex).setViewPager(vpNews,0,imgUrls);
            }
        }
        updateNiceTabs();
    }

    /**
     * 设置标题栏按钮的显示
     */
    public void updateNiceTabs() {
        // Nothing changes when there are no pages or no columns. Example: 1 page with 2 unselected
        // columns shows the edit button and one tab named after columns[0]; 4 pages with none
        // unselected still shows it because 4 > 3; 3 pages with none unselected hides it.
        if (fragments.size() > 0 && columns.size() > 0) {//有标签需要显示
            if (fragments.size() == 1 && columns.size() >= 1) {// 标签只有一个
                    if (unselectedColumns != null && unselectedColumns.size() > 0) {// 有未选中的栏目,显示标签编辑按钮
                        ((HomeActivity)activity).setIsShowSubScribe(true);
                    } else {
                        ((HomeActivity)activity).setIsShowSubScribe(false);// 没有未选中的栏目,隐藏标签编辑按钮
                    }
                    ((HomeActivity)activity).setIsShowNiceTab(showOneColumnLogo, false,columns.get(0).columnName);//仅显示一个标签

            } else {//标签个数是多个
                    if (unselectedColumns != null && unselectedColumns.size() > 0) {//有未选中的栏目，编辑按钮要显示
                        ((HomeActivity)activity).setIsShowSubScribe(true);
                    } else {
                        ((HomeActivity)activity).setIsShowSubScribe(fragments.size() > 3);//没有未选中的栏目时，多于三个tab才显示编辑按钮
                    }
                    ((HomeActivity)activity).setIsShowNiceTab(true, fragments.size() > 1, null);//标签数多于一个，niceTab显示
            }
        }
    }

    /**
     * 用于界面滑动，保存当前页面位置
     * 给外部类使用
     * @param i 页面位置
     */
    public void setCurrentPosition(int i){
        LogUtil.i(TAG,TAG+"-setCurrentPosition-"+i);
        // vpNews is null before binding, and the position is still stored so that setupPager
        // applies it later. setCurrentItem runs before the store, so onPageSelected sees a change
        // and records a click.
        if(vpNews!=null){
            vpNews.setCurrentItem(i,false);
        }
        currentPosition = i;
    }

    // 判断左滑还是右滑
    public void moveToAdjacentPage(boolean isLeftSlide){

        LogUtil.d("setCurrentPositionFromEpaper1", "" + currentPosition);
        // Moves one page and clamps at both ends. Example: with 4 pages at index 3, a right slide
        // stays at 3; at index 1, a left slide goes to 0.
        if(isLeftSlide) {
            if (currentPosition <= 0) {//非法
                currentPosition = 0;

            } else {
                currentPosition -= 1;
            }
        } else {// 右滑
            if (currentPosition >= fragments.size() - 1) {//非法
                currentPosition = fragments.size()-1;

            } else {
                currentPosition += 1;
            }
        }
        // true为平滑过渡
        if(vpNews!=null){
            // currentPosition is already updated here, so onPageSelected sees no change for this
            // move and skips the click record and the update check. Passing false skips the
            // animated scroll.
            vpNews.setCurrentItem(currentPosition,false);
        }

        LogUtil.d("setCurrentPositionFromEpaper2", "" + currentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        LogUtil.i(TAG,TAG+"-onPageScrollStateChanged-");
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
        LogUtil.i(TAG,TAG+"-onPageScrolled-");
    }

    @Override
    public void onPageSelected(final int position) {
        LogUtil.i(TAG,TAG+"-onPageSelected-news-columns-position-"+position);
        if(columns == null || columns.size() <= currentPosition || columns.get(currentPosition) == null) return;
        final NewColumn column = columns.get(position);
        // Only a real change records a click and schedules the check, and it updates
        // currentPosition before either runs.
        if(currentPosition != position){
            currentPosition = position;
            LogUtil.i(TAG,TAG+"-onPageSelected-news-columns-"+column.columnName);
            // 在子线程中记录栏目点击
            new Thread(new Runnable(){
                @Override
                public void run() {
                    ClickTracker.getInstance().recordColumnClick(column.fullColumn);
                }
            }).start();
            // 延迟检查当前页面
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Fragment currentFragment = getCurrentFragment();
                    if (currentFragment instanceof NewsColumnListFragment) {
                        if (currentFragment.isAdded() && currentFragment.isVisible()) {// 必须添加并可见
                            ((NewsColumnListFragment) currentFragment).checkColumnUpdate();
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * 获取当前选中的Fragment对象
     */
    public Fragment getCurrentFragment(){
        Fragment fr = null;
        // Returns null while currentPosition is outside the list, for example before any pages are
        // built.
        if (fragments.size() > currentPosition) {
            fr = fragments.get(currentPosition);
        }
        return fr;
    }

    /**
     * 获取当前视图的页面位置序号
     */
    public int getCurrentPosition(){
        return currentPosition;
    }
    /**
     * 根据栏目创建相应的Fragment
     */
    private ArrayList<Fragment> createFragments(ArrayList<NewColumn> columnList) {
        // Returns a fresh list with one fragment per column, in order, chosen by columnStyle
        // compared ignoring case. A null or empty list gives an empty result, and an unmatched
        // style gets a plain NewsColumnListFragment that carries only "column".
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        Fragment fr;
        if (columnList == null || columnList.size() <= 0) return fragments;

        for (int i = 0; i < columnList.size(); i++) {

            final NewColumn column = columnList.get(i);
            if ("新闻".equalsIgnoreCase(column.columnStyle)
                    || "新闻icon".equalsIgnoreCase(column.columnStyle) || "推荐".equalsIgnoreCase(column.columnStyle)) {

                fr = new NewsColumnListFragment();
                Bundle bundle = new Bundle();
                // 只有第一次创建的栏目可能显示搜索栏
                if (!searchBarShown) {
                    searchBarShown = true;
                    if ("1".equals(ReaderApplication.getInstace().getResources().getString(R.string.isShowPullSearchBar)) && i == 0) {
                        bundle.putBoolean("searchbar", true);
                    } else {
                        bundle.putBoolean("searchbar", false);
                    }
                    // A search icon setting of "1" overrides the pull search bar to false.
                    if ("1".equalsIgnoreCase(this.getResources().getString(R.string.isShowSearchIcon))) {
                        bundle.putBoolean("searchbar",false);
                    }
                    // Only this first fragment also records a column click while the pages are
                    // built.
                    ClickTracker.getInstance().recordColumnClick(column.fullColumn);
                } else {
                    bundle.putBoolean("searchbar", false);
                }

                bundle.putSerializable("column", ColumnConverter.convert(column));
                fr.setArguments(bundle);

                // After the loop this holds the last news-style or "本地" column in the list, not
                // the shown one; play events reassign it.
                currentColumn = column;

            } else if ("读报".equalsIgnoreCase(column.columnStyle)) {

                fr = new EpaperFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("epaper", 1);
                fr.setArguments(bundle);

            } else if ("服务".equalsIgnoreCase(column.columnStyle)) {

                fr = new HomeServiceFragment();
                Bundle bundle = new Bundle();
                // Service fragments receive the column's own id under the same "thisAttID" key
                // that configures this fragment.
                bundle.putInt("thisAttID", column.columnID);
                fr.setArguments(bundle);

            }else if ("服务分类".equalsIgnoreCase(column.columnStyle)) {
                /*
                * 服务分类
                * */
                fr = new HomeServiceClassifyFragmentK();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", column.columnID);
                fr.setArguments(bundle);

            } else if ("外链".equalsIgnoreCase(column.columnStyle)) {

                // The external-link page gets linkUrl as "URL", together with the column's id and
                // name.
                fr = new NewsWebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("theParentColumnID", column.columnID);
                bundle.putString("theParentColumnName", column.columnName);
                bundle.putString("URL", column.linkUrl);
                bundle.putSerializable("column", ColumnConverter.convert(column));
                fr.setArguments(bundle);

            } else if ("报料".equalsIgnoreCase(column.columnStyle)) {

                fr = new HomeBaoliaoFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", column.columnID);
                bundle.putString("theParentColumnName", column.columnName);
                fr.setArguments(bundle);

            } else if ("政情".equalsIgnoreCase(column.columnStyle)) {

                fr = new HomePoliticalFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", column.columnID);
                bundle.putString("theParentColumnName", column.columnName);
                fr.setArguments(bundle);

            } else if ("问答+".equalsIgnoreCase(column.columnStyle)) {

                fr = new AskBarPlusColumnListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", ColumnConverter.convert(column));
                fr.setArguments(bundle);

            } else if ("话题+".equalsIgnoreCase(column.columnStyle)) {

                fr = new TopicPlusColumnListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", ColumnConverter.convert(column));
                fr.setArguments(bundle);

            } else if ("话题详情".equalsIgnoreCase(column.columnStyle)) {

                fr = new TopicPlusColumnDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", ColumnConverter.convert(column));
                fr.setArguments(bundle);

            } else if ("个人中心".equalsIgnoreCase(column.columnStyle)) {
                HomeUserCenterFragmentK homeSubScribeFragmentK = new HomeUserCenterFragmentK();
                fr = new HomeUserCenterFragmentK();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", ColumnConverter.convert(column));
                fr.setArguments(bundle);


            } else if ("订阅".equalsIgnoreCase(column.columnStyle)) {

                fr = new SubListFragmentK();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", ColumnConverter.convert(column));
                fr.setArguments(bundle);

            }else if ("本地".equalsIgnoreCase(column.columnStyle)) {

                // 本地栏目带上选中的子栏目
                fr = new NewsColumnListFragment();
                Bundle bundle = new Bundle();
                // Same search-bar rule as the news branch and the same static flag, so whichever
                // of the two styles comes first takes it.
                if (!searchBarShown) {
                    searchBarShown = true;
                    if ("1".equals(ReaderApplication.getInstace().getResources().getString(R.string.isShowPullSearchBar)) && i == 0) {
                        bundle.putBoolean("searchbar", true);
                    } else {
                        bundle.putBoolean("searchbar", false);
                    }
                    if ("1".equalsIgnoreCase(this.getResources().getString(R.string.isShowSearchIcon))) {
                        bundle.putBoolean("searchbar",false);
                    }
                    ClickTracker.getInstance().recordColumnClick(column.fullColumn);
                } else {
                    bundle.putBoolean("searchbar", false);
                }

                bundle.putSerializable("column", ColumnConverter.convert(column));
                // Carries the sub-column picked by getSunColumnsX or updateLocalColumn; before
                // either has run it is a freshly constructed Column.
                bundle.putSerializable("childColumn",childColumn);
                // refreshTabTitle reacts only to title events whose clickFrom equals this same
                // value.
                bundle.putString("clickFrom","top_tab");
                // getSunColumnsX reads "selectTabID" on its next run to select this child again.
                cache.put("selectTabID",childColumn.columnId+"");
                fr.setArguments(bundle);

                currentColumn = column;
            }else if ("人民日报推荐".equalsIgnoreCase(column.columnStyle))
            {
                // No arguments bundle is set; the SDK supplies the fragment for the name
                // registered in initViewsAndEvents.
                fr = NewsSdk.getNewsFragment(getClass().getName());// 人民日报news_sdk调用
            }
            else {

                fr = new NewsColumnListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", ColumnConverter.convert(column));
                fr.setArguments(bundle);
            }

            fragments.add(fr);

        }
        return fragments;
    }

    /**
     * Inserts "首页" at the front and removes the first "头条". Nothing is inserted when "首页" is
     * already first. Throws on an empty list.
     */
    public void updateTitles(){
        // Example: ["要闻", "头条"] becomes ["首页", "要闻"]. An empty first title also skips the change,
        // and remove drops only the first "头条".
        if(!titles.get(0).equals("") && !titles.get(0).equals("首页")) {
            titles.add(0, "首页");
            titles.remove("头条");
            LogUtil.i(TAG,TAG+"-upateTitles-"+titles.toString());
            // Lets the pager read the edited titles again.
            pagerAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 设置标签栏目列表（显示与未显示）
     */
    public void setupColumnGrids() {
        // Each call rewrites titles, saves the shown page as the static currentIndex, and builds
        // new upper and lower grid adapters on the activity, both fed with these same column
        // lists.
        updateTitles();
        ColumnGridAdapter.currentIndex = getCurrentPosition();
        ((HomeActivity)activity).aboveAdapter = new ColumnGridAdapter(context, attId, this);
        ((HomeActivity)activity).underColumnAdapter = new UnderColumnAdapter(context);

        ((HomeActivity)activity).aboveAdapter.setColumns(columns, unselectedColumns);
        ((HomeActivity)activity).customGridviewAbove.setAdapters(((HomeActivity)activity).aboveAdapter, ((HomeActivity)activity).underColumnAdapter);
        ((HomeActivity)activity).aboveAdapter.setUnderAdapter(((HomeActivity)activity).underColumnAdapter);
        ((HomeActivity)activity).aboveAdapter.setUnderGridView(((HomeActivity)activity).customGridviewUnder);

        ((HomeActivity)activity).customGridviewAbove.setAdapter(((HomeActivity)activity).aboveAdapter);
        ((HomeActivity)activity).tvColumnComplete.setVisibility(ColumnGridAdapter.isEditing ? View.VISIBLE : View.INVISIBLE);

        ((HomeActivity)activity).customGridviewAbove.setOnChangeListener(new DragGridView.OnChangeListener() {
            @Override
            public void onChange(int from, int to) {
                columnsChanged = true;
                NewColumn column = columns.get(from);

                // Moves the dragged column by adjacent swaps. Example: [A,B,C,D] dragged from 0 to
                // 2 becomes [B,C,A,D]; dragged from 3 to 1 it becomes [A,D,B,C]. set(to, column)
                // then writes the dragged column at its target.
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(columns, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(columns, i, i - 1);
                    }
                }
                columns.set(to, column);
                ((HomeActivity)activity).aboveAdapter.setMovedPosition(to);
                // 缓存已选的栏目数据
                ColumnsResponse response = new ColumnsResponse();
                response.columns = new ArrayList<>();
                response.columns.addAll(columns);
                // The key ends in attId, so each parent column keeps its own saved order. A drag
                // saves only the selected list.
                cache.put("cache_selected_columns_" + attId,response);
            }

            @Override
            public void onLongClickStateChanged(boolean state) {
                LogUtil.i(TAG,TAG+"-column-onLongClick-"+state);
                // This listener only shows the done button; tvColumnComplete's click handler hides
                // it.
                if (state) {
                    ((HomeActivity)activity).tvColumnComplete.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
        ((HomeActivity)activity).underColumnAdapter.setColumns(unselectedColumns);
        ((HomeActivity)activity).customGridviewUnder.setAdapter(((HomeActivity)activity).underColumnAdapter);
        ((HomeActivity)activity).customGridviewUnder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
                columnsChanged = true;
                // Example: unselected [{id -1}, X, Y] with a tap at 0 takes index 1, which is X.
                // With the -1 column alone, no shift happens.
                if (unselectedColumns.size() > 1 && unselectedColumns.get(0).columnID == -1) {// 跳过id为-1的栏目
                    position += 1;
                }
                NewColumn column = unselectedColumns.get(position);
                boolean hasTest = false;
                // This compares a String with a NewColumn, so hasTest never becomes true. The loop
                // walks a copy of columns, so removing from columns inside it is allowed.
                for (NewColumn column2 : new ArrayList<NewColumn>(columns)) {// 同时移除名为测试的栏目
                    if (column2.columnName.equals(column)) {
                        hasTest = true;
                    }
                    // Any selected column named "测试" is dropped whenever a column is added.
                    if (column2.columnName.equals("测试")) {
                        columns.remove(column2);
                    }
                }
                if (!hasTest) {
                    // The added column goes to the end of the selected list.
                    columns.add(column);
                }
                // Removes by the shifted index, the same entry that was just added.
                unselectedColumns.remove(position);

                ((HomeActivity)activity).aboveAdapter.notifyDataSetChanged();
                ((HomeActivity)activity).underColumnAdapter.notifyDataSetChanged();
                // 缓存已选的栏目数据
                ColumnsResponse response = new ColumnsResponse();
                response.columns = new ArrayList<>();
                response.columns.addAll(columns);
                cache.put("cache_selected_columns_" + attId,response);
                // 缓存未选的栏目数据
                ColumnsResponse response1 = new ColumnsResponse();
                response1.columns = new ArrayList<>();
                response1.columns.addAll(unselectedColumns);
                // Both lists are saved after every add, each under its own attId key.
                cache.put("cache_unselected_columns_" + attId,response1);
            }
        });
        ((HomeActivity)activity).tvColumnComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Leaves edit mode only; the pages are rebuilt later by refreshAfterColumnChange.
                ColumnGridAdapter.isEditing = false;
                ((HomeActivity)activity).aboveAdapter.notifyDataSetChanged();
                ((HomeActivity)activity).underColumnAdapter.notifyDataSetChanged();
                ((HomeActivity)activity).tvColumnComplete.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 标签改变时（增加或删除），更新标签列表
     */
    public void refreshAfterColumnChange() {
        // Titles and fragments are both rebuilt from columns, so they line up again before
        // setupPager runs, and any "首页" entry added by updateTitles is dropped.
        if (columnsChanged) {
            columnsChanged = false;
            LogUtil.i(TAG,TAG+"-onDismiss-click_item-"+columns);
            LogUtil.i(TAG,TAG+"-onDismiss-click_item--0");
            fragments.clear();
            fragments = createFragments(columns);
            refreshColumnTitles(columns);
            setupPager(fragments);
            LogUtil.i(TAG,TAG+"-onDismiss-click_item--1");
        }
        // Edit mode ends whether or not anything changed.
        ColumnGridAdapter.isEditing = false;
    }

    @Override
    public void setColumnsChanged(boolean changed) {
        this.columnsChanged = changed;
    }

    //接收音频播放事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AudioPlayEvent event) {
        LogUtil.d("audioController", "onEventMainThread");
        // currentColumn and event.columnId both come from the shown page, so the id comparisons in
        // handlePlayEvent match for events handled here. The event object itself is changed.
        if (event != null && columns != null && columns.size() > currentPosition && columns.get(currentPosition) != null) {
            currentColumn =  columns.get(currentPosition);
            event.columnId = columns.get(currentPosition).columnID;
            // pagerAdapter is null until the first setupPager, so the page lookup waits for it.
            if (pagerAdapter != null) {
                Fragment fragment = pagerAdapter.getItem(currentPosition);
                if (fragment instanceof NewsColumnListFragment) {
                    // Takes the list and adapter only when the shown page is a news list;
                    // otherwise the previous values stay.
                    newsAdapter = ((NewsColumnListFragment) fragment).newsAdapter;
                    audioList = ((NewsColumnListFragment) fragment).newsItems;
                }
            }
            handlePlayEvent(event);
        }
    }
    //关闭音频控件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void killAudioPlaying(AudioDurationEvent audioDurationEvent) {
        // Only hides the bar; nothing here stops playback.
        if (audioDurationEvent != null && audioDurationEvent.isKill) {
            ViewUtils.hide(layoutVoice);
        }
    }
    public void handlePlayEvent(AudioPlayEvent event){
        // showAudioBar reads event.columnId, so event must be non-null by this point.
        showAudioBar(event);
        if(!articleAdvancing && event != null && event.showController == true &&
                event.isPlaying == true && currentColumn.columnID ==  event.columnId){

            showAudioBar(event);

        }else if(event != null && event.playNext == true){//播放下一条

            // From now on, later events skip the first branch above.
            articleAdvancing = true;
            if(event.detailResponse != null) {
                showAudioBar(event);
                pendingNextArticle = true;
            }
            LogUtil.d("nextArticle", event.columnId + " : " + ReaderApplication.currentColumnID+ " : "
                    + currentColumn.columnID + " : ");

            if (currentColumn.columnID ==  event.columnId) {
                // pendingNextArticle为true时从列表当前位置开始播放，否则在audioIndex基础上累加
                if (newsAdapter != null && pendingNextArticle){
                    // Example: adapter position 4 sets audioIndex to 4, and the ++ below reads
                    // item 5. Without a pending article, the count continues from the previous
                    // pick.
                    audioIndex = newsAdapter.getCurrentPosition();
                }
                HashMap<String, String> map = null;
                // The increment happens even when the list is too short. Example: size 6 with
                // audioIndex 5 makes it 6, which is not less than 6, so map stays null.
                if(audioList != null && audioList.size() > ++audioIndex) {//通过音频新闻列表获取对象
                    map = audioList.get(audioIndex);
                    audioMap = map;
                }
                // The "音频文件" entry holds the audio URL.
                String audioUrlStr = MapUtils.getValue(map, "音频文件");
                LogUtil.d("audioUrlStr", audioUrlStr + " : "
                        + MapUtils.getValue(map,"title"));
                if (audioUrlStr != null && audioUrlStr.length() > 0) {
                    // The URL must be longer than 3 characters and end in "mp3", ignoring case.
                    // Example: "a.MP3" plays, "a.m4a" stops, and "mp3" alone stops.
                    if (audioUrlStr.length() > 3) {
                        String subfix = audioUrlStr.substring(audioUrlStr.length()-3, audioUrlStr.length());
                        LogUtil.d("subfix", subfix);
                        // 音频文件的后缀名是mp3后才会播放音频
                        if (subfix != null && subfix.equalsIgnoreCase("mp3")) {
                            if (map != null) {
                                if (tvTitle != null) {
                                    tvTitle.setText(MapUtils.getValue(map,"title"));
                                }
                            }

                            ViewUtils.show(layoutVoice);// 显示声音播放的控制条
                            AudioControlEvent audioControlEvent = new AudioControlEvent();
                            audioControlEvent.play = true;
                            audioControlEvent.audioUrl = audioUrlStr;
                            audioControlEvent.articleMap = audioMap;
                            // The play request carries the URL and audioMap, so tapping the title
                            // can open the same article.
                            EventBus.getDefault().post(audioControlEvent);//播放音频

                            pendingNextArticle = false;
                        }else{//文件格式不支持，关闭音频播放条，停止音频播放服务
                            stopAudioPlayback();
                        }
                    }else{//文件长度过小，关闭音频播放条，停止音频播放服务
                        stopAudioPlayback();
                    }
                }else{//没有音频文件，关闭音频播放条，停止音频播放服务
                    stopAudioPlayback();
                }
            }
        }
    }

    public void showAudioBar(AudioPlayEvent event){
        LogUtil.d("=======showAudioBar=======", event.columnId + "");

        // The title comes from the 音频标题 field when it is not blank, otherwise from title.
        NewsDetailResponse respone = event.detailResponse;
        if(respone != null) {
            if(!StringUtils.isBlank(respone.音频标题)){
                tvTitle.setText(respone.音频标题);
            }else {
                tvTitle.setText(respone.title);
            }
        }

        if (newsAdapter != null) {
            // When an adapter is known, its extra params replace the item that a title tap opens.
            audioMap = newsAdapter.getExtraParams();
        }
        audioPlaying = event.isPlaying;
 layoutVoice.setVisibility(View.VISIBLE);
        ViewUtils.show(layoutVoice);

        // Sets the bar's maximum to the track duration and starts the progress polling loop.
        if(AudioService.audioUrl != null && AudioService.mediaPlayer != null ){
            audioProgressBar.setMax(AudioService.mediaPlayer.getDuration());
            handler.post(progressRunnable);
        }
    }
    @OnTouch(R.id.voice_layout_item)
    public boolean onTouchEvent(View v) {
        return true;//拦截touch事件，避免点击穿透
    }

    @OnClick({R.id.icon_iv_voice, R.id.voice_tv_acticletitle, R.id.voice_layout_controller_play_pause, R.id.voice_layout_controller})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.icon_iv_voice:
                // Toggles playback: pauses when audioPlaying is true, otherwise resumes.
                // voiceImage's drawable must be an AnimationDrawable; it stops or starts with the
                // audio, and the button then shows the opposite action.
                if(audioPlaying){
                    voiceAnimation = (AnimationDrawable) voiceImage.getDrawable();
                    voiceAnimation.stop();
                    audioPlaying = false;
                    AudioControlEvent aev = new AudioControlEvent();
                    aev.pause = true;
                    EventBus.getDefault().post(aev);//暂停音频播放
                    voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_play);
                }else{
                    voiceAnimation = (AnimationDrawable) voiceImage.getDrawable();
                    voiceAnimation.start();
                    audioPlaying = true;
                    AudioControlEvent aev = new AudioControlEvent();
                    aev.resume = true;
                    EventBus.getDefault().post(aev);//继续音频播放
                    voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_pause);
                }
                break;
            case R.id.voice_tv_acticletitle:

                // A title tap opens an article only once an item is known.
                if (audioMap != null) {
                    openArticle(audioMap);
                }
                break;
            case R.id.voice_layout_controller_play_pause:
                if(audioPlaying){
                    voiceAnimation = (AnimationDrawable) voiceImage.getDrawable();
                    voiceAnimation.stop();
                    audioPlaying = false;
                    AudioControlEvent aev = new AudioControlEvent();
                    aev.pause = true;
                    EventBus.getDefault().post(aev);//暂停音频播放
                    voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_play);
                }else{
                    voiceAnimation = (AnimationDrawable) voiceImage.getDrawable();
                    voiceAnimation.start();
                    audioPlaying = true;
                    AudioControlEvent aev = new AudioControlEvent();
                    aev.resume = true;
                    EventBus.getDefault().post(aev);//继续音频播放
                    voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_pause);
                }
                break;
            case R.id.voice_layout_controller:
                // Hides the bar and requests a stop.
                stopAudioPlayback();
                break;
        }
    }
    /**
     * 停止音频播放，关闭操作条
     */
    private void stopAudioPlayback() {
        // The bar is hidden in every case. The stop request and audioPlaying = false happen only
        // while the service runs; otherwise audioPlaying keeps its value.
        ViewUtils.hide(layoutVoice);
        if (AudioService.isServiceRunning(context)) {
            AudioControlEvent audioControlEvent = new AudioControlEvent();
            audioControlEvent.stop = true;
            EventBus.getDefault().post(audioControlEvent);//停止音频播放
            audioPlaying = false;
        }
    }
    public void openArticle(HashMap<String,String> postMap) {
        String artilceType = MapUtils.getValue(postMap, "articleType");
        // currentColumn must already be set, and its id goes to the column-based routes.
        int thisAttID = currentColumn.columnID;
        String videoTime = postMap.get(timeKeyName);

        // Example: type "4" with a time value takes the start-time route, while type "4" with
        // "null" falls through to openByType. Types "0", "2" and "7" open as column articles, and
        // an unlisted type such as "5" does nothing.
        if (artilceType.equalsIgnoreCase("4") && videoTime != null && !"null".equalsIgnoreCase(videoTime) && videoTime.length() > 0) {
            ArticleRouter.openWithStartTime(context, postMap);
        }else if (artilceType.equalsIgnoreCase("0") || artilceType.equalsIgnoreCase("2")) {
            ArticleRouter.openColumnArticle(context, postMap, thisAttID);
        }else if (artilceType.equalsIgnoreCase("1")) {
            ArticleRouter.openImageArticle(context,postMap, thisAttID);
        }else if (artilceType.equalsIgnoreCase("3")){
            ArticleRouter.openLargeImage(context, postMap, false);
        }else if (artilceType.equalsIgnoreCase("4")){
            ArticleRouter.openByType(context, postMap, artilceType);
        }else if (artilceType.equalsIgnoreCase("6")){
            ArticleRouter.openLinkArticle(context, postMap);
        }else if (artilceType.equals("7")){
            ArticleRouter.openColumnArticle(context, postMap,thisAttID);
        }else if (artilceType.equals("8")){
            ArticleRouter.openByType(context, postMap,artilceType);
        }

    }
    /**
     * 关闭当前点击播放的音频控制
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void closeCurPageAudioController(AudioControlEvent event) {
        // This subscriber also receives the stop events this fragment posts in stopAudioPlayback,
        // so the bar is hidden there twice. Play and pause events leave it unchanged.
        if(event != null && event.stop == true){
            ViewUtils.hide(layoutVoice);
        }
    }

    /////////**********   下面的回调方法设置子栏目页面   *********************////////
    @Override
    public void getSunColumnsX(String columns) {
        // A null or empty response returns before localColumnsLoaded is set.
        if (columns == null || columns.equals("")) return;

        // Pick order: a visible child in a visible group whose id equals the cached "selectTabID"
        // and whose style is 新闻, 新闻icon or 生活. Without a cached id, location matching decides
        // instead. Later matches overwrite earlier ones.
        ColumnClassifyResponse localBean = ColumnClassifyResponse.objectFromData(columns);
        if (localBean != null) {//保存子栏目的json字符串
            String columnName = "";
            String imgUrl ="";
            if (localBean.getColumn() != null && localBean.getColumn().getHasSubColumn()>0 && localBean.getColumns().size() > 0) {
                    // 优先选中缓存中的子栏目，否则匹配位置信息中的栏目名
                    for (int i = 0;i <localBean.getColumns().size();i++) {
                        if (localBean.getColumns().get(i).getIsHide()==0 && localBean.getColumns().get(i).getColumns()!=null&&localBean.getColumns().get(i).getColumns().size() > 0) {
                            for (int j = 0; j < localBean.getColumns().get(i).getColumns().size(); j++) {
                                // When "selectTabID" is cached, location matching is not tried,
                                // even if no child has that id any more.
                                if (cache.getAsString("selectTabID")!=null){
                                if (localBean.getColumns().get(i).getColumns().get(j).getIsHide() == 0 &&
                                        cache.getAsString("selectTabID").equals(""+localBean.getColumns().get(i).getColumns().get(j).getColumnID())
                                        && ("新闻".equalsIgnoreCase(localBean.getColumns().get(i).getColumns().get(j).getColumnStyle())
                                        || "新闻icon".equalsIgnoreCase(localBean.getColumns().get(i).getColumns().get(j).getColumnStyle())
                                        || "生活".equalsIgnoreCase(localBean.getColumns().get(i).getColumns().get(j).getColumnStyle()))){
                                    hasSubColumnSelected = true;
                                    hasStyledColumn = true;
                                    childColumn.setColumnStyle(localBean.getColumns().get(i).getColumns().get(j).getColumnStyle());
                                    childColumn.setColumnId(localBean.getColumns().get(i).getColumns().get(j).getColumnID());
                                    childColumn.setColumnName(localBean.getColumns().get(i).getColumns().get(j).getColumnName());
                                    childColumn.setColumnImgUrl(localBean.getColumns().get(i).getColumns().get(j).getImgUrl());
                                    childColumn.setFullNodeName(localBean.getColumns().get(i).getColumns().get(j).getFullColumn());
                                    childColumn.hasSubColumn = localBean.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                    childColumn.topCount = localBean.getColumns().get(i).getColumns().get(j).getTopCount();
                                    childColumn.setDescription(localBean.getColumns().get(i).getColumns().get(j).getDescription());
                                    columnName = localBean.getColumns().get(i).getColumns().get(j).getColumnName();
                                    imgUrl = localBean.getColumns().get(i).getColumns().get(j).getImgUrl();
                                }
                            }else {
                                    // A child matches when its name occurs in the string from
                                    // DeviceUtils.getLocation, with the same visibility and style
                                    // rules as above.
                                    if (localBean.getColumns().get(i).getColumns().get(j).getIsHide() == 0 && DeviceUtils.getLocation().indexOf(localBean.getColumns().get(i).getColumns().get(j).getColumnName()) != -1
                                            && ("新闻".equalsIgnoreCase(localBean.getColumns().get(i).getColumns().get(j).getColumnStyle())
                                            || "新闻icon".equalsIgnoreCase(localBean.getColumns().get(i).getColumns().get(j).getColumnStyle())
                                            || "生活".equalsIgnoreCase(localBean.getColumns().get(i).getColumns().get(j).getColumnStyle()))) {
                                    hasSubColumnSelected = true;
                                    hasStyledColumn = true;
                                    childColumn.setColumnStyle(localBean.getColumns().get(i).getColumns().get(j).getColumnStyle());
                                    childColumn.setColumnId(localBean.getColumns().get(i).getColumns().get(j).getColumnID());
                                    childColumn.setColumnName(localBean.getColumns().get(i).getColumns().get(j).getColumnName());
                                    childColumn.setColumnImgUrl(localBean.getColumns().get(i).getColumns().get(j).getImgUrl());
                                    childColumn.setFullNodeName(localBean.getColumns().get(i).getColumns().get(j).getFullColumn());
                                    childColumn.hasSubColumn = localBean.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                    childColumn.topCount = localBean.getColumns().get(i).getColumns().get(j).getTopCount();
                                    childColumn.setDescription(localBean.getColumns().get(i).getColumns().get(j).getDescription());
                                    columnName = localBean.getColumns().get(i).getColumns().get(j).getColumnName();
                                    imgUrl = localBean.getColumns().get(i).getColumns().get(j).getImgUrl();
                                }
                            }
                            }

                        } else if (!hasSubColumnSelected) {
                            // A hidden or childless group sets the parent column as the choice,
                            // but only while nothing has matched yet.
                            childColumn.columnStyle = localBean.getColumn().getColumnStyle();
                            childColumn.columnId = localBean.getColumn().getColumnID();
                            childColumn.columnName = localBean.getColumn().getColumnName();
                            childColumn.setColumnImgUrl(localBean.getColumn().getImgUrl());
                            childColumn.setFullNodeName(localBean.getColumn().getFullColumn());
                            childColumn.hasSubColumn = localBean.getColumn().getHasSubColumn();
                            childColumn.topCount = localBean.getColumn().getTopCount();
                            childColumn.setDescription(localBean.getColumn().getDescription());
                            columnName = localBean.getColumn().getColumnName();
                            imgUrl = localBean.getColumn().getImgUrl();
                        }
                    }
                    // 没有匹配到时，从后往前取可见的子栏目
                    if (!hasSubColumnSelected){
                        // Every assignment in this loop overwrites the previous one, so the scan
                        // from the end keeps the last one written. Example: G0 has children c0
                        // (hidden) and c1, and G1 has d0. d0 is set first, then c1, so c1 is kept;
                        // if G0 were hidden, the parent column would be set last and kept.
                        for (int i = localBean.getColumns().size()-1;i>=0;i--){
                            if (localBean.getColumns().get(i).getIsHide()==0 && localBean.getColumns().get(i).getColumns()!=null&&localBean.getColumns().get(i).getColumns().size() > 0) {
                                for (int j = localBean.getColumns().get(i).getColumns().size()-1; j >=0; j--) {
                                    if (localBean.getColumns().get(i).getColumns().get(j).getIsHide() == 0&&!hasStyledColumn) {
                                        childColumn.columnStyle = localBean.getColumns().get(i).getColumns().get(j).getColumnStyle();
                                        childColumn.columnId = localBean.getColumns().get(i).getColumns().get(j).getColumnID();
                                        childColumn.setColumnName(localBean.getColumns().get(i).getColumns().get(j).getColumnName());
                                        childColumn.setColumnImgUrl(localBean.getColumns().get(i).getColumns().get(j).getImgUrl());
                                        childColumn.setFullNodeName(localBean.getColumns().get(i).getColumns().get(j).getFullColumn());
                                        childColumn.hasSubColumn = localBean.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                        childColumn.topCount = localBean.getColumns().get(i).getColumns().get(j).getTopCount();
                                        childColumn.setDescription(localBean.getColumns().get(i).getColumns().get(j).getDescription());
                                        columnName = localBean.getColumns().get(i).getColumns().get(j).getColumnName();
                                        imgUrl = localBean.getColumns().get(i).getColumns().get(j).getImgUrl();
                                    }
                                }
                            }else {
                                childColumn.columnStyle = localBean.getColumn().getColumnStyle();
                                childColumn.columnId = localBean.getColumn().getColumnID();
                                childColumn.columnName = localBean.getColumn().getColumnName();
                                childColumn.setColumnImgUrl(localBean.getColumn().getImgUrl());
                                childColumn.setFullNodeName(localBean.getColumn().getFullColumn());
                                childColumn.hasSubColumn = localBean.getColumn().getHasSubColumn();
                                childColumn.topCount = localBean.getColumn().getTopCount();
                                childColumn.setDescription(localBean.getColumn().getDescription());
                                columnName = localBean.getColumn().getColumnName();
                                imgUrl = localBean.getColumn().getImgUrl();
                            }
                        }
                    }
            } else {//本身就是二级页面
                childColumn.columnStyle = localBean.getColumn().getColumnStyle();
                childColumn.columnId = localBean.getColumn().getColumnID();
                childColumn.columnName = localBean.getColumn().getColumnName();
                childColumn.setColumnImgUrl(localBean.getColumn().getImgUrl());
                childColumn.setFullNodeName(localBean.getColumn().getFullColumn());
                childColumn.hasSubColumn = localBean.getColumn().getHasSubColumn();
                childColumn.topCount = localBean.getColumn().getTopCount();
                childColumn.setDescription(localBean.getColumn().getDescription());
                columnName = localBean.getColumn().getColumnName();
                imgUrl = localBean.getColumn().getImgUrl();
            }
            // With id "0", updateLocalColumn changes childColumn only if a cached child has id 0.
            // It then renames the "本地" columns and rebuilds the pages. localBean is cached only
            // after that call, so the lookup searches the bean cached on an earlier run, if any.
            updateLocalColumn(columnName, "0",imgUrl);
            cache.put("localBean", localBean);
        }
        // Set once a non-empty response arrives, whichever branch ran above.
        localColumnsLoaded = true;
    }

    /**
     * 显示对应的栏目，当前是本地的，
     * @param columnName 本地栏目显示的名称
     */
    private void updateLocalColumn(String columnName, String columnId, String imgUrl) {
        // Copies the child whose id string equals columnId into childColumn. When nothing matches,
        // or nothing is cached, childColumn keeps its value.
        if (cache.getAsObject("localBean") != null) {
            ColumnClassifyResponse localBean = (ColumnClassifyResponse) cache.getAsObject("localBean");
            for (int i =0;i < localBean.getColumns().size();i++){
                for (int j =0; localBean.getColumns().get(i).getColumns() != null && j< localBean.getColumns().get(i).getColumns().size() ;j++ ) {
                    if ((""+localBean.getColumns().get(i).getColumns().get(j).getColumnID()).equals(columnId))
                {
                    childColumn.columnStyle = localBean.getColumns().get(i).getColumns().get(j).getColumnStyle();
                    childColumn.columnId = localBean.getColumns().get(i).getColumns().get(j).getColumnID();
                    childColumn.setColumnName(localBean.getColumns().get(i).getColumns().get(j).getColumnName());
                    childColumn.setColumnImgUrl(localBean.getColumns().get(i).getColumns().get(j).getImgUrl());
                    childColumn.setFullNodeName(localBean.getColumns().get(i).getColumns().get(j).getFullColumn());
                    childColumn.hasSubColumn = localBean.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                    childColumn.topCount = localBean.getColumns().get(i).getColumns().get(j).getTopCount();
                    childColumn.setDescription(localBean.getColumns().get(i).getColumns().get(j).getDescription());
                }
                }
            }
        }

        // 本地父栏目的名称
        for (int i = 0; i < columns.size(); i++) {
            // Every "本地" column in both lists takes the passed name and image, so the rebuilt tab
            // title follows the chosen child.
            if ("本地".equalsIgnoreCase(columns.get(i).columnStyle)) {
                columns.get(i).columnName = columnName;
                columns.get(i).imgUrl = imgUrl;
            }
        }

        for (int i = 0; i < unselectedColumns.size(); i++) {
            if ("本地".equalsIgnoreCase(unselectedColumns.get(i).columnStyle)) {
                unselectedColumns.get(i).columnName = columnName;
                unselectedColumns.get(i).imgUrl = imgUrl;
            }
        }
        ((HomeActivity)activity).setIsShowSubScribe(false);
        ((HomeActivity)activity).setIsShowNiceTab(showOneColumnLogo, false, StringUtils.isBlank(parentColumnName)?"":parentColumnName);

        // 及时显示子栏目数据
        refreshColumnTitles(columns);
        // Rebuilding passes the current childColumn to the "本地" page and caches its id as
        // "selectTabID" again.
        fragments = createFragments(columns);
        LogUtil.i(TAG, TAG+"-fragments-" + fragments.size());
        setupPager(fragments);
    }
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshTabTitle(EventMessages.TabTitleEvent titleEvent){
        // clickFrom must be non-null. Each matching event rebuilds every page.
        if (titleEvent != null && titleEvent.clickFrom.equals("top_tab")){
            updateLocalColumn(titleEvent.columnName ,titleEvent.columnId,titleEvent.imgUrl);
        }
    }

    /**
     * 刷新列表中推荐订阅的订阅状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshList(EventMessages.SubscribeEvent e) {
        // Parses recSubs for each item that has both recID and recSubs, then sets isSubscribed on
        // the entry whose columnID matches. A status of "0" means unsubscribed, any other value
        // subscribed. Only the list last taken in onEventMainThread is patched.
        if (e !=null && e.success){
            if (audioList != null) {
                for (int k = 0; k < audioList.size(); k++) {
                    if (audioList.get(k).containsKey("recID") && audioList.get(k).containsKey("recSubs")) {
                        List<RecSubColumn.RecSubsBean> recSubsBeen = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(audioList.get(k).get("recSubs").toString());
                        for (int s = 0; s < recSubsBeen.size(); s++) {
                            if (e.columnId != null && e.columnId.equals("" + recSubsBeen.get(s).getColumnID())) {
                                recSubsBeen.get(s).setIsSubscribed(!e.status.equals("0"));
                            }
                        }
                        // The result is written back as a JSON string, so the next parse reads the
                        // same form.
                        audioList.get(k).put("recSubs", new Gson().toJson(recSubsBeen));
                    }
                }
            }
            if (newsAdapter != null) {
                newsAdapter.notifyDataSetChanged();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshList(EventMessages.AccountEvent j) {
            // An account change only redraws the current list's adapter.
            if (newsAdapter != null && j != null) {
                newsAdapter.notifyDataSetChanged();
            }
    }
}
