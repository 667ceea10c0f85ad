/*
 * Turns a list of string-keyed article maps into ListView rows with many layouts. An optional
 * focus-image header is built from the first headCount items. An optional row of recommended
 * columns comes next whenever newColumns is non-empty, and after it comes one row per remaining
 * article. The constructors read the column's keyword JSON and string resources into display flags
 * and three-image cell sizes, and splitItems divides the data into head and tail lists. getCount,
 * getItemViewType and getView must all apply the same position shift: getItemViewType and
 * resolveViewType pick a row type from articleType and bigPic, and getView inflates or reuses a
 * holder and binds the matching item. Row clicks flow through ItemClickListener into openArticle,
 * which routes by articleType and records the click. The headerShown latch is set during type
 * resolution and read by later position arithmetic.
 */
package com.galvovex.shengliribao.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.bean.ColumnConverter;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.bean.NoticeColumn;
import com.galvovex.shengliribao.bean.RecSubColumn;
import com.galvovex.shengliribao.common.ArticleReadChecker;
import com.galvovex.shengliribao.common.ArticleRouter;
import com.galvovex.shengliribao.common.ClickTracker;
import com.galvovex.shengliribao.common.ImageParamBuilder;
import com.galvovex.shengliribao.common.MapUtils;
import com.galvovex.shengliribao.common.reminder.ReminderBean;
import com.galvovex.shengliribao.common.reminder.ReminderManager;
import com.galvovex.shengliribao.common.reminder.ReminderManager2;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.digital.utils.ClickGuard;
import com.galvovex.shengliribao.home.ui.newsFragments.NewsColumnListActivity;
import com.galvovex.shengliribao.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.shengliribao.newsdetail.bean.NewsSpecialDataResponse;
import com.galvovex.shengliribao.util.DateUtil;
import com.galvovex.shengliribao.util.DensityUtil;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.view.RatioFrameLayout;
import com.galvovex.shengliribao.view.SelfadaptionImageView;
import com.galvovex.shengliribao.widget.NewHeaderView;
import com.galvovex.shengliribao.widget.SubHorizotalList;
import com.galvovex.shengliribao.widget.ViewPagerGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 新闻列表adapter */
public class NewsAdapter extends BaseAdapter {
	/**
	 * Must be an Activity: both constructors cast it, and it is used to inflate layouts, read
	 * resources, check read state and start activities.
	 */
	private Context context;
	/**
	 * Set only by the first constructor. openArticle uses its full node name when columnFullName
	 * is empty.
	 */
	private Column column;
	/**
	 * Preferred label for click tracking. It is set by the second constructor and by
	 * updateDataWithColumn, and it wins over column in openArticle.
	 */
	private String columnFullName;
	/**
	 * The same object as context. It is used only to reach the window manager to measure the
	 * screen width.
	 */
	private Activity activity;

	// 当前列表数据
	private ArrayList<HashMap<String, String>> items = new ArrayList<>();
	/**
	 * The first min(headCount, items.size()) items, in order. They are handed to NewHeaderView
	 * when the header row is bound.
	 */
	private ArrayList<HashMap<String, String>> headItems = new ArrayList<>();
	/**
	 * The items after the head slice. When headCount is 0 it is the same list object as items, not
	 * a copy.
	 */
	private ArrayList<HashMap<String, String>> tailItems = new ArrayList<>();

	/**
	 * Assigned from outside. When non-empty, getCount reserves one extra row for the sub-column
	 * grid, and every position mapping subtracts that row.
	 */
	public ArrayList<NewColumn> newColumns; // 聚焦推荐栏目
	/**
	 * Number of leading items shown in the header instead of as list rows. Zero means no header
	 * row at all.
	 */
	public int headCount; // 头部焦点图数量
	/**
	 * Passed through to NewHeaderView and to the ArticleRouter calls for news and image articles.
	 */
	public int listStyle = 0; // 新闻列表样式
	/**
	 * Index into items of the last clicked row, already shifted past the header and sub-column
	 * rows. ItemClickListener writes it before opening the article.
	 */
	private int currentPosition;// 当前点击文章的位置
	/**
	 * The item map of the last clicked row, stored by ItemClickListener alongside currentPosition.
	 */
	private HashMap<String, String> extraParams; // 当前点击文章的数据

	private String blankText = "";
	private String columnIdParam = "&columnId=";

	// 大图显示的模式
	private int bigPicMode = 0;
	/**
	 * Parsed from a string resource. If parsing fails it stays 0, and 0 is the value that lets
	 * pre-start live rows show the reminder button in the single-image layout.
	 */
	private int livingShowVideo;// 直播预告是否显示提醒按钮的配置，0-显示

	/**
	 * Passed to ViewPagerGridView. The keyword setting is clamped so that any value outside 1..4
	 * becomes 4.
	 */
	private int showColumnCount = 4; // 全部栏目布局样式，默认显示4列布局
	/**
	 * Background value from the column, handed to ViewPagerGridView. The second constructor leaves
	 * it as the empty string.
	 */
	private String lifeBackground = ""; // 生活播报栏目的背景

	// 直播开始与结束时间字段
	private String liveStartKey = "直播开始时间";
	private String liveStartKeyAlt = "直播开始时间";
	/**
	 * The live start and end keys are item-map keys whose values must parse as "yyyy-MM-dd HH:mm"
	 * in buildTimeStatus.
	 */
	private String liveEndKey = "直播结束时间";
	private String liveEndKeyAlt = "直播结束时间";

	// 活动开始与结束时间字段
	private String activeStartKey = "活动开始时间";
	/**
	 * A non-empty value under the activity start key forces any row into the active layout in
	 * resolveViewType.
	 */
	private String activeEndKey = "活动结束时间";

	// 投票开始与结束时间字段
	private String voteStartKey = "投票开始时间";
	/**
	 * The vote keys are consulted in two places: for type-4 articles in resolveViewType, and by
	 * the active row when no activity start time exists.
	 */
	private String voteEndKey = "投票结束时间";

	// 提问开始与结束时间字段
	private String askStartKey = "提问开始时间";
	/**
	 * A non-empty ask start time makes openArticle route a type-4 article to the ask screen.
	 */
	private String askEndKey = "提问结束时间";

