/*
 * Shows one Topic Plus discussion post with its comments. The post is drawn into a header inflated
 * above a comment list. loadData sends three requests at once: post content, hot comments and a
 * first page of normal comments. The answers come back through the view callbacks in any order,
 * and the hotLoaded and normalLoaded flags rebuild the list only after both comment sets have
 * arrived, with hot comments first. Reaching the list bottom fetches further normal pages from the
 * cursor and offset of the last answer. Praising updates the icon and local store at once, then
 * posts to the server, and successful changes go out as sticky EventBus events.
 */
package com.galvovex.shengliribao.topicPlus.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.CommentBaseActivity;
import com.galvovex.shengliribao.comment.presenter.CommentCommitPresenter;
import com.galvovex.shengliribao.comment.presenter.CommentListPresenter;
import com.galvovex.shengliribao.comment.bean.NewsComment;
import com.galvovex.shengliribao.comment.view.CommentListView;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.common.OssImageInfoCommon.OssImageInfoBean;
import com.galvovex.shengliribao.common.OssImageInfoCommon.OssImageInfoLoader;
import com.galvovex.shengliribao.common.OssImageInfoCommon.OssImageInfoView;
import com.galvovex.shengliribao.config.AppConfig;
import com.galvovex.shengliribao.config.ShareHelper;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.home.presenter.SignUtil;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.memberCenter.ui.NewRegisterActivity2;
import com.galvovex.shengliribao.provider.CommentPraiseDao;
import com.galvovex.shengliribao.topicPlus.adapter.DetailTopicDiscussCommentListAdapter;
import com.galvovex.shengliribao.topicPlus.adapter.DetailTopicImagesDiscussRVAdapter;
import com.galvovex.shengliribao.topicPlus.bean.TopicDetailDiscussListResponse;
import com.galvovex.shengliribao.topicPlus.bean.TopicDiscussContentResponse;
import com.galvovex.shengliribao.topicPlus.publish.TopicDiscussPresenter;
import com.galvovex.shengliribao.topicPlus.view.TopicDiscussView;
import com.galvovex.shengliribao.util.DateUtil;
import com.galvovex.shengliribao.util.DensityUtil2;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.view.NewUIRoundImageView;
import com.galvovex.shengliribao.widget.DividerItemDecoration;
import com.galvovex.shengliribao.widget.FooterView;
import com.galvovex.shengliribao.widget.ListViewOfNews;
import com.galvovex.shengliribao.widget.MyRecycelView;
import com.galvovex.shengliribao.widget.TypefaceTextView;
import com.galvovex.shengliribao.widget.TypefaceTextViewInCircle;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic Plus 帖子详情页
 */
public class TopicDiscussDetailActivity extends CommentBaseActivity implements CommentListView, OssImageInfoView, DetailTopicDiscussCommentListAdapter.CommentItemClickListener, TopicDiscussView {
    /**
     * These fields are filled by the generated view binder, and all of them are required, so the
     * layout must contain every one of these ids.
     */
    @Bind(R.id.topic_toolbar)
    Toolbar topicToolbar;
    @Bind(R.id.appbar_layout_topic)
    AppBarLayout appbarLayoutTopic;
    @Bind(R.id.img_topic_discuss_detail_top_img)
    ImageView imgTopicDiscussDetailTopImg;
    @Bind(R.id.tv_topic_dicuss_detail_title)
    TextView tvTopicDicussDetailTitle;
    @Bind(R.id.lv_topic_discuss_content)
    ListViewOfNews lvTopicDiscussContent;
    @Bind(R.id.avloadingprogressbar)
    AVLoadingIndicatorView avloadingprogressbar;
    @Bind(R.id.ll_topic_detail_back)
    LinearLayout llTopicDetailBack;
    @Bind(R.id.edt_topic_input_topic)
    TextView edtTopicInputTopic;
    @Bind(R.id.edt_topic_discuss_input_comment)
    TextView edtTopicDiscussInputComment;
    @Bind(R.id.ll_btn_detail_share)
    LinearLayout llBtnDetailShare;
    @Bind(R.id.img_btn_detail_share)
    View imgBtnDetailShare;

    /**
     * A new store is created each time post content arrives. The praise click handler uses it to
     * save the incremented count for this discussion.
     */
    private CommentPraiseDao praiseStore;
    private int topImageHeight = 0, topImageHeightPx = 0;
    private int screenWidth, screenHeight;

    /**
     * Read from the bundle key discussID. It is used as the content request id, the rootID of both
     * comment URLs and the comment target.
     */
    private int discussId;
    private String topicId;
    private String topicTitle;
    private String imgUrl;
    private int praiseCount;
    private int commentCount;
    /**
     * Set when a praise succeeds or a submitted comment passes. onDestroy posts the change event
     * only when this is true.
     */
    private boolean praiseChanged = false;
    /**
     * Sent as sourceType in both comment URLs and put into the commit bundle.
     */
    private int sourceType = 5;
    private String shareTitle;
    private String columnName;
    /**
     * An optional list entry supplied by the caller. When present, its praise count is shown in
     * preference to the stored or fetched counts.
     */
    private TopicDetailDiscussListResponse.ListEntity topicEntity;
    /**
     * When true, the header image is hidden and the toolbar and status bar take the theme colour
     * instead of staying transparent.
     */
    private boolean fromTopicDetail = false;


