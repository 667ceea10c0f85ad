/*
 * Builds a looping image carousel header: each page shows one article map's picture, title, tag,
 * read count and publish time, a row of dots marks the current page, and tapping a page opens the
 * matching article screen. The two constructors that take a dot count read show/hide and
 * auto-scroll settings from string resources, then initHeaderView inflates the layout, creates the
 * adapter and registers this view as page listener, and initDotsLayout builds the dots.
 * setHeaderInfo swaps in a new item list. onPageSelected keeps currentPosition and the dot
 * highlight in step, and the click listener reads currentPosition back. onMeasure forces the
 * height to width divided by ratio.
 */
package com.galvovex.shengliribao.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.common.ArticleRouter;
import com.galvovex.shengliribao.common.ImageParamBuilder;
import com.galvovex.shengliribao.common.MapUtils;
import com.galvovex.shengliribao.util.DateUtil;
import com.galvovex.shengliribao.util.DensityUtil2;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.view.DynamicHeightImageView;
import com.galvovex.shengliribao.widget.RollViewPager.LoopPagerAdapter;
import com.galvovex.shengliribao.widget.RollViewPager.RollPagerView;

import java.util.ArrayList;
import java.util.HashMap;

public class NewHeaderView extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Set to this view by initHeaderView and used as the inflation root there.
     */
    private NewHeaderView headerView = null;
    private Context context = null;
    /**
     * Cast from the constructor's context, so that context must be an Activity or initHeaderView
     * throws ClassCastException.
     */
    public Activity activity = null;
    /**
     * Number of dots; onPageSelected reduces page positions modulo this value, so it has to match
     * the item count for the highlight to track pages.
     */
    private int dotCount = 0;                                  // 导航小圆点数量
    /**
     * The same list object is handed to the adapter and read by the click listener; setHeaderInfo
     * replaces the reference rather than copying the list.
     */
    private ArrayList<HashMap<String, String>> headerInfoList = new ArrayList<HashMap<String, String>>();
    public RollPagerView rollPagerView;                   // 导航页面
    private LinearLayout dotsLayout;                           // 导航小圆点 布局
    private ArrayList<View> dotViews = null;                   // 导航小圆点
    /**
     * Dot index of the selected page, written by onPageSelected and used by the click listener to
     * pick the item to open.
     */
    private int currentPosition = 0;                           // viewpage 当前位置
    /**
     * Dot index highlighted before the latest selection, so onPageSelected can reset just that
     * dot.
     */
    private int lastPosition = 0;                              // viewpage 前一个位置
    private DynamicHeightImageView vignetteView;                              // 渐变背景图片
    private boolean showReadCount = true;
    private boolean showLiveReadCount = true;
    private boolean showPublishTime = true;
    private boolean autoScroll = true;
    /**
     * Parsed from a string resource; stays 0 when that resource is empty.
     */
    private int autoScrollTime;
    private int style = 0; //样式：1 / 其他-默认
    /**
     * Passed to the article router when opening article-type items.
     */
    private int columnId;
    private HeaderPagerAdapter pagerAdapter;
    LayoutInflater inflater;
    private View rootView;

    public NewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Settings are read before initHeaderView because it checks dotCount and autoScroll to decide
     * whether to stop auto play; style stays 0, the default look, in this constructor.
     */
    public NewHeaderView(Context context, int dotCount, int columnId, Double ratio,boolean isaudio) {
        super(context);
        this.columnId = columnId;
        this.dotCount = dotCount;
        // Overrides the 1.3333 field initializer, which runs before this constructor body even
        // though it is declared further down.
        this.ratio = ratio;
        String strHeadViewShowReadCount = context.getString(R.string.isHeadViewShowReadCount);
        String strHeadViewLiveShowReadCount = context.getString(R.string.isHeadViewLiveShowReadCount);
        String strHeadViewShowPublishTime = context.getString(R.string.isHeadViewShowPublishTime);

        if(!StringUtils.isEmpty(strHeadViewShowReadCount) && strHeadViewShowReadCount.equals("0")){
            showReadCount = false;
        }else {
            // Any value other than "0", including an empty resource, shows the count unless
            // isaudio is true.
            showReadCount = !isaudio;
        }
        if(!StringUtils.isEmpty(strHeadViewLiveShowReadCount) && strHeadViewLiveShowReadCount.equals("0")){
            showLiveReadCount = false;
        }else {
            showLiveReadCount = !isaudio;
        }
        if(!StringUtils.isEmpty(strHeadViewShowPublishTime) && strHeadViewShowPublishTime.equals("0")){
            showPublishTime = false;
        }else {
            showPublishTime = true;
        }
        // R.string.isHeadViewShowReadCount 表示阅读数配置
        // R.string.isHeadViewShowPublishTime 表示发布时间配置
        // = 0 表示不显示，=1或者其他 表示显示

        String TempIsAutoScroll = context.getResources().getString(R.string.headrViewIsAutoScroll);
        if(!StringUtils.isEmpty(TempIsAutoScroll) && TempIsAutoScroll.equals("1")){
            autoScroll = true;
        }else {
            autoScroll = false;
        }
        // R.string.headrViewIsAutoScroll 表示导读界面是否自动滚动配置
        // = 1 表示自动滚动，=0 表示不自动滚动

        String TempAutoScrollTime = context.getResources().getString(R.string.headrViewIsAutoScrollTime);
        if(!StringUtils.isEmpty(TempAutoScrollTime)){
            // A non-numeric resource value makes Integer.valueOf throw NumberFormatException here.
            autoScrollTime = Integer.valueOf(TempAutoScrollTime);
        }
        // R.string.headrViewIsAutoScrollTime 表示导读界面多久自动滚动配置

        initHeaderView(context);
        initDotsLayout();
    }

    /**
     * Same setup as the five-argument constructor, but also stores style; style 1 centres the
     * dots, uses the white and gray dot drawables and switches each page to its second bottom
     * layout.
     */
    public NewHeaderView(Context context, int dotCount, int columnId, Double ratio,boolean isaudio,int style) {
        super(context);
        this.columnId = columnId;
        this.dotCount = dotCount;
        this.ratio = ratio;
        this.style = style;
        String strHeadViewShowReadCount = context.getString(R.string.isHeadViewShowReadCount);
        String strHeadViewLiveShowReadCount = context.getString(R.string.isHeadViewLiveShowReadCount);
        String strHeadViewShowPublishTime = context.getString(R.string.isHeadViewShowPublishTime);

        if(!StringUtils.isEmpty(strHeadViewShowReadCount) && strHeadViewShowReadCount.equals("0")){
            showReadCount = false;
        }else {
            showReadCount = !isaudio;
        }
        if(!StringUtils.isEmpty(strHeadViewLiveShowReadCount) && strHeadViewLiveShowReadCount.equals("0")){
            showLiveReadCount = false;
        }else {
            showLiveReadCount = !isaudio;
        }
        if(!StringUtils.isEmpty(strHeadViewShowPublishTime) && strHeadViewShowPublishTime.equals("0")){
            showPublishTime = false;
        }else {
            showPublishTime = true;
        }
        // R.string.isHeadViewShowReadCount 表示阅读数配置
        // R.string.isHeadViewShowPublishTime 表示发布时间配置
        // = 0 表示不显示，=1或者其他 表示显示

        String TempIsAutoScroll = context.getResources().getString(R.string.headrViewIsAutoScroll);
        if(!StringUtils.isEmpty(TempIsAutoScroll) && TempIsAutoScroll.equals("1")){
            autoScroll = true;
        }else {
            autoScroll = false;
        }
        // R.string.headrViewIsAutoScroll 表示导读界面是否自动滚动配置
        // = 1 表示自动滚动，=0 表示不自动滚动
        String TempAutoScrollTime = context.getResources().getString(R.string.headrViewIsAutoScrollTime);
        if(!StringUtils.isEmpty(TempAutoScrollTime)){
            autoScrollTime = Integer.valueOf(TempAutoScrollTime);
        }
        // R.string.headrViewIsAutoScrollTime 表示导读界面多久自动滚动配置

        initHeaderView(context);
        initDotsLayout();
    }

    /**
     * Width-to-height ratio of the header; for example a width of 1080 divided by 1.3333 gives a
     * height of 810 in onMeasure.
     */
    private double ratio = 1.3333f;

    private void initHeaderView(Context context) {
        headerView = this;
        this.context = context;
        activity = (Activity) context;
        inflater = LayoutInflater.from(this.context);
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // rootView and headerView are the same object.
        rootView = inflater.inflate(R.layout.new_headerview, headerView);
        rollPagerView = (RollPagerView) rootView.findViewById(R.id.viewpager);
        rollPagerView.setRatio(ratio);
        // Starts on the empty list; setHeaderInfo later builds a new adapter over real data.
        pagerAdapter = new HeaderPagerAdapter(rollPagerView, headerInfoList);
        rollPagerView.setAdapter(pagerAdapter);
        rollPagerView.getViewPager().addOnPageChangeListener(this);
       // A play delay of 0 stops auto play, applied both for a single page and when auto-scroll is
       // off; otherwise RollPagerView keeps its own delay.
       if(dotCount == 1){
           //当只有一张图片时不自动滚动
           rollPagerView.setPlayDelay(0);
       }else if (!autoScroll) {
           rollPagerView.setPlayDelay(0);
       }
        vignetteView = (DynamicHeightImageView)rootView.findViewById(R.id.vignetting);
        // The vignette uses the inverse ratio, for example 1 / 1.3333 is about 0.75, so its height
        // follows the pager's.
        vignetteView.setHeightRatio(1/ratio);
    }


    /**
     * The ratio field is updated as well, so onMeasure sizes the whole view with the new ratio.
     */
    public void setRatio(double ratio) {
        this.ratio = ratio;
        rollPagerView.setRatio(ratio);
        vignetteView.setHeightRatio(1/ratio);
    }


    public void setVignetResource(int resourceId){
        this.vignetteView.setBackgroundResource(resourceId);
    }

    private void initDotsLayout() {
        dotViews = new ArrayList<View>();
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.header_ll_dots);
        updateDots();
    }

    /**
     * Rebuilds the dot row from dotCount: clears old views and the list, then adds one 5dp square
     * dot per page with the first one highlighted, so dotViews index i is always dot i.
     */
    private void updateDots() {
        if (dotsLayout != null) {
            dotsLayout.removeAllViews();
        }
        //居中
        if (style == 1) {
            dotsLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        }
        if (dotViews != null) {
            dotViews.clear();
        }
        for (int i = 0; i < dotCount; i++) {
            View dotView = new View(context);
            int radio = DensityUtil2.dp2px(context, 5.0f);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(radio, radio);
            // Margins are raw pixels, while the dot size is converted from dp.
            params.setMargins(4, 4, 4, 4);//设置圆点之间的间距
            if (i == 0) {
                dotView.setBackgroundResource(style == 1 ? R.drawable.focused_white : R.drawable.focused);
            } else {
                dotView.setBackgroundResource(style == 1 ? R.drawable.normal_gray : R.drawable.normal);

            }
            dotsLayout.addView(dotView, params);
            dotViews.add(dotView);

        }
        // A single dot is made INVISIBLE, so the row keeps its space; with zero dots the
        // visibility is left as it was.
        if (dotViews != null && dotViews.size() == 1) {
            dotsLayout.setVisibility(View.INVISIBLE);
        } else if (dotViews != null && dotViews.size() > 1) {
            dotsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds only when the count actually changes, then tells the current adapter to refresh.
     */
    public void setDotCount(int count) {
        if (dotCount != count) {
            dotCount = count;
            updateDots();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Logs each item's position, title and type, then builds a fresh adapter over the new list so
     * the pager restarts from its first page. It resets both positions to 0 and re-highlights dot
     * 0. dotCount is not changed here; setDotCount does that.
     */
    public void setHeaderInfo(ArrayList<HashMap<String, String>> topList) {
        for(int topNum = 0;topNum < topList.size(); topNum++){
            String type = (String)topList.get(topNum).get("articleType");
            LogUtil.log("NewHeaderViewForNew",topNum+"-"+"initHeaderInfo-" + topList.get(topNum).get("title").toString() + "====" +type);
        }
        headerInfoList = topList;
        pagerAdapter = new HeaderPagerAdapter(rollPagerView, headerInfoList);
        rollPagerView.setAdapter(pagerAdapter);
        currentPosition = 0;
        lastPosition = 0;
        for (int i = 0; i < headerInfoList.size(); i++) {
            if (i == 0) {
                dotViews.get(0).setBackgroundResource(style == 1 ? R.drawable.focused_white : R.drawable.focused);
            } else {
                // Items without a matching dot view fall into the empty catch and are skipped.
                try {
                    dotViews.get(i).setBackgroundResource(style == 1 ? R.drawable.normal_gray : R.drawable.normal);
                } catch (Exception ex) {

                }

            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Positions are reduced modulo dotCount, for example position 7 with 3 dots gives dot 1. The
     * new dot is highlighted, the previous one reset, and the index kept for the next call and for
     * clicks.
     */
    @Override
    public void onPageSelected(int position) {
        int newPosition = position % dotCount;
        currentPosition = newPosition;

        // 更换小圆点的 图片

        dotViews.get(newPosition).setBackgroundResource(style == 1 ? R.drawable.focused_white : R.drawable.focused);
        dotViews.get(lastPosition).setBackgroundResource(style == 1 ? R.drawable.normal_gray : R.drawable.normal);
        lastPosition = newPosition;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Holds the views of one inflated page; getView stores it as that page's tag.
     */
    static class ItemViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView bottomTagView;
        ImageView imageView;
        TextView tagView;
        TextView readCountView;
        TextView timeView;
        LinearLayout bottomLayout1;
        LinearLayout bottomLayout2;

        ItemViewHolder(View root) {
            titleView = (TextView) root.findViewById(R.id.title);
            subtitleView = (TextView) root.findViewById(R.id.header_bottom_title2);
            bottomTagView = (TextView) root.findViewById(R.id.header_bottom_tag2);
            imageView = (ImageView) root.findViewById(R.id.img_top_news_image);
            tagView = (TextView) root.findViewById(R.id.header_tag);
            readCountView = (TextView) root.findViewById(R.id.read_count);
            timeView = (TextView) root.findViewById(R.id.time);
            bottomLayout1 = (LinearLayout) root.findViewById(R.id.header_bottom_lay1);
            bottomLayout2 = (LinearLayout) root.findViewById(R.id.header_bottom_lay2);
        }
    }


    private class HeaderPagerAdapter extends LoopPagerAdapter {
        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

        public HeaderPagerAdapter(RollPagerView viewPager, ArrayList<HashMap<String, String>> l) {
            super(viewPager);
            items = l;
        }

        /**
         * Inflates a fresh page on every call and fills it from the item at position.
         */
        @Override
        public View getView(ViewGroup container, int position) {
            ItemViewHolder holder;
            View view = LayoutInflater.from(context).inflate(R.layout.top_new_viewpager_item, container, false);
            holder = new ItemViewHolder(view);
            view.setTag(holder);

            HashMap<String, String> item = items.get(position);


            String articleType = item.get("articleType");
            String title = item.get("title");
            String readCount = "";
            // The click count with the read-people suffix appended is the text shown for
            // non-promotion items.
            readCount = item.get("countClick") + context.getString(R.string.home_read_people);
            String tag = item.get("tag");
            String publishTime = "";
            publishTime = item.get("publishTime");
            String imgUrl = "";

            // An empty publish time becomes null, which keeps the time view hidden below.
            if (!StringUtils.isEmpty(publishTime)) {
                publishTime = DateUtil.formatTime(publishTime);
            } else {
                publishTime = null;
            }


            //依次取 pic1、pic2、pic3
            imgUrl = item.get("pic1");

            if(StringUtils.isEmpty(imgUrl)){
                imgUrl = item.get("pic2");
            }

            if(StringUtils.isEmpty(imgUrl)){
                imgUrl = item.get("pic3");
            }

            // Style 1 hides the first bottom layout while keeping its space and shows the second;
            // other styles show the first and remove the second.
            holder.bottomLayout1.setVisibility(style == 1 ? View.INVISIBLE : View.VISIBLE);
            holder.bottomLayout2.setVisibility(style == 1 ? View.VISIBLE : View.GONE);
            holder.titleView.setText(title);
            holder.subtitleView.setText(title);
            if(!StringUtils.isEmpty(tag) && style != 1){
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(tag);
            }else {
                holder.tagView.setVisibility(View.GONE);
            }
            // Branch order decides the label. A null type or type 8 shows the promotion text in
            // the primary colour. Type 6 obeys the live flag, other types obey showReadCount, and
            // otherwise the view is hidden.
            if(articleType==null || articleType.equals("8")) {//文章类型为空或是广告，显示“推广”
                holder.readCountView.setVisibility(View.VISIBLE);
                holder.readCountView.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.readCountView.setText(context.getString(R.string.base_tuiguang));
                holder.bottomTagView.setVisibility(style == 1 ? View.VISIBLE : View.GONE);
            }else if(!StringUtils.isEmpty(readCount) && showReadCount && !articleType.equals("6")){
                holder.readCountView.setVisibility(View.VISIBLE);
                holder.readCountView.setTextColor(getResources().getColor(R.color.white));
                holder.readCountView.setText(readCount);
            }else if(!StringUtils.isEmpty(readCount) && showLiveReadCount && articleType.equals("6")){
                holder.readCountView.setVisibility(View.VISIBLE);
                holder.readCountView.setTextColor(getResources().getColor(R.color.white));
                holder.readCountView.setText(readCount);
            }else {
                holder.readCountView.setVisibility(View.GONE);

            }

            if(!StringUtils.isEmpty(publishTime) && showPublishTime){
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(publishTime);
            }else {
                holder.timeView.setVisibility(View.GONE);
            }


            // Type 8 items replace the pic1, pic2, pic3 choice with their own imgUrl field.
            if(articleType!=null && articleType.equals("8")) {
                imgUrl = item.get("imgUrl");
            }

            if (imgUrl != null && !imgUrl.equals("")) {
                // Only a lowercase or all-uppercase .gif suffix is loaded as an animated GIF.
                if (imgUrl.endsWith(".gif") || imgUrl.endsWith(".GIF")) {

                    Glide.with(context)
                            .load(imgUrl)
                            .asGif()
                            .crossFade(300)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(R.drawable.new_list_nomal_item_image)
                            .into(holder.imageView);
                } else {
                    if (articleType!=null && articleType.equals("8")){
                        String sizeScale = (String)item.get("sizeScale");
                        try {
                            Integer.parseInt(sizeScale);
                        } catch(Exception ex) {
                        }

                        // Non-GIF type 8 URLs get the "@!lg" suffix plus the image parameter
                        // string before loading.
                        imgUrl = imgUrl + "@!lg" + ImageParamBuilder.getInstance().getImageParam(1);
                    }

                    Glide.with(context)
                            .load(imgUrl)
                            .crossFade(300)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(R.drawable.new_list_nomal_item_image)
                            .into(holder.imageView);
                }

            }
            // Each page gets its own listener, but it opens the item at currentPosition rather
            // than this page's position.
            view.setOnClickListener(new HeaderClickListener());
            return view;
        }

        @Override
        public int getCount() {
            // Real item count, the range getView indexes into.
            return items.size();
        }
    }

    /**
     * Routes by articleType: 0, 2 and 7 open a plain article, 1 an image article, 3 a topic, 4 and
     * 8 a link article, and 6 a live page; any other value does nothing.
     */
    private class HeaderClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            HashMap<String, String> item = headerInfoList.get(currentPosition);
            LogUtil.log("NewHeaderViewForNew","NewHeaderViewForNew-onClick: "+item.toString());
            String articleType = MapUtils.getString(item, "articleType");
            if (articleType.equalsIgnoreCase("0") || articleType.equalsIgnoreCase("2")) {
                ArticleRouter.openArticle(context, item, columnId);
            } else if (articleType.equalsIgnoreCase("1")) {
                ArticleRouter.openImageArticle(context, item, columnId);
            } else if (articleType.equalsIgnoreCase("3")) {
                ArticleRouter.openTopic(context, item, showReadCount);
            } else if (articleType.equalsIgnoreCase("4")) {
                ArticleRouter.openLinkArticle(context, item, articleType);
            } else if (articleType.equalsIgnoreCase("6")) {
                ArticleRouter.openLive(context, item);
            }else if (articleType.equals("7")) {
                ArticleRouter.openArticle(context, item, columnId);
            } else if(articleType.equals("8")) {
                ArticleRouter.openLinkArticle(context, item, articleType);
            }
        }
    }

    /**
     * Ignores the height spec and makes the height width / ratio, for example 720 / 1.3333 = 540.
     * Children are then measured with EXACTLY specs of that size, so the pager and vignette fill
     * it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String wSpecStr = MeasureSpec.toString(widthMeasureSpec);
        String hSpecStr = MeasureSpec.toString(heightMeasureSpec);
        int newWidth = (int) (MeasureSpec.getSize(widthMeasureSpec));
        int newHeight = (int) (newWidth / ratio);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        String wSpecModeStr = MeasureSpec.toString(MeasureSpec.getMode(widthMeasureSpec));
        String hNewSpecModeStr = MeasureSpec.toString(newHeight);
        setMeasuredDimension(newWidth, newHeight);
        int newWidthSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
        int newHeightSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        this.measureChildren(newWidthSpec, newHeightSpec);
    }

}