	//缓存类
	public CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);

	/**
	 * Order matters here: keyword parsing must set hideReadCount before showReadCount and
	 * showLiveReadCount are derived from it. hideReadCount is declared further down, but its false
	 * initializer runs before this body, so the value set here survives. headCount must also be
	 * assigned before splitItems runs.
	 */
	public NewsAdapter(Context context, ArrayList<HashMap<String, String>> items, int headCount, Column column) {
		activity = (Activity)context;
		this.context = context;
		this.items = items;
		this.headCount = headCount;
		this.column = column;
		// 控制文章是否显示阅读量（读取栏目keyword中的设置）
		String config = column.keyword;

		//解析栏目keyword中的配置
		if(!StringUtils.isEmpty( config)) {
			// Example keyword {"showCols":3,"hideReadCount":1} gives three columns and hides read
			// counts. When hideReadCount is absent, getInt throws into the empty catch, but
			// showCols has already been applied by then.
			try {
				JSONObject json = new JSONObject(config);

				if(json.has("showCols")){
					showColumnCount = json.getInt("showCols");
					// Values from 1 to 4 are kept. Zero, negatives and anything above 4 fall back
					// to 4; for example, showCols 6 becomes 4.
					showColumnCount = (showColumnCount<=4&&showColumnCount>0)?showColumnCount:4;//最大4列。 最小1列
				}

				// Only the exact value 1 hides read counts. Any other integer leaves the flag
				// false.
				int col_hideReadCount = json.getInt("hideReadCount");
				if ( 1 == col_hideReadCount) {
					hideReadCount = true;
				}
			} catch (Exception exc){

			}
		}
		//生活播报 背景图
		lifeBackground = column.colLifeBg;

		// A resource that is not an integer leaves livingShowVideo at 0.
		try {
			livingShowVideo = Integer.parseInt(ReaderApplication.getInstace().getResources().getString(R.string.isLivingShowVideo));
		} catch (Exception e) {
		}
		// Read later in getView: "1" hides a missing thumbnail, "2" shows a default drawable in
		// its place, and any other value hides thumbnails entirely.
		imageMode = context.getResources().getString(R.string.isShowArticleDefaultImage);

		// headCount is already set at this point, so the head slice has the right length.
		splitItems(items);

		// 是否显示阅读数量
		String shouldShowReadCount = context.getString(R.string.isShowReadCount);
		// A resource value of exactly "0" turns read counts off for everything. Otherwise the
		// column's hideReadCount decides.
		if (!StringUtils.isEmpty(shouldShowReadCount)
				&& shouldShowReadCount.equals("0")) {
			showReadCount = false;
		} else {
			showReadCount = !hideReadCount;
		}

		//是否显示直播新闻阅读数量
		String isShowLiveReadCount_s = context.getString(R.string.isShowLiveReadCount);
		if (!StringUtils.isEmpty(isShowLiveReadCount_s)
				&& isShowLiveReadCount_s.equals("0")) {
			showLiveReadCount = false;
		} else {
			showLiveReadCount = !hideReadCount;
		}
		// 是否显示发布时间
		String shouldShowPublishTime = context.getString(R.string.isShowPublishTime);
		if (!StringUtils.isEmpty(shouldShowPublishTime)
				&& shouldShowPublishTime.equals("0")) {
			showPublishTime = false;
		} else {
			showPublishTime = true;
		}

		//根据图片比例设置默认图片
		String leftImageShowNormalRadio = context.getResources().getString(R.string.leftImageShowNormalRatio);
		// Matching is by exact string, so "1.333" or "1.5" both land in the last branch. The
		// chosen suffix is appended to single-image thumbnail URLs, and defaultImageRes is used as
		// the placeholder.
		if(leftImageShowNormalRadio.equals("1.3334")){
			imageSuffix = "@!sm43";
			defaultImageRes = R.drawable.new_list_nomal_item_image_left;
		}else if(leftImageShowNormalRadio.equals("1.7778")){
			imageSuffix = "@!sm169";
			defaultImageRes = R.drawable.new_list_nomal_item_image_big;
		}else{
			imageSuffix = "@!md";
			defaultImageRes = R.drawable.new_list_nomal_item_image_left;
		}

		// A resource value of "0" puts the thumbnail on the left. Anything else puts it on the
		// right. The second constructor never sets this flag, so it stays true there.
		imageOnLeft = context.getResources().getString(R.string.newListImageIsLeft).equals("0");

		//获取屏幕宽度px
		Display display = activity.getWindowManager().getDefaultDisplay();
		// The width comes from the default display in pixels and includes no padding, so cell
		// sizes are computed against the full screen width.
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		LogUtil.d("NewsAdapter","NewsAdapter-displayWith-"+screenWidth);
		//列表三图比例
		threeImageRatio = Float.valueOf(context.getResources().getString(R.string.listThreeArticalImageShowNormalRatio));
		// The horizontal padding is converted from dp and subtracted, and the rest is split three
		// ways. Example: a 1080 px screen at density 3 loses 84 px, giving (1080-84)/3 = 332 px
		// per cell; a ratio of 1.5 then gives int(332/1.5) = 221 px in height. Float.valueOf
		// throws if the ratio resource is not numeric.
		threeImageWidth = (screenWidth - DensityUtil.dip2px(context,paddingDp))/3;
		threeImageHeight = (int)(threeImageWidth/threeImageRatio );
		LogUtil.d("NewsAdapter","NewsAdapter-0-displayWith-"+threeImageWidth+"，listThreeImageHeightPx："+threeImageHeight);
	}

	/**
	 * Builds the adapter without a Column. Keyword settings are not read, so hideReadCount stays
	 * false, showColumnCount stays 4, lifeBackground stays empty and imageOnLeft stays true.
	 * openArticle takes columnFullName before it falls back to column.
	 */
	public NewsAdapter(Context context, ArrayList<HashMap<String, String>> items, int headCount,  String columnFullName) {
		activity = (Activity)context;
		this.context = context;
		this.items = items;
		this.columnFullName = columnFullName;
		this.headCount = headCount;

		// Same integer parse as the first constructor. On failure the value stays 0.
		try {
			livingShowVideo = Integer.parseInt(ReaderApplication.getInstace().getResources().getString(R.string.isLivingShowVideo));
		} catch (Exception e) {
		}
		// The image mode and splitItems are set up in the same order as in the first constructor,
		// after headCount is assigned.
		imageMode = context.getResources().getString(R.string.isShowArticleDefaultImage);

		// No keyword parsing happens in this constructor, so only the resource flag can hide read
		// counts below.
		splitItems(items);

		// 是否显示阅读数量
		String shouldShowReadCount = context.getString(R.string.isShowReadCount);
		if (!StringUtils.isEmpty(shouldShowReadCount)
				&& shouldShowReadCount.equals("0")) {
			showReadCount = false;
		} else {
			showReadCount = !hideReadCount;
		}

		//是否显示直播新闻阅读数量
		String isShowLiveReadCount_s = context.getString(R.string.isShowLiveReadCount);
		if (!StringUtils.isEmpty(isShowLiveReadCount_s)
				&& isShowLiveReadCount_s.equals("0")) {
			showLiveReadCount = false;
		} else {
			showLiveReadCount = !hideReadCount;
		}
		// 是否显示发布时间
		String shouldShowPublishTime = context.getString(R.string.isShowPublishTime);
		if (!StringUtils.isEmpty(shouldShowPublishTime)
				&& shouldShowPublishTime.equals("0")) {
			showPublishTime = false;
		} else {
			showPublishTime = true;
		}

		//根据图片比例设置默认图片
		String leftImageShowNormalRadio = context.getResources().getString(R.string.leftImageShowNormalRatio);
		// The same ratio strings are matched as in the first constructor, but the 16:9 branch and
		// the fallback branch append different URL suffixes here.
		if(leftImageShowNormalRadio.equals("1.3334")){
			imageSuffix = "@!sm43";
			defaultImageRes = R.drawable.new_list_nomal_item_image_left;
		}else if(leftImageShowNormalRadio.equals("1.7778")){
			// This suffix differs from the one chosen by the first constructor for the same ratio
			// value.
			imageSuffix = "@!md169";
			defaultImageRes = R.drawable.new_list_nomal_item_image_big;
		}else{
			// This suffix differs from the first constructor's default suffix.
			imageSuffix = "@!sm";
			defaultImageRes = R.drawable.new_list_nomal_item_image_left;
		}
		LogUtil.d("NewsAdapter","NewsAdapter-1-00000-");
		//获取屏幕宽度px
		Display display = activity.getWindowManager().getDefaultDisplay();
		// The same screen-width and three-image sizing as in the first constructor.
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		LogUtil.d("NewsAdapter","NewsAdapter-displayWith-"+screenWidth);
		//列表三图比例
		threeImageRatio = Float.valueOf(context.getResources().getString(R.string.listThreeArticalImageShowNormalRatio));
		// Uses the same paddingDp field, so both constructors produce identical cell sizes for the
		// same screen and ratio resource.
		threeImageWidth = (screenWidth - DensityUtil.dip2px(context,paddingDp))/3;
		threeImageHeight = (int)(threeImageWidth/threeImageRatio );
		LogUtil.d("NewsAdapter","NewsAdapter-1-displayWith-"+threeImageWidth+"，listThreeImageHeightPx："+threeImageHeight);
	}

	/**
	 * Replaces the list reference and recomputes the head slice. It does not notify the ListView,
	 * so the caller must call notifyDataSetChanged for the rows to refresh.
	 */
	public void updateData(ArrayList<HashMap<String, String>> listItems) {
		items = listItems;
		splitItems(items);
	}

	/**
	 * Only stores the count. headItems is not rebuilt until one of the update methods calls
	 * splitItems again.
	 */
	public void setHeadCount(int headCount) {
		this.headCount = headCount;
	}

	/**
	 * Like updateData, and it also changes the name later written into clicked item maps and click
	 * records.
	 */
	public void updateDataWithColumn(ArrayList<HashMap<String, String>> listItems, String columnFullName) {
		items = listItems;
		this.columnFullName = columnFullName;
		splitItems(items);
	}

	/**
	 * columnTotal controls the "n/total" numbering on special-topic rows, which appears only when
	 * it is greater than 1.
	 */
	public void updateDataWithCount(ArrayList<HashMap<String, String>> listItems, int columnTotal) {
		items = listItems;
		this.columnTotal = columnTotal;
		splitItems(items);
	}

	/**
	 * Declared here but initialized before any constructor body runs. The first constructor may
	 * set it from the keyword, and setHideReadCount overwrites it.
	 */
	private boolean hideReadCount = false;

	/**
	 * 控制是否隐藏阅读数
	 *
	 * @param flag
	 */
	public void setHideReadCount(boolean flag) {
		// Only showReadCount is recomputed. showLiveReadCount keeps the value derived in the
		// constructor, so live articles ignore later calls. The resource value "0" still wins over
		// the flag.
		hideReadCount = flag;
		String shouldShowReadCount = context.getString(R.string.isShowReadCount);
		if (!StringUtils.isEmpty(shouldShowReadCount)
				&& shouldShowReadCount.equals("0")) {
			showReadCount = false;
		} else {
			showReadCount = !hideReadCount;
		}
	}

	/**
	 * Both visibility flags apply per row. Type-6 articles consult showLiveReadCount, and all
	 * other types consult showReadCount.
	 */
	private boolean showReadCount = true;
	/**
	 * Used only where articleType is "6", in the normal and big layouts.
	 */
	private boolean showLiveReadCount = true;
	/**
	 * When false, publish-time views are set to GONE, and the formatted time is never written into
	 * three-image rows.
	 */
	private boolean showPublishTime = true;
	/**
	 * Default "1" if the resource is missing. Each constructor overwrites it from a resource.
	 */
	private String imageMode = "1";
	/**
	 * Becomes true the first time resolveViewType hands out the sub-column row type, and nothing
	 * in this class resets it. The position shifts in getItemViewType and getView that skip the
	 * sub-column row depend on it.
	 */
	private boolean headerShown = false;

	/**
	 * Example: headCount 3 with 5 items puts items 0–2 in headItems and items 3–4 in a new
	 * tailItems list. With headCount 3 and 2 items, both go to the head and the tail is empty.
	 * When headCount is 0, headItems is not cleared.
	 */
	private void splitItems(ArrayList<HashMap<String, String>> listItems) {
		if (headCount == 0) {
			tailItems = listItems;
		} else {
			// min() keeps the head slice within bounds when the list has fewer items than
			// headCount.
			int splitCount = Math.min(headCount, listItems.size());
			headItems.clear();
			tailItems = new ArrayList<>();
			for (int i = 0; i < listItems.size(); i++) {
				HashMap<String, String> post = listItems.get(i);
				// Writing "i <= splitCount - 1" is the same as "i < splitCount", so exactly
				// splitCount items go to the head.
				if (i <= splitCount - 1) {
					headItems.add(post);
				} else {
					tailItems.add(post);
				}
			}
		}
	}

	/**
	 * Row count is the items minus the header slice, plus one row for the header and one for the
	 * sub-column grid when each exists. Every position mapping in this class assumes this layout.
	 */
	@Override
	public int getCount() {
		int realCount = 1;
		// With newColumns non-empty, at least one row is always counted, even when items is null
		// or empty.
		if (newColumns != null && newColumns.size() > 0) {
			// 有聚焦栏目
			if (headCount <= 0) {
				// No header: the sub-column row plus every item. For example, 10 items give 11
				// rows.
				realCount = items != null ? items.size() + 1 : 1;
			} else {
				// Header plus sub-column row plus the rest. Example: 10 items with headCount 3
				// give 10-3+2 = 9. When all items fit in the header, only those 2 rows remain.
				realCount = items != null && items.size() > headCount
						? items.size() - headCount + 2 : 2;
			}

		} else {
			// 没有聚焦栏目
			if (items == null || items.size() == 0) {
				// Without a sub-column row, an empty list shows no rows at all, not even a header.
				realCount = 0;
			} else if (headCount > 0) {
				// Header row plus the rest. Example: 10 items with headCount 3 give 8. When the
				// items fit in the header, only the header row remains.
				realCount = items != null && items.size() > headCount
						? items.size() - headCount + 1 : 1;
			} else {
				// With no header and no sub-column row, list positions and item indexes match one
				// to one.
				realCount = items.size();
			}
		}

		return realCount;
	}

	/**
	 * Maps a list position to the data index that resolveViewType expects, then asks it for the
	 * type. The shifts used here must match those in getView, or a row will bind data of the wrong
	 * type.
	 */
	@Override
	public int getItemViewType(int position) {
		// HEADER is the default. It is returned unchanged for position 0 whenever headCount is
		// above 0.
		int type = VIEW_TYPE_HEADER;
		// Position 0 is the header when there are focus images. Otherwise it is either the
		// sub-column row or the first article.
		if (position == 0) {
			// 有焦点图时首项为头部
			if (headCount == 0) {
				// With no header, resolveViewType may claim this row for the sub-column grid,
				// which also sets headerShown.
				type = resolveViewType(position, true);
			}
		} else {
			// 有焦点图且有聚焦入口
			if (headCount > 0 && headerShown && newColumns != null && newColumns.size() > 0) {
				// With a single header item, position 2 would shift to index 1 and hit the
				// sub-column check inside resolveViewType. Passing needHeader=false types it from
				// item 1 instead.
				if (headCount == 1 && position == 2) {
					return resolveViewType(1, false);
				}
				// Skips the header row and the sub-column row. Example: with headCount 3, position
				// 2 becomes index 3, the first article after the header slice.
				if (position >= 2) {
					position = position - 2 + headCount;
				}
			}
			// No header, with the sub-column row at position 0. Example: position 1 is typed from
			// items[0], and needHeader=false keeps it from being taken as the sub-column row.
			if (headCount == 0 && headerShown && newColumns != null && newColumns.size() > 0 && position > 0) {
				// 没有焦点图但有聚焦入口
				type = resolveViewType(position - 1, false);
			} else {
				// Header but no sub-column row. Example: with headCount 3, position 1 becomes
				// index 3.
				if ((newColumns == null || newColumns.size() <= 0) && headCount != 0 && headCount > 0) {
					// 有焦点图但无聚焦入口
					position = position - 1 + headCount;
				}
				// Also reached for position 1 before headerShown is set, with a header and
				// newColumns present. resolveViewType then returns SUBCOLUMN for it and sets the
				// latch.
				type = resolveViewType(position, true);
			}
		}
		return type;
	}

	/**
	 * Takes an item index, not a list position. It first decides whether this index is the
	 * sub-column row. Otherwise it picks the item and lets articleType and bigPic choose the type.
	 * It writes the shared bigPicMode field and may set headerShown.
	 */
	private int resolveViewType(int position, boolean needHeader) {
		// Overwritten on every branch below, so this default is never returned as it stands.
		int type = VIEW_TYPE_NOMAL;
		// Stays null for the sub-column row, and also when no item is available. In both cases the
		// placeholder type is returned unchanged.
		HashMap<String, String> dataPreType = null;
		// Index 0 has its own branch because the sub-column row can only sit at list position 0
		// when there is no header.
		if (position == 0) {
			if (items != null && items.size() > 0) {
				dataPreType = items.get(position);
			}
			// The sub-column row claims index 0 only with no header and needHeader true.
			// getItemViewType passes false for article rows that shift down to index 0.
			if (newColumns != null && newColumns.size() > 0 && headCount == 0 && needHeader && position == 0) {
				headerShown = true;
				type = VIEW_TYPE_SUBCOLUMN;
			} else {
				// 99 is a placeholder that the article type below overwrites.
				type = 99;
			}
		} else if (headCount == 0) {
			// Same logic for indexes above 0 without a header. The position == 0 test can never
			// hold in this branch, so the item's article type always decides.
			if (items != null && items.size() > 0) {
				dataPreType = items.get(position);
			}
			if (newColumns != null && newColumns.size() > 0 && needHeader && position == 0) {
				headerShown = true;
				type = VIEW_TYPE_SUBCOLUMN;
			} else {
				type = 99;
			}
		} else if (items.size() < position) {
			// Past the end of items no article map is read.
			type = 99;
		} else {
			// 有焦点图
			if (items.size() == position && items.size() >= position - 1) {
				// An index equal to size() reads the last item instead. For example, with 5 items
				// index 5 is typed from items[4].
				dataPreType = items.get(position - 1);
			} else {
				dataPreType = items.get(position);
			}

			// With a header present, the sub-column row is list position 1, which arrives here as
			// index 1 with needHeader true.
			if (newColumns != null && newColumns.size() > 0 && position == 1 && needHeader) {
				headerShown = true;
				type = VIEW_TYPE_SUBCOLUMN;
			} else {
				type = 99;
			}
		}
		// The sub-column row carries no article, so any item read above is dropped before typing.
		if (type == VIEW_TYPE_SUBCOLUMN) {
			dataPreType = null;
		}
		if (dataPreType != null ) {
			// articleType is compared as a string. A missing key falls through to the default case
			// as an empty string.
			String articleType = MapUtils.getString(dataPreType, "articleType");
			// bigPicMode is a field; an item without bigPic is typed with mode 0.
			if(!StringUtils.isEmpty(MapUtils.getString(dataPreType, "bigPic"))) {
				// bigPic must be empty or an integer string, because parseInt throws on anything
				// else. Only the values 1 and 2 select a big layout below.
				bigPicMode = Integer.parseInt(MapUtils.getString(dataPreType, "bigPic"));
			} else {
				bigPicMode = 0;
			}
			// Example: articleType "1" with bigPic "2" gives BIG_B, and with bigPic absent gives
			// IMAGE_NOMAL. Types 0 and 5 share the same pair of styles.
			switch (articleType == null ? "" : articleType) {
				case "0":
					if(bigPicMode ==1 || bigPicMode ==2){
						type = VIEW_TYPE_BIG;
					}else{
						type = VIEW_TYPE_NOMAL;
					}
					break;
				case "1":
					if(bigPicMode ==1 || bigPicMode ==2){
						type = VIEW_TYPE_BIG_B;
					}else{
						type = VIEW_TYPE_IMAGE_NOMAL;
					}
					break;
				case "2":
					if(bigPicMode ==1 || bigPicMode ==2){
						type = VIEW_TYPE_BIG_C;
					}else{
						type = VIEW_TYPE_NOMAL_B;
					}
					break;
				case "3":
					if(bigPicMode ==1 || bigPicMode ==2){
						type = VIEW_TYPE_BIG_D;
					}else{
						type = VIEW_TYPE_NOMAL_C;
					}
					break;
				case "4":
					if(bigPicMode ==1 || bigPicMode ==2){
						type = VIEW_TYPE_BIG_E;
					}else{
						type = VIEW_TYPE_NOMAL_D;
					}
					// 投票与提问类型一律显示活动样式
					String voteStartKey_v = MapUtils.getString(dataPreType, voteStartKey);
					String askStartKey_a = MapUtils.getString(dataPreType, askStartKey);
					// A vote start time is checked before an ask start time, but both lead to the
					// same type.
					if (voteStartKey_v != null && !"null".equalsIgnoreCase(voteStartKey_v)
							&& voteStartKey_v.length() > 0) {
						type = VIEW_TYPE_ACTIVE;
					} else if (askStartKey_a != null && !"null".equalsIgnoreCase(askStartKey_a)
							&& askStartKey_a.length() > 0) {
						type = VIEW_TYPE_ACTIVE;
					}
					break;
				case "5":
					if(bigPicMode ==1 || bigPicMode ==2){
						type = VIEW_TYPE_BIG;
					}else{
						type = VIEW_TYPE_NOMAL;
					}
					break;
				case "6":
					if(bigPicMode ==1 || bigPicMode ==2){
						type = VIEW_TYPE_BIG_F;
					}else{
						type = VIEW_TYPE_NOMAL_E;
					}
					break;
				case "7":
					if(bigPicMode ==1 || bigPicMode ==2){
						type = VIEW_TYPE_LIVE_BIG;
					}else{
						type = VIEW_TYPE_ACTIVE;
					}
					break;
				case "8":
					type = VIEW_TYPE_AD;
					break;
				case "110":
					// 快讯
					type = VIEW_TYPE_QUICK;
					break;
				case "111":
					// 专题
					type = VIEW_TYPE_SPECIAL;
					break;
				case "9":
					// 推荐订阅栏目
					type = VIEW_TYPE_RECSUB;
					break;
				// Unknown article types use the normal style.
				default:
					type = VIEW_TYPE_NOMAL;
					break;
			}

			// 文章带有活动开始时间时一律显示活动样式
			String activeStartKey_a = MapUtils.getString(dataPreType, activeStartKey);
			// Applied after the switch, so a non-empty activity start time overrides every earlier
			// choice, including the ad, quick and special types. Example: articleType "8" with an
			// activity start time becomes ACTIVE.
			if (activeStartKey_a != null && !"null".equalsIgnoreCase(activeStartKey_a)
					&& activeStartKey_a.length() > 0) {
				type = VIEW_TYPE_ACTIVE;
			}

		}
		return type;
	}

	/**
	 * ListView requires every type id to lie between 0 and this count minus 1. The largest id in
	 * use is 20, so the count is 21.
	 */
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	/**
	 * Returns the item map for a list position, using its own offset rules. The sub-column row at
	 * position 0 without a header returns null.
	 */
	@Override
	public Object getItem(int position) {
		// 有聚焦
		if (newColumns != null && newColumns.size() >= 0) {
			// Any non-null newColumns takes this branch, even an empty list.
			if (headCount == 0 && position == 0) {
				return null;
			} else {
				// Example: headCount 3 at position 2 reads items[3]. With no header, the position
				// is used directly.
				return items.get(headCount != 0 ? headCount + position - 2 : position);
			}
		} else {
			// Example: headCount 3 at position 1 reads items[3]. Index arithmetic that goes
			// outside the list throws IndexOutOfBoundsException.
			return items.get(headCount != 0 ? headCount + position - 1 : position);
		}

	}

	/**
	 * Ids are just positions, so they change whenever the data shifts.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two passes: first get a holder for the row type, then map the position to an item and bind
	 * its fields for that type. Views are built or reused per type. Position shifts below must
	 * stay in step with getItemViewType.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder for the current type is non-null after the first switch. The binding
		// switch dereferences that one holder.
		ViewHolderAd viewHolderAd = null;
		ViewHolderImageNomal viewHolderImageNomal = null;
		ViewHolderNomal viewHolderNomal = null;
		ViewHolderBig viewHolderBig = null;
		ViewHolderBig viewHolderBigActive = null;
		ViewHolderQuick viewHolderQuick = null;
		ViewHolderSubColumn viewHolderSubColumn = null;
		ViewHolderSpecial viewHolderSpecial = null;
		ViewHolderRecSub viewHolderRecSub = null;
		HeaderHolder holder = null;
		int viewType;
		// A recycled view without a holder tag is treated as new. The type is computed once and
		// stored under WHAT_TYPE_TAG, so reuse never has to recompute it.
		if (convertView == null || convertView.getTag() == null) {
			// Calling this for new views is also how headerShown gets set before the position
			// shifts below read it.
			viewType = getItemViewType(position);
			switch (viewType) {
				case VIEW_TYPE_HEADER:
					// The header view is sized for at most the number of items actually present.
					// Example: headCount 5 with 3 items builds a 3-image header.
					int adCount = Math.min(headCount, items.size());
					// The header aspect ratio is parsed from a string resource with
					// Double.valueOf, which throws on non-numeric text.
					NewHeaderView headerView = new NewHeaderView(context, adCount,listStyle,Double.valueOf(context.getResources().getString(R.string.headrViewRatio)),hideReadCount);
					holder = new HeaderHolder();
					holder.headerView = headerView;
					headerView.setTag(holder);
					convertView = headerView;
					convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);
					break;
				// Sub-column and recommended-subscription rows inflate the same layout, but use
				// separate holder classes so the reuse switch can tell them apart.
				case VIEW_TYPE_SUBCOLUMN:
					convertView = LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item, parent, false);
					viewHolderSubColumn = new ViewHolderSubColumn(convertView);
					convertView.setTag(viewHolderSubColumn);
					convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);
					break;
				// Shares the ll_gallery container layout with the sub-column row. The gallery
				// content is replaced on every bind.
				case VIEW_TYPE_RECSUB:
					convertView = LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item, parent, false);
					viewHolderRecSub = new ViewHolderRecSub(convertView);
					convertView.setTag(viewHolderRecSub);
					convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);
					break;
				// The special-topic header row shows its name, an optional number and a more link.
				case VIEW_TYPE_SPECIAL:
					// 专题
					convertView = LayoutInflater.from(context).inflate(R.layout.news_list_special_item, parent, false);
					viewHolderSpecial = new ViewHolderSpecial(convertView);
					convertView.setTag(viewHolderSpecial);
					convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);
					break;
				case VIEW_TYPE_QUICK:
					// 快讯
					convertView = LayoutInflater.from(context).inflate(R.layout.news_list_quick_item, parent, false);
					viewHolderQuick = new ViewHolderQuick(convertView);
					convertView.setTag(viewHolderQuick);
					convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);
					break;
				// All six big variants share one layout and holder. Their differences appear only
				// through articleType checks during binding.
				case VIEW_TYPE_BIG:
				case VIEW_TYPE_BIG_B:
				case VIEW_TYPE_BIG_C:
				case VIEW_TYPE_BIG_D:
				case VIEW_TYPE_BIG_E:
				case VIEW_TYPE_BIG_F:
					convertView = LayoutInflater.from(context).inflate(R.layout.news_list_big_item, parent, false);
					viewHolderBig = new ViewHolderBig(convertView);
					convertView.setTag(viewHolderBig);
					convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);
					break;
				// The active layout is bound through a separate variable, viewHolderBigActive, so
				// only the active branch of the binding switch reads it.
				case VIEW_TYPE_ACTIVE:
					convertView = LayoutInflater.from(context).inflate(R.layout.news_list_active_item, parent, false);
					viewHolderBigActive = new ViewHolderBig(convertView);
					convertView.setTag(viewHolderBigActive);
					convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);
					break;
				// Uses the active layout but is held in viewHolderBig, so it is bound by the
				// big-image branch, not the active branch.
				case VIEW_TYPE_LIVE_BIG:// 大图活动样式
					convertView = LayoutInflater.from(context).inflate(R.layout.news_list_active_item, parent, false);
					viewHolderBig = new ViewHolderBig(convertView);
					convertView.setTag(viewHolderBig);
					convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);
					break;
				// Ad rows have a title, one image and a ratio-controlled container.
				case VIEW_TYPE_AD:
					convertView = LayoutInflater.from(context).inflate(R.layout.news_list_ad_item, parent, false);
					viewHolderAd = new ViewHolderAd(convertView);
					convertView.setTag(viewHolderAd);
					convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);
					break;
				// Three-image rows use their own layout and holder.
				case VIEW_TYPE_IMAGE_NOMAL:
					convertView = LayoutInflater.from(context).inflate(R.layout.news_list_nomal_image_item, parent, false);
					viewHolderImageNomal = new ViewHolderImageNomal(convertView);
					convertView.setTag(viewHolderImageNomal);
					convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);
					break;
				// Every normal variant inflates the same layout. Binding later chooses between its
				// single-image and three-image sub-layouts.
				case VIEW_TYPE_NOMAL:
				case VIEW_TYPE_NOMAL_C:
				case VIEW_TYPE_NOMAL_E:
					convertView = LayoutInflater.from(context).inflate(R.layout.news_list_nomal_item, parent, false);
					viewHolderNomal = new ViewHolderNomal(convertView);
					convertView.setTag(viewHolderNomal);
					convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);
					break;
				// Identical to the case above. The NOMAL types are split across two case groups,
				// but they build the same view.
				case VIEW_TYPE_NOMAL_D:
				case VIEW_TYPE_NOMAL_B:
					convertView = LayoutInflater.from(context).inflate(R.layout.news_list_nomal_item, parent, false);
					viewHolderNomal = new ViewHolderNomal(convertView);
					convertView.setTag(viewHolderNomal);
					convertView.setTag(R.id.WHAT_TYPE_TAG, viewType);
					break;
			}
		} else {
			// The stored type decides which holder to cast to. ListView only passes back views
			// whose type matches getItemViewType for this position.
			viewType = (Integer) convertView.getTag(R.id.WHAT_TYPE_TAG);
			switch (viewType) {
				case VIEW_TYPE_SUBCOLUMN:
					viewHolderSubColumn = (ViewHolderSubColumn) convertView.getTag();
					break;
				case VIEW_TYPE_RECSUB:
					viewHolderRecSub = (ViewHolderRecSub) convertView.getTag();
					break;
				case VIEW_TYPE_SPECIAL:
					// 专题
					viewHolderSpecial = (ViewHolderSpecial) convertView.getTag();
					break;
				case VIEW_TYPE_QUICK:
					// 快讯
					viewHolderQuick = (ViewHolderQuick) convertView.getTag();
					break;
				case VIEW_TYPE_AD:
					viewHolderAd = (ViewHolderAd) convertView.getTag();
					break;
				case VIEW_TYPE_BIG:
				case VIEW_TYPE_BIG_B:
				case VIEW_TYPE_BIG_C:
				case VIEW_TYPE_BIG_D:
				case VIEW_TYPE_BIG_E:
				case VIEW_TYPE_BIG_F:
					viewHolderBig = (ViewHolderBig) convertView.getTag();
					break;
				case VIEW_TYPE_ACTIVE:
					viewHolderBigActive = (ViewHolderBig) convertView.getTag();
					break;
				case VIEW_TYPE_LIVE_BIG:
					// 大图活动样式
					viewHolderBig = (ViewHolderBig) convertView.getTag();
					break;
				case VIEW_TYPE_NOMAL:
				case VIEW_TYPE_NOMAL_C:
				case VIEW_TYPE_NOMAL_D:
				case VIEW_TYPE_NOMAL_E:
				case VIEW_TYPE_NOMAL_B:
					viewHolderNomal = (ViewHolderNomal) convertView.getTag();
					break;
				case VIEW_TYPE_HEADER:
					holder = (HeaderHolder) convertView.getTag();
					break;
				case VIEW_TYPE_IMAGE_NOMAL:
					viewHolderImageNomal = (ViewHolderImageNomal) convertView.getTag();
					break;
			}
		}

		// Stays null when the shifted index is past the end of items. Branches that call
		// itemData.toString() or itemData.get() need an item to be present.
		HashMap<String, String> itemData = null;

		// Only entries with getIsHide() == 0 are kept. This list feeds the
		// recommended-subscription row.
		List<RecSubColumn.RecSubsBean> sublist = new ArrayList<>();
		String recName = null;
		String nodeParent = null;
		//有焦点图且有聚焦入口
		if (headCount > 0 && headerShown && newColumns != null && newColumns.size() > 0 && position >= 2) {
			// Removes the header and sub-column rows. Example: headCount 3 at position 4 becomes
			// 2, and the shared +headCount below makes it index 5.
			position = position - 2;
		}
		// Removes only the sub-column row. Example: position 1 becomes 0, which is items[0].
		if (headCount == 0 && headerShown && newColumns != null && newColumns.size() > 0 && position > 0) {
			// 没有焦点图 有聚焦推荐栏目
			position = position - 1;
		}
		// Removes the header row. Example: headCount 3 at position 1 becomes 0, then 3 after the
		// shared shift.
		if ((newColumns == null || newColumns.size() <= 0) && headCount != 0 && headCount > 0) {
			// 有焦点图，没有聚焦
			position = position - 1;
		}
		// Adds back the items that the header shows, so article rows start at items[headCount].
		position = position + headCount;
		// From here on, position is an index into items. The row click listener reuses it, so the
		// clicked map is the bound one.
		if (items.size() > position) {
			itemData = items.get(position);
		}

		// These locals are filled from itemData and stay null for rows with no item, such as the
		// sub-column row in an empty list.
		String fileID = null;
		String title = null;
		String tag = null;
		String noticeJson = null;
		String specialJson = null;
		String specialSub = null;
		String time = null;
		String timeFromSina = null;
		String pic1 = null;
		String pic2 = null;
		String pic3 = null;
		String imgUrl = null;
		String articleType = null;
		String countClick = null;
		TextView clickedTextView = null;

		if (itemData != null) {
			fileID = itemData.get("fileID");
			title = itemData.get("title");
			tag = itemData.get("tag");
			// Quick-news and special-topic rows carry their content as JSON text under these keys.
			// They are parsed only in their own branches.
			noticeJson = itemData.containsKey("noticeJson") ? itemData.get("noticeJson") : null;
			specialJson = itemData.containsKey("specialJson") ? itemData.get("specialJson") : null;
			specialSub = itemData.containsKey("specialSub") ? itemData.get("specialSub") : null;
			// The recommended-subscription name and parent are read as plain strings and passed to
			// SubHorizotalList.
			if (itemData.containsKey("recName")) {
				recName = itemData.get("recName").toString();
			}
			if (itemData.containsKey("parentID")) {
				nodeParent = itemData.get("parentID").toString();
			}
			if (itemData.containsKey("recSubs")) {
				// The recSubs JSON is turned into beans. sublist is cleared first so that only the
				// visible entries of this item remain.
				String recSubs = itemData.get("recSubs").toString();
				List<RecSubColumn.RecSubsBean> list = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(recSubs);
				if (list != null) {
					sublist.clear();
					for (int i = 0; i < list.size(); i++) {
						// Entries flagged as hidden are dropped before the horizontal list is
						// built.
						if(list.get(i).getIsHide()==0){
							sublist.add(list.get(i));
						}
					}
				}
			}
			// Both publish times go through DateUtil.formatTime. An empty or missing value becomes
			// null so later isEmpty checks skip it.
			time = itemData.get("publishTime");
			if (time != null && !time.equals("")) {
				time = DateUtil.formatTime(time);
			} else {
				time = null;
			}

			// realPublishTime is preferred only for type-3 articles, in the single-image and big
			// layouts.
			timeFromSina = itemData.get("realPublishTime");
			if (timeFromSina != null && !timeFromSina.equals("")) {
				timeFromSina = DateUtil.formatTime(timeFromSina);
			} else {
				timeFromSina = null;
			}

			// Thumbnails pic1–pic3 feed the image layouts, and imgUrl is used only by ad rows.
			pic1 = itemData.get("pic1");
			pic2 = itemData.get("pic2");
			pic3 = itemData.get("pic3");
			imgUrl = itemData.get("imgUrl");
			articleType = itemData.get("articleType");
			//新闻 点击量
			if ("6".equals(articleType)) {
				// Live articles (type 6) use the "join" suffix, and every other type uses the
				// "read" suffix, appended to the raw countClick value.
				countClick = (String) itemData.get(
						"countClick")
				+ ReaderApplication.getInstace().getResources().getString(
				R.string.people_join);
			} else {
				countClick = (String) itemData.get(
						"countClick")
				+ ReaderApplication.getInstace().getResources().getString(
				R.string.people_read);
			}
		}

		// livingStatusMap is filled by buildTimeStatus only for live and active rows. showTime is
		// used by the active branch alone.
		String showTime = null;
		HashMap<String, String> livingStatusMap = null;
		switch (viewType) {
			// 头部
			case VIEW_TYPE_HEADER:
				// The header receives the whole head slice and a dot count equal to headCount, not
				// to the number of head items present.
				holder.headerView.setHeaderInfo(headItems);
				holder.headerView.setDotCount(headCount);
				break;
			// 快讯
			case VIEW_TYPE_QUICK: {
				// These defaults stay empty when the item carries no noticeJson, and the row is
				// then left unbound.
				String tmpTitle_qu = "";
				String tag_qu1 = "";
				String tag_qu2 = "";
				String tag_qu3 = "";
				if (null != noticeJson) {
					// Row visibility is driven by the column's article size. The list must hold at
					// least that many entries, because indexes up to size - 1 are read directly.
					NoticeColumn noticeColumn = NoticeColumn.objectFromData(noticeJson);
					tmpTitle_qu = noticeColumn.getColumn().getColumnName();
					// The column title is cut to six characters and each tag to three. Example: a
					// nine-character name keeps its first six characters.
					if (tmpTitle_qu.length() > 6) {
						tmpTitle_qu = tmpTitle_qu.substring(0, 6);
					}
					tag_qu1 = noticeColumn.getList().get(0).getTag();
					if (tag_qu1 != null && tag_qu1.length() > 3) {
						tag_qu1 = tag_qu1.substring(0, 3);
					}
					viewHolderQuick.tvQuickTitle.setText(tmpTitle_qu);
					// Three or more articles show three lines plus the more link. Exactly 2 or 1
					// hide the unused lines and the link. Any other count changes nothing.
					if (noticeColumn.getColumn().getArticleSize() >= 3) {
						viewHolderQuick.layQuickMore.setVisibility(View.VISIBLE);
						viewHolderQuick.layQuickItem3.setVisibility(View.VISIBLE);
						viewHolderQuick.layQuickItem2.setVisibility(View.VISIBLE);
						viewHolderQuick.tvQuickItem1.setText(noticeColumn.getList().get(0).getTitle());
						viewHolderQuick.tvQuickItem2.setText(noticeColumn.getList().get(1).getTitle());
						viewHolderQuick.tvQuickItem3.setText(noticeColumn.getList().get(2).getTitle());
						viewHolderQuick.tvQuickTag1.setVisibility(noticeColumn.getList().get(0).getTag() != null && !noticeColumn.getList().get(0).getTag().equals("") ? View.VISIBLE : View.GONE);
						viewHolderQuick.tvQuickTag2.setVisibility(noticeColumn.getList().get(1).getTag() != null && !noticeColumn.getList().get(1).getTag().equals("") ? View.VISIBLE : View.GONE);
						viewHolderQuick.tvQuickTag3.setVisibility(noticeColumn.getList().get(2).getTag() != null && !noticeColumn.getList().get(2).getTag().equals("") ? View.VISIBLE : View.GONE);
						tag_qu2 = noticeColumn.getList().get(1).getTag();
						tag_qu3 = noticeColumn.getList().get(2).getTag();
						if (tag_qu2 != null && tag_qu2.length() > 3) {
							tag_qu2 = tag_qu2.substring(0, 3);
						}
						if (tag_qu3 != null && tag_qu3.length() > 3) {
							tag_qu3 = tag_qu3.substring(0, 3);
						}

						viewHolderQuick.tvQuickTag1.setText(tag_qu1);
						viewHolderQuick.tvQuickTag2.setText(tag_qu2);
						viewHolderQuick.tvQuickTag3.setText(tag_qu3);
						// A tapped entry is turned back into a string map through Gson and
						// parseJsonToMap, then opened without a title view to gray.
						viewHolderQuick.layQuickItem2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String itemJson = new Gson().toJson(noticeColumn.getList().get(1));
								HashMap<String, String> jsonDatas = parseJsonToMap(itemJson);
								if (jsonDatas != null) {
									openArticle(null, jsonDatas);
								}
							}
						});
						viewHolderQuick.layQuickItem3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String itemJson = new Gson().toJson(noticeColumn.getList().get(2));
								HashMap<String, String> jsonDatas = parseJsonToMap(itemJson);
								if (jsonDatas != null) {
									openArticle(null, jsonDatas);
								}
							}
						});
						// Opens the full notice column list with topStyle 1 and listStyle 1.
						// ClickGuard drops a tap that follows the previous one too quickly.
						viewHolderQuick.layQuickMore.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!ClickGuard.isFastDoubleClick()) {
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putInt("topStyle", 1);
									bundle.putInt("listStyle", 1);
									bundle.putSerializable("column", ColumnConverter.fromNoticeColumn(noticeColumn));
									intent.putExtras(bundle);
									intent.setClass(context, NewsColumnListActivity.class);
									context.startActivity(intent);
								}
							}
						});
					} else {
						// With fewer than three articles, the more link and the third line are
						// hidden.
						viewHolderQuick.layQuickMore.setVisibility(View.GONE);
						viewHolderQuick.layQuickItem3.setVisibility(View.GONE);
						// The second line gets its own listener only when there are exactly two
						// articles.
						if (noticeColumn.getColumn().getArticleSize() == 2) {
							tag_qu2 = noticeColumn.getList().get(1).getTag();
							if (tag_qu2 != null && tag_qu2.length() > 3) {
								tag_qu2 = tag_qu2.substring(0, 3);
							}
							viewHolderQuick.layQuickItem2.setVisibility(View.VISIBLE);
							viewHolderQuick.tvQuickItem1.setText(noticeColumn.getList().get(0).getTitle());
							viewHolderQuick.tvQuickItem2.setText(noticeColumn.getList().get(1).getTitle());
							viewHolderQuick.tvQuickTag1.setVisibility(noticeColumn.getList().get(0).getTag() != null && !noticeColumn.getList().get(0).getTag().equals("") ? View.VISIBLE : View.GONE);
							viewHolderQuick.tvQuickTag2.setVisibility(noticeColumn.getList().get(1).getTag() != null && !noticeColumn.getList().get(1).getTag().equals("") ? View.VISIBLE : View.GONE);
							viewHolderQuick.tvQuickTag1.setText(tag_qu1);
							viewHolderQuick.tvQuickTag2.setText(tag_qu2);
							viewHolderQuick.layQuickItem2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String itemJson = new Gson().toJson(noticeColumn.getList().get(1));
									HashMap<String, String> jsonDatas = parseJsonToMap(itemJson);
									if (jsonDatas != null) {
										openArticle(null, jsonDatas);
									}
								}
							});
						} else if (noticeColumn.getColumn().getArticleSize() == 1) {
							// A single article hides the second line. Only the first line's text
							// and tag are set.
							viewHolderQuick.layQuickItem2.setVisibility(View.GONE);
							viewHolderQuick.tvQuickItem1.setText(noticeColumn.getList().get(0).getTitle());
							viewHolderQuick.tvQuickTag1.setVisibility(noticeColumn.getList().get(0).getTag() != null && !noticeColumn.getList().get(0).getTag().equals("") ? View.VISIBLE : View.GONE);
							viewHolderQuick.tvQuickTag1.setText(tag_qu1);
						}
					}
					// The first line's listener is attached for every article count, including
					// counts other than 1–3.
					viewHolderQuick.layQuickItem1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String itemJson = new Gson().toJson(noticeColumn.getList().get(0));
							HashMap<String, String> jsonDatas = parseJsonToMap(itemJson);
							if (jsonDatas != null) {
								openArticle(null, jsonDatas);
							}
						}
					});
				}
				break;
			}
			// 专题
			case VIEW_TYPE_SPECIAL: {
				// A row without specialJson, or with JSON that does not parse into an entity,
				// keeps its previous content.
				if (specialJson != null) {
					NewsSpecialDataResponse.ColumnEntity columnEntity = NewsSpecialDataResponse.ColumnEntity.objectFromData(specialJson);
					if (columnEntity != null) {
						// The number is shown only for a topic within a multi-topic list. Example:
						// specialSub "2" with columnTotal 5 shows "2" beside "/5    " followed by
						// the column name.
						if (specialSub != null && columnTotal > 1) {
							viewHolderSpecial.tvSpecialNum.setVisibility(View.VISIBLE);
							viewHolderSpecial.tvSpecialNum.setText(specialSub);
							String title_spe = "/" + columnTotal + "    " + columnEntity.getColumnName();
							viewHolderSpecial.tvSpecialTitle.setText(title_spe);
						} else {
							viewHolderSpecial.tvSpecialNum.setVisibility(View.GONE);
							viewHolderSpecial.tvSpecialTitle.setText(columnEntity.getColumnName());
						}
						// INVISIBLE instead of GONE keeps the link's space reserved, so titles
						// stay aligned across rows.
						viewHolderSpecial.tvSpecialMore.setVisibility(columnEntity.hasMore ? View.VISIBLE : View.INVISIBLE);
						// Opens the topic's full column list, with the same style extras and
						// double-tap guard as the quick-news more link.
						viewHolderSpecial.tvSpecialMore.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!ClickGuard.isFastDoubleClick()) {
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putInt("topStyle", 1);
									bundle.putInt("listStyle", 1);
									bundle.putSerializable("column", ColumnConverter.fromSpecialColumn(columnEntity));
									intent.putExtras(bundle);
									intent.setClass(context, NewsColumnListActivity.class);
									context.startActivity(intent);
								}
							}
						});
					}
				}
				break;
			}
			// 栏目
			case VIEW_TYPE_SUBCOLUMN: {
				// A new ViewPagerGridView is built on every bind from the current newColumns,
				// column count and background.
				if (newColumns != null && newColumns.size() > 0) {
					ViewPagerGridView viewPagerGridView = new ViewPagerGridView(context, newColumns, showColumnCount , lifeBackground);
					// Clearing first guarantees a single child, so a recycled row never stacks a
					// second grid.
					if (viewHolderSubColumn.layoutGallery != null) {
						viewHolderSubColumn.layoutGallery.removeAllViews();
					}
					if (viewPagerGridView != null && viewHolderSubColumn.layoutGallery.getChildCount() < 1) {
						viewHolderSubColumn.layoutGallery.addView(viewPagerGridView);
					}
				} else {
					// With no columns, the gallery is hidden. This branch never sets it back to
					// VISIBLE.
					viewHolderSubColumn.layoutGallery.setVisibility(View.GONE);
				}
				break;
			}
			case VIEW_TYPE_RECSUB: {
				// The horizontal list is rebuilt on each bind from the filtered sublist. The
				// gallery is cleared first, as in the sub-column row.
				if (sublist != null && sublist.size() > 0) {
					// The last argument, 1, is passed to SubHorizotalList as given.
					SubHorizotalList subHorizotalList = new SubHorizotalList(context, recName,nodeParent, sublist, 1);
					if (viewHolderRecSub.layoutGallery != null) {
						viewHolderRecSub.layoutGallery.removeAllViews();
					}
					if (subHorizotalList != null && viewHolderRecSub.layoutGallery.getChildCount() < 1) {
						viewHolderRecSub.layoutGallery.addView(subHorizotalList);
					}
				} else {
					viewHolderRecSub.layoutGallery.setVisibility(View.GONE);
				}
				break;
			}
			// Three-image layout. The item must be present here, because itemData is logged with
			// toString(). Every cell gets the same computed width and height.
			case VIEW_TYPE_IMAGE_NOMAL: {
				LogUtil.d("NewsAdapter","NewsAdapter-TYPES_1-viewHolderImageNomal:"+itemData.toString());
				//三图列表布局开始
				viewHolderImageNomal.tvNewsItemTitle.setText(StringUtils.formatTitle(title));
				// Kept so that the row click listener can gray this title at once when tapped.
				clickedTextView = viewHolderImageNomal.tvNewsItemTitle;
				// The count text is set even when hidden, so a later visibility change shows the
				// right value.
				viewHolderImageNomal.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
				viewHolderImageNomal.tvReadCount.setText(countClick);
				if (!StringUtils.isEmpty(time)&&showPublishTime) {
					viewHolderImageNomal.tvNewsItemPublishTime.setText(time);
				}
				if (!StringUtils.isEmpty(tag)) {
					viewHolderImageNomal.tvNewsItemTag.setVisibility(View.VISIBLE);
					viewHolderImageNomal.tvNewsItemTag.setText(tag);
				} else {
					viewHolderImageNomal.tvNewsItemTag.setVisibility(View.GONE);
				}

				// GIF URLs, judged by a ".gif" or ".GIF" ending, load unmodified as animations.
				// Other URLs get "@!sm43" appended. An empty URL shows a static default drawable.
				if(!StringUtils.isEmpty(pic1)){
					if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
						Glide.with(context)
								.load(pic1)
								.asGif()
								.centerCrop()
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.placeholder(defaultImageRes)
								.into(viewHolderImageNomal.saImgNewsImage1);
					} else {
						// Each cell uses defaultImageRes, chosen in the constructor, as its
						// loading placeholder.
						Glide.with(context)
								.load(pic1 + "@!sm43")
								.centerCrop()
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.placeholder(defaultImageRes)
								.into(viewHolderImageNomal.saImgNewsImage1);
					}
				}else{
					// The static drawable is set directly, so any earlier Glide image in a
					// recycled view is replaced.
					viewHolderImageNomal.saImgNewsImage1.setImageResource(R.drawable.new_list_nomal_item_image);
				}

				if(!StringUtils.isEmpty(pic2)){
					if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
						Glide.with(context)
								.load(pic2)
								.asGif()
								.centerCrop()
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.placeholder(R.drawable.new_list_nomal_item_image)
								.into(viewHolderImageNomal.saImgNewsImage2);
					} else {
						Glide.with(context)
								.load(pic2 + "@!sm43")
								.centerCrop()
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.placeholder(defaultImageRes)
								.into(viewHolderImageNomal.saImgNewsImage2);
					}
				}else{
					viewHolderImageNomal.saImgNewsImage2.setImageResource(R.drawable.new_list_nomal_item_image);
				}

				if(!StringUtils.isEmpty(pic3)){
					if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
						Glide.with(context)
								.load(pic3)
								.asGif()
								.centerCrop()
								.diskCacheStrategy(DiskCacheStrategy.RESULT)
								.placeholder(defaultImageRes)
								.into(viewHolderImageNomal.saImgNewsImage3);
					} else {
						Glide.with(context)
								.load(pic3 + "@!sm43")
								.centerCrop()
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.placeholder(defaultImageRes)
								.into(viewHolderImageNomal.saImgNewsImage3);
					}
				}else{
					viewHolderImageNomal.saImgNewsImage3.setImageResource(R.drawable.new_list_nomal_item_image);
				}
				// Every cell is threeImageWidth by threeImageHeight. The first two also get a 6 dp
				// right margin, so the gaps sit between cells and not after the last one.
				LinearLayout.LayoutParams layoutParamsImage1 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
				layoutParamsImage1.rightMargin = DensityUtil.dip2px(context,6);
				LinearLayout.LayoutParams layoutParamsImage2 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
				layoutParamsImage2.rightMargin = DensityUtil.dip2px(context,6);
				LinearLayout.LayoutParams layoutParamsImage3 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
				viewHolderImageNomal.saImgNewsImage1.setLayoutParams(layoutParamsImage1);
				viewHolderImageNomal.saImgNewsImage2.setLayoutParams(layoutParamsImage2);
				viewHolderImageNomal.saImgNewsImage3.setLayoutParams(layoutParamsImage3);

				//新闻已读未读状态修改
				if (ArticleReadChecker.isRead(context,
						MapUtils.getValue(itemData, "fileID"))){
					// Articles already opened, looked up by fileID, show a dark gray title. The
					// rest use the normal list color.
					viewHolderImageNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
				}else{
					viewHolderImageNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
				}
				//三图列表布局结束
				break;
			}
			// All normal variants share this branch. A type-0 article with all three pictures uses
			// the three-image sub-layout, and every other article uses the single-image
			// sub-layout.
			case VIEW_TYPE_NOMAL_D:
			case VIEW_TYPE_NOMAL:
			case VIEW_TYPE_NOMAL_C:
			case VIEW_TYPE_NOMAL_B:
			case VIEW_TYPE_NOMAL_E:
			{
				// Like the other article branches, this one needs itemData to be present.
				LogUtil.d("NewsAdapter","NewsAdapter-TYPES_02346-viewHolderNomal:"+itemData.toString());
				// All three pictures must be non-empty, so the "missing picture" paths inside this
				// sub-layout are not reached for this condition.
				if(articleType != null && articleType.equals("0")&&!StringUtils.isEmpty(pic1)&&!StringUtils.isEmpty(pic2)&&!StringUtils.isEmpty(pic3)){
					//三张图都有时按三图布局显示
					viewHolderNomal.includeNewsListItemIncludeNomal.setVisibility(View.GONE);
					// Exactly one sub-layout is visible at a time. Recycled rows must reset both,
					// which is why each branch sets both visibilities.
					viewHolderNomal.includeNewsListItemIncludeNomalThreeImages.setVisibility(View.VISIBLE);

					// Each of the three cells repeats the imageMode logic described in the
					// constructor, against its own picture.
					if("1".equals(imageMode)) {
						if (!StringUtils.isEmpty(pic1)) {
							viewHolderNomal.saImgNewsImage1.setVisibility(View.VISIBLE);
							if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
								Glide.with(context)
										.load(pic1)
										.asGif()
										.centerCrop()
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.placeholder(defaultImageRes)
										.into(viewHolderNomal.saImgNewsImage1);
							} else {
								Glide.with(context)
										.load(pic1 + "@!sm43")
										.centerCrop()
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.placeholder(defaultImageRes)
										.into(viewHolderNomal.saImgNewsImage1);
							}
						} else {
							viewHolderNomal.saImgNewsImage1.setVisibility(View.GONE);
						}
					}else if("2".equals(imageMode)) {

						// In mode "2" the cell stays visible, and a default drawable is used when
						// no picture exists.
						viewHolderNomal.saImgNewsImage1.setVisibility(View.VISIBLE);
						if (!StringUtils.isEmpty(pic1)) {
							viewHolderNomal.saImgNewsImage.setVisibility(View.VISIBLE);
							if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
								Glide.with(context)
										.load(pic1)
										.asGif()
										.centerCrop()
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.placeholder(defaultImageRes)
										.into(viewHolderNomal.saImgNewsImage1);
							} else {
								Glide.with(context)
										.load(pic1 + "@!sm43")
										.centerCrop()
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.placeholder(defaultImageRes)
										.into(viewHolderNomal.saImgNewsImage1);
							}
						} else {
							viewHolderNomal.saImgNewsImage1.setImageDrawable(context.getResources().getDrawable(R.drawable.new_list_nomal_item_image_left));
							viewHolderNomal.saImgNewsImage1.setBackgroundResource(R.drawable.new_list_nomal_item_image_left);
						}
					}else {
						// Any imageMode other than "1" or "2" hides the cell.
						viewHolderNomal.saImgNewsImage1.setVisibility(View.GONE);
					}

					// Layout params are reapplied on every bind, so recycled cells keep the
					// computed size.
					LinearLayout.LayoutParams layoutParamsImage1 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
					layoutParamsImage1.rightMargin = DensityUtil.dip2px(context,6);
					viewHolderNomal.saImgNewsImage1.setLayoutParams(layoutParamsImage1);

					if("1".equals(imageMode)) {
						if (!StringUtils.isEmpty(pic2)) {
							viewHolderNomal.saImgNewsImage2.setVisibility(View.VISIBLE);
							if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
								Glide.with(context)
										.load(pic2)
										.asGif()
										.centerCrop()
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.placeholder(defaultImageRes)
										.into(viewHolderNomal.saImgNewsImage2);
							} else {
								Glide.with(context)
										.load(pic2 + "@!sm43")
										.centerCrop()
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.placeholder(defaultImageRes)
										.into(viewHolderNomal.saImgNewsImage2);
							}
						} else {
							viewHolderNomal.saImgNewsImage2.setVisibility(View.GONE);
						}
					}else if("2".equals(imageMode)){
						viewHolderNomal.saImgNewsImage2.setVisibility(View.VISIBLE);
						//如果有图显示有图
						if (!StringUtils.isEmpty(pic2)) {
							viewHolderNomal.saImgNewsImage2.setVisibility(View.VISIBLE);
							if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
								Glide.with(context)
										.load(pic2)
										.asGif()
										.centerCrop()
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.placeholder(defaultImageRes)
										.into(viewHolderNomal.saImgNewsImage2);
							} else {
								Glide.with(context)
										.load(pic2 + "@!sm43")
										.centerCrop()
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.placeholder(defaultImageRes)
										.into(viewHolderNomal.saImgNewsImage2);
							}
						}else{
							//如果无图显示为默认图
							viewHolderNomal.saImgNewsImage2.setImageDrawable(context.getResources().getDrawable(R.drawable.new_list_nomal_item_image_left));
							viewHolderNomal.saImgNewsImage2.setBackgroundResource(R.drawable.new_list_nomal_item_image_left);
						}
					}else {
						viewHolderNomal.saImgNewsImage2.setVisibility(View.GONE);
					}
					LinearLayout.LayoutParams layoutParamsImage2 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
					layoutParamsImage2.rightMargin = DensityUtil.dip2px(context,6);
					viewHolderNomal.saImgNewsImage2.setLayoutParams(layoutParamsImage2);

					if("1".equals(imageMode)) {
						if (!StringUtils.isEmpty(pic3)) {
							viewHolderNomal.saImgNewsImage3.setVisibility(View.VISIBLE);
							if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
								Glide.with(context)
										.load(pic3)
										.asGif()
										.centerCrop()
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.placeholder(defaultImageRes)
										.into(viewHolderNomal.saImgNewsImage3);
							} else {
								Glide.with(context)
										.load(pic3 + "@!sm43")
										.centerCrop()
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.placeholder(defaultImageRes)
										.into(viewHolderNomal.saImgNewsImage3);
							}
						} else {
							viewHolderNomal.saImgNewsImage3.setVisibility(View.GONE);
						}
					}else if("2".equals(imageMode)){
						viewHolderNomal.saImgNewsImage3.setVisibility(View.VISIBLE);
						//如果有图显示有图
						if (!StringUtils.isEmpty(pic3)) {
							viewHolderNomal.saImgNewsImage3.setVisibility(View.VISIBLE);
							if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
								Glide.with(context)
										.load(pic3)
										.asGif()
										.centerCrop()
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.placeholder(defaultImageRes)
										.into(viewHolderNomal.saImgNewsImage3);
							} else {
								Glide.with(context)
										.load(pic3 + "@!sm43")
										.centerCrop()
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.placeholder(defaultImageRes)
										.into(viewHolderNomal.saImgNewsImage3);
							}
						}else{
							//如果无图显示为默认图
							viewHolderNomal.saImgNewsImage3.setImageDrawable(context.getResources().getDrawable(R.drawable.new_list_nomal_item_image_left));
							viewHolderNomal.saImgNewsImage3.setBackgroundResource(R.drawable.new_list_nomal_item_image_left);
						}
					}else {
						viewHolderNomal.saImgNewsImage3.setVisibility(View.GONE);
					}
					LinearLayout.LayoutParams layoutParamsImage3 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
					viewHolderNomal.saImgNewsImage3.setLayoutParams(layoutParamsImage3);

					viewHolderNomal.tvNewsItemTitle1.setText(StringUtils.formatTitle(title));
					clickedTextView = viewHolderNomal.tvNewsItemTitle1;

					// Live articles follow the live read-count flag, and every other type follows
					// the general one.
					if (articleType != null && articleType.equals("6")) {
						viewHolderNomal.tvReadCount1.setVisibility(showLiveReadCount ? View.VISIBLE : View.GONE);
					} else {
						viewHolderNomal.tvReadCount1.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
					}
					viewHolderNomal.tvReadCount1.setText(countClick);

					if (!StringUtils.isEmpty(time)&&showPublishTime) {
						viewHolderNomal.tvNewsItemPublishTime1.setText(time);
					}

					if (!StringUtils.isEmpty(tag)) {
						viewHolderNomal.tvNewsItemTag1.setVisibility(View.VISIBLE);
						viewHolderNomal.tvNewsItemTag1.setText(tag);
					} else {
						viewHolderNomal.tvNewsItemTag1.setVisibility(View.GONE);
					}
					//文章类型2的mark
					if (articleType != null && articleType.equals("2")) {
						viewHolderNomal.imgNewsItemTag1.setVisibility(View.VISIBLE);
					} else {
						viewHolderNomal.imgNewsItemTag1.setVisibility(View.GONE);
					}

					// The audio-file key holds an audio URL. Only its last three characters are
					// checked.
					String soundUrl = (String) itemData.get("音频文件");

					// Example: "talk.MP3" ends in "MP3", which matches ignoring case and shows the
					// voice icon. "talk.wav" hides the marker.
					if (soundUrl != null && soundUrl.length() > 3) {
						// Only values longer than three characters are examined, so substring
						// always has three characters to take.
						String end = soundUrl.substring(soundUrl.length() - 3, soundUrl.length());
						LogUtil.i("subfix", end);
						// 走音频
						if (end != null && end.equalsIgnoreCase("mp3")) {
							// An mp3 overrides the type-2 marker rule above and makes the marker
							// visible with the voice icon.
							viewHolderNomal.imgNewsItemTag1.setVisibility(View.VISIBLE);
							viewHolderNomal.imgNewsItemTag1.setBackgroundResource(R.drawable.icon_voice_play3);
						} else {
							viewHolderNomal.imgNewsItemTag1.setVisibility(View.GONE);
						}
					} else {//没有音频文件的默认mark
						// Without audio, only the background changes. Visibility stays as the
						// type-2 check set it.
						viewHolderNomal.imgNewsItemTag1.setBackgroundResource(R.drawable.new_item_video_tag);
					}

					// Publish-time visibility is decided separately from the text, so a hidden
					// time may still hold a value.
					viewHolderNomal.tvNewsItemPublishTime1.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);

					//新闻已读未读状态修改
					if (ArticleReadChecker.isRead(context,
							MapUtils.getValue(itemData, "fileID"))){
						viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
					}else{
						viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
					}
					// The type-3 check applies the same read-state color rule as the check just
					// above it.
					if(!StringUtils.isEmpty(articleType) && articleType.equals("3")){

						if (ArticleReadChecker.isRead(context,
								MapUtils.getValue(itemData, "fileID"))){
							viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
						}else{
							viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
						}
					}

					// This break leaves the whole switch, so the three-image path skips the
					// single-image and live handling below.
					break;
					//三图布局结束
				}else {
					//单图列表布局开始
					viewHolderNomal.includeNewsListItemIncludeNomal.setVisibility(View.VISIBLE);
					// Single-image sub-layout. The thumbnail goes into the left frame or the right
					// frame, depending on imageOnLeft.
					viewHolderNomal.includeNewsListItemIncludeNomalThreeImages.setVisibility(View.GONE);

					// Exactly one frame is shown. Which one is fixed for the life of the adapter.
					viewHolderNomal.flNewsListNomalLeftImage.setVisibility(imageOnLeft?View.VISIBLE:View.GONE);
					viewHolderNomal.flNewsListNomalRightImage.setVisibility(imageOnLeft?View.GONE:View.VISIBLE);

					// In mode "1", a missing picture hides both the image and its frame, so the
					// title can use the full width.
					if("1".equals(imageMode)) {
						if (!StringUtils.isEmpty(pic1)) {
							(imageOnLeft?viewHolderNomal.saImgNewsImage:viewHolderNomal.saImgNewsImageRight).setVisibility(View.VISIBLE);
							if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
								Glide.with(context)
										.load(pic1)
										.centerCrop()
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.placeholder(defaultImageRes)
										.into(imageOnLeft?viewHolderNomal.saImgNewsImage:viewHolderNomal.saImgNewsImageRight);
							} else {
								// Non-GIF thumbnails get the suffix the constructor chose from the
								// ratio resource.
								Glide.with(context)
										.load(pic1 + imageSuffix)
										.centerCrop()
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.placeholder(defaultImageRes)
										.into(imageOnLeft?viewHolderNomal.saImgNewsImage:viewHolderNomal.saImgNewsImageRight);

							}
						} else {
							(imageOnLeft?viewHolderNomal.saImgNewsImage:viewHolderNomal.saImgNewsImageRight).setVisibility(View.GONE);
							(imageOnLeft?viewHolderNomal.flNewsListNomalLeftImage:viewHolderNomal.flNewsListNomalRightImage).setVisibility(View.GONE);
						}
					}else if("2".equals(imageMode)) {

						(imageOnLeft?viewHolderNomal.saImgNewsImage:viewHolderNomal.saImgNewsImageRight).setVisibility(View.VISIBLE);
						if (!StringUtils.isEmpty(pic1)) {
							(imageOnLeft?viewHolderNomal.saImgNewsImage:viewHolderNomal.saImgNewsImageRight).setVisibility(View.VISIBLE);
							if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
								Glide.with(context)
										.load(pic1)
										.asGif()
										.centerCrop()
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.placeholder(defaultImageRes)
										.into(imageOnLeft?viewHolderNomal.saImgNewsImage:viewHolderNomal.saImgNewsImageRight);
							} else {
								Glide.with(context)
										.load(pic1 + imageSuffix)
										.centerCrop()
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.placeholder(defaultImageRes)
										.into(imageOnLeft?viewHolderNomal.saImgNewsImage:viewHolderNomal.saImgNewsImageRight);
							}
						} else {
							(imageOnLeft?viewHolderNomal.saImgNewsImage:viewHolderNomal.saImgNewsImageRight).setImageResource(defaultImageRes);
							(imageOnLeft?viewHolderNomal.saImgNewsImage:viewHolderNomal.saImgNewsImageRight).setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
					}else {
						(imageOnLeft?viewHolderNomal.saImgNewsImage:viewHolderNomal.saImgNewsImageRight).setVisibility(View.GONE);
					}


					// Title, count and time are bound for every single-image row. Live and special
					// rows adjust these views further below.
					viewHolderNomal.tvNewsItemTitle.setText(StringUtils.formatTitle(title));
					clickedTextView = viewHolderNomal.tvNewsItemTitle;

					// Live articles follow the live read-count flag, and every other type follows
					// the general one.
					if (articleType != null && articleType.equals("6")) {
						viewHolderNomal.tvReadCount.setVisibility(showLiveReadCount ? View.VISIBLE : View.GONE);
					} else {
						viewHolderNomal.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
					}

					viewHolderNomal.tvReadCount.setText(countClick);

					// A missing articleType falls through to the publish time.
					if ("3".equals(articleType) && !StringUtils.isEmpty(timeFromSina)) {
						// Type-3 articles show realPublishTime when present. Otherwise, and for
						// every other type, the normal publish time is shown if non-empty.
						viewHolderNomal.tvNewsItemPublishTime.setText(timeFromSina);
					} else if (!StringUtils.isEmpty(time)) {
						viewHolderNomal.tvNewsItemPublishTime.setText(time);
					}

					// Visibility is set after the text, and live rows hide the time again further
					// down.
					viewHolderNomal.tvNewsItemPublishTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);

					if (!StringUtils.isEmpty(tag)) {
						viewHolderNomal.tvNewsItemTag.setVisibility(View.VISIBLE);
						viewHolderNomal.tvNewsItemTag.setText(tag);
					} else {
						viewHolderNomal.tvNewsItemTag.setVisibility(View.GONE);
					}
					//文章类型2的mark
					if (articleType != null && articleType.equals("2")) {
						viewHolderNomal.imgNewsItemTag.setVisibility(View.VISIBLE);
					} else {
						viewHolderNomal.imgNewsItemTag.setVisibility(View.GONE);
					}

					// Audio marker handling is the same as in the three-image sub-layout.
					String soundUrl = (String) itemData.get("音频文件");

					if (soundUrl != null && soundUrl.length() > 3) {
						String end = soundUrl.substring(soundUrl.length() - 3, soundUrl.length());
						LogUtil.i("subfix", end);
						// 走音频
						if (end != null && end.equalsIgnoreCase("mp3")) {
							viewHolderNomal.imgNewsItemTag.setVisibility(View.VISIBLE);
							viewHolderNomal.imgNewsItemTag.setBackgroundResource(R.drawable.icon_voice_play3);
						} else {
							viewHolderNomal.imgNewsItemTag.setVisibility(View.GONE);
						}
					} else {//没有音频文件的默认mark
						viewHolderNomal.imgNewsItemTag.setBackgroundResource(R.drawable.new_item_video_tag);

					}

					// 直播
					viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.GONE);
					// The living-time label is reset to hidden first, because recycled rows may
					// still show it from a live article. Type 3 shows the special label. Type 6
					// shows live status. Other types hide the label.
					if (articleType != null && articleType.equals("3")) {
						viewHolderNomal.tvNewsItemType.setVisibility(View.VISIBLE);
						viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
								.getString(R.string.special_title));
						viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(
								R.color.news_zt_text_color));
					} else if (articleType != null && articleType.equals("6")) {
						// An empty map comes back when either time is missing, either fails to
						// parse, the end is not after the start, or the current minute equals a
						// boundary.
						livingStatusMap = buildTimeStatus(itemData, "living");

						LogUtil.i("livingStatusMap",livingStatusMap.get("showTime")+" : "+title+" : "+livingStatusMap.get("livingStatus"));
						// Only a known status fills the time line. With no status, the row just
						// shows the generic live label.
						if (!StringUtils.isEmpty(livingStatusMap.get("livingStatus"))) {
							viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
							viewHolderNomal.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime")
									+ ReaderApplication.getInstace().getResources()
									.getString(R.string.special_start));
							viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_bg_nomal);
							viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.news_zt_text_color));
							// Defaults to -1, so a status that cannot be parsed falls into the
							// generic live branch.
							int livingStatus = -1;

							if (livingStatusMap.get("livingStatus") != null) {
								try {
									livingStatus = Integer.parseInt(livingStatusMap
											.get("livingStatus"));
								} catch (Exception e) {
								}
							}
							// Before the start, the label reads as a preview and the countdown to
							// the start is shown.
							if (livingStatus == 0) {
								viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
										.getString(R.string.live_prepare));
								viewHolderNomal.tvNewsItemType
										.setBackgroundResource(R.drawable.news_item_type_pre_start);

								// The reminder button is shown only when the resource value is 0,
								// or when the resource failed to parse.
								if (livingShowVideo == 0 ) {
									(imageOnLeft?viewHolderNomal.tvNewsLivingReminder:viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.VISIBLE);
								} else {
									(imageOnLeft?viewHolderNomal.tvNewsLivingReminder:viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);
								}

								// fileID must be an integer string, because Integer.valueOf throws
								// on anything else. The button text reflects whether an alarm
								// already exists.
								if (!ReminderManager2.isReminderSet(context,Integer.valueOf((String) itemData.get("fileID")))){
									(imageOnLeft?viewHolderNomal.tvNewsLivingReminder:viewHolderNomal.tvNewsLivingReminderRight).setText(ReaderApplication.getInstace().getResources()
											.getString(R.string.special_add_alert));
								}else {
									(imageOnLeft?viewHolderNomal.tvNewsLivingReminder:viewHolderNomal.tvNewsLivingReminderRight).setText(ReaderApplication.getInstace().getResources()
											.getString(R.string.special_alert_start));
								}

								(imageOnLeft?viewHolderNomal.tvNewsLivingReminder:viewHolderNomal.tvNewsLivingReminderRight).setOnClickListener(new ReminderClickListener((imageOnLeft?viewHolderNomal.tvNewsLivingReminder:viewHolderNomal.tvNewsLivingReminderRight), itemData));
							} else if (1 == livingStatus) {
								(imageOnLeft?viewHolderNomal.tvNewsLivingReminder:viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);

								// During the live period the time line is replaced by the time
								// left until the end.
								viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
										.getString(R.string.live_going));
								viewHolderNomal.tvNewsItemType
										.setBackgroundResource(R.drawable.news_item_type_starting);

								viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
								viewHolderNomal.tvNewsItemLivingTime.setText(livingStatusMap
										.get("showTime")
										+ ReaderApplication.getInstace().getResources()
										.getString(R.string.special_end));

							} else if (2 == livingStatus) {
								(imageOnLeft?viewHolderNomal.tvNewsLivingReminder:viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);

								// After the end, the time line and the reminder are hidden and
								// only the ended label stays.
								viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
										.getString(R.string.live_gone));
								viewHolderNomal.tvNewsItemType
										.setBackgroundResource(R.drawable.news_item_type_ending);
								viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.GONE);

							} else {
								(imageOnLeft?viewHolderNomal.tvNewsLivingReminder:viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);

								// Any other parsed status falls back to the generic live label in
								// white.
								viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
										.getString(R.string.special_living));
								viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(
										R.color.white));
								viewHolderNomal.tvNewsItemType
										.setBackgroundResource(R.drawable.news_item_type_bg_nomal);
							}
						} else {
							(imageOnLeft?viewHolderNomal.tvNewsLivingReminder:viewHolderNomal.tvNewsLivingReminderRight).setVisibility(View.GONE);

							// Same generic label used when there is no usable status.
							viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
									.getString(R.string.special_living));
							viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(
									R.color.white));
							viewHolderNomal.tvNewsItemType
									.setBackgroundResource(R.drawable.news_item_type_bg_nomal);
						}
						// Live rows hide the tag and publish time in favour of the status label.
						viewHolderNomal.tvNewsItemTag.setVisibility(View.GONE);
						viewHolderNomal.tvNewsItemType.setVisibility(View.VISIBLE);

						viewHolderNomal.tvNewsItemPublishTime.setVisibility(View.GONE);
					} else {
						viewHolderNomal.tvNewsItemType.setVisibility(View.GONE);
					}
					//新闻已读未读状态修改
					if (ArticleReadChecker.isRead(context,
							MapUtils.getValue(itemData, "fileID"))){
						viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
					}else{
						viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
					}

					if(!StringUtils.isEmpty(articleType)&&articleType.equals("3")){

						if (ArticleReadChecker.isRead(context,
									MapUtils.getValue(itemData, "fileID"))){
								viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
							}else{
								viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
							}
					}
					//单图列表布局结束
					break;
				}
			}
			// Active rows cover activities, votes and questions. The first non-empty start time
			// decides which timing keys and labels are used.
			case VIEW_TYPE_ACTIVE: {
				LogUtil.d("NewsAdapter","NewsAdapter-TYPES_7-title"+title);
				LogUtil.d("NewsAdapter","NewsAdapter-TYPES_7-viewHolderBigActive:"+itemData.toString());
				viewHolderBigActive.tvNewsItemTitle.setText(StringUtils.formatTitle(title));
				clickedTextView = viewHolderBigActive.tvNewsItemTitle;
				viewHolderBigActive.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
				viewHolderBigActive.tvReadCount.setText(countClick);

				// Records which kind of timing was found ("active", "vote" or "ask"), so the label
				// branches below can choose matching text.
				String cityKey = "";

				// 活动
				String activeEndTime = (String) itemData.get(activeEndKey);
				// Start times are checked in a fixed priority: activity, then vote, then ask. The
				// literal "null" counts as missing.
				String activeStartTime = (String) itemData.get(activeStartKey);
				// 投票
				String voteStartTime = (String) itemData.get(voteStartKey);
				String voteEndTime = (String) itemData.get(voteEndKey);
				// 提问
				String askStartTime = (String) itemData.get(askStartKey);
				String askEndTime = (String) itemData.get(askEndKey);

				if (activeStartTime != null && !"null".equalsIgnoreCase(activeStartTime)
						&& activeStartTime.length() > 0) {
					cityKey = "active";
					livingStatusMap = buildTimeStatus(itemData, "active");
					showTime = livingStatusMap.get("showTime");
					// Both displayed times are replaced by the relative text from buildTimeStatus,
					// so the branches below show a single countdown.
					activeEndTime = showTime;
					activeStartTime = showTime;
				} else if (voteStartTime != null && !"null".equalsIgnoreCase(voteStartTime)
						&& voteStartTime.length() > 0) {
					cityKey = "vote";
					livingStatusMap = buildTimeStatus(itemData, "vote");
					showTime = livingStatusMap.get("showTime");
					activeEndTime = showTime;
					activeStartTime = showTime;
				} else if (askStartTime != null && !"null".equalsIgnoreCase(askStartTime)
						&& askStartTime.length() > 0) {
					cityKey = "ask";
					livingStatusMap = buildTimeStatus(itemData, "ask");
					showTime = livingStatusMap.get("showTime");
					activeEndTime = showTime;
					activeStartTime = showTime;
				}

				// The type label is always visible here. Its text is only set when a status could
				// be computed.
				viewHolderBigActive.tvNewsItemType.setVisibility(View.VISIBLE);
				LogUtil.i("AAAAAAAAAA:",""+(String)itemData.get("title"));

				// livingStatusMap stays null if none of the three start times is present, and in
				// that case the status labels are skipped.
				if (livingStatusMap != null && !StringUtils.isEmpty(livingStatusMap.get("livingStatus"))) {

					// "0" means not started: a wait label and the countdown to the start.
					if ("0".equals(livingStatusMap.get("livingStatus"))) {

						viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace()
								.getResources().getString(R.string.special_wait_start));
						viewHolderBigActive.tvNewsItemType.setTextColor(context.getResources()
								.getColor(R.color.white));
						viewHolderBigActive.tvNewsItemType
								.setBackgroundResource(R.drawable.news_item_type_pre_start);

						if (!StringUtils.isEmpty(activeEndTime)) {
							viewHolderBigActive.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
							viewHolderBigActive.tvNewsItemPublishTime.setText(activeStartTime
									+ ReaderApplication.getInstace().getResources()
											.getString(R.string.special_start));
						}

					} else if ("1".equals(livingStatusMap.get("livingStatus"))) {

						viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace()
								.getResources().getString(R.string.special_starting));
						viewHolderBigActive.tvNewsItemType.setTextColor(context.getResources()
								.getColor(R.color.white));

						viewHolderBigActive.tvNewsItemType
								.setBackgroundResource(R.drawable.news_item_type_starting);

						if (!StringUtils.isEmpty(activeEndTime)) {
							viewHolderBigActive.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
							viewHolderBigActive.tvNewsItemPublishTime.setText(activeEndTime
									+ ReaderApplication.getInstace().getResources()
											.getString(R.string.special_end));
						}
						// Questions that are under way get their own label instead of the generic
						// "starting" one.
						if ("ask".equalsIgnoreCase(cityKey)) {
							viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace()
									.getResources().getString(R.string.special_starting_ask));
						}
					} else if (livingStatusMap.get("livingStatus").equals("2")) {
						// For a finished item the label is chosen by kind. The publish-time line
						// ends up hidden.
						if ("active".equalsIgnoreCase(cityKey)) {
							viewHolderBigActive.tvNewsItemType.setText(ReaderApplication
									.getInstace().getResources()
									.getString(R.string.special_active_back));
						} else if ("vote".equalsIgnoreCase(cityKey)) {
							viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace()
									.getResources().getString(R.string.special_vote_back));
						} else if ("ask".equalsIgnoreCase(cityKey)) {
							viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace()
									.getResources().getString(R.string.special_ask_back));
						}
						viewHolderBigActive.tvNewsItemType
								.setBackgroundResource(R.drawable.news_item_type_ending);
						viewHolderBigActive.tvNewsItemType.setTextColor(context.getResources()
								.getColor(R.color.white));

						if (!StringUtils.isEmpty(activeEndTime)) {
							viewHolderBigActive.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
							viewHolderBigActive.tvNewsItemPublishTime.setText(activeEndTime
									+ ReaderApplication.getInstace().getResources()
											.getString(R.string.special_end));

						}
						viewHolderBigActive.tvNewsItemPublishTime.setVisibility(View.GONE);
					} else {
						// Reached only through the status checks in this block. It shows a neutral
						// label for the kind.
						if ("active".equalsIgnoreCase(cityKey)) {
							viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace()
									.getResources().getString(R.string.special_active));
						} else if ("vote".equalsIgnoreCase(cityKey)) {
							viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace()
									.getResources().getString(R.string.special_vote));
						} else if ("ask".equalsIgnoreCase(cityKey)) {
							viewHolderBigActive.tvNewsItemType.setText(ReaderApplication.getInstace()
									.getResources().getString(R.string.special_ask));
						}
					}
				}

				if (!StringUtils.isEmpty(tag)) {
					viewHolderBigActive.tvNewsItemTag.setVisibility(View.VISIBLE);
					viewHolderBigActive.tvNewsItemTag.setText(tag);
				} else {
					viewHolderBigActive.tvNewsItemTag.setVisibility(View.GONE);
				}

				// The big image's aspect ratio comes from bigPic, which must parse as an integer
				// here. Values 2 and 1 select size scales 3 and 5, and anything else gives 0.
				if (!StringUtils.isEmpty(pic1)) {
					viewHolderBigActive.imgNewsItemBigImage.setVisibility(View.VISIBLE);

					if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
						int sizeScale = 0;
						// GIFs keep their original URL. Only the container ratio depends on
						// sizeScale.
						bigPicMode = Integer.parseInt(MapUtils.getString(itemData, "bigPic"));
						if(bigPicMode==2){
							sizeScale = 3;
						}else if(bigPicMode ==1){
							sizeScale = 5;
						}

						// ImageParamBuilder turns sizeScale into the container's ratio code and
						// the URL size suffix. Scale 3 also selects the ad-style placeholder.
						viewHolderBigActive.rflNewsItemBigImage.setRatioCusCode(ImageParamBuilder.getInstance().getRatioCode(sizeScale));
						Glide.with(context)
								.load(pic1)
								.asGif()
								.centerCrop()
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.placeholder(sizeScale==3?R.drawable.new_list_nomal_item_image_ad:R.drawable.new_list_nomal_item_image_big)
								.error(sizeScale==3?R.drawable.new_list_nomal_item_image_ad:R.drawable.new_list_nomal_item_image_big)
								.into(viewHolderBigActive.imgNewsItemBigImage);

					} else {
						int sizeScale = 0;
						bigPicMode = Integer.parseInt(MapUtils.getString(itemData, "bigPic"));
						if(bigPicMode==2){
							sizeScale = 3;
						}else if(bigPicMode ==1){
							sizeScale = 5;
						}
						LogUtil.d("NewsAdapter","NewsAdapter,TYPES_7_BIG-no-gif-isBigMode:"+bigPicMode+",sizeScale:"+sizeScale);
						viewHolderBigActive.rflNewsItemBigImage.setRatioCusCode(ImageParamBuilder.getInstance().getRatioCode(sizeScale));
						// Example: with bigPic "2" the URL is pic1 + "@!lg" + the size suffix for
						// scale 3.
						String bigImageUrl = pic1 + "@!lg" + ImageParamBuilder.getInstance().getSizeSuffix(sizeScale);
						LogUtil.i("=======aaa===imgUrl===",bigImageUrl);
						Glide.with(context)
								.load(bigImageUrl)
								.centerCrop()
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.placeholder(sizeScale==3?R.drawable.new_list_nomal_item_image_ad:R.drawable.new_list_nomal_item_image_big)
								.error(sizeScale==3?R.drawable.new_list_nomal_item_image_ad:R.drawable.new_list_nomal_item_image_big)
								.into(viewHolderBigActive.imgNewsItemBigImage);
					}
				} else {
					int sizeScale = 0;
					// Without a picture, bigPic 0 or 2 shows the ad-style default and bigPic 1
					// shows the big default.
					bigPicMode = Integer.parseInt(MapUtils.getString(itemData, "bigPic"));
					if(bigPicMode==2 || bigPicMode ==0){
						sizeScale = 3;
					}else if(bigPicMode ==1){
						sizeScale = 5;
					}
					// The drawable is loaded through Glide, so any pending Glide request on this
					// recycled view is replaced.
					Glide.with(context)
							.load(Integer.valueOf(sizeScale==3?R.drawable.new_list_nomal_item_image_ad:R.drawable.new_list_nomal_item_image_big))
							.into(viewHolderBigActive.imgNewsItemBigImage);
				}

				if (articleType != null && articleType.equals("2")) {
					viewHolderBigActive.imgNewsItemTag.setVisibility(View.VISIBLE);
				} else {
					viewHolderBigActive.imgNewsItemTag.setVisibility(View.GONE);
				}

				// Unlike normal rows, any non-empty audio value shows the voice icon here, with no
				// check of the file ending.
				String soundUrl = (String) itemData.get("音频文件");

				// Without audio, only the background changes. Visibility stays as the type-2 check
				// set it.
				if (soundUrl != null && soundUrl.length() > 0) {
					viewHolderBigActive.imgNewsItemTag.setVisibility(View.VISIBLE);
					viewHolderBigActive.imgNewsItemTag.setBackgroundResource(R.drawable.icon_voice_play3);
				} else {//没有音频文件的默认mark
					viewHolderBigActive.imgNewsItemTag.setBackgroundResource(R.drawable.new_item_video_tag);
				}

				viewHolderBigActive.tvNewsItemLivingTime.setVisibility(View.GONE);
				viewHolderBigActive.tvNewsItemType.setVisibility(View.VISIBLE);

				//新闻已读未读状态修改
				if (ArticleReadChecker.isRead(context,
						MapUtils.getValue(itemData, "fileID"))){
					viewHolderBigActive.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
				}else{
					viewHolderBigActive.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
				}
				break;
			}
			// Ad image rows. The image size comes from the item's own sizeScale field, not from
			// bigPic.
			case VIEW_TYPE_AD: {
				LogUtil.d("NewsAdapter","NewsAdapter-TYPES_8-viewHolderAd:"+itemData.toString());
				viewHolderAd.tvNewsItemTitle.setText(StringUtils.formatTitle(title));
				clickedTextView = viewHolderAd.tvNewsItemTitle;
				if (!StringUtils.isEmpty(imgUrl)) {
					// Defaults to 3. A missing or non-numeric sizeScale in the item keeps that
					// default.
					int sizeScale = 3;
					if(itemData != null){
						sizeScale = 3;
						try {
							sizeScale = Integer.parseInt((String) itemData.get("sizeScale"));
						}catch (Exception ex){}
					}
					// The container's ratio follows the same ImageParamBuilder code as the big
					// rows, so the placeholder and the image share one shape.
					viewHolderAd.layoutAdRatio.setRatioCusCode(ImageParamBuilder.getInstance().getRatioCode(sizeScale));
					// Example: imgUrl + "@!lg" + the suffix for the item's scale. Without imgUrl
					// the ad default drawable is shown instead.
					String adImageUrl = imgUrl + "@!lg" + ImageParamBuilder.getInstance().getSizeSuffix(sizeScale);
					LogUtil.i("=======广告==",adImageUrl);
					Glide.with(context)
							.load(adImageUrl)
							.centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.placeholder(R.drawable.new_list_nomal_item_image_ad)
							.into(viewHolderAd.imgNewsItemImage);
				} else {
					viewHolderAd.imgNewsItemImage.setImageResource(R.drawable.new_list_nomal_item_image_ad);
				}

				break;
			}
			// All big variants, plus the big live style, bind here through viewHolderBig. The live
			// and reminder views are reset before any type-specific setup.
			case VIEW_TYPE_BIG:
			case VIEW_TYPE_BIG_B:
			case VIEW_TYPE_BIG_C:
			case VIEW_TYPE_BIG_D:
			case VIEW_TYPE_BIG_E:
			case VIEW_TYPE_BIG_F:
			case VIEW_TYPE_LIVE_BIG: {
				LogUtil.d("NewsAdapter","NewsAdapter-TYPES_0123467_BIG-viewHolderBig:"+itemData.toString());
				viewHolderBig.tvNewsItemTitle.setText(StringUtils.formatTitle(title));
				clickedTextView = viewHolderBig.tvNewsItemTitle;

				// Live articles follow the live read-count flag, and every other type follows the
				// general one.
				if (articleType != null && articleType.equals("6")) {
					viewHolderBig.tvReadCount.setVisibility(showLiveReadCount ? View.VISIBLE : View.GONE);
				} else {
					viewHolderBig.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
				}
				viewHolderBig.tvReadCount.setText(countClick);

				// Type-3 articles prefer realPublishTime, as in the single-image layout.
				if (articleType.equals("3") && !StringUtils.isEmpty(timeFromSina)) {
					viewHolderBig.tvNewsItemPublishTime.setText(timeFromSina);
				} else if (!StringUtils.isEmpty(time)) {
					viewHolderBig.tvNewsItemPublishTime.setText(time);
				}

				viewHolderBig.tvNewsItemPublishTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);

				if (!StringUtils.isEmpty(tag)) {
					viewHolderBig.tvNewsItemTag.setVisibility(View.VISIBLE);
					viewHolderBig.tvNewsItemTag.setText(tag);
				} else {
					viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
				}

				// 直播
				viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);
				// Big rows start with the reminder hidden. No status below makes it visible again.
				viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
				if (articleType != null && articleType.equals("3")) {
					viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);
					viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
							.getString(R.string.special_title));
					viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(
							R.color.news_zt_text_color));
				} else if (articleType != null && articleType.equals("6")) {
					// Same status rules as the single-image live rows. Here the pre-start reminder
					// gets its text and listener, but its visibility stays GONE.
					livingStatusMap = buildTimeStatus(itemData, "living");
					if (!StringUtils.isEmpty(livingStatusMap.get("livingStatus"))) {
						viewHolderBig.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
						viewHolderBig.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime")
								+ ReaderApplication.getInstace().getResources()
								.getString(R.string.special_start));
						viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_bg_nomal);
						viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(
								R.color.news_zt_text_color));
						if ("0".equals(livingStatusMap.get("livingStatus"))) {
							viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
									.getString(R.string.live_prepare));
							viewHolderBig.tvNewsItemType
									.setBackgroundResource(R.drawable.news_item_type_pre_start);

							// The reminder view is kept hidden. The text and listener set below
							// change only what it would show and do.
							viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
							if (!ReminderManager2.isReminderSet(context,Integer.valueOf((String) itemData.get("fileID")))){
								viewHolderBig.tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources()
										.getString(R.string.special_add_alert));
							}else {
								viewHolderBig.tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources()
										.getString(R.string.special_alert_start));
							}
							viewHolderBig.tvNewsLivingReminder.setOnClickListener(new ReminderClickListener(viewHolderBig.tvNewsLivingReminder, itemData));
						} else if ("1".equals(livingStatusMap.get("livingStatus"))) {
							viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
									.getString(R.string.live_going));
							viewHolderBig.tvNewsItemType
									.setBackgroundResource(R.drawable.news_item_type_starting);

							viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);

							viewHolderBig.tvNewsItemLivingTime.setText(livingStatusMap
									.get("showTime")
									+ ReaderApplication.getInstace().getResources()
									.getString(R.string.special_end));
						} else if ("2".equals(livingStatusMap.get("livingStatus"))) {
							viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
									.getString(R.string.live_gone));
							viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);

							viewHolderBig.tvNewsItemType
									.setBackgroundResource(R.drawable.news_item_type_ending);
							viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
						} else {
							viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
									.getString(R.string.special_living));
							viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(
									R.color.white));
							viewHolderBig.tvNewsItemType
									.setBackgroundResource(R.drawable.news_item_type_bg_nomal);
							viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
						}
					} else {
						viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources()
								.getString(R.string.special_living));
						viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(
								R.color.white));
						viewHolderBig.tvNewsItemType
								.setBackgroundResource(R.drawable.news_item_type_bg_nomal);
					}
					viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
					viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);
					viewHolderBig.tvNewsItemPublishTime.setVisibility(View.GONE);
				} else {
					viewHolderBig.tvNewsItemType.setVisibility(View.GONE);
				}

				// Here non-GIF pictures default to scale 5, so any bigPic other than 2 takes the
				// big-image ratio.
				if (!StringUtils.isEmpty(pic1)) {
					if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {

						// As in the active rows, bigPic must be an integer string when a picture
						// is present.
						bigPicMode = Integer.parseInt(MapUtils.getString(itemData, "bigPic"));
						int sizeScale = 5;
						if(bigPicMode==2){
							sizeScale = 3;
						}else if(bigPicMode ==1){
							sizeScale = 5;
						}
						viewHolderBig.rflNewsItemBigImage.setRatioCusCode(ImageParamBuilder.getInstance().getRatioCode(sizeScale));
						Glide.with(context)
								.load(pic1)
								.asGif()
								.centerCrop()
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.placeholder(sizeScale==3?R.drawable.new_list_nomal_item_image_ad:R.drawable.new_list_nomal_item_image_big)
								.error(sizeScale==3?R.drawable.new_list_nomal_item_image_ad:R.drawable.new_list_nomal_item_image_big)
								.into(viewHolderBig.imgNewsItemBigImage);
					} else {
						// Only bigPic 2 changes the scale, to 3. Example: bigPic "1" keeps 5.
						int sizeScale = 5;
						bigPicMode = Integer.parseInt(MapUtils.getString(itemData, "bigPic"));
						if(bigPicMode==2){
							sizeScale = 3;
						}
						LogUtil.d("NewsAdapter","NewsAdapter,TYPES_7_BIG-no-gif-isBigMode:"+bigPicMode+",sizeScale:"+sizeScale);
						viewHolderBig.rflNewsItemBigImage.setRatioCusCode(ImageParamBuilder.getInstance().getRatioCode(sizeScale));
						String bigImageUrl = pic1 + "@!lg" + ImageParamBuilder.getInstance().getSizeSuffix(sizeScale);
						Glide.with(context)
								.load(bigImageUrl)
								.centerCrop()
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.placeholder(sizeScale==3?R.drawable.new_list_nomal_item_image_ad:R.drawable.new_list_nomal_item_image_big)
								.error(sizeScale==3?R.drawable.new_list_nomal_item_image_ad:R.drawable.new_list_nomal_item_image_big)
								.into(viewHolderBig.imgNewsItemBigImage);
					}
				} else {
					// Missing pictures use the same default-drawable choice as the active rows.
					int sizeScale = 0;
					bigPicMode = Integer.parseInt(MapUtils.getString(itemData, "bigPic"));
					if(bigPicMode==2 || bigPicMode ==0){
						sizeScale = 3;
					}else if(bigPicMode ==1){
						sizeScale = 5;
					}
					Glide.with(context)
							.load(Integer.valueOf(sizeScale==3?R.drawable.new_list_nomal_item_image_ad:R.drawable.new_list_nomal_item_image_big))
							.into(viewHolderBig.imgNewsItemBigImage);
				}

				if (articleType != null && articleType.equals("2")) {
					viewHolderBig.imgNewsItemTag.setVisibility(View.VISIBLE);
				} else {
					viewHolderBig.imgNewsItemTag.setVisibility(View.GONE);
				}

				String soundUrl = (String) itemData.get("音频文件");

				// Any non-empty audio value shows the voice icon, as in the active rows.
				if (soundUrl != null && soundUrl.length() > 0) {
					viewHolderBig.imgNewsItemTag.setVisibility(View.VISIBLE);
					viewHolderBig.imgNewsItemTag.setBackgroundResource(R.drawable.icon_voice_play3);
				} else {//没有音频文件的默认mark
					viewHolderBig.imgNewsItemTag.setBackgroundResource(R.drawable.new_item_video_tag);
				}

				//新闻已读未读状态修改
				if (ArticleReadChecker.isRead(context,
						MapUtils.getValue(itemData, "fileID"))){
					viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
				}else{
					viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
				}
				if(!StringUtils.isEmpty(articleType)&&articleType.equals("3")){

					if (ArticleReadChecker.isRead(context,
							MapUtils.getValue(itemData, "fileID"))){
						viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
					}else{
						viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
					}
				}

				break;
			}
		}

		// The listener captures the item at the already-shifted index, the same map used for
		// binding. Rows whose shifted index falls past the end of items get no new listener.
		if (convertView != null && items.size() > position) {
			// A new listener is attached on every bind, replacing the one left by a previous item
			// in this recycled view.
			convertView.setOnClickListener(new ItemClickListener(clickedTextView, items.get(position), position));
		}

		return convertView;

	}

	/**
	 * Grays the tapped title, then routes by articleType. Before routing, it writes the column
	 * name into the passed map. That map is usually an entry of items, so the change stays in the
	 * list data.
	 */
	private void openArticle(TextView clickedTextView, HashMap<String, String> JsonDatas) {
		if (clickedTextView != null) {
			clickedTextView.setTextColor(context.getResources().getColor(R.color.dark_gray));
		}

		// An item with no articleType is ignored entirely: nothing opens and no click is recorded.
		String articleType = MapUtils.getString(JsonDatas, "articleType");
		String askStartTime = (String) JsonDatas
				.get(askStartKey);
		if (articleType == null) {
			return;
		}
		// columnFullName wins. Otherwise the Column's full node name is used, and an empty result
		// gives "".
		String columnStr = "";
		if (!StringUtils.isEmpty(columnFullName)) {
			columnStr = columnFullName;
		} else {
			if (!StringUtils.isEmpty(column.getFullNodeName()))
				columnStr = column.getFullNodeName();
			else
				columnStr = "";
		}

		// The map gets the column name under columnFullColumn before it reaches any router method.
		JsonDatas.put("columnFullColumn", columnStr);

		// Type 4 with a real ask start time opens the question screen. Other type-4 items fall to
		// the generic type route further down.
		if (articleType.equalsIgnoreCase("4") && askStartTime != null
				&& !"null".equalsIgnoreCase(askStartTime) && askStartTime.length() > 0) {
			// 提问
			ArticleRouter.openAskArticle(context, JsonDatas);
		} else if (articleType.equalsIgnoreCase("0")
				|| articleType.equalsIgnoreCase("2")) {
			ArticleRouter.openNewsArticle(context, JsonDatas, listStyle);
		} else if (articleType.equalsIgnoreCase("1")) {
			ArticleRouter.openImageArticle(context, JsonDatas, listStyle);
		} else if (articleType.equalsIgnoreCase("3")) {// 专题
			ArticleRouter.openSpecialArticle(context, JsonDatas, hideReadCount);
		} else if (articleType.equalsIgnoreCase("4")) {
			ArticleRouter.openArticleWithType(context, JsonDatas, articleType);

		} else if (articleType.equalsIgnoreCase("6")) {// 直播
			ArticleRouter.openLivingArticle(context, JsonDatas);

		} else if (articleType.equals("7")) {
			ArticleRouter.openNewsArticle(context, JsonDatas, listStyle);
		} else if(articleType.equals("8")){
			ArticleRouter.openArticleWithType(context, JsonDatas, articleType);
		}
		// Types with no route here, such as "5" or "110", open nothing but still reach the click
		// record below.
		LogUtil.d("NewsAdapter","NewsAdapter-news-list-item-onClick-data-"+JsonDatas);
		// The click is recorded against the same column name that was written into the map.
		ClickTracker.getInstance()
				.recordClick(columnStr, MapUtils.getString(JsonDatas, "fileID"));
	}

	/**
	 * Flattens one JSON object into a string map. Each top-level value is stringified, so nested
	 * objects become JSON text and JSON null becomes "null".
	 */
	private HashMap<String, String> parseJsonToMap(String jsonStr) {

		HashMap<String, String> params = new HashMap<>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			Iterator it = jsonObject.keys();
			// 遍历jsonObject数据，添加到Map对象
			while (it.hasNext()) {
				String key = it.next().toString();
				// Values are read with get() plus toString(), so numbers such as 12 become "12".
				String value = jsonObject.get(key).toString();
				params.put(key, value);
			}
		} catch (JSONException e) {
			// A parse failure is printed and the keys gathered so far are returned. The method
			// never returns null, so callers' null checks always pass.
			e.printStackTrace();
		}

		return params;
	}

	/**
	 * Holds the index written by ItemClickListener. It is an index into items, not a list
	 * position.
	 */
	public int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * Called by ItemClickListener on every tap, before the article is opened.
	 */
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	/**
	 * Returns the map stored by the last row tap, which openArticle has already given the column
	 * name.
	 */
	public HashMap<String, String> getExtraParams() {
		return extraParams;
	}

	/**
	 * Takes a raw HashMap, so the string types of keys and values are not checked here.
	 */
	public void setExtraParams(HashMap extraParams) {
		this.extraParams = extraParams;
	}

	static class ViewHolderAd {
		@Bind(R.id.tv_news_item_title)
		TextView tvNewsItemTitle;
		@Bind(R.id.img_news_item_image)
		ImageView imgNewsItemImage;
		@Bind(R.id.layoutAdRatio)
		RatioFrameLayout layoutAdRatio;


		ViewHolderAd(View view) {
			// Binding runs once per inflated view. Recycled rows reuse the holder stored in the
			// view tag.
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * 三图样式
	 */
	static class ViewHolderImageNomal {
		/**
		 * All ids below must exist in the three-image layout for binding to succeed.
		 */
		@Bind(R.id.tv_news_item_tag)
		TextView tvNewsItemTag;
		@Bind(R.id.tv_news_item_title)
		TextView tvNewsItemTitle;
		@Bind(R.id.img_read_count)
		ImageView imgReadCount;
		@Bind(R.id.tv_read_count)
		TextView tvReadCount;
		@Bind(R.id.img_comment_count)
		ImageView imgCommentCount;
		@Bind(R.id.tv_comment_count)
		TextView tvCommentCount;

		@Bind(R.id.sa_img_news_image1)
		ImageView saImgNewsImage1;
		@Bind(R.id.sa_img_news_image2)
		ImageView saImgNewsImage2;
		@Bind(R.id.sa_img_news_image3)
		ImageView saImgNewsImage3;

		@Bind(R.id.img_time_ico)
		ImageView imgTimeIco;
		@Bind(R.id.tv_news_item_publish_time)
		TextView tvNewsItemPublishTime;
		@Bind(R.id.image_station)
		LinearLayout imageStation;

		@Bind(R.id.imagelist_count)
		TextView imagelistCount;



		ViewHolderImageNomal(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * One holder for the single-image and three-image sub-layouts together. The fields ending in 1
	 * belong to the three-image include, and the rest to the single-image include.
	 */
	static class ViewHolderNomal {
		/**
		 * The two include roots are toggled so that exactly one sub-layout is visible per row.
		 */
		@Bind(R.id.include_news_list_item_include_nomal)
		View includeNewsListItemIncludeNomal;
		@Bind(R.id.include_news_list_item_include_nomal_three_images)
		View includeNewsListItemIncludeNomalThreeImages;

		@Bind(R.id.tv_news_item_tag)
		TextView tvNewsItemTag;
		@Bind(R.id.tv_news_item_type)
		TextView tvNewsItemType;
		@Bind(R.id.fl_news_list_nomal_left_image)
		FrameLayout flNewsListNomalLeftImage;
		@Bind(R.id.sa_img_news_image)
		SelfadaptionImageView saImgNewsImage;
		@Bind(R.id.tv_news_item_living_time)
		TextView tvNewsItemLivingTime;
		@Bind(R.id.tv_news_item_title)
		TextView tvNewsItemTitle;
		@Bind(R.id.readCount_ico)
		ImageView readCountIco;
		@Bind(R.id.tv_read_count)
		TextView tvReadCount;
		@Bind(R.id.img_comment_ico)
		ImageView imgCommentIco;
		@Bind(R.id.tv_comment_count)
		TextView tvCommentCount;
		@Bind(R.id.img_news_item_tag)
		ImageView imgNewsItemTag;

		@Bind(R.id.sa_img_news_image_right)
		SelfadaptionImageView saImgNewsImageRight;
		@Bind(R.id.fl_news_list_nomal_right_image)
		FrameLayout flNewsListNomalRightImage;
		@Bind(R.id.tv_news_item_abstract)
		TextView tvNewsItemAbstract;

		@Bind(R.id.tv_news_item_publish_time)
		TextView tvNewsItemPublishTime;
		@Bind(R.id.tv_news_living_reminder)
		TextView tvNewsLivingReminder;

		@Bind(R.id.tv_news_living_reminder_right)
		TextView tvNewsLivingReminderRight;

		/**
		 * These views live in the three-image include and are sized at bind time from
		 * threeImageWidth and threeImageHeight.
		 */
		@Bind(R.id.sa_img_news_image1)
		ImageView saImgNewsImage1;
		@Bind(R.id.sa_img_news_image2)
		ImageView saImgNewsImage2;
		@Bind(R.id.sa_img_news_image3)
		ImageView saImgNewsImage3;
		@Bind(R.id.tv_news_item_publish_time_1)
		TextView tvNewsItemPublishTime1;

		@Bind(R.id.tv_news_item_title_1)
		TextView tvNewsItemTitle1;
		@Bind(R.id.tv_read_count_1)
		TextView tvReadCount1;
		@Bind(R.id.tv_comment_count_1)
		TextView tvCommentCount1;
		@Bind(R.id.tv_news_item_tag_1)
		TextView tvNewsItemTag1;
		@Bind(R.id.img_news_item_tag_1)
		ImageView imgNewsItemTag1;

		ViewHolderNomal(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Shared by the big-image layout and the active layout, so both layouts must contain every id
	 * below.
	 */
	static class ViewHolderBig {
		@Bind(R.id.tv_news_item_tag)
		TextView tvNewsItemTag;
		@Bind(R.id.tv_news_item_title)
		TextView tvNewsItemTitle;
		@Bind(R.id.rfl_news_item_big_image)
		RatioFrameLayout rflNewsItemBigImage;
		@Bind(R.id.img_news_item_big_image)
		ImageView imgNewsItemBigImage;
		@Bind(R.id.tv_news_item_living_time)
		TextView tvNewsItemLivingTime;
		@Bind(R.id.tv_news_living_reminder)
		TextView tvNewsLivingReminder;
		@Bind(R.id.tv_news_item_abstract)
		TextView tvNewsItemAbstract;
		@Bind(R.id.img_read_count_ico)
		ImageView imgReadCountIco;
		@Bind(R.id.tv_read_count)
		TextView tvReadCount;
		@Bind(R.id.img_comment_count_ico)
		ImageView imgCommentCountIco;
		@Bind(R.id.tv_comment_count)
		TextView tvCommentCount;
		@Bind(R.id.tv_news_item_type)
		TextView tvNewsItemType;
		@Bind(R.id.tv_news_item_publish_time)
		TextView tvNewsItemPublishTime;
		@Bind(R.id.img_news_item_time_icon)
		ImageView imgNewsItemTimeIcon;
		@Bind(R.id.img_news_item_tag)
		ImageView imgNewsItemTag;

		ViewHolderBig(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Wraps the header view so header rows go through the same tag-based reuse path as the other
	 * row types.
	 */
	private static class HeaderHolder {
		NewHeaderView headerView;
	}

	/**
	 * 直播开始提醒的添加与取消
	 */
	public class ReminderClickListener implements View.OnClickListener {

		/**
		 * The item map of the live article whose reminder is toggled.
		 */
		HashMap<String, String> item;
		Date startTime;
		TextView reminderTextView;

		/**
		 * Created at bind time with the visible reminder view, so onClick can flip that same
		 * view's text.
		 */
		public ReminderClickListener(TextView textView, HashMap<String, String> item) {
			this.reminderTextView = textView;// 当前点中的提醒切换view
			this.item = item;// 当前的文章数据
			// The live start time is parsed once, at construction, with minute precision.
			startTime = DateUtil.parseDate((String) item.get(liveStartKey), "yyyy-MM-dd HH:mm");
		}

		/**
		 * Toggles a reminder for this article's fileID. Setting one registers an alarm with
		 * ReminderManager2 and adds the bean to ReminderManager. Cancelling removes it from both
		 * and resets the label.
		 */
		@Override
		public void onClick(View v) {

			// The bean needs numeric fileID and linkID strings, because Integer.valueOf throws on
			// anything else.
			ReminderBean bean = new ReminderBean();
			bean.setFileId(Integer.valueOf(item.get("fileID")));
			bean.setLinkID(Integer.valueOf(item.get("linkID")));
			bean.setTitle(item.get("title"));
			bean.setAlarm(startTime.getTime());

			// The alarm fires 2 × 60 × 1000 = 120000 ms before the start. Example: a 20:00 start
			// schedules the alarm for 19:58.
			if (!ReminderManager2.isReminderSet(context,Integer.valueOf((String) item.get("fileID")))) {
				// 开始前2分钟提醒
				ReminderManager2.setAlarm(context, bean,startTime.getTime() - (2 * 60 * 1000));
				// The alarm and the in-app reminder list are updated together, so isReminderSet
				// and the list stay consistent.
				ReminderManager.getInstance().addReminder(bean);// 启动提醒

				reminderTextView.setText(ReaderApplication.getInstace().getResources()
						.getString(R.string.special_alert_start));

				ToastUtil.show(context,
						ReaderApplication.getInstace().getResources().getString(
								R.string.special_alert_start));
			} else {

				// Cancelling uses a freshly built bean with the same ids and alarm time as the one
				// added.
				ReminderManager.getInstance().removeReminder(bean);// 取消提醒
				ReminderManager2.cancelAlarm(context, bean);

				reminderTextView.setText(ReaderApplication.getInstace().getResources()
						.getString(R.string.special_add_alert));

				ToastUtil.show(
						context,
						ReaderApplication.getInstace().getResources()
								.getString(R.string.special_cancle_alert));
			}

		}
	}

	/**
	 * Captures the title view, the item map and its items index at bind time. Later data changes
	 * do not alter what a tap opens.
	 */
	public class ItemClickListener implements View.OnClickListener {

		/**
		 * May be null, for example for ad or header rows, in which case no color change happens.
		 */
		TextView clickedText;
		int position;
		HashMap<String, String> JsonDatas;

		public ItemClickListener(TextView clickedText, HashMap<String, String> JsonDatas, int position) {
			this.clickedText = clickedText;
			this.position = position;
			this.JsonDatas = JsonDatas;
		}

		@Override
		public void onClick(View v) {
			// The tapped item and its index are stored before routing, so readers of
			// getExtraParams or getCurrentPosition see this tap.
			setExtraParams(JsonDatas);
			setCurrentPosition(position);
			// Sets the static flag on NewsViewPagerFragment for each tapped row.
			NewsViewPagerFragment.pendingNextArticle = true;
			if (clickedText != null) {
				clickedText.setTextColor(context.getResources().getColor(R.color.dark_gray));
			}
			// openArticle grays the title again and then routes. Items without articleType stop
			// there.
			openArticle(clickedText, JsonDatas);
		}
	}

	/**
	 * Classifies now against an item's start and end times, at minute precision. The result map
	 * holds livingStatus "0" (before), "1" (during) or "2" (after), plus showTime for 0 and 1; it
	 * is empty when the times are unusable.
	 */
	private HashMap<String, String> buildTimeStatus(HashMap<String, String> item, String type) {

		HashMap<String, String> livingStatusMap = new HashMap<String, String>();
		String startTime = "";
		String endTime = "";
		String showTime = "";

		// "living", "active" and "vote" are matched ignoring case, and "ask" only in lower case.
		// An unknown type leaves both times empty, so an empty map is returned.
		if ("living".equalsIgnoreCase(type)) {
			startTime = item.get(liveStartKey);
			endTime = item.get(liveEndKey);

		} else if ("active".equalsIgnoreCase(type)) {
			startTime = item.get(activeStartKey);
			endTime = item.get(activeEndKey);
		} else if ("vote".equalsIgnoreCase(type)) {
			startTime = item.get(voteStartKey);
			endTime = item.get(voteEndKey);
		} else if ("ask".equals(type)) {
			startTime = item.get(askStartKey);
			endTime = item.get(askEndKey);
		}
		// Both times must be present. A map with no status makes callers show their generic
		// labels.
		if(StringUtils.isEmpty(startTime)||StringUtils.isEmpty(endTime)){
			return livingStatusMap;
		}

		LogUtil.d("NewsAdapter","NewsAdapter-startTimeStr:"+startTime+",endTimeStr:"+endTime);
		// The current time is formatted and re-parsed, so seconds are dropped and the comparisons
		// below run on whole minutes.
		Date now = DateUtil.parseDate(DateUtil.getCurrentTime(), "yyyy-MM-dd HH:mm");
		Date start = DateUtil.parseDate(startTime, "yyyy-MM-dd HH:mm");
		Date end = DateUtil.parseDate(endTime, "yyyy-MM-dd HH:mm");

		// Text that does not match "yyyy-MM-dd HH:mm" yields no status.
		if (start == null || end == null) {
			return livingStatusMap;
		}

		// An end equal to or earlier than the start yields no status.
		if (!end.after(start)) {
			return livingStatusMap;
		}


		// Example: start 10:00, end 12:00, now 09:30 gives status "0", with showTime as the diff
		// text from now to the start.
		if (now.before(start)) {// 开始时间前
			showTime = DateUtil.getTimeDiffText(null, now, start);
			livingStatusMap.put("livingStatus", "0");
			livingStatusMap.put("showTime", showTime);
			LogUtil.d("NewsAdapter","NewsAdapter-sortLivingListData-1-"+showTime);
		}
		else if (now.after(start) && now.before(end)) {// 开始和结束之间
			// Example: now 11:00 with the same window gives status "1", with showTime measured to
			// the end.
			showTime = DateUtil.getTimeDiffText(null, now, end);

			livingStatusMap.put("livingStatus", "1");
			livingStatusMap.put("showTime", showTime);
		}
		else if (now.after(end)) {// 结束时间之后
			// After the end the status is "2". This diff is computed but not stored, so callers
			// get no showTime.
			showTime = DateUtil.getTimeDiffText(null, now, end);

			livingStatusMap.put("livingStatus", "2");
		} else {

			// Reached only when now equals the start or end minute exactly, for example now 10:00
			// with a 10:00 start. The empty status makes callers use their generic labels.
			livingStatusMap.put("livingStatus", "");
		}

		return livingStatusMap;
	}

	/**
	 * Holds the gallery container that receives a fresh ViewPagerGridView on each bind.
	 */
	static class ViewHolderSubColumn {
		@Bind(R.id.ll_gallery)
		LinearLayout layoutGallery;

		ViewHolderSubColumn(View view) {
			ButterKnife.bind(this, view);
		}
	}
	/**
	 * Same container id as the sub-column holder. A separate class lets the reuse switch cast by
	 * type.
	 */
	static class ViewHolderRecSub {
		@Bind(R.id.ll_gallery)
		LinearLayout layoutGallery;

		ViewHolderRecSub(View view) {
			ButterKnife.bind(this, view);
		}
	}
	static class ViewHolderQuick {
		@Bind(R.id.news_quick_title_tv)
		TextView tvQuickTitle;
		@Bind(R.id.news_quick_item_lay1)
		LinearLayout layQuickItem1;
		@Bind(R.id.news_quick_item_context_tv1)
		TextView tvQuickItem1;
		@Bind(R.id.news_quick_item_tag_tv1)
		TextView tvQuickTag1;
		@Bind(R.id.news_quick_item_lay2)
		LinearLayout layQuickItem2;
		@Bind(R.id.news_quick_item_context_tv2)
		TextView tvQuickItem2;
		@Bind(R.id.news_quick_item_tag_tv2)
		TextView tvQuickTag2;
		@Bind(R.id.news_quick_item_lay3)
		LinearLayout layQuickItem3;
		@Bind(R.id.news_quick_item_context_tv3)
		TextView tvQuickItem3;
		@Bind(R.id.news_quick_item_tag_tv3)
		TextView tvQuickTag3;
		@Bind(R.id.news_quick_more_lay)
		LinearLayout layQuickMore;

		ViewHolderQuick(View view) {
			ButterKnife.bind(this, view);
		}
	}
	/**
	 * Number, title and more link of a special-topic header row.
	 */
	static class ViewHolderSpecial {
		@Bind(R.id.news_special_item_num_tv)
		TextView tvSpecialNum;
		@Bind(R.id.news_special_item_title_tv)
		TextView tvSpecialTitle;
		@Bind(R.id.news_special_item_more_tv)
		TextView tvSpecialMore;

		ViewHolderSpecial(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Must stay above the largest VIEW_TYPE id, which is 20, because ListView rejects types
	 * outside 0 to count minus 1.
	 */
	private static final int VIEW_TYPE_COUNT = 21;

	/**
	 * 头部焦点图
	 */
	private static final int VIEW_TYPE_HEADER = 0;
	/**
	 * 普通样式（文章类型0、5）
	 */
	private static final int VIEW_TYPE_NOMAL = 1;
	/**
	 * 三图样式（文章类型1）
	 */
	private static final int VIEW_TYPE_IMAGE_NOMAL = 2;
	/**
	 * 普通样式（文章类型2）
	 */
	private static final int VIEW_TYPE_NOMAL_B = 3;
	/**
	 * 普通样式（文章类型3，专题）
	 */
	private static final int VIEW_TYPE_NOMAL_C = 4;
	/**
	 * 普通样式（文章类型4）
	 */
	private static final int VIEW_TYPE_NOMAL_D = 5;
	/**
	 * 普通样式（文章类型6，直播）
	 */
	private static final int VIEW_TYPE_NOMAL_E = 6;
	/**
	 * 活动 7
	 */
	private static final int VIEW_TYPE_ACTIVE = 7;
	/**
	 * 广告 8
	 */
	private static final int VIEW_TYPE_AD = 8;
	/**
	 * 大图样式（文章类型0、5）
	 */
	private static final int VIEW_TYPE_BIG = 9;
	/**
	 * 大图样式（文章类型1）
	 */
	private static final int VIEW_TYPE_BIG_B = 10;
	/**
	 * 大图样式（文章类型2）
	 */
	private static final int VIEW_TYPE_BIG_C = 11;
	/**
	 * 大图样式（文章类型3）
	 */
	private static final int VIEW_TYPE_BIG_D = 12;
	/**
	 * 大图样式（文章类型4）
	 */
	private static final int VIEW_TYPE_BIG_E = 13;
	/**
	 * 大图样式（文章类型6）
	 */
	private static final int VIEW_TYPE_BIG_F = 14;
	/**
	 * 聚焦推荐栏目
	 */
	private static final int VIEW_TYPE_SUBCOLUMN = 16;
	/**
	 * 快讯
	 */
	private static final int VIEW_TYPE_QUICK = 18;
	/**
	 * 专题
	 */
	private static final int VIEW_TYPE_SPECIAL = 19;

	/**
	 * Recommended-subscription row, produced for articleType "9".
	 */
	private static final int VIEW_TYPE_RECSUB = 20;
	/**
	 * 大图活动样式（文章类型7）
	 */
	private static final int VIEW_TYPE_LIVE_BIG = 15;


	/**文章列表缩略图的位置 true-图片在左边 false-图片在右边  */
	private boolean imageOnLeft = true;

    /**
     * Full screen width in pixels, measured in the constructor. It feeds only the three-image cell
     * width.
     */
    private int screenWidth;
    /**
     * Placeholder drawable for thumbnails, chosen from the list image ratio resource.
     */
    private int defaultImageRes;
    /**
     * Appended to non-GIF single-image thumbnail URLs. The constructors assign it from the ratio
     * resource.
     */
    private String imageSuffix;

	/**
	 * Width-to-height ratio for three-image cells, parsed from a string resource.
	 */
	private float threeImageRatio;
	/**
	 * Each cell's width in pixels: the screen width minus the padding, divided by 3. It stays 0
	 * only if the constructor never computes it.
	 */
	private int threeImageWidth = 0;
	private int threeImageHeight = 0;
	/**
	 * Total horizontal space in dp taken off the screen width before it is split into three cells.
	 * It includes no margin between cells.
	 */
	private int paddingDp = 28 ;

	/**
	 * Set through updateDataWithCount. Special-topic rows show their "n/total" numbering only when
	 * it is above 1.
	 */
	private int columnTotal = 0;// 专题类型的总文章数
}
