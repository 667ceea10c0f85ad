/*
 * Turns a list of article maps into RecyclerView rows for one column page, optionally with a grid
 * of sub-columns as a header row. The constructor reads the column's keyword JSON and app string
 * resources into display flags, splits the items into lead and body lists, and works out
 * three-image cell sizes from the screen width. getItemViewType maps an adapter position back to
 * an index in items, and resolveViewType picks a layout from articleType, the bigPic mode and the
 * time fields. onCreateViewHolder inflates a matching holder, and onBindViewHolder repeats the
 * same position arithmetic before filling it in. Live rows get a countdown state from
 * computeTimeStatus and a reminder toggle, and taps go through NewsItemClickListener to
 * ArticleRouter. bigPicMode and hasSubColumnHeader are fields shared between type resolution and
 * binding, so results depend on the order of those calls.
 */
package com.galvovex.shengliribao.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.common.ArticleReadChecker;
import com.galvovex.shengliribao.common.ArticleRouter;
import com.galvovex.shengliribao.common.ClickTracker;
import com.galvovex.shengliribao.common.ImageParamBuilder;
import com.galvovex.shengliribao.common.MapUtils;
import com.galvovex.shengliribao.common.reminder.ReminderBean;
import com.galvovex.shengliribao.common.reminder.ReminderManager;
import com.galvovex.shengliribao.common.reminder.ReminderManager2;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.shengliribao.util.DateUtil;
import com.galvovex.shengliribao.util.DensityUtil;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.view.RatioFrameLayout;
import com.galvovex.shengliribao.widget.ViewPagerGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class SubDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final int TYPE_RESERVED = 17;
  /**
   * 空类型
   */
  private final int TYPE_EMPTY = 0;
  /**
   * Chosen by resolveViewType for articleType "0" or "5" when bigPicMode is neither 1 nor 2. It is
   * bound through ViewHolderNomal, which shows either the single-image block or the three-image
   * block.
   */
  private final int TYPE_NORMAL_LEFT = 1;
  /**
   * Chosen for articleType "1" outside big-picture mode. It is bound with ViewHolderImageNomal and
   * shows three image cells.
   */
  private final int TYPE_IMAGE_NORMAL = 2;
  /**
   * Chosen for articleType "2" outside big-picture mode. It shares the ViewHolderNomal layout with
   * the other normal types.
   */
  private final int TYPE_NORMAL_3 = 3;
  /**
   * Chosen for articleType "3" outside big-picture mode. Binding adds a fixed special-topic badge.
   */
  private final int TYPE_NORMAL_4 = 4;
  /**
   * Chosen for articleType "4" outside big-picture mode, unless the item carries a vote or ask
   * start time. In that case resolveViewType switches it to TYPE_ACTIVE.
   */
  private final int TYPE_NORMAL_5 = 5;
  /**
   * 直播
   */
  private final int TYPE_NORMAL_6 = 6;
  /**
   * 活动_（现在包括：活动、投票、提问）
   */
  private final int TYPE_ACTIVE = 7;

  /**
   * Chosen for articleType "8" whatever bigPicMode is. The image ratio comes from the item's own
   * sizeScale field.
   */
  private final int TYPE_AD = 8;

  /**
   * Header row that holds the sub-column grid. resolveViewType only returns it when subColumns is
   * non-empty and the caller passes pure as true.
   */
  private final int TYPE_SUB_COLUMN = 16;
  /**
   * Big-image variant for articleType "0" or "5" when bigPicMode is 1 or 2. TYPE_BIG_10, 11 and 13
   * below do the same for articleTypes "1", "2" and "4".
   */
  private final int TYPE_BIG_9 = 9;
  private final int TYPE_BIG_10 = 10;
  private final int TYPE_BIG_11 = 11;
  /**
   * 专题_大图
   */
  private final int TYPE_BIG_12 = 12;
  private final int TYPE_BIG_13 = 13;
  /**
   * 直播_大图
   */
  private final int TYPE_BIG_14 = 14;
  /**
   * 活动_大图（现在包括：活动、投票、提问）
   */
  private final int TYPE_ACTIVE_BIG = 15;
  private Context context;
  /**
   * Set from outside the adapter. When non-empty it adds a header row, which shifts the index
   * arithmetic in getItemViewType, onBindViewHolder and getItemCount.
   */
  public ArrayList<NewColumn> subColumns;
  /**
   * The constructor replaces this with the caller's own list reference. Binding reads it directly
   * by index, and NewsItemClickListener writes into its maps.
   */
  private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
  /**
   * Number of leading items folded into one row. Position arithmetic skips them by adding
   * leadCount to the computed index.
   */
  public  int leadCount = 0;
  /**
   * Filled by splitItems with the first leadCount items. bodyItems gets the rest.
   */
  private ArrayList<HashMap<String, String>> leadItems = new ArrayList<>();
  private ArrayList<HashMap<String, String>> bodyItems = new ArrayList<>();
  /**
   * Passed to ArticleRouter when opening news and image articles.
   */
  public int displayMode = 0;
  private String defaultText = "";
  /**
   * Source of the keyword JSON in the constructor, and of the fallback column name recorded on
   * click.
   */
  private Column column;
  private String columnIdParam = "&columnId=";
  /**
   * Written by NewsItemClickListener together with selectedItem just before it routes a tap.
   */
  private int clickedPosition;
  private HashMap selectedItem;
  /**
   * The constructor context cast to Activity. Construction therefore throws ClassCastException for
   * a non-Activity context, and the window manager is read from it to get the screen width.
   */
  private Activity activity;
  /**
   * Shared by every row. resolveViewType and readBigPicMode write into it, and it is the fallback
   * when an item's bigPic cannot be read. An item without its own bigPic therefore inherits the
   * mode of the item handled just before it.
   */
  private int bigPicMode = 0;
  /**
   * Number of columns per page handed to ViewPagerGridView. It defaults to 4 and is replaced by
   * the keyword's "showCols" value.
   */
  private int showColumns = 4;

  /**
   * Map keys under which items carry start and end times. computeTimeStatus and
   * ReminderClickListener parse these values with the pattern "yyyy-MM-dd HH:mm".
   */
  private String livingStartTimeKey = "直播开始时间";
  private String livingEndTimeKey = "直播结束时间";
  private String livingStartTimeLabel = "直播开始时间";
  private String livingEndTimeLabel = "直播结束时间";
  private String activeStartTimeKey = "活动开始时间";
  private String activeEndTimeKey = "活动结束时间";
  private String voteStartTimeKey = "投票开始时间";
  private String voteEndTimeKey = "投票结束时间";
  private String askStartTimeKey = "提问开始时间";
  private String askEndTimeKey = "提问结束时间";

  private String columnName;
  //区分直播提醒显示样式
  private int livingReminderSetting;

  public CacheManager dataCache = CacheManager.getInstance(ReaderApplication.applicationContext);


  //区分首页栏目是否显示阅读数
  private boolean showReadCount = true;
  /**
   * Read-count visibility for articleType "6" rows, kept apart from showReadCount so live rows can
   * be configured on their own.
   */
  private boolean showLiveReadCount = true;
  //区分首页栏目是否显示发布时间
  private boolean showPublishTime = true;
  //区分首页列表默认图片
  private String defaultImageMode = "1";

  /**
   * Set to true by resolveViewType when it first returns TYPE_SUB_COLUMN, and not set back to
   * false in this class. The header offsets in getItemViewType and onBindViewHolder only apply
   * once it is true, so the header position must be resolved before later positions are mapped.
   */
  private boolean hasSubColumnHeader = false;
  /**
   * True when the keyword JSON has "hideReadCount" equal to 1. It turns both read-count flags off
   * unless the string resources already did, and it is passed to ArticleRouter.openSpecial.
   */
  private boolean hideReadCount = false;


  /**
   * 左图
   */
  private boolean imageOnLeft = true;
  /**
   * Subtracted from the screen width before the remainder is split into three image cells.
   */
  private int horizontalPaddingDp = 28;
  /**
   * Appended to a non-GIF single-image URL. It is chosen from the leftImageShowNormalRatio string
   * in the constructor.
   */
  private String imageSizeSuffix;
  /**
   * Placeholder drawable for single and three-image loads. It is chosen together with
   * imageSizeSuffix.
   */
  private int placeholderImage;
  private int screenWidth;
  /**
   * Width-to-height ratio of each of the three small images, read from a string resource.
   */
  private float threeImageRatio;
  private int threeImageWidth;
  private int threeImageHeight;

  /**
   * Reads all display configuration once, so a change to the resources or the keyword needs a new
   * adapter. context must be an Activity and column must be non-null, because both are
   * dereferenced here.
   */
  public SubDetailAdapter(Context context, ArrayList<HashMap<String, String>> items, int leadNum, Column column) {
    this.activity = (Activity) context;
    this.context = context;
    this.items = items;
    this.leadCount = leadNum;
    this.column = column;
    // The keyword may hold a JSON object with the optional keys "showCols" and "hideReadCount". A
    // value that is not JSON is ignored by the empty catch below.
    String columnKeyword = column.keyword;
    if (!StringUtils.isEmpty(columnKeyword)) {
      try {
        JSONObject keywordJsonObject = new JSONObject(columnKeyword);
        if (keywordJsonObject.has("showCols")) {
          showColumns = keywordJsonObject.getInt("showCols");
        }
        // getInt throws when "hideReadCount" is absent, and the catch swallows it. A keyword such
        // as {"showCols":5} still sets showColumns to 5 and leaves hideReadCount false.
        int hideReadCountFlag = keywordJsonObject.getInt("hideReadCount");
        if (1 == hideReadCountFlag) {
          hideReadCount = true;
        }
      } catch (Exception e) {
      }
    }

    // If the resource is not an integer, the parse fails and livingReminderSetting stays 0. That
    // value makes preview live rows show the reminder button.
    try {
      livingReminderSetting = Integer.parseInt(ReaderApplication.getInstace().getResources().getString(R.string.isLivingShowVideo));
    }catch (Exception e){

    }

    //默认图片可配置
    defaultImageMode = context.getResources().getString(R.string.isShowArticleDefaultImage);
    //拆分数据
    splitItems(items);

    // 是否显示阅读数
    String subIsReadCount = context.getString(R.string.isShowReadCount);

    // Only the exact string "0" turns read counts off. Any other value defers to the keyword: with
    // resource "1" and hideReadCount 1, showReadCount ends up false.
    if (!StringUtils.isEmpty(subIsReadCount) && subIsReadCount.equals("0")) {
      showReadCount = false;
    } else {
      showReadCount = !hideReadCount;
    }

    String subIsLiveReadCount = context.getString(R.string.isShowLiveReadCount);

    // Same rule as the read count above, applied to live rows through showLiveReadCount.
    if (!StringUtils.isEmpty(subIsLiveReadCount) && subIsLiveReadCount.equals("0")) {
      showLiveReadCount = false;
    } else {
      showLiveReadCount = !hideReadCount;
    }

    // 是否发布时间
    String subIsPublishTime = context.getString(R.string.isShowPublishTime);
    // Publish-time visibility depends only on the resource. The keyword has no say, and any value
    // other than "0" shows the time.
    if (!StringUtils.isEmpty(subIsPublishTime) && subIsPublishTime.equals("0")) {
      showPublishTime = false;
    } else {
      showPublishTime = true;
    }

    // 图片比例配置
    String imgMode = context.getResources().getString(R.string.leftImageShowNormalRatio);
    // This is an exact string comparison. A resource of "1.33" matches neither case and falls
    // through to the last branch.
    if (imgMode.equals("1.3334")) {
      imageSizeSuffix = "@!sm43";
      placeholderImage = R.drawable.new_list_nomal_item_image_left;
    } else if (imgMode.equals("1.7778")) {
      imageSizeSuffix = "@!sm169";
      placeholderImage = R.drawable.new_list_nomal_item_image_big;
    } else {
      imageSizeSuffix = "@!md";
      placeholderImage = R.drawable.new_list_nomal_item_image_left;
    }

    //图片布局配置 0为左侧
    String imgLayoutPatternString = context.getResources().getString(R.string.newListImageIsLeft);
    // Only "0" puts the image on the left. Any other value, including "1", puts it on the right.
    imageOnLeft = imgLayoutPatternString.equals("0");

    //获取屏幕宽度
    Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
    // getSize fills point with the display size in pixels, and point.x is then taken as the width.
    Point point = new Point();
    defaultDisplay.getSize(point);
    //分辨率的宽
    screenWidth = point.x;

    LogUtil.d("SubDetailAdapter", "SubDetailAdapter-displayWith-" + screenWidth);

    //三张小图配置
    threeImageRatio = Float.valueOf(context.getResources().getString(R.string.listThreeArticalImageShowNormalRatio));
    // Worked example: a screen 1080 px wide, assuming 28 dp come to 84 px, gives (1080 - 84) / 3 =
    // 332 px per cell. Integer division drops any remainder.
    threeImageWidth = (screenWidth - DensityUtil.dip2px(context, horizontalPaddingDp)) / 3;
    // With a ratio of 1.5, the height is 332 / 1.5 = 221.33, cast down to 221 px. A non-numeric
    // ratio resource makes Float.valueOf throw and construction fail.
    threeImageHeight = (int) (threeImageWidth / threeImageRatio);

    LogUtil.d("SubDetailAdapter", "SubDetailAdapter-0-displayWith-" + threeImageWidth + "，listThreeImageHeightPx：" + threeImageHeight);

  }

  /**
   * 拆分数据
   */
  private void splitItems(ArrayList<HashMap<String, String>> items) {
    //无lead逻辑
    if (leadCount == 0) {
      // Without a lead section, bodyItems is the same list object as items, not a copy.
      bodyItems = items;
    } else {
      //有lead逻辑
      int currentLeadCount = Math.min(leadCount, items.size());
      // Both lists are cleared first so the split starts empty each time it runs.
      leadItems.clear();
      bodyItems.clear();

      for (int i = 0; i < items.size(); i++) {
        HashMap<String, String> item = items.get(i);
        // The first currentLeadCount items go to the lead list. With leadCount 3 and 5 items,
        // indices 0-2 are lead and 3-4 are body. With leadCount 8 and 5 items, min makes all five
        // lead and the body empty.
        if (i <= currentLeadCount - 1) {
          leadItems.add(item);
        } else {
          bodyItems.add(item);
        }
      }
    }
  }

  /**
   * Every type returned by getItemViewType needs a case here. Types 0 and 99 have no layout of
   * their own and get an empty placeholder view.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

    // Every branch of the switch replaces this null, so the method returns a holder for any
    // viewType.
    RecyclerView.ViewHolder viewHolder = null;
    View view = null;
    switch (viewType) {
      case TYPE_NORMAL_LEFT:
      case TYPE_NORMAL_3:
      case TYPE_NORMAL_4:
      case TYPE_NORMAL_5:
      case TYPE_NORMAL_6:
        // All five normal types share one layout. onBindViewHolder decides per item whether the
        // single-image or the three-image block is visible.
        view = LayoutInflater.from(context).inflate(R.layout.item_sub_home_nomal, viewGroup, false);
        viewHolder = new ViewHolderNomal(view);
        break;
      case TYPE_IMAGE_NORMAL:
        view = LayoutInflater.from(context).inflate(R.layout.item_sub_home_nomal_image, viewGroup, false);
        viewHolder = new ViewHolderImageNomal(view);
        break;
      case TYPE_ACTIVE:
        view = LayoutInflater.from(context).inflate(R.layout.item_sub_home_active, viewGroup, false);
        // TYPE_ACTIVE inflates its own layout but binds through ViewHolderBig.
        // item_sub_home_active must therefore contain every id that ViewHolderBig binds with
        // ButterKnife.
        viewHolder = new ViewHolderBig(view);
        break;
      case TYPE_AD:
        view = LayoutInflater.from(context).inflate(R.layout.news_list_ad_item, viewGroup, false);
        viewHolder = new ViewHolderAd(view);
        break;
      case TYPE_BIG_9:
      case TYPE_BIG_10:
      case TYPE_BIG_11:
      case TYPE_BIG_12:
      case TYPE_BIG_13:
      case TYPE_BIG_14:
        view = LayoutInflater.from(context).inflate(R.layout.item_sub_home_big, viewGroup, false);
        viewHolder = new ViewHolderBig(view);
        break;
      case TYPE_ACTIVE_BIG:
        view = LayoutInflater.from(context).inflate(R.layout.news_list_active_item, viewGroup, false);
        // As with TYPE_ACTIVE, news_list_active_item must provide every id that ViewHolderBig
        // binds.
        viewHolder = new ViewHolderBig(view);
        break;
      case TYPE_SUB_COLUMN:
        view = LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item, viewGroup, false);
        viewHolder = new ViewHolderSubColumn(view);
        break;
      default:
        // TYPE_EMPTY, 99 and any other unlisted value get a bare View. onBindViewHolder's switch
        // has no case for these, so nothing is bound into them.
        view = new View(context);
        viewHolder = new RecyclerView.ViewHolder(view) {
        };
        break;
    }

    return viewHolder;
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    // The type is taken from the unadjusted position, because getItemViewType does its own mapping
    // before the position is rewritten below.
    int viewType = getItemViewType(position);

    //先计算其他变量值
    if (leadCount > 0 && hasSubColumnHeader && subColumns != null && subColumns.size() > 0) {
      // With both a lead row and a header, row 0 is the lead block and row 1 the header. Items
      // start at row 2, so two is subtracted.
      if (position >= 2) {
        position = position - 2;
      }
    }

    if (leadCount == 0 && hasSubColumnHeader && subColumns != null && subColumns.size() > 0) {
      // With a header but no lead, row 0 is the header and items start at row 1.
      if (position > 0) {
        position = position - 1;
      }
    }

    // With sub-columns the position is already an offset. Without them and with a lead, the lead
    // row is subtracted. Adding leadCount skips the lead items. Examples: leadCount 3 with a
    // header, position 4 becomes 2, then index 5. leadCount 2 with no sub-columns, position 1
    // becomes 0, then index 2.
    int index = (subColumns != null && subColumns.size() > 0) ? position : (leadCount == 0 ? position : (leadCount > 0 ? position - 1 : position));
    index += leadCount;

    HashMap<String, String> item = null;
    // An index past the end leaves item null, and every display field keeps its null default.
    if (items.size() > index) {
      item = items.get(index);
    }

    String imgUrl = null;
    String pic1 = null;
    String pic2 = null;
    String pic3 = null;
    String displayTitle = null;
    String displayTag = null;
    String displayTime = null;
    String realPublishTime = null;
    String articleType = null;
    String countClick = null;
    HashMap<String, String> activeStatusMap = null;

    if (item != null) {
      String fileId = item.get("fileID");
      displayTitle = item.get("title");
      displayTag = item.get("tag");
      displayTime = item.get("publishTime");
      // Empty or missing publishTime becomes null, so later checks treat both cases alike.
      if (displayTime != null && !displayTime.equals("")) {
        displayTime = DateUtil.formatTime(displayTime);
      } else {
        displayTime = null;
      }
      // realPublishTime is formatted the same way. It is preferred over publishTime for
      // special-topic (articleType "3") rows.
      realPublishTime = item.get("realPublishTime");
      if (realPublishTime != null && !realPublishTime.equals("")) {
        realPublishTime = DateUtil.formatTime(realPublishTime);
      } else {
        realPublishTime = null;
      }
      pic1 = item.get("pic1");
      pic2 = item.get("pic2");
      pic3 = item.get("pic3");
      imgUrl = item.get("imgUrl");
      articleType = item.get("articleType");
      // Live items ("6") get the join-count label and all others the read-count label. A missing
      // countClick is concatenated as the text "null".
      if ("6".equals(articleType)) {
        countClick = item.get("countClick") + ReaderApplication.getInstace().getResources().getString(R.string.people_join);
      } else {
        countClick = item.get("countClick") + ReaderApplication.getInstace().getResources().getString(R.string.people_read);
      }
    }

    switch (viewType) {
      case TYPE_NORMAL_LEFT:
      case TYPE_NORMAL_3:
      case TYPE_NORMAL_4:
      case TYPE_NORMAL_5:
      case TYPE_NORMAL_6:
        ((ViewHolderNomal) viewHolder).layNewsNomalTitle.setVisibility(View.GONE);
        ((ViewHolderNomal) viewHolder).saImgNewsImageRou1.setVisibility(View.VISIBLE);
        ((ViewHolderNomal) viewHolder).saImgNewsImageRou2.setVisibility(View.VISIBLE);
        ((ViewHolderNomal) viewHolder).saImgNewsImageRou3.setVisibility(View.VISIBLE);

        // Holds the title TextView that goes to NewsItemClickListener, so a tap can grey that
        // title straight away.
        TextView view;
        //显示三张小图
        if (articleType != null && articleType.equals("0")
                && !StringUtils.isEmpty(pic1) && !StringUtils.isEmpty(pic2) && !StringUtils.isEmpty(pic3)) {

          ((ViewHolderNomal) viewHolder).includeNewsListItemIncludeNomal.setVisibility(View.GONE);
          ((ViewHolderNomal) viewHolder).includeNewsListItemIncludeNomalThreeImages.setVisibility(View.VISIBLE);

          // defaultImageMode "1" hides a cell that has no URL. "2" keeps the cell and shows a
          // local drawable instead. Any other value hides the image.
          if ("1".equals(defaultImageMode)) {
            ((ViewHolderNomal) viewHolder).saImgNewsImageRou1.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(pic1)) {
              // GIFs are detected only by the ".gif" or ".GIF" ending and load with asGif and no
              // size suffix. Other files get the fixed "@!sm43" suffix rather than
              // imageSizeSuffix.
              if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                //默认加载失败的图片
                Glide.with(context).load(pic1).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                        .into(((ViewHolderNomal) viewHolder).saImgNewsImageRou1);
              } else {
                //默认加载失败的图片
                Glide.with(context).load(pic1 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                        .into(((ViewHolderNomal) viewHolder).saImgNewsImageRou1);

              }
            } else {
              //不显示图片
              ((ViewHolderNomal) viewHolder).saImgNewsImageRou1.setVisibility(View.GONE);
            }
          } else if ("2".equals(defaultImageMode)) {
            ((ViewHolderNomal) viewHolder).saImgNewsImageRou1.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(pic1)) {
              if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                //默认加载失败的图片
                Glide.with(context).load(pic1).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                        .into(((ViewHolderNomal) viewHolder).saImgNewsImageRou1);
              } else {
                //默认加载失败的图片
                Glide.with(context).load(pic1 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                        .into(((ViewHolderNomal) viewHolder).saImgNewsImageRou1);

              }
            } else {
              //网络未加载成功的图片
              ((ViewHolderNomal) viewHolder).saImgNewsImageRou1.setImageDrawable(context.getResources().getDrawable(R.drawable.new_list_nomal_item_image_left));
              ((ViewHolderNomal) viewHolder).saImgNewsImageRou1.setBackgroundResource(R.drawable.new_list_nomal_item_image_left);
            }
          } else {
            //不显示图片
            ((ViewHolderNomal) viewHolder).saImgNewsImageRou1.setVisibility(View.GONE);
          }

          // Fixed pixel sizes from the constructor replace the layout's own sizes. The first two
          // cells also get a 6 dp right margin as a gap.
          LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
          layoutParams1.rightMargin = DensityUtil.dip2px(context, 6);
          ((ViewHolderNomal) viewHolder).saImgNewsImageRou1.setLayoutParams(layoutParams1);

          if ("1".equals(defaultImageMode)) {
            if (!StringUtils.isEmpty(pic2)) {

              ((ViewHolderNomal) viewHolder).saImgNewsImageRou2.setVisibility(View.VISIBLE);
              if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
                //默认加载失败的图片
                Glide.with(context).load(pic2).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                        .into(((ViewHolderNomal) viewHolder).saImgNewsImageRou2);
              } else {
                //默认加载失败的图片
                Glide.with(context).load(pic2 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                        .into(((ViewHolderNomal) viewHolder).saImgNewsImageRou2);

              }
            } else {
              //不显示图片
              ((ViewHolderNomal) viewHolder).saImgNewsImageRou2.setVisibility(View.GONE);
            }
          } else if ("2".equals(defaultImageMode)) {
            ((ViewHolderNomal) viewHolder).saImgNewsImageRou2.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(pic2)) {

              ((ViewHolderNomal) viewHolder).saImgNewsImageRou2.setVisibility(View.VISIBLE);
              if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
                //默认加载失败的图片
                Glide.with(context).load(pic2).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                        .into(((ViewHolderNomal) viewHolder).saImgNewsImageRou2);
              } else {
                //默认加载失败的图片
                Glide.with(context).load(pic2 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                        .into(((ViewHolderNomal) viewHolder).saImgNewsImageRou2);

              }
            } else {
              //网络未加载成功的图片
              ((ViewHolderNomal) viewHolder).saImgNewsImageRou2.setImageDrawable(context.getResources().getDrawable(R.drawable.new_list_nomal_item_image_left));
              ((ViewHolderNomal) viewHolder).saImgNewsImageRou2.setBackgroundResource(R.drawable.new_list_nomal_item_image_left);
            }
          } else {
            //不显示图片
            ((ViewHolderNomal) viewHolder).saImgNewsImageRou2.setVisibility(View.GONE);
          }

          LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
          layoutParams2.rightMargin = DensityUtil.dip2px(context, 6);
          ((ViewHolderNomal) viewHolder).saImgNewsImageRou2.setLayoutParams(layoutParams2);

          if ("1".equals(defaultImageMode)) {
            if (!StringUtils.isEmpty(pic3)) {
              ((ViewHolderNomal) viewHolder).saImgNewsImageRou3.setVisibility(View.VISIBLE);
              if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
                //默认加载失败的图片
                Glide.with(context).load(pic3).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                        .into(((ViewHolderNomal) viewHolder).saImgNewsImageRou3);
              } else {
                //默认加载失败的图片
                Glide.with(context).load(pic3 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                        .into(((ViewHolderNomal) viewHolder).saImgNewsImageRou3);

              }
            } else {
              //不显示图片
              ((ViewHolderNomal) viewHolder).saImgNewsImageRou3.setVisibility(View.GONE);
            }
          } else if ("2".equals(defaultImageMode)) {
            ((ViewHolderNomal) viewHolder).saImgNewsImageRou3.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(pic3)) {
              ((ViewHolderNomal) viewHolder).saImgNewsImageRou3.setVisibility(View.VISIBLE);
              if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
                //默认加载失败的图片
                Glide.with(context).load(pic3).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                        .into(((ViewHolderNomal) viewHolder).saImgNewsImageRou3);
              } else {
                //默认加载失败的图片
                Glide.with(context).load(pic3 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                        .into(((ViewHolderNomal) viewHolder).saImgNewsImageRou3);

              }
            } else {
              //网络未加载成功的图片
              ((ViewHolderNomal) viewHolder).saImgNewsImageRou3.setImageDrawable(context.getResources().getDrawable(R.drawable.new_list_nomal_item_image_left));
              ((ViewHolderNomal) viewHolder).saImgNewsImageRou3.setBackgroundResource(R.drawable.new_list_nomal_item_image_left);
            }
          } else {
            //不显示图片
            ((ViewHolderNomal) viewHolder).saImgNewsImageRou3.setVisibility(View.GONE);
          }

          // The third cell gets the same size but no right margin, because it ends the row.
          LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
          ((ViewHolderNomal) viewHolder).saImgNewsImageRou3.setLayoutParams(layoutParams3);

          ((ViewHolderNomal) viewHolder).tvNewsItemTitle1.setText(StringUtils.formatTitle(displayTitle));
          view = ((ViewHolderNomal) viewHolder).tvNewsItemTitle1;

          // Live rows follow showLiveReadCount and all other rows follow showReadCount, even
          // though the count text is set the same way.
          if (articleType != null && articleType.equals("6")) {
            ((ViewHolderNomal) viewHolder).tvReadCount1.setVisibility(showLiveReadCount? View.VISIBLE : View.GONE);
          } else {
            ((ViewHolderNomal) viewHolder).tvReadCount1.setVisibility(showReadCount? View.VISIBLE : View.GONE);
          }

          ((ViewHolderNomal) viewHolder).tvReadCount1.setText(countClick);

          // The time text is only replaced when there is a time and times are shown. Visibility is
          // set separately further down.
          if (!StringUtils.isEmpty(displayTime) && showPublishTime) {
            ((ViewHolderNomal) viewHolder).tvNewsItemPublishTime1.setText(displayTime);
          }
          // 图片标签
          if (!StringUtils.isEmpty(displayTag)) {
            ((ViewHolderNomal) viewHolder).tvNewsItemTag1.setVisibility(View.VISIBLE);
            ((ViewHolderNomal) viewHolder).tvNewsItemTag1.setText(displayTag);
          } else {
            ((ViewHolderNomal) viewHolder).tvNewsItemTag1.setVisibility(View.GONE);
          }

          // The tag icon starts visible only for articleType "2". The audio check below may then
          // change its image and visibility.
          if (articleType != null && articleType.equals("2")) {
            ((ViewHolderNomal) viewHolder).imgNewsItemTag1.setVisibility(View.VISIBLE);
          } else {
            ((ViewHolderNomal) viewHolder).imgNewsItemTag1.setVisibility(View.GONE);
          }

          // 音频图标标签
          String audioUrl = item.get("音频文件");
          // An audio value longer than 3 characters counts as audio only if its last three
          // characters are "mp3", in any case. "a.MP3" shows the voice icon and "a.m4a" hides the
          // tag. Without such a value the icon becomes the video drawable, and visibility stays as
          // the articleType check set it.
          if (audioUrl != null && audioUrl.length() > 3) {
            String subfix = audioUrl.substring(audioUrl.length() - 3, audioUrl.length());
            LogUtil.i("subfix", subfix);
            if (subfix != null && subfix.equalsIgnoreCase("mp3")) {
              ((ViewHolderNomal) viewHolder).imgNewsItemTag1.setVisibility(View.VISIBLE);
              ((ViewHolderNomal) viewHolder).imgNewsItemTag1.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_voice));
            } else {
              ((ViewHolderNomal) viewHolder).imgNewsItemTag1.setVisibility(View.GONE);
            }
          } else {
            ((ViewHolderNomal) viewHolder).imgNewsItemTag1.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_video));
          }

          //显示发布时间
          ((ViewHolderNomal) viewHolder).tvNewsItemPublishTime1.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);

          // Titles of articles that ArticleReadChecker reports as read by fileID turn dark gray.
          // Unread titles use the normal list colour.
          if (ArticleReadChecker.isRead(context, MapUtils.getValue(item, "fileID"))) {
            ((ViewHolderNomal) viewHolder).tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
          } else {
            ((ViewHolderNomal) viewHolder).tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
          }

          if (!StringUtils.isEmpty(articleType) && articleType.equals("3")) {
            if (ArticleReadChecker.isRead(context, MapUtils.getValue(item, "fileID"))) {
              ((ViewHolderNomal) viewHolder).tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
            } else {
              ((ViewHolderNomal) viewHolder).tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
            }
          }
        } else {

          ((ViewHolderNomal) viewHolder).includeNewsListItemIncludeNomal.setVisibility(View.VISIBLE);
          ((ViewHolderNomal) viewHolder).includeNewsListItemIncludeNomalThreeImages.setVisibility(View.GONE);

          //添加左右图控制
          ((ViewHolderNomal) viewHolder).flNewsListNomalLeftImage.setVisibility(imageOnLeft ? View.VISIBLE : View.GONE);
          ((ViewHolderNomal) viewHolder).flNewsListNomalRightImage.setVisibility(imageOnLeft ? View.GONE : View.VISIBLE);
          ((ViewHolderNomal) viewHolder).saImgNewsImageRou.setVisibility(imageOnLeft ? View.VISIBLE : View.GONE);
          ((ViewHolderNomal) viewHolder).saImgNewsImageRightRou.setVisibility(imageOnLeft ? View.GONE : View.VISIBLE);

          // Single-image block. Which of the left or right ImageView gets the picture follows
          // imageOnLeft.
          if ("1".equals(defaultImageMode)) {
            if (!StringUtils.isEmpty(pic1)) {
              if (imageOnLeft) {
                ((ViewHolderNomal) viewHolder).saImgNewsImageRou.setVisibility(View.VISIBLE);
              } else {
                ((ViewHolderNomal) viewHolder).saImgNewsImageRightRou.setVisibility(View.VISIBLE);
              }
              // A non-GIF URL gets imageSizeSuffix chosen from the ratio resource. That suffix and
              // placeholderImage were picked together in the constructor.
              if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                //默认加载失败的图片
                Glide.with(context).load(pic1).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                        .into(imageOnLeft ? ((ViewHolderNomal) viewHolder).saImgNewsImageRou : ((ViewHolderNomal) viewHolder).saImgNewsImageRightRou);
              } else {
                //默认加载失败的图片
                Glide.with(context).load(pic1 + imageSizeSuffix).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                        .into(imageOnLeft ? ((ViewHolderNomal) viewHolder).saImgNewsImageRou : ((ViewHolderNomal) viewHolder).saImgNewsImageRightRou);
              }
            } else {
              //不显示图片
              if (imageOnLeft) {
                ((ViewHolderNomal) viewHolder).saImgNewsImageRou.setVisibility(View.GONE);
              } else {
                ((ViewHolderNomal) viewHolder).saImgNewsImageRightRou.setVisibility(View.GONE);
              }
              //控制左右图布局
              if (imageOnLeft) {
                ((ViewHolderNomal) viewHolder).flNewsListNomalLeftImage.setVisibility(View.GONE);
              } else {
                ((ViewHolderNomal) viewHolder).flNewsListNomalRightImage.setVisibility(View.GONE);
              }
            }
          } else if ("2".equals(defaultImageMode)) {
            // In mode "2" the image slot stays visible even without a URL, so rows keep equal
            // height and show placeholderImage.
            if (imageOnLeft) {
              ((ViewHolderNomal) viewHolder).saImgNewsImageRou.setVisibility(View.VISIBLE);
            } else {
              ((ViewHolderNomal) viewHolder).saImgNewsImageRightRou.setVisibility(View.VISIBLE);
            }

            if (!StringUtils.isEmpty(pic1)) {
              if (imageOnLeft) {
                ((ViewHolderNomal) viewHolder).saImgNewsImageRou.setVisibility(View.VISIBLE);
              } else {
                ((ViewHolderNomal) viewHolder).saImgNewsImageRightRou.setVisibility(View.VISIBLE);
              }
              if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                //默认加载失败的图片
                Glide.with(context).load(pic1).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                        .into(imageOnLeft ? ((ViewHolderNomal) viewHolder).saImgNewsImageRou : ((ViewHolderNomal) viewHolder).saImgNewsImageRightRou);
              } else {
                //默认加载失败的图片
                Glide.with(context).load(pic1 + imageSizeSuffix).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                        .into(imageOnLeft ? ((ViewHolderNomal) viewHolder).saImgNewsImageRou : ((ViewHolderNomal) viewHolder).saImgNewsImageRightRou);

              }
            } else {
              //网络未加载成功的图片
              if (imageOnLeft) {
                ((ViewHolderNomal) viewHolder).saImgNewsImageRou.setImageResource(placeholderImage);
                ((ViewHolderNomal) viewHolder).saImgNewsImageRou.setScaleType(ImageView.ScaleType.CENTER_CROP);
              } else {
                ((ViewHolderNomal) viewHolder).saImgNewsImageRightRou.setImageResource(placeholderImage);
                ((ViewHolderNomal) viewHolder).saImgNewsImageRightRou.setScaleType(ImageView.ScaleType.CENTER_CROP);
              }
            }
          } else {
            //不显示图片
            if (imageOnLeft) {
              ((ViewHolderNomal) viewHolder).saImgNewsImageRou.setVisibility(View.GONE);
            } else {
              ((ViewHolderNomal) viewHolder).saImgNewsImageRightRou.setVisibility(View.GONE);
            }
          }

          ((ViewHolderNomal) viewHolder).tvNewsItemTitle.setText(StringUtils.formatTitle(displayTitle));
          // The single-image title becomes the view greyed on tap.
          view = ((ViewHolderNomal) viewHolder).tvNewsItemTitle;
          if (articleType != null && articleType.equals("6")) {
            ((ViewHolderNomal) viewHolder).tvReadCount.setVisibility(showLiveReadCount ? View.VISIBLE : View.GONE);
          } else {
            ((ViewHolderNomal) viewHolder).tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
          }
          ((ViewHolderNomal) viewHolder).tvReadCount.setText(countClick);
          // Special topics show realPublishTime when it is present. Otherwise, or for other types,
          // publishTime is shown if present.
          if (articleType.equals("3") && !StringUtils.isEmpty(realPublishTime)) {
            ((ViewHolderNomal) viewHolder).tvNewsItemPublishTime.setText(realPublishTime);
          } else {
            if (!StringUtils.isEmpty(displayTime)) {
              ((ViewHolderNomal) viewHolder).tvNewsItemPublishTime.setText(displayTime);
            }
          }

          //显示发布时间
          ((ViewHolderNomal) viewHolder).tvNewsItemPublishTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);

          // 图片标签
          if (!StringUtils.isEmpty(displayTag)) {
            ((ViewHolderNomal) viewHolder).tvNewsItemTag.setVisibility(View.VISIBLE);
            ((ViewHolderNomal) viewHolder).tvNewsItemTag.setText(displayTag);
          } else {
            ((ViewHolderNomal) viewHolder).tvNewsItemTag.setVisibility(View.GONE);
          }

          if (articleType != null && articleType.equals("2")) {
            ((ViewHolderNomal) viewHolder).imgNewsItemTag.setVisibility(View.VISIBLE);
          } else {
            ((ViewHolderNomal) viewHolder).imgNewsItemTag.setVisibility(View.GONE);
          }

          // 音频图标标签
          String audioUrl = item.get("音频文件");
          // Same mp3-ending rule as in the three-image block, applied to the single-image tag
          // icon.
          if (audioUrl != null && audioUrl.length() > 3) {
            String subfix = audioUrl.substring(audioUrl.length() - 3, audioUrl.length());
            LogUtil.i("subfix", subfix);
            if (subfix != null && subfix.equalsIgnoreCase("mp3")) {
              ((ViewHolderNomal) viewHolder).imgNewsItemTag.setVisibility(View.VISIBLE);
              ((ViewHolderNomal) viewHolder).imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_voice));
            } else {
              ((ViewHolderNomal) viewHolder).imgNewsItemTag.setVisibility(View.GONE);
            }
          } else {
            ((ViewHolderNomal) viewHolder).imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_video));
          }

               ((ViewHolderNomal) viewHolder).tvNewsItemLivingTime.setVisibility(View.GONE);
          ((ViewHolderNomal) viewHolder).tvNewsLivingReminder.setVisibility(View.GONE);
          ((ViewHolderNomal) viewHolder).tvNewsLivingReminderRight.setVisibility(View.GONE);
          // The badge in tvNewsItemType is fixed for specials ("3"), depends on time for live
          // items ("6"), and is hidden for other types.
          if (articleType != null && articleType.equals("3")) {
            // 专题
            ((ViewHolderNomal) viewHolder).tvNewsItemType.setVisibility(View.VISIBLE);
            ((ViewHolderNomal) viewHolder).tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_zt_text_color));
            ((ViewHolderNomal) viewHolder).tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_zt);
            ((ViewHolderNomal) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_title));

          } else if (articleType != null && articleType.equals("6")) {
            // 直播

            HashMap<String, String> item2 = computeTimeStatus(item, "living");
            LogUtil.i("livingStatusMap",item2.get("showTime") + " : " + displayTitle + " : " + item2.get("livingStatus"));
            // computeTimeStatus returns an empty map when the times are missing, unparsable or out
            // of order. The row then falls back to the plain living badge with no reminder.
            if (StringUtils.isEmpty(item2.get("livingStatus"))) {
              (imageOnLeft ? ((ViewHolderNomal) viewHolder).tvNewsLivingReminder : ((ViewHolderNomal) viewHolder).tvNewsLivingReminderRight).setVisibility(View.GONE);
              ((ViewHolderNomal) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_living));
              ((ViewHolderNomal) viewHolder).tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_lite_blue));
              ((ViewHolderNomal) viewHolder).tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
            } else {
              ((ViewHolderNomal) viewHolder).tvNewsItemLivingTime.setVisibility(View.VISIBLE);
              ((ViewHolderNomal) viewHolder).tvNewsItemLivingTime.setText(item2.get("showTime")
                      + ReaderApplication.getInstace().getResources().getString(R.string.special_start));

              ((ViewHolderNomal) viewHolder).tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
              ((ViewHolderNomal) viewHolder).tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_lite_blue));



              // -1 is kept when the status cannot be parsed, which sends the row to the final else
              // branch with the plain living badge.
              int livingStatus = -1;

              if (item2.get("livingStatus") != null) {
                try {
                  livingStatus = Integer.parseInt(item2.get("livingStatus"));
                } catch (Exception e) {

                }
              }

              //预告状态
              if (livingStatus == 0) {
                //预告
                ((ViewHolderNomal) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_prepare));
                ((ViewHolderNomal) viewHolder).tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_ks));
                ((ViewHolderNomal) viewHolder).tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_pre_start);

                //直播提醒样式设置
                if (livingReminderSetting == 0){
                  (imageOnLeft ? ((ViewHolderNomal) viewHolder).tvNewsLivingReminder : ((ViewHolderNomal) viewHolder).tvNewsLivingReminderRight).setVisibility(View.VISIBLE);
                }else {
                  (imageOnLeft ? ((ViewHolderNomal) viewHolder).tvNewsLivingReminder : ((ViewHolderNomal) viewHolder).tvNewsLivingReminderRight).setVisibility(View.GONE);
                }

                //直播提醒处理
                boolean isAttention = ReminderManager2.isReminderSet(context, Integer.valueOf(item.get("fileID")));

                // Reminder state is looked up by the numeric fileID. Integer.valueOf throws if
                // fileID is not a number.
                if (!isAttention){
                  if (imageOnLeft) {
                    ((ViewHolderNomal) viewHolder).tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_add_alert));
                  } else {
                    ((ViewHolderNomal) viewHolder).tvNewsLivingReminderRight.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_add_alert));
                  }
                } else {
                  if (imageOnLeft) {
                    ((ViewHolderNomal) viewHolder).tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
                  } else {
                    ((ViewHolderNomal) viewHolder).tvNewsLivingReminderRight.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
                  }
                }
                // The listener receives the same TextView it relabels, so the tap updates the
                // visible side, left or right, immediately.
                TextView reminderTextView = imageOnLeft ? ((ViewHolderNomal) viewHolder).tvNewsLivingReminder : ((ViewHolderNomal) viewHolder).tvNewsLivingReminderRight;
                reminderTextView.setOnClickListener(new ReminderClickListener(reminderTextView, item));

              } else if (1 == livingStatus) {
                (imageOnLeft ? ((ViewHolderNomal) viewHolder).tvNewsLivingReminder : ((ViewHolderNomal) viewHolder).tvNewsLivingReminderRight).setVisibility(View.GONE);

                //直播中
                ((ViewHolderNomal) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_going));
                ((ViewHolderNomal) viewHolder).tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_jx));
                ((ViewHolderNomal) viewHolder).tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_starting);
                ((ViewHolderNomal) viewHolder).tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                ((ViewHolderNomal) viewHolder).tvNewsItemLivingTime.setText(item2.get("showTime")
                        + ReaderApplication.getInstace().getResources().getString(R.string.special_end));
              } else if (2 == livingStatus) {

                (imageOnLeft ? ((ViewHolderNomal) viewHolder).tvNewsLivingReminder : ((ViewHolderNomal) viewHolder).tvNewsLivingReminderRight).setVisibility(View.GONE);
                //已结束
                ((ViewHolderNomal) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_gone));
                ((ViewHolderNomal) viewHolder).tvNewsItemType.setTextColor(context.getResources().getColor(R.color.text_color_999));
                ((ViewHolderNomal) viewHolder).tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_ending);
                ((ViewHolderNomal) viewHolder).tvNewsItemLivingTime.setVisibility(View.GONE);
              } else {

                (imageOnLeft ? ((ViewHolderNomal) viewHolder).tvNewsLivingReminder : ((ViewHolderNomal) viewHolder).tvNewsLivingReminderRight).setVisibility(View.GONE);
                //直播中
                ((ViewHolderNomal) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_living));
                ((ViewHolderNomal) viewHolder).tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_lite_blue));
                ((ViewHolderNomal) viewHolder).tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
              }
            }

            ((ViewHolderNomal) viewHolder).tvNewsItemTag.setVisibility(View.GONE);
            ((ViewHolderNomal) viewHolder).tvNewsItemType.setVisibility(View.VISIBLE);
            ((ViewHolderNomal) viewHolder).tvNewsItemPublishTime.setVisibility(View.GONE);
          } else {
            ((ViewHolderNomal) viewHolder).tvNewsItemType.setVisibility(View.GONE);
          }
          if (ArticleReadChecker.isRead(context, MapUtils.getValue(item, "fileID"))) {
            ((ViewHolderNomal) viewHolder).tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
          } else {
            ((ViewHolderNomal) viewHolder).tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
          }

          if (!StringUtils.isEmpty(articleType) && articleType.equals("3")) {
            if (ArticleReadChecker.isRead(context, MapUtils.getValue(item, "fileID"))) {
              ((ViewHolderNomal) viewHolder).tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
            } else {
              ((ViewHolderNomal) viewHolder).tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
            }
          }
        }

        ((ViewHolderNomal) viewHolder).layNewsNomalContext
                .setOnClickListener(new NewsItemClickListener(view, items.get(index), index));
        break;
      // Image articles show three cells whatever defaultImageMode is. Empty URLs get a local
      // drawable instead of hiding the cell.
      case TYPE_IMAGE_NORMAL:
        ((ViewHolderImageNomal) viewHolder).layNewsNomalTitle.setVisibility(View.GONE);

        ((ViewHolderImageNomal) viewHolder).tvNewsItemTitle.setText(StringUtils.formatTitle(displayTitle));
        TextView textView = ((ViewHolderImageNomal) viewHolder).tvNewsItemTitle;

        ((ViewHolderImageNomal) viewHolder).tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);

        ((ViewHolderImageNomal) viewHolder).tvReadCount.setText(countClick);
        if (!StringUtils.isEmpty(displayTime) && showPublishTime) {
          ((ViewHolderImageNomal) viewHolder).tvNewsItemPublishTime.setText(displayTime);
        }
        // 图片标签
        if (!StringUtils.isEmpty(displayTag)) {
          ((ViewHolderImageNomal) viewHolder).tvNewsItemTag.setVisibility(View.VISIBLE);
          ((ViewHolderImageNomal) viewHolder).tvNewsItemTag.setText(displayTag);
        } else {
          ((ViewHolderImageNomal) viewHolder).tvNewsItemTag.setVisibility(View.GONE);
        }
        // 图片
        ((ViewHolderImageNomal) viewHolder).saImgNewsImageRou1.setVisibility(View.VISIBLE);
        // Each of the three cells follows the same rule: GIF by extension loads as GIF, others get
        // the "@!sm43" suffix, and an empty value shows new_list_nomal_item_image.
        if (!StringUtils.isEmpty(pic1)) {
          if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
            //默认加载失败的图片
            Glide.with(context).load(pic1).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                    .into(((ViewHolderImageNomal) viewHolder).saImgNewsImageRou1);
          } else {
            //默认加载失败的图片
            Glide.with(context).load(pic1 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                    .into(((ViewHolderImageNomal) viewHolder).saImgNewsImageRou1);

          }
        } else {
          //网络未加载成功的图片
          ((ViewHolderImageNomal) viewHolder).saImgNewsImageRou1.setImageResource(R.drawable.new_list_nomal_item_image);
        }

        ((ViewHolderImageNomal) viewHolder).saImgNewsImageRou2.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(pic2)) {
          if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
            //默认加载失败的图片
            Glide.with(context).load(pic2).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.new_list_nomal_item_image)
                    .into(((ViewHolderImageNomal) viewHolder).saImgNewsImageRou2);
          } else {
            //默认加载失败的图片
            Glide.with(context).load(pic2 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                    .into(((ViewHolderImageNomal) viewHolder).saImgNewsImageRou2);

          }
        } else {
          //网络未加载成功的图片
          ((ViewHolderImageNomal) viewHolder).saImgNewsImageRou2.setImageResource(R.drawable.new_list_nomal_item_image);
        }

        ((ViewHolderImageNomal) viewHolder).saImgNewsImageRou3.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(pic3)) {
          if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
            //默认加载失败的图片
            Glide.with(context).load(pic3).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(placeholderImage)
                    .into(((ViewHolderImageNomal) viewHolder).saImgNewsImageRou3);
          } else {
            //默认加载失败的图片
            Glide.with(context).load(pic3 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderImage)
                    .into(((ViewHolderImageNomal) viewHolder).saImgNewsImageRou3);

          }
        } else {
          //网络未加载成功的图片
          ((ViewHolderImageNomal) viewHolder).saImgNewsImageRou3.setImageResource(R.drawable.new_list_nomal_item_image);
        }

        // Same cell sizing as the three-image normal row, so both row kinds line up in the list.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
        layoutParams1.rightMargin = DensityUtil.dip2px(context, 6);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
        layoutParams2.rightMargin = DensityUtil.dip2px(context, 6);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
        ((ViewHolderImageNomal) viewHolder).saImgNewsImageRou1.setLayoutParams(layoutParams1);
        ((ViewHolderImageNomal) viewHolder).saImgNewsImageRou2.setLayoutParams(layoutParams2);
        ((ViewHolderImageNomal) viewHolder).saImgNewsImageRou3.setLayoutParams(layoutParams3);

        if (ArticleReadChecker.isRead(context, MapUtils.getValue(item, "fileID"))) {
          ((ViewHolderImageNomal) viewHolder).tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
        } else {
          ((ViewHolderImageNomal) viewHolder).tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
        }

        ((ViewHolderImageNomal) viewHolder).layNewsNomalContext
                .setOnClickListener(new NewsItemClickListener(textView, items.get(index), index));
        break;
      // Ad rows show only a title and one image. No click listener is attached in this branch.
      case TYPE_AD:
        ((ViewHolderAd) viewHolder).tvNewsItemTitle.setText(StringUtils.formatTitle(displayTitle));
        ((ViewHolderAd) viewHolder).vNewsItem.setVisibility(View.VISIBLE);
        ((ViewHolderAd) viewHolder).imgNewsItemImage.setVisibility(View.GONE);
        ((ViewHolderAd) viewHolder).imgNewsItemImageRou.setVisibility(View.VISIBLE);
        textView = ((ViewHolderAd) viewHolder).tvNewsItemTitle;
        if (!StringUtils.isEmpty(imgUrl)) {
          // sizeScale defaults to 3 and is replaced by the item's "sizeScale" when that parses.
          // ImageParamBuilder turns the value into a ratio code for the frame and a URL suffix.
          int sizeScale = 3;
          if (item != null) {
            try {
              sizeScale = Integer.parseInt(item.get("sizeScale"));
            } catch (Exception e) {

            }
          }
          ((ViewHolderAd) viewHolder).layoutAdRatio.setRatioCusCode(ImageParamBuilder.getInstance().getRatioCode(sizeScale));
          // Worked example: imgUrl "x.jpg" with sizeScale 3 loads "x.jpg@!lg" followed by the
          // suffix ImageParamBuilder returns for 3.
          imgUrl = imgUrl + "@!lg" + ImageParamBuilder.getInstance().getSizeSuffix(sizeScale);
          Glide.with(context).load(imgUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.new_list_nomal_item_image_ad).into(((ViewHolderAd) viewHolder).imgNewsItemImageRou);
        } else {
          ((ViewHolderAd) viewHolder).imgNewsItemImageRou.setImageResource(R.drawable.new_list_nomal_item_image_ad);
        }

        break;
      case TYPE_ACTIVE:
        LogUtil.d("SubDetailAdapter", "SubDetailAdapter-TYPES_7-title" + displayTitle);
        LogUtil.d("SubDetailAdapter", "SubDetailAdapter-TYPES_7-viewHolderBigActive:" + item.toString());

        ((ViewHolderBig) viewHolder).layNewsBigTitle.setVisibility(View.GONE);
        ((ViewHolderBig) viewHolder).tvNewsItemTitle.setText(StringUtils.formatTitle(displayTitle));
        textView = ((ViewHolderBig) viewHolder).tvNewsItemTitle;


        ((ViewHolderBig) viewHolder).tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);

        ((ViewHolderBig) viewHolder).tvReadCount.setText(countClick);
        // 活动状态
        activeStatusMap = null;
        // These raw times are replaced by the countdown text only when one of the three start
        // times below matches. Otherwise activeStatusMap stays null and the badge text is left
        // unchanged.
        String activeEndTimeVal = item.get(activeEndTimeKey);
        String activeStartTime = item.get(activeStartTimeKey);
        String activeStartTimeVal = activeStartTime;

        String voteStartTime = item.get(voteStartTimeKey);
        String voteEndTime = item.get(voteEndTimeKey);
        String askStartTime = item.get(askStartTimeKey);
        String askEndTime = item.get(askEndTimeKey);
        String activeType = "";

        // Precedence is activity, then vote, then ask. A literal "null" string counts as absent,
        // as does an empty value.
        if (activeStartTime != null && !"null".equalsIgnoreCase(activeStartTime) && activeStartTime.length() > 0) {
          activeType = "active";
          activeStatusMap = computeTimeStatus(item, activeType);
          // Start and end display values both become the same showTime text. computeTimeStatus
          // measures it to the start before the event and to the end during it.
          activeStartTimeVal = activeStatusMap.get("showTime");
          activeEndTimeVal = activeStatusMap.get("showTime");
        } else if (voteStartTime != null && !"null".equalsIgnoreCase(voteStartTime) && voteStartTime.length() > 0) {
          activeType = "vote";
          activeStatusMap = computeTimeStatus(item, activeType);
          activeStartTimeVal = activeStatusMap.get("showTime");
          activeEndTimeVal = activeStatusMap.get("showTime");
        } else if (askStartTime != null && !"null".equalsIgnoreCase(askStartTime) && askStartTime.length() > 0) {
          activeType = "ask";
          activeStatusMap = computeTimeStatus(item, activeType);
          activeStartTimeVal = activeStatusMap.get("showTime");
          activeEndTimeVal = activeStatusMap.get("showTime");
        }

        ((ViewHolderBig) viewHolder).tvNewsItemType.setVisibility(View.VISIBLE);

        // Status "0" shows a waiting badge with the time to start. "1" shows an in-progress badge
        // with the time to end, worded for questions when the type is ask. "2" shows an ended
        // badge worded per type.
        if (activeStatusMap != null && !StringUtils.isEmpty(activeStatusMap.get("livingStatus"))) {
          if ("0".equals(activeStatusMap.get("livingStatus"))) {
            ((ViewHolderBig) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_wait_start));
            ((ViewHolderBig) viewHolder).tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_ks));
            ((ViewHolderBig) viewHolder).tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_pre_start);
            if (!StringUtils.isEmpty(activeEndTimeVal)) {
              ((ViewHolderBig) viewHolder).tvNewsItemPublishTime.setVisibility(View.VISIBLE);
              ((ViewHolderBig) viewHolder).tvNewsItemPublishTime.setText(activeStartTimeVal
                      + ReaderApplication.getInstace().getResources().getString(R.string.special_start));
            }
          } else if ("1".equals(activeStatusMap.get("livingStatus"))) {
            ((ViewHolderBig) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_starting));
            ((ViewHolderBig) viewHolder).tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_jx));
            ((ViewHolderBig) viewHolder).tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_starting);
            if (!StringUtils.isEmpty(activeEndTimeVal)) {
              ((ViewHolderBig) viewHolder).tvNewsItemPublishTime.setVisibility(View.VISIBLE);
              ((ViewHolderBig) viewHolder).tvNewsItemPublishTime.setText(activeEndTimeVal
                      + ReaderApplication.getInstace().getResources().getString(R.string.special_end));
            }

            // For ask items the in-progress label is replaced after the shared styling has been
            // applied.
            if ("ask".equalsIgnoreCase(activeType)) {
              ((ViewHolderBig) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_starting_ask));
            }
          } else if (activeStatusMap.get("livingStatus").equals("2")) {

            if ("active".equalsIgnoreCase(activeType)) {
              ((ViewHolderBig) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_active_back));
            } else if ("vote".equalsIgnoreCase(activeType)) {
              ((ViewHolderBig) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_vote_back));
            } else if ("ask".equalsIgnoreCase(activeType)) {
              ((ViewHolderBig) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_ask_back));
            }

            ((ViewHolderBig) viewHolder).tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_ending);
            ((ViewHolderBig) viewHolder).tvNewsItemType.setTextColor(context.getResources().getColor(R.color.text_color_999));
            if (!StringUtils.isEmpty(activeEndTimeVal)) {
              ((ViewHolderBig) viewHolder).tvNewsItemPublishTime.setVisibility(View.VISIBLE);
              ((ViewHolderBig) viewHolder).tvNewsItemPublishTime.setText(activeEndTimeVal
                      + ReaderApplication.getInstace().getResources().getString(R.string.special_end));
            }
            ((ViewHolderBig) viewHolder).tvNewsItemPublishTime.setVisibility(View.GONE);
          } else if ("active".equalsIgnoreCase(activeType)) {
            ((ViewHolderBig) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_active));
          } else if ("vote".equalsIgnoreCase(activeType)) {
            ((ViewHolderBig) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_vote));
          } else if ("ask".equalsIgnoreCase(activeType)) {
            ((ViewHolderBig) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_ask));
          }
        }

        // The tag text appears only when the item has one. Otherwise the tag view is hidden.
        if (!StringUtils.isEmpty(displayTag)) {
          ((ViewHolderBig) viewHolder).tvNewsItemTag.setVisibility(View.VISIBLE);
          ((ViewHolderBig) viewHolder).tvNewsItemTag.setText(displayTag);
        } else {
          ((ViewHolderBig) viewHolder).tvNewsItemTag.setVisibility(View.GONE);
        }

        // The image frame ratio and URL suffix follow the sizeScale picked from the item's bigPic
        // value.
        if (!StringUtils.isEmpty(pic1)) {
          ((ViewHolderBig) viewHolder).imgNewsItemBigImageRou.setVisibility(View.VISIBLE);
          if (!pic1.endsWith(".gif") && !pic1.endsWith(".GIF")) {
            // "bigPic" should be a numeric string. A missing or non-numeric value keeps the
            // current mode.
            bigPicMode = readBigPicMode(item);
            // Non-GIF images start at sizeScale 3. bigPic 1 gives 5 and bigPic 2 gives 3, so any
            // other mode keeps 3.
            int sizeScale = 3;
            if (bigPicMode == 2) {// isBigMode为2为广告样式
              sizeScale = 3;
            } else if (bigPicMode == 1) {// isBigMode为1为大图样式
              sizeScale = 5;
            }
            LogUtil.d("SubDetailAdapter", "SubDetailAdapter,TYPES_7_BIG-no-gif-isBigMode:" + bigPicMode + ",sizeScale:" + sizeScale);
            ((ViewHolderBig) viewHolder).rflNewsItemBigImage.setRatioCusCode(ImageParamBuilder.getInstance().getRatioCode(sizeScale));
            String imgUrl1 = pic1 + "@!lg" + ImageParamBuilder.getInstance().getSizeSuffix(sizeScale);
            LogUtil.i("=========imgUrl=====", "==111111=" + imgUrl1);

            // sizeScale 3 pairs with the ad-shaped placeholder and error image. Every other value
            // pairs with the big-image drawable.
            Glide.with(context).load(imgUrl1).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big)
                    .error(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big)
                    .into(((ViewHolderBig) viewHolder).imgNewsItemBigImageRou);
          } else {
            bigPicMode = readBigPicMode(item);
            // The GIF path starts at 0 instead, so a mode other than 1 or 2 passes 0 to
            // ImageParamBuilder and takes the big placeholder.
            int sizeScale = 0;
            if (bigPicMode == 2) {// isBigMode为2为广告样式
              sizeScale = 3;
            } else if (bigPicMode == 1) {// isBigMode为1为大图样式
              sizeScale = 5;
            }
            ((ViewHolderBig) viewHolder).rflNewsItemBigImage.setRatioCusCode(ImageParamBuilder.getInstance().getRatioCode(sizeScale));
            LogUtil.i("=========newPic1=====", "==4444=" + pic1);
            Glide.with(context).load(pic1).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big)
                    .error(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big)
                    .into(((ViewHolderBig) viewHolder).imgNewsItemBigImageRou);
          }
        } else {
          ((ViewHolderBig) viewHolder).imgNewsItemBigImageRou.setVisibility(View.VISIBLE);
          bigPicMode = readBigPicMode(item);
          // Without a picture, mode 0 or 2 shows the ad-shaped drawable and mode 1 the big
          // drawable. Any other mode keeps 0, which gives the big drawable.
          int sizeScale = 0;
          if (bigPicMode == 2) {// isBigMode为2为广告样式
            sizeScale = 3;
          } else if (bigPicMode == 1) {// isBigMode为1为大图样式
            sizeScale = 5;
          } else if (bigPicMode == 0) {
            sizeScale = 3;
          }

          // A local drawable is loaded through Glide so it replaces any image request still
          // attached to this recycled view.
          if (sizeScale == 3) {
            //默认加载失败的图片
            Glide.with(context).load(R.drawable.new_list_nomal_item_image_ad).into(((ViewHolderBig) viewHolder).imgNewsItemBigImageRou);
          } else {
            //默认加载失败的图片
            Glide.with(context).load(R.drawable.new_list_nomal_item_image_big).into(((ViewHolderBig) viewHolder).imgNewsItemBigImageRou);
          }

        }

        if (articleType != null && articleType.equals("2")) {
          ((ViewHolderBig) viewHolder).imgNewsItemTag.setVisibility(View.VISIBLE);
        } else {
          ((ViewHolderBig) viewHolder).imgNewsItemTag.setVisibility(View.GONE);
        }
        // 音频图标标签
        String audioUrl = item.get("音频文件");
        // Here any non-empty audio value counts as audio. This differs from the normal rows, which
        // require an mp3 ending.
        if (audioUrl != null && audioUrl.length() > 0) {
          ((ViewHolderBig) viewHolder).imgNewsItemTag.setVisibility(View.VISIBLE);
          ((ViewHolderBig) viewHolder).imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_voice));
        } else {
          ((ViewHolderBig) viewHolder).imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_video));
        }

        ((ViewHolderBig) viewHolder).tvNewsItemLivingTime.setVisibility(View.GONE);
        ((ViewHolderBig) viewHolder).tvNewsItemType.setVisibility(View.VISIBLE);

        if (ArticleReadChecker.isRead(context, MapUtils.getValue(item, "fileID"))) {
          ((ViewHolderBig) viewHolder).tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
        } else {
          ((ViewHolderBig) viewHolder).tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
        }
        ((ViewHolderBig) viewHolder).layNewsItemBigLay
                .setOnClickListener(new NewsItemClickListener(textView, items.get(index), index));
        break;
      // All big-image types and TYPE_ACTIVE_BIG share this binding through ViewHolderBig.
      case TYPE_BIG_9:
      case TYPE_BIG_10:
      case TYPE_BIG_11:
      case TYPE_BIG_12:
      case TYPE_BIG_13:
      case TYPE_BIG_14:
      case TYPE_ACTIVE_BIG:
        ((ViewHolderBig) viewHolder).layNewsBigTitle.setVisibility(View.GONE);
        ((ViewHolderBig) viewHolder).tvNewsItemTitle.setText(StringUtils.formatTitle(displayTitle));
        textView = ((ViewHolderBig) viewHolder).tvNewsItemTitle;

        if (articleType != null && articleType.equals("6")) {
          ((ViewHolderBig) viewHolder).tvReadCount.setVisibility(showLiveReadCount ? View.VISIBLE : View.GONE);
        } else {
          ((ViewHolderBig) viewHolder).tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
        }
        ((ViewHolderBig) viewHolder).tvReadCount.setText(countClick);
        // Specials prefer realPublishTime, as in the normal rows. Live items hide the time again
        // further down.
        if (articleType.equals("3") && !StringUtils.isEmpty(realPublishTime)) {
          ((ViewHolderBig) viewHolder).tvNewsItemPublishTime.setText(realPublishTime);
        } else {
          if (!StringUtils.isEmpty(displayTime)) {
            ((ViewHolderBig) viewHolder).tvNewsItemPublishTime.setText(displayTime);
          }
        }
        ((ViewHolderBig) viewHolder).tvNewsItemPublishTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);

        if (!StringUtils.isEmpty(displayTag)) {
          ((ViewHolderBig) viewHolder).tvNewsItemTag.setVisibility(View.VISIBLE);
          ((ViewHolderBig) viewHolder).tvNewsItemTag.setText(displayTag);
        } else {
          ((ViewHolderBig) viewHolder).tvNewsItemTag.setVisibility(View.GONE);
        }

        ((ViewHolderBig) viewHolder).tvNewsItemLivingTime.setVisibility(View.GONE);
        ((ViewHolderBig) viewHolder).tvNewsLivingReminder.setVisibility(View.GONE);
        if (articleType != null && articleType.equals("3")) {
          // 专题
          ((ViewHolderBig) viewHolder).tvNewsItemType.setVisibility(View.VISIBLE);
          ((ViewHolderBig) viewHolder).tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_zt_text_color));
          ((ViewHolderBig) viewHolder).tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_zt);
          ((ViewHolderBig) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_title));

        } else if (articleType != null && articleType.equals("6")) {
          // 直播

          HashMap<String, String> item2 = computeTimeStatus(item, "living");
          // A non-empty status shows the countdown line. The badge for status "0", "1", "2" or ""
          // is then chosen from the same map.
          if (!StringUtils.isEmpty(item2.get("livingStatus"))) {
            ((ViewHolderBig) viewHolder).tvNewsItemLivingTime.setVisibility(View.VISIBLE);
            ((ViewHolderBig) viewHolder).tvNewsItemLivingTime.setText(item2.get("showTime")
                    + ReaderApplication.getInstace().getResources().getString(R.string.special_start));

            ((ViewHolderBig) viewHolder).tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
            ((ViewHolderBig) viewHolder).tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_lite_blue));

            if ("0".equals(item2.get("livingStatus"))) {
              //预告
              ((ViewHolderBig) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_prepare));
              ((ViewHolderBig) viewHolder).tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_pre_start);
              ((ViewHolderBig) viewHolder).tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_ks));
              ((ViewHolderBig) viewHolder).tvNewsLivingReminder.setVisibility(View.GONE);

              //直播提醒处理
              boolean isAttention = ReminderManager2.isReminderSet(context, Integer.valueOf(item.get("fileID")));

              // The reminder label reflects whether ReminderManager2 has a reminder for this
              // fileID, and the listener below toggles it.
              if (!isAttention){
                ((ViewHolderBig) viewHolder).tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_add_alert));
              } else {
                ((ViewHolderBig) viewHolder).tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
              }

              ((ViewHolderBig) viewHolder).tvNewsLivingReminder.setOnClickListener(new ReminderClickListener(((ViewHolderBig) viewHolder).tvNewsLivingReminder, item));

            } else if ("1".equals(item2.get("livingStatus"))) {
              //直播中
              ((ViewHolderBig) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_going));
              ((ViewHolderBig) viewHolder).tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_jx));
              ((ViewHolderBig) viewHolder).tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_starting);
              ((ViewHolderBig) viewHolder).tvNewsLivingReminder.setVisibility(View.GONE);
              ((ViewHolderBig) viewHolder).tvNewsItemLivingTime.setText(item2.get("showTime")
                      + ReaderApplication.getInstace().getResources().getString(R.string.special_end));
            } else if ("2".equals(item2.get("livingStatus"))) {
              //已结束
              ((ViewHolderBig) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_gone));
              ((ViewHolderBig) viewHolder).tvNewsItemLivingTime.setVisibility(View.GONE);
              ((ViewHolderBig) viewHolder).tvNewsItemType.setTextColor(context.getResources().getColor(R.color.text_color_999));
              ((ViewHolderBig) viewHolder).tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_ending);
              ((ViewHolderBig) viewHolder).tvNewsLivingReminder.setVisibility(View.GONE);
            } else {
              //直播中
              ((ViewHolderBig) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_living));
              ((ViewHolderBig) viewHolder).tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_lite_blue));
              ((ViewHolderBig) viewHolder).tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
              ((ViewHolderBig) viewHolder).tvNewsLivingReminder.setVisibility(View.GONE);
            }
          } else {
            ((ViewHolderBig) viewHolder).tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_living));
            ((ViewHolderBig) viewHolder).tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_lite_blue));
            ((ViewHolderBig) viewHolder).tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
          }

          ((ViewHolderBig) viewHolder).tvNewsItemTag.setVisibility(View.GONE);
          ((ViewHolderBig) viewHolder).tvNewsItemType.setVisibility(View.VISIBLE);
          ((ViewHolderBig) viewHolder).tvNewsItemPublishTime.setVisibility(View.GONE);
        } else {
          ((ViewHolderBig) viewHolder).tvNewsItemType.setVisibility(View.GONE);
        }
        // Big rows use sizeScale 5 by default. Only bigPic 2 switches them to the ad-shaped 3.
        if (!StringUtils.isEmpty(pic1)) {
          ((ViewHolderBig) viewHolder).imgNewsItemBigImageRou.setVisibility(View.VISIBLE);
          if (!pic1.endsWith(".gif") && !pic1.endsWith(".GIF")) {
            bigPicMode = readBigPicMode(item);
            // Default 5 differs from the TYPE_ACTIVE branch, which starts at 3 for non-GIF images.
            int sizeScale = 5;
            if (bigPicMode == 2) {// isBigMode为2为广告样式
              sizeScale = 3;
            } else if (bigPicMode == 1) {// isBigMode为1为大图样式
              sizeScale = 5;
            }
            LogUtil.d("SubDetailAdapter", "SubDetailAdapter,TYPES_7_BIG-no-gif-isBigMode:" + bigPicMode + ",sizeScale:" + sizeScale);
            ((ViewHolderBig) viewHolder).rflNewsItemBigImage.setRatioCusCode(ImageParamBuilder.getInstance().getRatioCode(sizeScale));
            String imgUrl1 = pic1 + "@!lg" + ImageParamBuilder.getInstance().getSizeSuffix(sizeScale);
            ((ViewHolderBig) viewHolder).imgNewsItemBigImageRou.setVisibility(View.VISIBLE);
            LogUtil.i("=========imgUrl=====", "==33333=" + imgUrl1);
            Glide.with(context).load(imgUrl1).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big)
                    .error(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big)
                    .into(((ViewHolderBig) viewHolder).imgNewsItemBigImageRou);
          } else {
            bigPicMode = readBigPicMode(item);
            int sizeScale = 5;
            if (bigPicMode == 2) {// isBigMode为2为广告样式
              sizeScale = 3;
            } else if (bigPicMode == 1) {// isBigMode为1为大图样式
              sizeScale = 5;
            }
            ((ViewHolderBig) viewHolder).rflNewsItemBigImage.setRatioCusCode(ImageParamBuilder.getInstance().getRatioCode(sizeScale));
            LogUtil.i("=========imgUrl=====", "==22222=" + pic1);

            Glide.with(context).load(pic1).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big)
                    .error(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big)
                    .into(((ViewHolderBig) viewHolder).imgNewsItemBigImageRou);
          }
        } else {
          ((ViewHolderBig) viewHolder).imgNewsItemBigImageRou.setVisibility(View.VISIBLE);
          bigPicMode = readBigPicMode(item);
          // Same no-picture rule as in the TYPE_ACTIVE branch: mode 0 or 2 shows the ad drawable,
          // anything else the big drawable.
          int sizeScale = 0;
          if (bigPicMode == 2) {// isBigMode为2为广告样式
            sizeScale = 3;
          } else if (bigPicMode == 1) {// isBigMode为1为大图样式
            sizeScale = 5;
          } else if (bigPicMode == 0) {
            sizeScale = 3;
          }

          if (sizeScale == 3) {
            //默认加载失败的图片
            Glide.with(context).load(R.drawable.new_list_nomal_item_image_ad).into(((ViewHolderBig) viewHolder).imgNewsItemBigImageRou);
          } else {
            //默认加载失败的图片
            Glide.with(context).load(R.drawable.new_list_nomal_item_image_big).into(((ViewHolderBig) viewHolder).imgNewsItemBigImageRou);
          }

        }

        if (articleType != null && articleType.equals("2")) {
          ((ViewHolderBig) viewHolder).imgNewsItemTag.setVisibility(View.VISIBLE);
        } else {
          ((ViewHolderBig) viewHolder).imgNewsItemTag.setVisibility(View.GONE);
        }
        // 音频图标标签
        audioUrl = item.get("音频文件");
        if (audioUrl != null && audioUrl.length() > 0) {
          ((ViewHolderBig) viewHolder).imgNewsItemTag.setVisibility(View.VISIBLE);
          ((ViewHolderBig) viewHolder).imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_voice));
        } else {
          ((ViewHolderBig) viewHolder).imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_video));
        }

        if (ArticleReadChecker.isRead(context, MapUtils.getValue(item, "fileID"))) {
          ((ViewHolderBig) viewHolder).tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
        } else {
          ((ViewHolderBig) viewHolder).tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
        }

        if (!StringUtils.isEmpty(articleType) && articleType.equals("3")) {
          if (ArticleReadChecker.isRead(context, MapUtils.getValue(item, "fileID"))) {
            ((ViewHolderBig) viewHolder).tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
          } else {
            ((ViewHolderBig) viewHolder).tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
          }
        }
        ((ViewHolderBig) viewHolder).layNewsItemBigLay
                .setOnClickListener(new NewsItemClickListener(textView, items.get(index), index));
        break;
      case TYPE_SUB_COLUMN:
        // 加载订阅栏目
        if (subColumns != null && subColumns.size() > 0) {
          // A new grid is built on every bind, but it is only added while the gallery is empty.
          ViewPagerGridView galleryBanner = new ViewPagerGridView(context, subColumns, showColumns);
          // Checking the child count keeps a rebound header from stacking grids. A recycled header
          // therefore keeps the grid it got first.
          if (galleryBanner != null && ((ViewHolderSubColumn) viewHolder).layoutGallery.getChildCount() < 1) {
            ((ViewHolderSubColumn) viewHolder).layoutGallery.addView(galleryBanner);
          }
        } else {
          ((ViewHolderSubColumn) viewHolder).layoutGallery.setVisibility(View.GONE);
        }
        break;
    }

  }

  /**
   * Maps an adapter position to a view type by undoing the header offsets and then classifying the
   * resulting items index. Position 0 with leadCount > 0 is never resolved and stays TYPE_EMPTY
   * (0). onCreateViewHolder gives it an empty placeholder holder.
   */
  @Override
  public int getItemViewType(int position) {
    // Stays TYPE_EMPTY for position 0 when a lead section exists. The lead block row therefore
    // gets the bare placeholder view.
    int itemType = TYPE_EMPTY;

    if(position == 0){
      //lead个数为0时 返回订阅栏目 或者 lead类型
      if(leadCount == 0){
        // With no lead, row 0 is the header when subColumns is non-empty. Otherwise it is
        // classified from items[0].
        itemType = resolveViewType(position, true);
      }
    }else{
      // With leadCount 1 and a header, row 2 is resolved straight from index 1, the first body
      // item. This matches the index binding computes: 2 - 2 + 1 = 1.
      if(leadCount > 0 && hasSubColumnHeader && subColumns != null && subColumns.size() > 0 ){
        if(leadCount == 1 && position == 2){
          return resolveViewType(1, false);
        }

        if(position >= 2){
          // Worked example: leadCount 3 and row 4 give index 5, the same index onBindViewHolder
          // binds. Row 1 is not shifted and resolves to the header.
          position = position - 2 + leadCount;
        }
      }

      // Without a lead, row p maps to item p - 1. pure is false so index 0 is classified as an
      // article rather than as the header again.
      if(leadCount == 0 && hasSubColumnHeader && subColumns != null && subColumns.size() > 0){
        if(position > 0){
          position = position - 1;
          return resolveViewType(position, false);
        }
      }

      // Without sub-columns and with a lead, leadCount 2 and row 1 give index 2. With sub-columns
      // the index is the already shifted position.
      int index = (subColumns != null && subColumns.size() > 0) ? position : (leadCount == 0 ? position : (leadCount > 0 ? position - 1 + leadCount : position));
      return resolveViewType(index,true );
    }

    return itemType;
  }

  /**
   * pure is true only when the caller has not already accounted for the header, so only those
   * calls may return TYPE_SUB_COLUMN and set hasSubColumnHeader.
   */
  private int resolveViewType(int position, boolean pure){
    int itemType = TYPE_EMPTY;
    HashMap<String, String> item = null;

    // 99: 不是订阅栏目，也未匹配到文章类型
    if(position == 0){
      // Index 0 reads items[0] directly, so this path needs a non-empty items list.
      item = items.get(position);
      if(subColumns != null && subColumns.size() > 0 && leadCount == 0 && pure && position == 0){
        //获取订阅栏目
        itemType = TYPE_SUB_COLUMN;
        hasSubColumnHeader = true;
      }else{
        //不加载栏目
        itemType = 99;
      }
    }else if(leadCount == 0){
      // With no lead, an index above 0 cannot be the header, so it starts as 99 and is classified
      // from its item below.
      item = items.get(position);
      if(subColumns != null && subColumns.size() > 0 && pure && position == 0){
        //获取订阅栏目
        itemType = TYPE_SUB_COLUMN;
        hasSubColumnHeader = true;
      }else{
        //不加载栏目
        itemType = 99;
      }
    }else{
      // An index past the size keeps 99 with no item, which onCreateViewHolder turns into a bare
      // placeholder view.
      if(items.size() < position){
        itemType = 99;
      }else{
        // An index equal to the size falls back to the last item. With 6 items, index 6 reads
        // items[5].
        if(items.size() == position && items.size() >= position - 1){
          item = items.get(position - 1);
        }else{
          item = items.get(position);
        }
        // With a lead, index 1 is the header slot when subColumns is non-empty and the call is
        // pure.
        if(subColumns != null && subColumns.size() > 0 && position == 1 && pure){
          //获取订阅栏目
          itemType = TYPE_SUB_COLUMN;
          hasSubColumnHeader = true;
        }else{
          //不加载栏目
          itemType = 99;
        }
      }
    }

    // Header rows skip article classification below.
    if(itemType == TYPE_SUB_COLUMN){
      item = null;
    }

    if(item != null){

      String articleType = MapUtils.getString(item, "articleType");
      // A non-empty bigPic is written into the shared bigPicMode field, which later items without
      // their own bigPic reuse.
      if(!StringUtils.isEmpty(MapUtils.getString(item, "bigPic"))){
        bigPicMode = Integer.parseInt(MapUtils.getString(item, "bigPic"));
      }

      // Each articleType picks its big variant for bigPic 1 or 2 and its normal variant otherwise.
      // "8" ignores bigPic.
      switch (articleType) {
        case "0":
          if (bigPicMode == 1 || bigPicMode == 2) {
            itemType = TYPE_BIG_9;
          } else {
            itemType = TYPE_NORMAL_LEFT;
          }
          break;
        case "1":
          if (bigPicMode == 1 || bigPicMode == 2) {
            itemType = TYPE_BIG_10;
          } else {
            itemType = TYPE_IMAGE_NORMAL;
          }
          break;
        case "2":
          if (bigPicMode == 1 || bigPicMode == 2) {
            itemType = TYPE_BIG_11;
          } else {
            itemType = TYPE_NORMAL_3;
          }
          break;
        case "3":
          if (bigPicMode == 1 || bigPicMode == 2) {
            itemType = TYPE_BIG_12;
          } else {
            itemType = TYPE_NORMAL_4;
          }
          break;
        case "4":
          if (bigPicMode == 1 || bigPicMode == 2) {
            itemType = TYPE_BIG_13;
          } else {
            itemType = TYPE_NORMAL_5;
          }
          // Type "4" items with a vote or ask start time become TYPE_ACTIVE whatever their bigPic
          // value.
          String voteStartTimeVal = MapUtils.getString(item, voteStartTimeKey);
          String askStartTimeVal = MapUtils.getString(item, askStartTimeKey);
          if (voteStartTimeVal != null && !"null".equalsIgnoreCase(voteStartTimeVal)
                  && voteStartTimeVal.length() > 0) {
            itemType = TYPE_ACTIVE;
          } else if (askStartTimeVal != null && !"null".equalsIgnoreCase(askStartTimeVal)
                  && askStartTimeVal.length() > 0) {
            itemType = TYPE_ACTIVE;
          }
          break;
        case "5":
          if (bigPicMode == 1 || bigPicMode == 2) {
            itemType = TYPE_BIG_9;
          } else {
            itemType = TYPE_NORMAL_LEFT;
          }
          break;
        case "6":
          if (bigPicMode == 1 || bigPicMode == 2) {
            itemType = TYPE_BIG_14;
          } else {
            itemType = TYPE_NORMAL_6;
          }
          break;
        case "7":
          if (bigPicMode == 1 || bigPicMode == 2) {
            itemType = TYPE_ACTIVE_BIG;
          } else {
            itemType = TYPE_ACTIVE;
          }
          break;
        case "8":
          itemType = TYPE_AD;
          break;
        // Unknown or missing types keep 99, which maps to the bare placeholder view.
        default:
          break;
      }

      // An activity start time wins over every earlier choice, including ads and big variants, and
      // makes the row TYPE_ACTIVE.
      String activeStartTimeVal = MapUtils.getString(item, activeStartTimeKey);
      if (activeStartTimeVal != null
              && !"null".equalsIgnoreCase(activeStartTimeVal)
              && activeStartTimeVal.length() > 0) {
        itemType = TYPE_ACTIVE;
      }
    }

    return itemType;
  }

  @Override
  public long getItemId(int i) {
    // The id is the position itself, so it changes whenever rows shift.
    return i;
  }

  @Override
  public int getItemCount() {
    // With a lead section, the lead block takes one row and a sub-column header one more, and the
    // lead items get no rows of their own. Otherwise there is one row per item.
    if (items != null && leadCount > 0) {
      // Worked example: 10 items, leadCount 3 and sub-columns give 10 - 3 + 2 = 9 rows, covering
      // the lead block, the header and items 3-9. With 2 items and leadCount 5 the sum is -2,
      // clamped to 0.
      return Math.max(items.size() - leadCount + ((subColumns != null && subColumns.size() > 0) ? 2 : 1), 0);
    }
    // A null list counts as empty.
    return items == null ? 0 : items.size();
  }


  /**
   * Stores the adapter index of the last tapped row. NewsItemClickListener sets it before routing.
   */
  public void setClickedPosition(int position) {
    clickedPosition = position;
  }

  public void setSelectedItem(HashMap item) {
    selectedItem = item;
  }

  /**
   * Callers assign the result back to bigPicMode, so the fallback is whatever mode the last
   * resolved or bound item left there.
   */
  private int readBigPicMode(HashMap<String, String> item) {
    try {
      return Integer.parseInt(MapUtils.getString(item, "bigPic"));
    } catch (NumberFormatException e) {
      return bigPicMode;
    }
  }


  /**
   * Returns a map with "livingStatus" set to "0" (not started), "1" (running), "2" (ended) or ""
   * (exactly at a boundary), and "showTime" for 0 and 1. It returns an empty map when either time
   * is missing or unparsable, or the end is not after the start.
   */
  private HashMap<String, String> computeTimeStatus(HashMap<String, String> item, String itemType) {
    HashMap<String, String> returnMap = new HashMap<String, String>();
    String startTimeStr = "";
    String endTimeStr = "";
    // itemType selects which pair of map keys to read. "ask" is compared case-sensitively and the
    // others are not. An unknown type leaves both strings empty and yields an empty map.
    if ("living".equalsIgnoreCase(itemType)) {
      startTimeStr = item.get(livingStartTimeKey);
      endTimeStr = item.get(livingEndTimeKey);
    } else if ("active".equalsIgnoreCase(itemType)) {
      startTimeStr = item.get(activeStartTimeKey);
      endTimeStr = item.get(activeEndTimeKey);
    } else if ("vote".equalsIgnoreCase(itemType)) {
      startTimeStr = item.get(voteStartTimeKey);
      endTimeStr = item.get(voteEndTimeKey);
    } else if ("ask".equals(itemType)) {
      startTimeStr = item.get(askStartTimeKey);
      endTimeStr = item.get(askEndTimeKey);
    }

    if (!StringUtils.isEmpty(startTimeStr) && !StringUtils.isEmpty(endTimeStr)) {
      LogUtil.d("SubDetailAdapter", "SubDetailAdapter-startTimeStr:" + startTimeStr + ",endTimeStr:" + endTimeStr);
      // The current time is formatted and parsed again with the minute pattern, so seconds are
      // dropped and the comparisons are per minute.
      Date date = DateUtil.parseDate(DateUtil.getCurrentTime(), "yyyy-MM-dd HH:mm");

      Date startTimeDate = DateUtil.parseDate(startTimeStr, "yyyy-MM-dd HH:mm");
      Date endTimeDate = DateUtil.parseDate(endTimeStr, "yyyy-MM-dd HH:mm");
      if (startTimeDate != null && endTimeDate != null && endTimeDate.after(startTimeDate)) {
        // Worked example: start 10:30, end 12:00. At 10:00 the status is "0" with the time until
        // 10:30, at 11:00 it is "1" with the time until 12:00, and at 12:30 it is "2".
        if (date.before(startTimeDate)) {
          // 直播未开始
          String showTime = DateUtil.getTimeDiff(null, date, startTimeDate);
          returnMap.put("livingStatus", "0");
          returnMap.put("showTime", showTime);
          LogUtil.d("SubDetailAdapter", "SubDetailAdapter-sortLivingListData-1-" + showTime);
        } else if (date.after(startTimeDate) && date.before(endTimeDate)) {
          // 直在直播中
          String showTime = DateUtil.getTimeDiff(null, date, endTimeDate);
          returnMap.put("livingStatus", "1");
          returnMap.put("showTime", showTime);
        } else if (date.after(endTimeDate)) {
          String showTime = DateUtil.getTimeDiff(null, date, endTimeDate);
          // 直播已结束
          returnMap.put("livingStatus", "2");
        } else {
          // At exactly 10:30 or 12:00, before and after are both false, so the status is "".
          returnMap.put("livingStatus", "");
        }
      }
    }

    return returnMap;
  }


  /**
   * 新闻列表项点击处理
   */
  public class NewsItemClickListener implements View.OnClickListener {
    /**
     * item is the same map object held in items, so values put into it here are also seen by later
     * binds.
     */
    HashMap<String, String> item;
    int position;
    TextView textView;

    public NewsItemClickListener(TextView textView, HashMap<String, String> item, int position) {
      this.textView = textView;
      this.item = item;
      this.position = position;
    }

    @Override
    public void onClick(View v) {

      setSelectedItem(item);
      setClickedPosition(position);
      // Sets a static flag on NewsViewPagerFragment before opening an article.
      NewsViewPagerFragment.pendingNextArticle = true;
      String articleType = MapUtils.getString(item, "articleType");
      if (textView != null) {
        // Greys the title at once to match the read colour it will get on the next bind.
        textView.setTextColor(context.getResources().getColor(R.color.dark_gray));
      }

      // 提问时间
      String askStartTimeVal = item.get(askStartTimeKey);

      // A null articleType neither opens anything nor records a click.
      if (articleType != null) {

        // columnName is preferred, then the column's full node name, else "". The result is stored
        // in the item and used for the click record.
        String columnFullColumn = "";
        if(!StringUtils.isEmpty(columnName)){
          columnFullColumn = columnName;
        }else if(!StringUtils.isEmpty(column.getFullNodeName())){
          columnFullColumn = column.getFullNodeName();
        }

        // 订阅栏目
        item.put("columnFullColumn", columnFullColumn);

        // 活动，投票，提问
        if (articleType.equalsIgnoreCase("4") && askStartTimeVal != null
                && !"null".equalsIgnoreCase(askStartTimeVal) && askStartTimeVal.length() > 0) {
          // The ask check must come before the plain "4" branch. Otherwise question items would
          // open through openWithType.
          ArticleRouter.openAsk(context, item);
        } else if (articleType.equalsIgnoreCase("0") || articleType.equalsIgnoreCase("2")) {

          // Types "0", "2" and "7" all open as news with displayMode.
          ArticleRouter.openNews(context, item, displayMode);
        } else if (articleType.equalsIgnoreCase("1")) {
          ArticleRouter.openImageArticle(context, item, displayMode);
        } else if (articleType.equalsIgnoreCase("3")) {
          // 专题
          ArticleRouter.openSpecial(context, item, hideReadCount);
        } else if (articleType.equalsIgnoreCase("4")) {
          ArticleRouter.openWithType(context, item, articleType);
        } else if (articleType.equalsIgnoreCase("6")) {
          ArticleRouter.openLiving(context, item);
        } else if (articleType.equals("7")) {
          ArticleRouter.openNews(context, item, displayMode);
        } else if (articleType.equals("8")) {
          ArticleRouter.openWithType(context, item, articleType);
        }

        LogUtil.d("SubDetailAdapter", "SubDetailAdapter-news-list-item-onClick-data-" + item);

        // The click is recorded for any non-null articleType, including ones that matched no
        // route, such as "5".
        ClickTracker.getInstance().recordClick(columnFullColumn, MapUtils.getString(item, "fileID"));
      }
    }

  }

  /**
   * 提醒点击处理
   */
  public class ReminderClickListener implements View.OnClickListener {
    /**
     * alarmTime is parsed once, when the row is bound, from the live start time.
     */
    HashMap<String, String> item;
    TextView reminderText;
    Date alarmTime;

    public ReminderClickListener(TextView reminderText, HashMap<String, String> item) {
      this.reminderText = reminderText;
      this.item = item;
      // Uses the same minute pattern as computeTimeStatus. A start time that does not parse leaves
      // alarmTime null.
      alarmTime = DateUtil.parseDate(item.get(livingStartTimeKey), "yyyy-MM-dd HH:mm");
    }

    @Override
    public void onClick(View v) {

      ReminderBean reminderBean = new ReminderBean();
      // fileID and linkID must be numeric strings for Integer.valueOf.
      reminderBean.setFileId(Integer.valueOf(item.get("fileID")));
      reminderBean.setLinkID(Integer.valueOf(item.get("linkID")));
      reminderBean.setTitle(item.get("title"));
      reminderBean.setAlarm(alarmTime.getTime());

      // Toggles the reminder. When none is set, one is added at start time minus 120000 ms, so a
      // 20:00 start alarms at 19:58. When one is set, it is removed from both managers.
      if (!ReminderManager2.isReminderSet(context, Integer.valueOf(item.get("fileID")))) {
        // 开始添加事件，提前两分钟提醒
        ReminderManager2.addReminder(context, reminderBean, alarmTime.getTime() - 2 * 60 * 1000);

        // The bean is also kept in ReminderManager's instance, and the remove branch clears it
        // there too.
        ReminderManager.getInstance().add(reminderBean);

        reminderText.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
        ToastUtil.show(context, ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
      } else {
        // Removal goes to ReminderManager first, then ReminderManager2. The label returns to the
        // add-reminder text.
        ReminderManager.getInstance().remove(reminderBean);
        ReminderManager2.removeReminder(context, reminderBean);

        reminderText.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_add_alert));
        ToastUtil.show(context, ReaderApplication.getInstace().getResources().getString(R.string.special_cancle_alert));
      }
    }

  }

  /**
   * 新闻，专题，活动
   *
   */
  class ViewHolderNomal extends RecyclerView.ViewHolder implements View.OnClickListener {

    @Bind(R.id.item_sub_home_nomal_title_lay)
    LinearLayout layNewsNomalTitle;
    /**
     * Click target for NewsItemClickListener in both the single-image and three-image blocks.
     */
    @Bind(R.id.news_list_nomal_par_lay)
    LinearLayout layNewsNomalContext;

    @Bind(R.id.fl_news_list_nomal_left_image)
    FrameLayout flNewsListNomalLeftImage;
    @Bind(R.id.sa_img_news_image_rou)
    ImageView saImgNewsImageRou;
    @Bind(R.id.tv_news_item_title)
    TextView tvNewsItemTitle;
    @Bind(R.id.tv_news_item_abstract)
    TextView tvNewsItemAbstract;
    @Bind(R.id.tv_comment_count)
    TextView tvCommentCount;
    @Bind(R.id.tv_news_item_publish_time)
    TextView tvNewsItemPublishTime;
    @Bind(R.id.tv_news_item_tag)
    TextView tvNewsItemTag;
    @Bind(R.id.img_news_item_tag)
    ImageView imgNewsItemTag;

    @Bind(R.id.tv_read_count)
    TextView tvReadCount;
    @Bind(R.id.readCount_ico)
    ImageView readCountIco;
    @Bind(R.id.img_comment_ico)
    ImageView imgCommentIco;

    @Bind(R.id.tv_news_item_living_time)
    TextView tvNewsItemLivingTime;
    @Bind(R.id.tv_news_item_type)
    TextView tvNewsItemType;
    /**
     * Left and right reminder views exist so the button sits on the side opposite the image,
     * picked by imageOnLeft.
     */
    @Bind(R.id.tv_news_living_reminder)
    TextView tvNewsLivingReminder;

    //添加右图控制
    @Bind(R.id.fl_news_list_nomal_right_image)
    FrameLayout flNewsListNomalRightImage;
    @Bind(R.id.sa_img_news_image_right_rou)
    ImageView saImgNewsImageRightRou;
    @Bind(R.id.tv_news_living_reminder_right)
    TextView tvNewsLivingReminderRight;


    /*
     *************** 三张图控制
     */
//三张小图区域
    @Bind(R.id.include_news_list_item_include_nomal)
    View includeNewsListItemIncludeNomal;
    /**
     * Only one of the two includes is visible at a time. The three-image include is shown for type
     * "0" items that have all three pics.
     */
    @Bind(R.id.include_news_list_item_include_nomal_three_images)
    View includeNewsListItemIncludeNomalThreeImages;
    @Bind(R.id.sa_img_news_round_image1)
    ImageView saImgNewsImageRou1;
    @Bind(R.id.sa_img_news_round_image2)
    ImageView saImgNewsImageRou2;
    @Bind(R.id.sa_img_news_round_image3)
    ImageView saImgNewsImageRou3;
    /**
     * The three-image include has its own title, count, time and tag views with the suffix 1.
     */
    @Bind(R.id.tv_news_item_title_1)
    TextView tvNewsItemTitle1;
    @Bind(R.id.tv_read_count_1)
    TextView tvReadCount1;
    @Bind(R.id.tv_comment_count_1)
    TextView tvCommentCount1;
    @Bind(R.id.tv_news_item_publish_time_1)
    TextView tvNewsItemPublishTime1;
    @Bind(R.id.tv_news_item_tag_1)
    TextView tvNewsItemTag1;
    @Bind(R.id.img_news_item_tag_1)
    ImageView imgNewsItemTag1;
    /*
     *************** end
     */

    public ViewHolderNomal(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);

      // The whole row forwards taps to itemClickListener. The content layout has its own
      // NewsItemClickListener, so taps on it go to the router instead.
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed or
      // relaid out.
      if (itemClickListener != null) {
        itemClickListener.onItemClick(getAdapterPosition());
      }
    }
  }

  /**
   * 图片
   *
   */
  class ViewHolderImageNomal extends RecyclerView.ViewHolder implements View.OnClickListener {

    @Bind(R.id.item_sub_home_nomal_title_lay)
    LinearLayout layNewsNomalTitle;
    /**
     * Bound to a different id than ViewHolderNomal's content layout. The TYPE_IMAGE_NORMAL branch
     * attaches NewsItemClickListener to it.
     */
    @Bind(R.id.item_sub_home_nomal_context_lay)
    LinearLayout layNewsNomalContext;

    // 时间的icon
    @Bind(R.id.img_time_ico)
    ImageView imgTimeIco;
    // 阅读数的icon
    @Bind(R.id.img_read_count)
    ImageView imgReadCount;
    // 评论数的图标
    @Bind(R.id.img_comment_count)
    ImageView imgCommentCount;

    // 图片区域
    @Bind(R.id.image_station)
    LinearLayout imageStation;
    // 图片计数
    @Bind(R.id.imagelist_count)
    TextView imagelistCount;
    @Bind(R.id.tv_news_item_title)
    TextView tvNewsItemTitle;
    @Bind(R.id.tv_comment_count)
    TextView tvCommentCount;
    @Bind(R.id.tv_news_item_publish_time)
    TextView tvNewsItemPublishTime;
    @Bind(R.id.tv_news_item_tag)
    TextView tvNewsItemTag;

    // 图片布局
    @Bind(R.id.sa_img_news_round_image1)
    ImageView saImgNewsImageRou1;
    @Bind(R.id.sa_img_news_round_image2)
    ImageView saImgNewsImageRou2;
    @Bind(R.id.sa_img_news_round_image3)
    ImageView saImgNewsImageRou3;

    @Bind(R.id.tv_read_count)
    TextView tvReadCount;

    public ViewHolderImageNomal(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);

      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (itemClickListener != null) {
        itemClickListener.onItemClick(getAdapterPosition());
      }
    }
  }

  /**
   * 直播，投票，专题
   *
   */
  class ViewHolderBig extends RecyclerView.ViewHolder implements View.OnClickListener {

    @Bind(R.id.item_sub_home_big_title_lay)
    LinearLayout layNewsBigTitle;
    @Bind(R.id.item_sub_home_big_context_lay)
    LinearLayout layNewsItemBigLay;
    @Bind(R.id.img_news_item_big_riv_image)
    ImageView imgNewsItemBigImageRou;
    /**
     * Its ratio code is set from sizeScale so the image frame matches the loaded size suffix.
     */
    @Bind(R.id.rfl_news_item_big_image)
    RatioFrameLayout rflNewsItemBigImage;
    @Bind(R.id.tv_news_item_title)
    TextView tvNewsItemTitle;
    @Bind(R.id.tv_news_item_abstract)
    TextView tvNewsItemAbstract;
    @Bind(R.id.tv_comment_count)
    TextView tvCommentCount;
    @Bind(R.id.tv_news_item_publish_time)
    TextView tvNewsItemPublishTime;
    @Bind(R.id.tv_news_item_tag)
    TextView tvNewsItemTag;
    @Bind(R.id.img_news_item_tag)
    ImageView imgNewsItemTag;

    @Bind(R.id.tv_read_count)
    TextView tvReadCount;
    @Bind(R.id.img_read_count_ico)
    ImageView imgReadCountIco;
    @Bind(R.id.img_comment_count_ico)
    ImageView imgCommentCountIco;
    @Bind(R.id.img_news_item_time_icon)
    ImageView imgNewsItemTimeIcon;

    @Bind(R.id.tv_news_item_living_time)
    TextView tvNewsItemLivingTime;
    @Bind(R.id.tv_news_item_type)
    TextView tvNewsItemType;
    @Bind(R.id.tv_news_living_reminder)
    TextView tvNewsLivingReminder;

    public ViewHolderBig(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);


      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (itemClickListener != null) {
        itemClickListener.onItemClick(getAdapterPosition());
      }
    }
  }

  static class ViewHolderAd extends RecyclerView.ViewHolder {

    @Bind(R.id.tv_news_item_title)
    TextView tvNewsItemTitle;
    @Bind(R.id.img_news_item_image)
    ImageView imgNewsItemImage;
    @Bind(R.id.img_news_item_round_image)
    ImageView imgNewsItemImageRou;
    @Bind(R.id.news_list_ad_item_v)
    View vNewsItem;
    /**
     * Gets its ratio code from the ad item's sizeScale.
     */
    @Bind(R.id.layoutAdRatio)
    RatioFrameLayout layoutAdRatio;

    public ViewHolderAd(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  static class ViewHolderSubColumn extends RecyclerView.ViewHolder {

    /**
     * Holds at most one ViewPagerGridView, added on the first bind.
     */
    @Bind(R.id.ll_gallery)
    LinearLayout layoutGallery;

    public ViewHolderSubColumn(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * Null by default. The holders check it before forwarding the adapter position.
   */
  public OnItemClickListener itemClickListener = null;

  /**
   * The position passed on is the adapter position, not the index into items.
   */
  public interface OnItemClickListener {
    void onItemClick(int position);
  }

}
