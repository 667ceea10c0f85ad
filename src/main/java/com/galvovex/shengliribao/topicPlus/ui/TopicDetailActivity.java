/*
 * Shows one topic: a header with an image, title, description, follow count and closing time, then
 * a paged list of discussions with pull-to-refresh and load-more. Arguments arrive through
 * parseArguments. initViews wires the adapter and listeners, and initData sends the first request
 * through TopicDiscussPresenter. The presenter answers through setTopicDetailBaseInfo and
 * setTopicDetailDiscussListData. Paging runs on three shared fields: pageIndex, isRefreshing and
 * isLoadingMore. onRefresh, onLoadMore and updateMyFollow set them, and the list callback consumes
 * them. Follow taps go through TopicFollowPresenter into followResult. EventBus sticky events from
 * other screens patch list counts or force a reload. Registration happens in initViews and
 * unregistration in onDestroy.
 */
package com.galvovex.shengliribao.topicPlus.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.base.PermissionActivity;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.common.OssUploadManager;
import com.galvovex.shengliribao.common.PermissionCheckable;
import com.galvovex.shengliribao.config.AppConfig;
import com.galvovex.shengliribao.config.ShareHelper;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.digital.utils.ClickGuard;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.memberCenter.ui.NewRegisterActivity2;
import com.galvovex.shengliribao.topicPlus.adapter.DetailTopicRVListAdapter;
import com.galvovex.shengliribao.topicPlus.view.TopicDetailView;
import com.galvovex.shengliribao.topicPlus.view.TopicFollowView;
import com.galvovex.shengliribao.topicPlus.bean.TopicDetailDiscussListResponse;
import com.galvovex.shengliribao.topicPlus.bean.TopicDetailMainInfoResponse;
import com.galvovex.shengliribao.topicPlus.publish.TopicDiscussPresenter;
import com.galvovex.shengliribao.topicPlus.publish.TopicFollowPresenter;
import com.galvovex.shengliribao.util.DateUtil;
import com.galvovex.shengliribao.util.DensityUtil;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.view.SelfadaptionImageView;
import com.galvovex.shengliribao.widget.TypefaceTextViewInCircle;
import com.igexin.sdk.GTServiceManager;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题详情
 */