    /**
     * The list the adapter shows: up to hotCount hot comments followed by all loaded normal
     * comments. mergeComments replaces it with a new list on each full rebuild.
     */
    private ArrayList<NewsComment.ListEntity> displayComments = new ArrayList<>();
    private ArrayList<NewsComment.ListEntity> hotComments = new ArrayList<>();
    private ArrayList<NewsComment.ListEntity> normalComments = new ArrayList<>();
    private DetailTopicDiscussCommentListAdapter commentAdapter;
    /**
     * Each comment callback sets its own flag and merges only if the other flag is already set, so
     * the merge runs once per pair of answers whatever order they arrive in.
     */
    private boolean hotLoaded = false;
    private boolean normalLoaded = false;
    private boolean hasMore = false;
    /**
     * Paging cursor for normal comments. It is reset to "0" by loadData and replaced by whatever
     * setHasMoretData receives.
     */
    private String lastFileId = "0";
    /**
     * True while a full reload is in progress. Incoming comment lists then replace the stored ones
     * instead of being appended.
     */
    private boolean refreshing = false;
    private View headerView;
    /**
     * Set when the list bottom triggers a page load, so the next normal answer is appended
     * straight to the adapter.
     */
    private boolean isGetBottom = false;
    /**
     * Makes the first answers replace the lists like a refresh does. It is cleared by the first
     * merge.
     */
    private boolean isFirstLoad = true;
    /**
     * The most hot comments to show. mergeComments lowers it to the hot list's size and keeps that
     * value in the field, so later merges are capped at it too.
     */
    private int hotCount = 3;
    private FooterView footerView;

    private CommentListPresenter commentListPresenter = null;
    private TopicDiscussPresenter discussPresenter;
    private TopicDiscussContentResponse contentResponse;

    /**
     * Row offset sent with normal comment requests: 0 on a full load, and the count of normal
     * comments already held when loading more.
     */
    private int commentOffset = 0;

    /**
     * 头部视图
     */
    TypefaceTextView tvNoData;
    /**
     * Header views are looked up with findById in addHeaderView, not by the binder, so they are
     * null until initViews has run.
     */
    NewUIRoundImageView imgTopicDiscussFace;
    TextView tvTopicDiscussName;
    TextView tvTopicDiscussDate;
    LinearLayout llTopicDiscussItem;
    TypefaceTextViewInCircle tvTopicDiscussContent;
    ImageView imgTopicDiscussOnePic;
    MyRecycelView rvTopicDiscussImages;
    TypefaceTextViewInCircle tvTopicDiscussGreatCount;
    TypefaceTextViewInCircle tvTopicDiscussDianzan;
    ImageView imgTopicDiscussGreatImage;
    ImageView imgTopicDiscussCancelImage;
    LinearLayout llTopicDiscussGreat;

    private DetailTopicImagesDiscussRVAdapter imagesAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_topic_discuss_detail;
    }

    @Override
    protected void onInitBundle(Bundle bundle) {

    }

    /**
     * Keeps the caller's bundle as commitBundle and adds the source type, article type, discussion
     * id and title to it.
     */
    @Override
    protected void readArguments(Bundle commitBundle) {
        this.commitBundle = commitBundle;

        topicTitle = commitBundle.getString("topicTitle");
        discussId = commitBundle.getInt("discussID");

        this.commitBundle.putInt("sourceType", sourceType);
        this.commitBundle.putInt("articleType", 102);//TopicPlus文章类型
        this.commitBundle.putInt("newsid", discussId);//帖子ID
        this.commitBundle.putString("topic", topicTitle);//帖子标题
        topicId = commitBundle.getString("topicID");

        // Falls back to the topic title when the bundle has no newsTitle.
        shareTitle = commitBundle.getString("newsTitle") == null ? topicTitle : commitBundle.getString("newsTitle");
        columnName = commitBundle.getString("columnFullName");

        fromTopicDetail = commitBundle.getBoolean("isFromTopicDetail");

        // The entity is optional. Without the key, topicEntity stays null and praise counts come
        // from the store or the server response.
        if (commitBundle.containsKey("topicEntity")) {
            topicEntity = (TopicDetailDiscussListResponse.ListEntity) commitBundle.getSerializable("topicEntity");
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    protected boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    /**
     * On Lollipop and later, the window gets a transparent status bar and a full-screen layout
     * before the content is inflated, so the header image can draw under the status bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        super.setContentView(layoutResID);
    }

    /**
     * Starts with the app bar and list hidden and the loading indicator showing.
     * setTopicDiscussContent reverses this once the post arrives. The header is added here, before
     * initData sets the adapter.
     */
    @Override
    protected void initViews() {
        appbarLayoutTopic.setVisibility(View.GONE);
        avloadingprogressbar.setVisibility(View.VISIBLE);
        lvTopicDiscussContent.setVisibility(View.GONE);
        addHeaderView();
        edtTopicDiscussInputComment.setVisibility(View.VISIBLE);
        edtTopicInputTopic.setVisibility(View.GONE);
        initFooterView();
    }

    /**
     * The presenters must exist before loadData, because its three requests go through them.
     */
    @Override
    protected void initData() {
        //评论presenter
        commitCommentPresenterIml = new CommentCommitPresenter(this);
        commentListPresenter = new CommentListPresenter(this);
        discussPresenter = new TopicDiscussPresenter(this);


        loadData();

        llTopicDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edtTopicDiscussInputComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // A user who is not logged in is sent to the login screen instead of the comment
                // sheet.
                if (readApp.isLogins) {
                    // A logged-in account with a positive uType and no mobile number is sent to
                    // phone binding, but only when the isMustBingPhone resource equals "1".
                    if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && getResources().getString(R.string.isMustBingPhone).equals("1")) {
                        //跳转到绑定手机页面
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isBingPhone", true);
                        bundle.putBoolean("isChangePhone", false);
                        intent.putExtras(bundle);
                        intent.setClass(TopicDiscussDetailActivity.this, NewRegisterActivity2.class);
                        startActivity(intent);
                        ToastUtil.show(TopicDiscussDetailActivity.this, getResources().getString(R.string.please_bing_phone_msg));
                    } else {
                        // Comment id 0 with empty reply text makes this a top-level comment on the
                        // post, unlike onItemClick, which replies to a comment.
                        setCommitData(0, discussId, topicTitle, "");
                        showCommentComit(false);
                        mMyBottomSheetDialog.showSheet();
                    }
                } else {
                    intent.setClass(TopicDiscussDetailActivity.this, NewLoginActivity.class);
                    startActivity(intent);
                    ToastUtil.show(context, context.getResources().getString(R.string.please_login));
                }
            }
        });

        appbarLayoutTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lvTopicDiscussContent.scrollToTop();
            }
        });

        imgTopicDiscussDetailTopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lvTopicDiscussContent.scrollToTop();
            }
        });

        // Pull-to-refresh clears both loaded flags and reloads the post and both comment lists
        // from the first page.
        lvTopicDiscussContent.setOnRefreshListener(new ListViewOfNews.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                isGetBottom = false;
                normalLoaded = false;
                hotLoaded = false;
                loadData();
            }
        });

        // Reaching the bottom loads only normal comments, and only when the last answer reported
        // more. Hot comments are not fetched again, so hotLoaded stays false and no full merge
        // runs.
        lvTopicDiscussContent.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
            @Override
            public void onGetBottom() {
                refreshing = false;
                isGetBottom = true;
                normalLoaded = false;
                hotLoaded = false;
                if (hasMore) {
                    // For example, with 20 normal comments held, the next request asks from row 20
                    // onwards.
                    commentOffset = normalComments.size();
                    loadNormalComments();
                }
            }
        });

        // The adapter starts on the displayComments list and the current hotCount. Later rebuilds
        // pass the new list through setComments.
        commentAdapter = new DetailTopicDiscussCommentListAdapter(context, displayComments, hotCount, this);
        lvTopicDiscussContent.setAdapter(commentAdapter);

        imgBtnDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareShowTopicPlus();
            }
        });

    }

    /**
     * The share link is built from the web base URL, the topicColumn path, the post_sid resource
     * and the topic id.
     */
    public void shareShowTopicPlus() {
        String shareUrl = AppConfig.getInstance().getWebBaseUrl() + "/topicColumn/" + getResources().getString(R.string.post_sid) + "/" + topicId;

        String shareContent = getResources().getString(R.string.share_left_text) + getResources().getString(R.string.app_name) + getResources().getString(R.string.share_right_text);
        // shareUrl always contains the literal path, so in practice only an empty shareTitle stops
        // the share.
        if (!StringUtils.isEmpty(shareTitle) && !StringUtils.isEmpty(shareUrl)) {
            ShareHelper.getInstance(context).setShareStatInfo(columnName, topicId + "", "0", "3");
            ShareHelper.getInstance(context).showShare(shareContent, shareTitle, "", "", shareUrl, null);
        }
    }

    private void addHeaderView() {
        // Inflating with the list as parent but not attaching gives the header list layout
        // parameters. addHeaderView attaches it afterwards.
        headerView = LayoutInflater.from(context).inflate(R.layout.activity_topic_discuss_detail_top, lvTopicDiscussContent, false);
        tvNoData = ButterKnife.findById(headerView, R.id.tv_no_data);
        imgTopicDiscussFace = ButterKnife.findById(headerView, R.id.img_topic_discuss_face);
        tvTopicDiscussName = ButterKnife.findById(headerView, R.id.tv_topic_discuss_name);
        tvTopicDiscussDate = ButterKnife.findById(headerView, R.id.tv_topic_discuss_date);
        llTopicDiscussItem = ButterKnife.findById(headerView, R.id.ll_topic_discuss_item);
        tvTopicDiscussContent = ButterKnife.findById(headerView, R.id.tv_topic_discuss_content);
        imgTopicDiscussOnePic = ButterKnife.findById(headerView, R.id.img_topic_discuss_one_pic);
        rvTopicDiscussImages = ButterKnife.findById(headerView, R.id.rv_topic_discuss_image);
        tvTopicDiscussGreatCount = ButterKnife.findById(headerView, R.id.tv_topic_discuss_great_count);
        tvTopicDiscussDianzan = ButterKnife.findById(headerView, R.id.tv_topic_discuss_dianzan_1);
        imgTopicDiscussGreatImage = ButterKnife.findById(headerView, R.id.img_topic_discuss_great_image);
        imgTopicDiscussCancelImage = ButterKnife.findById(headerView, R.id.img_topic_discuss_cancel_image);
        llTopicDiscussGreat = ButterKnife.findById(headerView, R.id.ll_topic_discuss_great);

        lvTopicDiscussContent.addHeaderView(headerView);
    }

    /**
     * Called with the post content. A null response changes nothing, so the loading indicator
     * stays and the list stays hidden.
     */
    @Override
    public void setTopicDiscussContent(final TopicDiscussContentResponse response) {
        if (response != null) {
            // contentResponse must be stored first, because requestImageInfo and bindPraiseState
            // both read it.
            contentResponse = response;
            praiseCount = response.getPraiseCount();
            commentCount = response.getCommentCount();

            requestImageInfo();
            bindPraiseState();

            topicTitle = response.getTitle();
            imgUrl = response.getImgUrl();
            // The response's config is handed to the comment adapter before any comment list is
            // shown.
            commentAdapter.setConfig(response.getConfig());

            if (!StringUtils.isEmpty(imgUrl)) {
                LogUtil.debug(logTag, logTag + ",topImageHeight:" + topImageHeight);
                LogUtil.debug(logTag, logTag + ",topImageHeightPx:" + topImageHeightPx);
                LogUtil.debug(logTag, logTag + ",imgUrl:" + imgUrl);

                Glide.with(context)
                        .load(imgUrl)
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imgTopicDiscussDetailTopImg);
            }


            // A post opened from a topic detail screen hides the big top image and gives the
            // toolbar and status bar the theme colour. Otherwise the title is shown over the image
            // with a transparent status bar.
            if (fromTopicDetail) {
                topicToolbar.setBackgroundColor(getResources().getColor(R.color.theme_color));
                tvTopicDicussDetailTitle.setText("");
                imgTopicDiscussDetailTopImg.setVisibility(View.GONE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.theme_color));
                }
            } else {
                tvTopicDicussDetailTitle.setText(topicTitle);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }

            if (!StringUtils.isEmpty(response.getFaceUrl())) {
                Glide.with(context).load(response.getFaceUrl() + "").asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.me_icon_head).into(imgTopicDiscussFace);
            } else {
                imgTopicDiscussFace.setImageResource(R.drawable.me_icon_head);
            }

            tvTopicDiscussName.setText(response.getNickName());

            if (!StringUtils.isEmpty(response.getCreateTime())) {
                tvTopicDiscussDate.setText(DateUtil.formatTime(response.getCreateTime()));
            }

            tvTopicDiscussContent.setText(response.getContent());

            // With no attachment data, both picture views are hidden, the same as with an empty
            // picture list.
            if (response.getAttUrls() != null && response.getAttUrls().getPics() != null) {
                //根据返回图片的个数加载图片（1张图片会加载单独的视图，其他则显示RecycleView)
                if (response.getAttUrls().getPics().size() == 0) {
                    imgTopicDiscussOnePic.setVisibility(View.GONE);
                    rvTopicDiscussImages.setVisibility(View.GONE);

                } else if (response.getAttUrls().getPics().size() == 1) {
                    Glide.with(context)
                            .load(response.getAttUrls().getPics().get(0).getUrl() + "")
                            .crossFade()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(imgTopicDiscussOnePic);

                    imgTopicDiscussOnePic.setVisibility(View.VISIBLE);
                    rvTopicDiscussImages.setVisibility(View.GONE);

                    //点击放大图片
                    imgTopicDiscussOnePic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> imgUrlList = new ArrayList<String>();
                            imgUrlList.add(response.getAttUrls().getPics().get(0).getUrl());

                            Intent intentImage = new Intent(context, TopicDiscussImageShowActivity.class);
                            Bundle bundleImage = new Bundle();
                            bundleImage.putStringArrayList("topic_discuss_images_list", imgUrlList);
                            bundleImage.putInt("current_image_positon", 0);
                            intentImage.putExtras(bundleImage);
                            context.startActivity(intentImage);
                        }
                    });
                } else {
                    imgTopicDiscussOnePic.setVisibility(View.GONE);
                    rvTopicDiscussImages.setVisibility(View.VISIBLE);

                    ArrayList<String> imgUrlList = new ArrayList<String>();
                    for (TopicDiscussContentResponse.AttUrlsEntity.PicsEntity picsEntity : response.getAttUrls().getPics()) {
                        imgUrlList.add(picsEntity.getUrl());
                    }

                    // Two or more pictures go into a three-column grid. A new adapter is built
                    // each time the content arrives.
                    imagesAdapter = new DetailTopicImagesDiscussRVAdapter(context, imgUrlList);
                    rvTopicDiscussImages.setLayoutManager(new GridLayoutManager(context, 3));
                    // This method runs again on every reload, so the divider is added only when
                    // none exists, which keeps dividers from stacking.
                    if (rvTopicDiscussImages.getItemDecorationCount() == 0)
                        rvTopicDiscussImages.addItemDecoration(new DividerItemDecoration(context, getResources().getDrawable(R.drawable.topic_discuss_image_show_divider)));
                    rvTopicDiscussImages.setAdapter(imagesAdapter);


                    LogUtil.debug(logTag, logTag + "-rvTopicDiscussImage.getWidth():" + rvTopicDiscussImages.getWidth());
                    imagesAdapter.setOnItemClickListener(new DetailTopicImagesDiscussRVAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            ArrayList<String> imgUrlList = new ArrayList<String>();
                            // The URL list is rebuilt from the response when tapped, and the
                            // viewer opens at the tapped position.
                            for (TopicDiscussContentResponse.AttUrlsEntity.PicsEntity picsEntity : response.getAttUrls().getPics()) {
                                imgUrlList.add(picsEntity.getUrl());
                            }
                            Intent intentImage = new Intent(context, TopicDiscussImageShowActivity.class);
                            Bundle bundleImage = new Bundle();
                            bundleImage.putStringArrayList("topic_discuss_images_list", imgUrlList);
                            bundleImage.putInt("current_image_positon", position);
                            intentImage.putExtras(bundleImage);
                            context.startActivity(intentImage);
                        }
                    });

                }
            } else {
                imgTopicDiscussOnePic.setVisibility(View.GONE);
                rvTopicDiscussImages.setVisibility(View.GONE);
            }

            // The app bar and list become visible and the indicator is hidden only after the
            // header has been filled.
            appbarLayoutTopic.setVisibility(View.VISIBLE);
            avloadingprogressbar.setVisibility(View.GONE);
            lvTopicDiscussContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback from the OssImageInfoLoader started in requestImageInfo. It sizes the single
     * picture view from the image's reported width and height.
     */
    @Override
    public void getOssImageInfo(OssImageInfoBean ossImageInfoBean) {
        computeImageSize(ossImageInfoBean.getImageWidth().getValue(), ossImageInfoBean.getImageHeight().getValue());
    }

    /**
     * Image dimensions are fetched only when there is exactly one picture, the case drawn in the
     * single image view. Zero or several pictures return at once.
     */
    private void requestImageInfo() {
        if (contentResponse.getAttUrls() == null || contentResponse.getAttUrls().getPics() == null
                || contentResponse.getAttUrls().getPics().size() != 1) {
            return;
        }
        String imgUrl = contentResponse.getAttUrls().getPics().get(0).getUrl();
        if (!StringUtils.isEmpty(imgUrl)) {
            // 获取单张图片的宽高
            OssImageInfoLoader loader = new OssImageInfoLoader(this);
            loader.getImageInfo(imgUrl);
        }
    }

    /**
     * 缩略图宽高
     *
     * @param w 原图宽
     * @param h 原图高
     */
    private void computeImageSize(String w, String h) {
        // The current display size is read on every call. Only screenHeight feeds the size rules
        // below.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        LogUtil.debug(logTag, logTag + "-listThreeImageWithPx-" + screenWidth);
        LogUtil.debug(logTag, logTag + "-listThreeImageHeightPx-" + screenHeight);

        double imgShowWithInt = 0;
        double imgShowHeightInt = 0;

        int intImgWidth = 0;
        int intImgHeight = 0;

        try {
            intImgWidth = Integer.valueOf(w);
            intImgHeight = Integer.valueOf(h);
        } catch (Exception e) {
            // A dimension that does not parse sets the width to 0, which sends the code to the
            // fallback size below.
            intImgWidth = 0;
        }

        if (intImgWidth > 0 && intImgHeight > 0) {
            // The ratio is width over height, so values below 1 mean a tall image and values above
            // 1 a wide one.
            float radio = (float) intImgWidth / (float) intImgHeight;
            LogUtil.debug(logTag, logTag + "-CCC-0,radio:" + radio);

            // Very tall images, narrower than 0.56 : 1, get a fixed 1 : 1.78 box. With a screen
            // height of 1920, screenHeight / 4 is the integer 480, so the box is 480 wide and 854
            // high.
            if (radio > 0 && radio < 0.56) {
                imgShowWithInt = screenHeight / 4;
                imgShowHeightInt = 1.78 * imgShowWithInt;
                LogUtil.debug(logTag, logTag + "-CCC-0,imgShowWithInt:" + imgShowWithInt + ",imgShowHeightInt:" + imgShowHeightInt);
            } else if (radio >= 0.56 && radio < 1.0) {
                imgShowWithInt = screenHeight / 4;
                imgShowHeightInt = imgShowWithInt / radio;
                LogUtil.debug(logTag, logTag + "-CCC-1,imgShowWithInt:" + imgShowWithInt + ",imgShowHeightInt:" + imgShowHeightInt);
            } else if (radio == 1.0) {
                imgShowHeightInt = screenHeight / 4;
                imgShowWithInt = imgShowHeightInt;
                LogUtil.debug(logTag, logTag + "-CCC-2,imgShowWithInt:" + imgShowWithInt + ",imgShowHeightInt:" + imgShowHeightInt);
            } else if (radio > 1.0 && radio <= 1.78) {
                imgShowHeightInt = screenHeight / 3.5;
                imgShowWithInt = imgShowHeightInt * radio;
                LogUtil.debug(logTag, logTag + "-CCC-3,imgShowWithInt:" + imgShowWithInt + ",imgShowHeightInt:" + imgShowHeightInt);
            } else if (radio > 1.78) {
                imgShowHeightInt = screenHeight / 3.5;
                imgShowWithInt = imgShowHeightInt * 1.78;
                LogUtil.debug(logTag, logTag + "-CCC-4,imgShowWithInt:" + imgShowWithInt + ",imgShowHeightInt:" + imgShowHeightInt);
            }

        } else {
            // With unknown or non-positive dimensions, the box uses the same portrait shape as
            // very tall images.
            imgShowWithInt = screenHeight / 4;
            imgShowHeightInt = 1.78 * imgShowWithInt;
        }

        // The doubles are truncated to whole pixels, and the params replace whatever the single
        // image view had before.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) imgShowWithInt, (int) imgShowHeightInt);
        imgTopicDiscussOnePic.setLayoutParams(params);
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Resets paging to the first page, so every reload, including the one after a comment is
        // accepted, starts the comment lists from scratch.
        refreshing = true;
        isGetBottom = false;
        lastFileId = "0";

        commentOffset = 0;

        // All three requests start without waiting for one another. Their answers arrive in
        // setTopicDiscussContent, getHotCommentsData and getNomalCommentsData.
        loadTopicContent();
        loadHotComments();
        loadNormalComments();
    }

    private void loadTopicContent() {
        discussPresenter.getDiscussContent(String.valueOf(discussId));
    }

    private void loadHotComments() {
        commentListPresenter.getHotComments(getHotCommentDataUrl(String.valueOf(discussId), sourceType));
    }

    private void loadNormalComments() {
        // Sends the current cursor and offset. After loadData these are "0" and 0, and after a
        // bottom load they hold the last page's values.
        commentListPresenter.getNormalComments(getGeneralCommentDataUrl(String.valueOf(discussId), sourceType, lastFileId, commentOffset));
    }

    /**
     * 点赞
     */
    private void bindPraiseState() {

        // The icons show the cancel state when the store already holds an entity for this
        // discussion, which the code treats as already praised.
        praiseStore = new CommentPraiseDao(context);
        praiseStore.getPraiseCount(contentResponse.getDiscussID());

        TopicDetailDiscussListResponse.ListEntity mTopicEntity = praiseStore.getDiscussEntity(contentResponse.getDiscussID());
        if (mTopicEntity != null) {
            imgTopicDiscussGreatImage.setVisibility(View.GONE);
            imgTopicDiscussCancelImage.setVisibility(View.VISIBLE);
            // In both states, a count from the caller's entity takes priority. Otherwise the
            // stored entity's count or the server's count is shown.
            if (topicEntity != null) {
                tvTopicDiscussGreatCount.setText(String.valueOf(topicEntity.getPraiseCount()));
            } else {
                tvTopicDiscussGreatCount.setText(String.valueOf(mTopicEntity.getPraiseCount()));
            }
        } else {
            imgTopicDiscussGreatImage.setVisibility(View.VISIBLE);
            imgTopicDiscussCancelImage.setVisibility(View.GONE);
            if (topicEntity != null) {
                tvTopicDiscussGreatCount.setText(String.valueOf(topicEntity.getPraiseCount()));
            } else {
                tvTopicDiscussGreatCount.setText(String.valueOf(contentResponse.getPraiseCount()));
            }

        }

        // The floating praise text stays hidden until its animation runs.
        tvTopicDiscussDianzan.setVisibility(View.GONE);
        llTopicDiscussGreat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A second tap while the cancel icon shows only displays a message and sends
                // nothing.
                if (imgTopicDiscussCancelImage.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, context.getString(R.string.comment_dianzan_des), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (tvTopicDiscussGreatCount != null) {
                    imgTopicDiscussGreatImage.setVisibility(View.GONE);
                    imgTopicDiscussCancelImage.setVisibility(View.VISIBLE);

                    //点赞动画
                    Animation mAnimationScale = AnimationUtils.loadAnimation(context, R.anim.dianzan);
                    // Animation callbacks fire on a later frame, so the start callback normally
                    // shows the count already raised by one below.
                    mAnimationScale.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            tvTopicDiscussGreatCount.setText(String.valueOf(contentResponse.getPraiseCount()));
                            tvTopicDiscussDianzan.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            tvTopicDiscussDianzan.setVisibility(View.GONE);
                            tvTopicDiscussDianzan.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    tvTopicDiscussDianzan.startAnimation(mAnimationScale);
                }

                // The count is raised and saved locally before the server answers. Failure only
                // shows a message.
                contentResponse.setPraiseCount(contentResponse.getPraiseCount() + 1);
                praiseStore.updatePraiseCount(contentResponse.getDiscussID(), contentResponse.getPraiseCount());

                String url = getPraiseUrl();
                // The body carries the discussion id and a signature computed over the post_sid
                // resource and that id.
                HashMap map = buildPraiseParams(contentResponse.getDiscussID() + "");

                RequestManager.getInstance().postParams(url, map, new RequestCallback() {
                    @Override
                    public void onFail(Object result) {
                        onPraiseFail((String) result);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        onPraiseSuccess((String) result);
                    }

                    @Override
                    public void onStart() {

                    }

                    /**
                     * 成功
                     * @param result 请求返回Json字符串结果
                     */
                    public void onPraiseSuccess(String result) {
                        LogUtil.debug("AAA", "prise-onSuccess:" + result);

                        // An empty result is ignored. A body without praiseCount or discussID is
                        // caught and only logged.
                        if (!StringUtils.isEmpty(result)) {
                            try {
                                JSONObject mRes = new JSONObject(result);
                                int mPraiseCount = mRes.getInt("praiseCount");
                                String mDiscussID = mRes.getString("discussID");

                                // Only a positive server count replaces the field and marks the
                                // screen as changed.
                                if (mPraiseCount > 0) {
                                    praiseCount = mPraiseCount;

                                    praiseChanged = true;

                                    // The event is sticky, so a screen that subscribes later still
                                    // receives the newest praise count for this discussion.
                                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventMessages.DiscussPraiseEvent(praiseCount, mDiscussID));
                                    LogUtil.debug("===prise-onSuccess", "prise-onSuccess:" + mPraiseCount);
                                }
                            } catch (JSONException e) {
                                LogUtil.debug("prise-onFail", "prise-onFail:" + e.toString());
                            }
                        }

                    }

                    /**
                     * 失败
                     * @param errMsg 失败信息
                     */
                    public void onPraiseFail(String errMsg) {
                        LogUtil.debug("AAA", "prise-onFail-0:" + errMsg);
                        Toast.makeText(context, context.getString(R.string.base_operator_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Removes the api/ segment from the base URL and appends the discussion praise path.
     */
    private String getPraiseUrl() {
        String mUrl = "https://portal.example/api/";
        mUrl = mUrl.replace("api/", "");
        mUrl = mUrl + "topicApi/discussPraise";
        return mUrl;
    }

    private HashMap buildPraiseParams(String discussID) {
        HashMap map = null;
        // Any exception while signing or filling the map returns null instead of a partial map.
        try {
            map = new HashMap();
            String mSign = SignUtil.sign("", context.getResources().getString(R.string.post_sid) + discussID);
            map.put("", context.getResources().getString(R.string.post_sid));
            map.put("discussID", discussID);

            map.put("sign", mSign);

        } catch (Exception e) {
            map = null;
        }
        return map;
    }

    @Override
    public void onItemClick(Object data) {
        // Tapping a comment opens the sheet as a reply to that comment, using its comment id and a
        // reply prefix followed by the formatted user name.
        NewsComment.ListEntity mEntity = (NewsComment.ListEntity) data;
        String replayTxt = getResources().getString(R.string.base_replay) + DensityUtil2.formatUserName(mEntity.getUserName());
        setCommitData(mEntity.getCommentID(), discussId, topicTitle, replayTxt);
        showCommentComit(true);
        mMyBottomSheetDialog.showSheet();
    }

    /**
     * The keyboard is hidden after every submit. Only an accepted comment reloads the page and
     * marks it changed, so onDestroy reports the new state.
     */
    @Override
    protected void onCommitSuccess(boolean isPass) {
        //提交评论成功后
        if (softInputManagerComment != null) {
            softInputManagerComment.hideSoftInput();
        }

        if (isPass) {
            praiseChanged = true;
            loadData();
        }
    }

    //#######################################################显示热点评论、普通评论#################################################################
    @Override
    public void getHotCommentsData(List<NewsComment.ListEntity> hotComments) {
        // The flag is set even for a null or empty list, so an empty answer still lets the merge
        // proceed.
        hotLoaded = true;
        if (hotComments != null && hotComments.size() > 0) {
            // On refresh or the first load, the old hot comments and the display list are cleared
            // before adding. An empty answer keeps the previous hot comments.
            if (refreshing || isFirstLoad) {
                this.hotComments.clear();
                displayComments.clear();
            }
            this.hotComments.addAll(hotComments);
        }

        // If normal comments arrived first, this answer completes the pair and the list is
        // rebuilt.
        if (normalLoaded) {
            LogUtil.debug(logTag, logTag + "AAA-getHotCommentsData-0-" + displayComments.size());
            displayComments = mergeComments(this.hotComments, normalComments);
            LogUtil.debug(logTag, logTag + "AAA-getHotCommentsData-1-" + displayComments.size());
            refreshCommentList();
        }
    }

    @Override
    public void getNomalCommentsData(List<NewsComment.ListEntity> normalComments) {
        // As with hot comments, the flag is set even when the answer is empty.
        normalLoaded = true;
        if (normalComments != null && normalComments.size() > 0) {
            // A bottom load runs with refreshing false, and after the first merge isFirstLoad is
            // false, so new pages are appended to the ones already held.
            if (refreshing || isFirstLoad) {
                this.normalComments.clear();
                displayComments.clear();
            }
            this.normalComments.addAll(normalComments);

            // A page-load answer is appended to the adapter right away. The flag is cleared so
            // that only one answer is appended per bottom event.
            if (isGetBottom) {
                LogUtil.debug(logTag, logTag + "AAA-getNomalCommentsData-isGetBottom-" + isGetBottom);
                isGetBottom = false;
                displayComments.addAll(normalComments);
                commentAdapter.appendComments(normalComments);
            }
        }

        // Ends the pull-to-refresh animation whether or not comments came back.
        if (refreshing) {

            lvTopicDiscussContent.onRefreshComplete();
        }

        // Only a full load has hotLoaded set here. After a bottom load the flag is false, so the
        // appended rows are not rebuilt.
        if (hotLoaded) {
            LogUtil.debug(logTag, logTag + "AAA-getNomalCommentsData-0-" + displayComments.size());
            displayComments = mergeComments(hotComments, this.normalComments);
            LogUtil.debug(logTag, logTag + "AAA-getNomalCommentsData-1-" + displayComments.size());
            refreshCommentList();
        }
    }

    @Override
    public void setHasMoretData(boolean hasMore, String lastFileId) {
        // Stores whether more pages exist and the cursor for the next one. The footer is added or
        // removed to match.
        LogUtil.debug(logTag, logTag + "AAA-setHasMoretData-hasMore-" + hasMore + "，lastFileId：" + this.lastFileId);
        this.hasMore = hasMore;
        this.lastFileId = lastFileId;
        addFootViewForListView(hasMore);
    }


    /**
     * Builds a new list: the first hotCount hot comments, marked as hot, then every normal
     * comment. For example, with hotCount 3, 5 hot and 12 normal, the list holds 15 rows. With
     * only 2 hot, hotCount drops to 2 and the list holds 14.
     */
    private ArrayList<NewsComment.ListEntity> mergeComments(ArrayList<NewsComment.ListEntity> hotComments, ArrayList<NewsComment.ListEntity> normalComments) {
        LogUtil.debug(logTag, logTag + "AAA-getCommentData-0-" + displayComments.size());
        // Clearing both flags here makes the next pair of answers wait for each other again.
        normalLoaded = false;
        hotLoaded = false;

        if (isFirstLoad) {
            isFirstLoad = false;
        }

        ArrayList<NewsComment.ListEntity> tempComments = new ArrayList<>();

        if (hotComments != null && hotComments.size() > 0) {
            hotCount = hotCount <= hotComments.size() ? hotCount : hotComments.size();

            for (int i = 0; i < hotCount; i++) {
                hotComments.get(i).setIsHotComment(true);
                tempComments.add(hotComments.get(i));
            }
        } else {
            hotCount = 0;
        }

        // Normal comments are added in the order they were received, after the hot ones.
        if (normalComments != null && normalComments.size() > 0) {
            tempComments.addAll(normalComments);
        }

        return tempComments;
    }

    /**
     * Clears the load state, then either shows the comments or shows the no-data text.
     */
    private void refreshCommentList() {
        normalLoaded = false;
        hotLoaded = false;
        refreshing = false;

        if (displayComments.size() > 0) {
            LogUtil.debug(logTag, logTag + ":mCommentData:" + displayComments.size());
            tvNoData.setVisibility(View.GONE);

            // A list of 10 or more rows always shows the loading footer, whatever the last answer
            // said about more pages.
            if (displayComments.size() >= 10) {
                addFootViewForListView(true);
            }

            commentAdapter.setComments(displayComments, hotCount);
        } else {
            // With nothing to show, the footer is removed and the header's no-data text appears.
            addFootViewForListView(false);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The footer is created once here and reused. addFootViewForListView only attaches or detaches
     * it.
     */
    public void initFooterView() {
        footerView = new FooterView(context);
        footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
        footerView.setGravity(Gravity.CENTER);
    }

    /**
     * The footer is added only when the list does not already have exactly one footer, which keeps
     * repeated calls from stacking copies.
     */
    public void addFootViewForListView(boolean isShow) {
        if (isShow) {
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
            //防止底部View显示多次
            if (lvTopicDiscussContent.getFooterViewsCount() != 1)
                lvTopicDiscussContent.addFooterView(footerView);
        } else {
            lvTopicDiscussContent.removeFooterView(footerView);
        }
    }


    //###################################获取热点评论、普通评论地址###################################
    public String getHotCommentDataUrl(String newsID, int sourceType) {
        // Hot comments take no paging parameters, so each request returns the full hot set for
        // this root id.
        String mHotCommentsUrl;
        mHotCommentsUrl = "https://portal.example/api/getHotComments?" + "&" + getResources().getString(R.string.sid) + "&rootID=" + newsID + "&sourceType=" + sourceType;
        return mHotCommentsUrl;
    }

    /**
     * rowNumber carries commentOffset and lastFileID carries the cursor from the previous normal
     * page.
     */
    public String getGeneralCommentDataUrl(String rootID, int sourceType, String lastFileID, int rowNumber) {
        String mGeneralCommentsUrl;
        mGeneralCommentsUrl = "https://portal.example/api/getComments?" + "&" + getResources().getString(R.string.sid) + "&rootID=" + rootID + "&sourceType=" + sourceType + "&lastFileID=" + lastFileID + "&rowNumber=" + rowNumber;
        return mGeneralCommentsUrl;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the discussion id with its praise and comment counts as a sticky event, but only
        // after something changed and the post content was loaded.
        if (praiseChanged && contentResponse != null) {
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventMessages.DiscussChangedEvent(discussId, praiseCount, commentCount));
        }
    }
}