public class TopicDetailActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener,
        com.aspsine.swipetoloadlayout.OnRefreshListener, OnLoadMoreListener,
        PermissionCheckable, TopicFollowView, TopicDetailView, ShowCommitDiscussDialogView.CommitCallback,
        ShowCommitDiscussDialogView.CommitListener {

    /**
     * The generated ViewBinder fills these annotated fields from the ids given here, and its
     * unbind sets them back to null.
     */
    @Bind(R.id.img_topic_detail_top_img)
    SelfadaptionImageView imgTopicDetailTopImg;
    @Bind(R.id.ll_topic_discuss_top_info)
    LinearLayout llTopicDiscussTopInfo;
    @Bind(R.id.tv_topic_detail_title)
    TextView tvTopicDetailTitle;
    @Bind(R.id.tv_topic_detail_title_des)
    TextView tvTopicDetailTitleDes;
    @Bind(R.id.tv_topic_is_follow)
    TextView tvTopicIsFollow;
    @Bind(R.id.tv_topic_follow_count)
    TypefaceTextViewInCircle tvTopicFollowCount;
    @Bind(R.id.tv_topic_start_end_time)
    TypefaceTextViewInCircle tvTopicStartEndTime;
    @Bind(R.id.img_topic_detail_toobar_top_img)
    ImageView imgTopicDetailToobarTopImg;
    @Bind(R.id.tv_topic_toolbar_title)
    TextView tvTopicToolbarTitle;
    @Bind(R.id.topic_toolbar)
    Toolbar topicToolbar;
    @Bind(R.id.collapsing_topic)
    CollapsingToolbarLayout collapsingTopic;
    @Bind(R.id.appbar_layout_topic)
    AppBarLayout appbarLayoutTopic;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.swipe_target)
    RecyclerView lvTopicDiscussList;
    @Bind(R.id.ll_topic_detail_back)
    LinearLayout ll_topic_detail_back;
    @Bind(R.id.edt_topic_input_topic)
    TypefaceTextViewInCircle edtTopicInputTopic;
    /**
     * Renders discussList. Code below changes that list and then calls notifyDataSetChanged on
     * this adapter.
     */
    private DetailTopicRVListAdapter discussAdapter;
    @Bind(R.id.edt_topic_discuss_input_comment)
    TypefaceTextViewInCircle edtTopicDiscussInputComment;
    @Bind(R.id.img_btn_detail_share)
    View imgBtnDetailShare;

    /**
     * Paging state. pageIndex counts the non-empty pages received since the last reset and is sent
     * as the next page number. isRefreshing tells the list callback to replace the items instead
     * of appending. isLoadingMore blocks repeat load-more requests.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    private boolean isFirstLoad = true;
    private int pageIndex = 0;

    /**
     * Topic id as a string. It comes from the integer argument news_id, or "0" when that argument
     * is absent.
     */
    private String newsId;
    /**
     * Set by comparing the current time with the topic's end time. It decides whether the
     * post-discussion input is visible.
     */
    private boolean isTopicOpen = false;
    private String topImageUrl;

    private LinearLayoutManager layoutManager;
    private ArrayList<TopicDetailDiscussListResponse.ListEntity> discussList = new ArrayList<>();

    private TopicFollowPresenter followPresenter;

    /**
     * isFollowed chooses the direction of the next follow request: 1 to follow, 0 to unfollow. The
     * click handler ignores taps while isFollowRequesting is true, and followResult clears it.
     */
    private boolean isFollowPending = false;
    private boolean canFollow = true;
    private boolean isFollowed = false;
    private boolean isFollowRequesting = false;
    private String currentUserId;
    private TopicDiscussPresenter discussPresenter;
    private ShowCommitDiscussDialogView.CommitDialog commitDialog;
    /**
     * Remembers the last app bar state, so onOffsetChanged resets alphas only on a change of state
     * and not on every offset event.
     */
    private AppBarState appBarState;
    private String newsTitle;

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean hasBottomBar() {
        return false;
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // newsTitle may be null. shareShowTopicPlus then shares nothing.
        newsId = bundle.getInt("news_id", 0)+"";
        newsTitle = bundle.getString("news_title" );
        columnFullName = bundle.getString("columnFullName");
        topImageUrl = bundle.getString("imageTopPathUrl");
    }

    @Override
    public void setContentView(int layoutResID) {
        // From Lollipop on, the window draws its own system bar backgrounds with a transparent
        // status bar colour. The flags are set before super.setContentView inflates the layout.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.setContentView(layoutResID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void initViews() {
        // EventBus delivers any stored sticky events while this call runs, before the adapter
        // below exists. The list-patching handlers therefore null-check discussAdapter.
        EventBus.getDefault().register(this);
        setSwipeBackEnable(false);
        // discussList is handed to the adapter here. Later code changes this list and then
        // notifies the adapter.
        discussAdapter = new DetailTopicRVListAdapter(this, mContext, this, discussList);
        lvTopicDiscussList.setAdapter(discussAdapter);
        layoutManager = new LinearLayoutManager(this);
        lvTopicDiscussList.setLayoutManager(layoutManager);
        lvTopicDiscussList.setNestedScrollingEnabled(true);
        // The activity itself handles the app bar offset, pull-to-refresh and load-more callbacks.
        appbarLayoutTopic.addOnOffsetChangedListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initData() {

        // Starts the upload manager. Its callbacks only log the result.
        initUploadService();
        // The header image is loaded only when a URL was passed. DiskCacheStrategy.SOURCE caches
        // the original downloaded data.
        if (!StringUtils.isEmpty(topImageUrl)) {
            Glide.with(mContext).load(topImageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into
                    (imgTopicDetailTopImg);
        }
        discussPresenter = new TopicDiscussPresenter(this);
        followPresenter = new TopicFollowPresenter(this);
        LogUtil.d(TAG, TAG +"CCCCCCCCCc-0" );

        // First request: page "0", with the user's uid or an empty string when there is no
        // account.
        discussPresenter.loadTopicDetail(newsId, getAccountInfo() != null ? getAccountInfo().getUid() + "" : "",
                pageIndex+"");


        lvTopicDiscussList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The list counts as scrolled to the bottom when the last visible position plus
                // one equals the item count. For example, with 20 items, position 19 is the
                // bottom. During a refresh the adapter is only notified. Otherwise load-more is
                // started, unless a load-more is already running.
                int lastChildView = layoutManager.findLastVisibleItemPosition();
                /**判断是否滚动到底部*/
                if (lastChildView + 1 == discussAdapter.getItemCount()) {
                    LogUtil.d(TAG, TAG +"----onScrolled--bottom--" );

                  if (swipeToLoadLayout.isRefreshing()) {
                        discussAdapter.notifyItemRemoved(discussAdapter.getItemCount());
                    } else {
                        if (!isLoadingMore) {
                            swipeToLoadLayout.setLoadingMore(true);
                        }

                    }

                }
            }
        });
        tvTopicIsFollow.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // Taps are ignored until topicInfo has loaded, on a
                                                   // fast double click, and while a follow request is
                                                   // in flight. A logged-in account with uType above 0,
                                                   // no mobile number, and the isMustBingPhone resource
                                                   // equal to "1" is sent to phone binding instead.
                                                   if (topicInfo == null) return;
                                                   if (ClickGuard.isFastDoubleClick()) return;
                                                   if (isFollowRequesting) {
                                                       return;
                                                   }
                                                   if (ReaderApplication.getInstace().isLogins) {
                                                       if (getAccountInfo() != null
                                                               && getAccountInfo().getuType() > 0 &&
                                                               StringUtils.isEmpty(getAccountInfo().getMobile()) && getResources().getString(R.string.isMustBingPhone).equals("1")) {
                                                           Intent tolgin = new Intent();
                                                           Bundle mybd = new Bundle();
                                                           mybd.putBoolean("isBingPhone", true);
                                                           mybd.putBoolean("isChangePhone", false);
                                                           tolgin.putExtras(mybd);
                                                           tolgin.setClass(mContext, NewRegisterActivity2.class);
                                                           startActivity(tolgin);
                                                           ToastUtil.show(mContext, getResources().getString(R.string.please_bing_phone_msg));
                                                       } else {
                                                           // Sends 0 to unfollow when already following and 1
                                                           // to follow otherwise. followResult receives the
                                                           // same value back as follows.
                                                           currentUserId = getAccountInfo().getUid() + "";
                                                           if (followPresenter != null) {
                                                               followPresenter.followTopic(currentUserId, newsId + "", isFollowed ? 0 : 1
                                                               );

                                                           }
                                                       }
                                                   } else {
                                                       // A logged-out user goes to the login screen with
                                                       // isAskBarLogin set to true.
                                                       Intent tologin = new Intent(mContext, NewLoginActivity.class);
                                                       Bundle mybundle = new Bundle();
                                                       mybundle.putBoolean("isAskBarLogin", true);
                                                       tologin.putExtras(mybundle);
                                                       startActivity(tologin);
                                                       ToastUtil.show(mContext, mContext.getResources().getString(R.string.please_login));

                                                   }

                                               }
                                           }

        );
        ll_topic_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Tapping the collapsed toolbar jumps the list to its first item and expands the app bar
        // with animation.
        topicToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lvTopicDiscussList.scrollToPosition(0);
                appbarLayoutTopic.setExpanded(true, true);
            }
        });
        // Uses the same login and phone-binding gate as the follow button. The dialog opens only
        // once topicInfo has loaded. A new dialog is built on every tap and kept in commitDialog,
        // because checkPemission, onActivityResult and onPause all use it.
        edtTopicInputTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tologin = new Intent();
                if (readApp.isLogins) {
                    if (getAccountInfo() != null && getAccountInfo().getuType() > 0 &&
                            StringUtils.isEmpty(getAccountInfo().getMobile()) && getResources().getString(R.string.isMustBingPhone).equals("1")) {
                        Bundle mybd = new Bundle();
                        mybd.putBoolean("isBingPhone", true);
                        mybd.putBoolean("isChangePhone", false);
                        tologin.putExtras(mybd);
                        tologin.setClass(TopicDetailActivity.this, NewRegisterActivity2.class);
                        startActivity(tologin);
                        ToastUtil.show(TopicDetailActivity.this, getResources().getString(R.string.please_bing_phone_msg));
                    } else {
                        if (topicInfo != null) {
                            currentUserId = getAccountInfo().getUid() + "";
                            commitDialog = new ShowCommitDiscussDialogView.CommitDialog(mContext, TopicDetailActivity.this,
                                    TopicDetailActivity.this);
                            commitDialog.setTopicInfo(newsTitle, newsId + "", topicInfo.getConfig().getTalkAbout());
                            commitDialog.show();
                        }
                    }

                } else {
                    tologin.setClass(TopicDetailActivity.this, NewLoginActivity.class);
                    startActivity(tologin);
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.please_login));

                }
            }
        });
        imgBtnDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareShowTopicPlus();
            }
        });
        // The toolbar starts fully transparent. onOffsetChanged fades it in as the header
        // collapses.
        topicToolbar.setAlpha(0);
        discussAdapter.setOnDiscussItemClickListener(new DetailTopicRVListAdapter.OnDiscussItemClickListener() {

            @Override
            public void onItemClick(int position) {
                LogUtil.d(TAG, TAG +"--position---"+position );

                // position indexes discussList directly. The extras also read topicInfo, which
                // setTopicDetailBaseInfo sets.
                TopicDetailDiscussListResponse.ListEntity topicEntity = discussList.get(position);
                Intent toDetail = new Intent(mContext, TopicDiscussDetailActivity.class);
                Bundle bundleTopic = new Bundle();
                bundleTopic.putString("topicTitle", topicInfo.getTitle());
                bundleTopic.putString("topicID", topicInfo.getTopicID() + "");
                bundleTopic.putInt("discussID", topicEntity.getDiscussID());
                bundleTopic.putString("newsTitle", newsTitle);
                bundleTopic.putString("columnFullName", columnFullName);
                bundleTopic.putSerializable("topicEntity", topicEntity);
                toDetail.putExtras(bundleTopic);
                startActivity(toDetail);
            }
        });

    }

    /**
     * INTERNEDIATE is the state between fully expanded and the collapse threshold.
     */
    private enum AppBarState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onRefresh() {
        // A refresh restarts paging at page 0 and turns load-more back on. isRefreshing makes the
        // list callback clear the old items once a non-empty page arrives.
        isRefreshing = true;
        isLoadingMore = false;
        swipeToLoadLayout.setLoadMoreEnabled(true);
        pageIndex = 0;
        discussPresenter.loadTopicDetail(newsId, getAccountInfo() != null ? getAccountInfo().getUid() + "" : "", pageIndex+"");

    }

    @Override
    public void onLoadMore() {
        // The next page number is the count of pages already received. For example, after the
        // first page pageIndex is 1, so "1" is requested. Once an empty page has set isLoadingMore
        // to true, this returns early until onRefresh resets it.
        if (!isLoadingMore) {
            isRefreshing = false;
            isLoadingMore = true;
            discussPresenter.loadMoreDiscuss(newsId, currentUserId, pageIndex+"");

        }
    }

    @Override
    public void showError(String s) {

    }


    public void showException(String error) {
    }

    @Override
    public void showNetError() {
    }


    /**
     * The manager's Object results are cast to Boolean and passed to the overloads below, so the
     * manager must pass a Boolean or the cast throws.
     */
    private void initUploadService() {

        OssUploadManager.getInstance().init(new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                onSuccess((Boolean) obj);
            }

            @Override
            public void onFail(Object obj) {
                onFail((Boolean) obj);

            }

            public void onSuccess(Boolean isSuccess) {
                LogUtil.d(TAG, TAG +"-UploadOSSService-initialized-onSuccess-"+ isSuccess);
            }

            public void onFail(Boolean isSuccess) {
                LogUtil.d(TAG, TAG +"-UploadOSSService-initialized-onFail-"+ isSuccess);

            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void checkPemission() {
        // Requests storage and camera permission and passes the outcome to commitDialog. This
        // works only after the post dialog has been opened, since that is where commitDialog is
        // set.
        checkPermissions(new PermissionActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                commitDialog.setPermissionGranted(true);
            }

            @Override
            public void onPermissionDenied() {
                commitDialog.setPermissionGranted(false);
            }
        }, getString(R.string.storage),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"});
    }


    /**
     * Beyond half the scroll range, the header fades out while the toolbar fades in. For example,
     * with a range of 400, collapsedOffset is 200. An offset of -300 gives (300-200)/200 = 0.5, so
     * the header info, follow button and toolbar each get alpha 0.5. At -400 the header is
     * invisible and the toolbar opaque.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
//缩放距离
        int collapsedOffset = appBarLayout.getTotalScrollRange() / 2;
//当前偏移量的绝对值
        int currentOffset = Math.abs(verticalOffset);
        if (currentOffset >= (collapsedOffset)) {
            float percentage = (float) (currentOffset - collapsedOffset) / collapsedOffset;
            llTopicDiscussTopInfo.setAlpha(1 - percentage);
            tvTopicIsFollow.setAlpha(1 - percentage);
            topicToolbar.setAlpha(percentage);
            LogUtil.d(TAG, TAG +"-onOffsetChanged--percentage-1--percentage,"+(1 - percentage) );

        } else {
            float percentage = (float) (collapsedOffset - currentOffset) / collapsedOffset;
        }

        // An offset of 0 means fully expanded: the header is shown fully and the toolbar hidden.
        // An offset at or past half the range minus 20dp counts as collapsed. For example, with a
        // range of 400px and 20dp equal to 40px, that is 160px or more. Anything between is
        // intermediate, and entering it from collapsed makes the header and follow button opaque
        // again.
        if (verticalOffset == 0) {
            if (appBarState != AppBarState.EXPANDED) {
                appBarState = AppBarState.EXPANDED;
                llTopicDiscussTopInfo.setAlpha(1);
                tvTopicIsFollow.setAlpha(1);
                topicToolbar.setAlpha(0);
            }
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() / 2 - DensityUtil
                .dip2px(mContext, 20)) {
            if (appBarState != AppBarState.COLLAPSED) {
                appBarState = AppBarState.COLLAPSED;

            }
        } else {
            if (appBarState != AppBarState.INTERNEDIATE) {
                if (appBarState == AppBarState.COLLAPSED) {
                    llTopicDiscussTopInfo.setAlpha(1);
                    tvTopicIsFollow.setAlpha(1);

                }
                appBarState = AppBarState.INTERNEDIATE;
            }
        }
    }

    /**
     * A visibility of 0, the value of View.VISIBLE, fades from 0 to 1. Any other value fades from
     * 1 to 0. setFillAfter keeps the final alpha once the animation ends.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = visibility == 0 ? new AlphaAnimation(0.f, 1.f) : new
                AlphaAnimation
                (1.f, 0.f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
      // Refreshes currentUserId on every resume, so a login made on another screen reaches
      // onLoadMore.
      if(getAccountInfo() != null) {
          currentUserId = getAccountInfo().getUid() + "";
      }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes an open post dialog when the activity leaves the foreground.
        if (commitDialog != null && commitDialog.isShowing()) {
            commitDialog.dismiss();
        }
        LogUtil.d(TAG, TAG + "--AAAA--onPause-");

    }


    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG, TAG + "--AAAA--onStop-");


    }

    /**
     * columnFullName comes from the arguments and goes to the discussion detail screen and the
     * share log. topicInfo stays null until the first header response arrives.
     */
    private String columnFullName;
    private TopicDetailMainInfoResponse topicInfo;


    @Override
    public void followResult(String result, int follows) {
        try {
            // The response must be JSON with a boolean "success". A parse error or a missing key
            // reaches the catch block and shows the same failure toast as a false status.
            JSONObject joResult = new JSONObject(result);
            boolean status = joResult.getBoolean("success");
            if (status) {
                tvTopicIsFollow.setText(follows == 1 ? getResources().getString(R.string
                        .topic_followed) :
                        getResources().getString(R.string.topic_follow));
                ToastUtil.show(mContext, follows == 1 ? getResources().getString(R.string.topic_follow_success, topicInfo
                        .getConfig().getAttention())
                        : getResources().getString(
                        R.string.topic_un_follow_success, topicInfo.getConfig().getAttention()));
                LogUtil.d(TAG, TAG + "--AAAA--followResult-follows-0-" + topicInfo.getInterestCount());
                // Adjusts the count locally instead of refetching it. For example, 12 followers
                // become 13 on follow and 11 on unfollow.
                topicInfo.setInterestCount(
                        follows == 1 ? topicInfo.getInterestCount() + 1 : topicInfo
                                .getInterestCount() - 1);
                LogUtil.d(TAG, TAG + "--AAAA--followResult-follows-1-" + topicInfo.getInterestCount());
                tvTopicFollowCount.setText(topicInfo.getInterestCount() + topicInfo
                        .getConfig().getAttention());
                isFollowed = follows == 1;
                // Records in mCache, under this key, that the user's followed topics have changed.
                mCache.put("is_update_my_topic_follows_list", "1");
                // This activity also subscribes to TopicFollowEvent, so the sticky post reaches
                // UpdateMyDiscuss. updateMyFollow then reloads the header and page 0.
                EventBus.getDefault().postSticky(new EventMessages.TopicFollowEvent
                        (true, newsId, follows));


            } else {
                ToastUtil.show(mContext, follows == 1 ? getResources().getString(R.string.topic_follow_fail, topicInfo
                        .getConfig().getAttention())
                        : getResources().getString(
                        R.string.topic_un_follow_fail, topicInfo.getConfig().getAttention()));

            }
        } catch (Exception e) {
            ToastUtil.show(mContext, follows == 1 ? getResources().getString(R.string.topic_follow_fail, topicInfo
                    .getConfig().getAttention())
                    : getResources().getString(
                    R.string.topic_un_follow_fail, topicInfo.getConfig().getAttention()));


        }
        // Cleared on every path, including failure, so the follow button accepts taps again.
        isFollowRequesting = false;
    }


    @Override
    public void setTopicDetailBaseInfo(TopicDetailMainInfoResponse tEntity) {

        // A null response leaves the current header unchanged.
        if (tEntity != null) {
            topicInfo = tEntity;

            tvTopicDetailTitle.setText(tEntity.getTitle());
            tvTopicToolbarTitle.setText(tEntity.getTitle());
            tvTopicDetailTitleDes.setText(tEntity.getDescription());
            tvTopicIsFollow.setText(tEntity.getIsFollow() == 1 ? tEntity.getConfig().getHasAttention
                    () : tEntity
                    .getConfig().getAttention());
            // Counts above 9999 are capped in the text. For example, 12000 is shown as "9999+"
            // followed by the label. The label is the configured attention text, or the
            // topic_follow resource when that text is null or empty.
            if (tEntity.getInterestCount() > 9999) {
                tvTopicFollowCount.setText("9999+" + (tEntity.getConfig() != null && tEntity
                        .getConfig().getAttention() != null && !tEntity.getConfig()
                        .getAttention().equals("")?tEntity.getConfig().getAttention():
                        GTServiceManager.context.getResources().getString(R.string.topic_follow))+"");
            } else {
                tvTopicFollowCount.setText((tEntity.getInterestCount()) + (tEntity.getConfig() !=
                        null && tEntity
                        .getConfig().getAttention() != null && !tEntity.getConfig()
                        .getAttention().equals("")?tEntity.getConfig().getAttention():
                        GTServiceManager.context.getResources().getString(R.string.topic_follow))+"");
            }
            edtTopicInputTopic.setText(tEntity.getConfig().getTalkAbout());
            // Both times are parsed with the pattern "yyyy-MM-dd HH:mm:ss". If the end time does
            // not parse, the time text and isTopicOpen stay as they were. If the current time
            // equals the end time, neither branch runs either.
            Date currentTimes = DateUtil.parseDate(DateUtil.getCurrentTime(), "yyyy-MM-dd HH:mm:ss");
            Date endTimes = DateUtil.parseDate(tEntity.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            if (endTimes != null) {
                boolean isExtendsEnd = currentTimes.before(endTimes);
                if (isExtendsEnd) {
                    String leftTimes = DateUtil.getLeftTime(currentTimes, endTimes);

                    if (!StringUtils.isEmpty(leftTimes)) {
                        tvTopicStartEndTime.setText(getResources().getString(R.string
                                .topic_end_time, leftTimes));
                    }
                    isTopicOpen = true;
                } else if (currentTimes.after(endTimes)) {
                    DateUtil.getDaysBetween(currentTimes, endTimes);
                    tvTopicStartEndTime.setText(getResources().getString(R.string.topic_info_close));
                    isTopicOpen = false;
                }

            }
            // The comment input is always hidden here. The topic input is shown only while the
            // topic is open.
            edtTopicDiscussInputComment.setVisibility(View.GONE);
            edtTopicInputTopic.setVisibility(isTopicOpen ? View.VISIBLE : View.GONE);

               isFollowed = tEntity.getIsFollow() == 1;
        }


    }

    @Override
    public void setTopicDetailDiscussListData(TopicDetailDiscussListResponse topicResponse) {
        // For example, appending 10 items to 20 existing ones raises pageIndex by 1 and scrolls to
        // position 19, the last old item. On refresh the list is cleared only when the new page
        // has items, so an empty page leaves the old items in place.
        ArrayList<TopicDetailDiscussListResponse.ListEntity> list = (ArrayList<TopicDetailDiscussListResponse
                .ListEntity>) topicResponse.getList();
        int originSize = discussList.size();
        if (list != null && list.size() > 0) {
            pageIndex = pageIndex + 1;
            if (isRefreshing) {
                discussList.clear();
            }
            LogUtil.d(TAG, TAG +"-isLoadMore-0-"+isLoadingMore );

            if (isLoadingMore) {
                swipeToLoadLayout.setLoadingMore(false);
            }
            LogUtil.d(TAG, TAG + "-getAskBarPlusQuestionListData-0-");
            discussList.addAll(list);
            isLoadingMore = false;
        } else {
            LogUtil.d(TAG, TAG +"-isLoadMore-1-"+isLoadingMore );

            if (isLoadingMore) {
                swipeToLoadLayout.setLoadingMore(false);
                // Load-more is switched off after an empty page. onRefresh switches it back on.
                swipeToLoadLayout.setLoadMoreEnabled(false);
            }
            // Set to true after an empty page, so onLoadMore makes no further requests until
            // onRefresh resets it.
            isLoadingMore = true;
        }
        if (isRefreshing) {
            swipeToLoadLayout.setRefreshing(false);
        }
        discussAdapter.notifyDataSetChanged();
        // Scrolling runs only when items were appended to a non-empty list, not after a refresh.
        if (originSize > 0 && !isRefreshing) {
            lvTopicDiscussList.scrollToPosition(originSize - 1);
        }
        isRefreshing = false;
    }

    @Override
    public void isUpdateTopicList(boolean isUpdate) {
        // Scrolls to the top and starts the refresh indicator unless a refresh is already in
        // progress.
        if (!swipeToLoadLayout.isRefreshing()) {
            lvTopicDiscussList.scrollToPosition(0);
            swipeToLoadLayout.setRefreshing(true);

        }

    }


    public void shareShowTopicPlus() {
        // The link is built from the configured base URL, "/topicColumn/", the post_sid resource
        // and newsId. Sharing is skipped when newsTitle is empty.
        String shareContent2 = AppConfig.getInstance().getBaseUrl() + "/topicColumn/" + getResources().getString(R
                .string.post_sid) + "/" + newsId;
        String shareTitle = getResources().getString(R.string.share_left_text) + getResources()
                .getString
                        (R.string.app_name)
                + getResources().getString(R.string.share_right_text);

        if (!StringUtils.isEmpty(newsTitle) && !StringUtils.isEmpty(shareContent2)) {
            // The share log details are set before showShare is called.
            ShareHelper.getInstance(mContext).setShareLogInfo(columnFullName, "" + newsId, "0", "3");
            ShareHelper.getInstance(mContext).showShare(shareTitle, newsTitle, "", "", shareContent2, null);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 returns a photo path list under "dataList". The post dialog is shown
        // again and given those paths, so commitDialog must already exist.
        if (requestCode == 200) {
            if (data != null) {
                Bundle b = data.getExtras();
                ArrayList<String> path = (ArrayList<String>) b.getSerializable("dataList");
                //获取路径集合
                LogUtil.d(TAG, TAG + ",photos:" + path.toString());
                commitDialog.show();
                commitDialog.setPhotoList(path);
            }

        }
    }

    /**
     * Runs on the main thread. Only the first entry with a matching positive id gets the new
     * praise and comment counts. The sticky event is removed in every case, so it is not delivered
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateTopicData(EventMessages.DiscussUpdateEvent updateTopicDData){
      LogUtil.d(TAG, TAG +"-updateTopicData-1");
      if(updateTopicDData.discussID>0){
          for (int i = 0; i < discussList.size(); i++) {

              TopicDetailDiscussListResponse.ListEntity topicEntity = discussList.get(i);
              if(topicEntity.getDiscussID()==updateTopicDData.discussID){
                  topicEntity.setPraiseCount(updateTopicDData.praiseCount);
                  topicEntity.setCommentCount(updateTopicDData.commentCount);
                  break;
              }

          }
          if (discussAdapter != null) {
              discussAdapter.notifyDataSetChanged();
          }
      }
     EventBus.getDefault().removeStickyEvent(updateTopicDData);


    }

    /**
     * Has no threadMode, so it runs on the posting thread. That includes followResult's own post,
     * which reloads the page.
     */
    @Subscribe(sticky = true)
    public void UpdateMyDiscuss(EventMessages.TopicFollowEvent updateMt) {
       if(updateMt!=null){
           LogUtil.d(TAG, TAG +"CCCCCCCCCc-2");
           updateMyFollow(updateMt.isUpdate);
           EventBus.getDefault().removeStickyEvent(updateMt);
       }
    }
   /**
    * The event's discussID is a string, so each entry's int id is converted to a string before
    * comparing.
    */
   @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
   public void updateTopicPraise(EventMessages.DiscussPraiseEvent updateTopicDData){
       if(updateTopicDData!=null){
           for (int i = 0; i < discussList.size(); i++) {

               TopicDetailDiscussListResponse.ListEntity topicEntity = discussList.get(i);
               if((topicEntity.getDiscussID()+"").equals(updateTopicDData.discussID)){
                   topicEntity.setPraiseCount(updateTopicDData.praiseCount);
                   break;
               }

           }
           if (discussAdapter != null) {
               discussAdapter.notifyDataSetChanged();
           }
           EventBus.getDefault().removeStickyEvent(updateTopicDData);
       }

   }
/**
 * Restarts at page 0 with isRefreshing set, so a non-empty response replaces the list. The
 * load-more flags are left unchanged.
 */
public void updateMyFollow(boolean isUpdate){
    if(isUpdate ){
        isRefreshing = true;
        pageIndex = 0;
        discussPresenter.loadTopicDetail(newsId, getAccountInfo() != null ? getAccountInfo().getUid() + "" : "", pageIndex+"");
    }
}

    @Override
    public void priaseResult(String result) {
        // Expects a JSON object with int fields "praiseCount" and "discussID". Malformed JSON is
        // dropped without any change or message.
        if(!StringUtils.isEmpty(result)){
            try {
                JSONObject joResult = new JSONObject(result);
                int prisecout = joResult.getInt("praiseCount");
                int discussID = joResult.getInt("discussID");
                LogUtil.d("prise-onSuccess", "prise-onSuccess:" + prisecout);
                for (int i = 0; i < discussList.size(); i++) {


                    TopicDetailDiscussListResponse.ListEntity topicEntity = discussList.get(i);
                    if (topicEntity.getDiscussID() == discussID) {
                        topicEntity.setPraiseCount(prisecout);
                        break;
                    }
                }
                discussAdapter.notifyDataSetChanged();
            } catch (JSONException e) {

            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the follow presenter, then unregisters the EventBus subscription made in
        // initViews.
        followPresenter.detachView();
        EventBus.getDefault().unregister(this);

    }
}
