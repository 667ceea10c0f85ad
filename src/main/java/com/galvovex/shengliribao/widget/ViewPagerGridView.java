/*
 * Lays out a list of NewColumn entries either as one ViewPager page of GridView cells or, when
 * there are more entries than fit one row, as a horizontally scrolling list, and opens an activity
 * chosen by the entry's style when a cell is tapped. Only the constructors that take columns build
 * anything: they call initViews to inflate and find the child views, then setupPages to work out
 * the page count, page dots, per-page grids and optional banner, and to pick pager or list. The
 * adapters and the click handler share columns, columnsPerPage and currentPage, and a tap is
 * mapped back to an entry as currentPage * columnsPerPage + position.
 */
package com.galvovex.shengliribao.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.activity.BaoLiaoActivity;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.bean.ColumnConverter;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.digital.utils.ClickGuard;
import com.galvovex.shengliribao.home.ui.NewsListActivity;
import com.galvovex.shengliribao.home.ui.service.HomeServiceWebViewActivity;
import com.galvovex.shengliribao.subscribe.ui.SubDetailActivityK;
import com.galvovex.shengliribao.subscribe.ui.SubHomeMoreActivityK;
import com.galvovex.shengliribao.subscribe.ui.SubListActivityK;
import com.galvovex.shengliribao.subscribe.ui.SubMoreActivity;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerGridView extends LinearLayout {

    private Context context;

    private ViewPager viewPager;
    private LinearLayout spotLayout;
    private LinearLayout vpLayout;
    private LinearLayout horListLayout;
    private HorizontalListView horizontalList;

    private List<View> pageViews;
    private ImageView[] dotViews;
    private ArrayList<NewColumn> columns;

    /**
     * Number of cells per page and per grid row; the item binding in both adapters only handles
     * the values 1 to 4.
     */
    private int columnsPerPage = 4;//每页放几个
    /**
     * Set by setupPages to ceil(columns.size() / columnsPerPage); it stays 0 when columns is null
     * or empty.
     */
    private int pageCount;//页数
    /**
     * Index of the selected page, moved by setCurDot; onColumnClick uses it to offset a cell
     * position into columns.
     */
    private int currentPage;//当前页

    private ImageView headerImage;
    private String bannerUrl;

    /**
     * The one- and two-argument constructors leave context and columns unset and inflate nothing,
     * so only the column-taking constructors produce content.
     */
    public ViewPagerGridView(Context context) {
        super(context);
    }

    public ViewPagerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The raw list is kept by reference and is later cast element by element to NewColumn.
     */
    public ViewPagerGridView(Context context, ArrayList columns, int columnsPerPage) {
        super(context);
        this.context = context;
        this.columns = columns;
        this.columnsPerPage = columnsPerPage;
        initViews();
        setupPages();
    }

    public ViewPagerGridView(Context context, ArrayList columns, int columnsPerPage, String bannerUrl) {
        super(context);
        this.context = context;
        this.columns = columns;
        this.columnsPerPage = columnsPerPage;
        // Used only when columnsPerPage is 4 and there are at most 4 columns, as shown in
        // setupPages.
        this.bannerUrl = bannerUrl;
        initViews();
        setupPages();
    }

    public void initViews() {
        // Inflated with a null parent, so the root's layout_ attributes from XML are not applied;
        // the root is then added to this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_viewpager_gridview, null);
        viewPager = (ViewPager) view.findViewById(R.id.myViewPager);
        spotLayout = (LinearLayout) view.findViewById(R.id.bottom_spot);
        horizontalList = (HorizontalListView) view.findViewById(R.id.vp_hor_lv);
        horListLayout = (LinearLayout) view.findViewById(R.id.vp_hor_lay);
        vpLayout = (LinearLayout) view.findViewById(R.id.vp_lay);
        headerImage = (ImageView) view.findViewById(R.id.vp_gv_iv);
        this.addView(view);
    }

    /**
     * Needs initViews to have run first, because it writes to the views it looked up; columns must
     * be non-null by the banner check below.
     */
    public void setupPages() {
        if (columns != null && columns.size() > 0) {
            // All three branches give the same ceiling: 4 columns at 4 per page gives 1, 10 at 4
            // gives ceil(2.5) = 3, and 3 at 4 gives ceil(0.75) = 1.
            if (columns.size() == columnsPerPage) {
                pageCount = columns.size() / columnsPerPage;
            } else if (columns.size() > columnsPerPage) {
                pageCount = (int) Math.ceil(columns.size() / (double) columnsPerPage);
            } else if (columns.size() < columnsPerPage) {
                pageCount = (int) Math.ceil(columns.size() / (double) columnsPerPage);
            }
        }

        // Dots are built only for more than one page, and the dot strip is set GONE in both
        // branches, so they never show.
        if (pageCount > 1) {

            spotLayout.removeAllViews();
            spotLayout.setVisibility(View.GONE);
            for (int i = 0; i < pageCount; i++) {
                ImageView iv = new ImageView(context);
                // Each dot is a fixed 10 by 10 pixels with 3 pixels of margin on either side.
                LayoutParams lp = new LayoutParams(10, 10);
                lp.setMargins(3, 0, 3, 0);
                iv.setBackgroundResource(R.drawable.spot_nol);
                spotLayout.addView(iv, lp);
            }

            // Dots are read back in child order, so dotViews[i] belongs to page i.
            dotViews = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                dotViews[i] = (ImageView) spotLayout.getChildAt(i);
            }

            currentPage = 0;
            dotViews[currentPage].setBackgroundResource(R.drawable.spot_clicked);

            // Keeps the highlighted dot in step with the page the user swipes to.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    setCurDot(arg0);
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
        } else {
            spotLayout.setVisibility(View.GONE);
        }

        // A new list is built on each call, so the clear below has nothing to remove; one grid is
        // built per page.
        pageViews = new ArrayList<View>();
        if (pageViews != null) {
            pageViews.clear();
        }
        for (int i = 0; i < pageCount; i++) {
            pageViews.add(createPageGrid(i));
        }

        if (columnsPerPage == 4 && columns.size() <= 4 && !StringUtils.isEmpty(bannerUrl)) {
            headerImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(bannerUrl).into(headerImage);
        } else {
            headerImage.setVisibility(View.GONE);
        }

        // The pager is used only when every column fits on one page, that is when pageCount is 1.
        // Otherwise all columns go into the horizontal list; for example 6 columns at 4 per page
        // gives the list. A columnsPerPage outside 1 to 4 always takes the list branch.
        if ((columnsPerPage == 4 && columns.size() <= 4)
                || (columnsPerPage == 3 && columns.size() <= 3)
                || (columnsPerPage == 2 && columns.size() <= 2)
                || (columnsPerPage == 1 && columns.size() <= 1)) {
            viewPager.setVisibility(View.VISIBLE);
            horListLayout.setVisibility(View.GONE);
            viewPager.setAdapter(new PagerPageAdapter(pageViews));
        } else {
            viewPager.setVisibility(View.GONE);
            horListLayout.setVisibility(View.VISIBLE);
            horizontalList.setAdapter(new HorizontalAdapter());
            horizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The pager has no adapter in this branch and currentPage stays 0, so position
                    // is the column index itself.
                    onColumnClick(position);
                }
            });
        }
    }

    /**
     * Serves the ready-built page views; a page's key object is the view itself, which
     * isViewFromObject checks by identity.
     */
    class PagerPageAdapter extends PagerAdapter {
        private List<View> views;

        public PagerPageAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            try {
                // A view can have only one parent, so any previous parent is emptied before the
                // page is added. createPageGrid returns a GridView that still sits inside its
                // inflated layout, so this is the step that frees it.
                ViewGroup viewGroup = (ViewGroup) views.get(position).getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                ((ViewPager) container).addView(views.get(position), 0);
            } catch (Exception e) {
                // Failures are only logged; the page view is still returned as the key.
                e.printStackTrace();
            }
            return views.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            try {
                ((ViewPager) container).removeView(views.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Builds one page: a GridView with columnsPerPage columns whose adapter starts at entry index
     * * columnsPerPage. The GridView itself is returned, not the inflated root.
     */
    private View createPageGrid(int index) {
        LayoutInflater inflaterGv = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewGv = inflaterGv.inflate(R.layout.layout_gridview, null);
        GridView gv = (GridView) viewGv.findViewById(R.id.vp_gv);
        // 设置每行显示的列数
        gv.setNumColumns(columnsPerPage);
        gv.setAdapter(new GridPageAdapter(context, columns, index, columnsPerPage));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is within this page's grid; onColumnClick adds the page offset.
                onColumnClick(position);
            }
        });
        return gv;
    }


    /**
     * Does nothing for an out-of-range page or the page already marked; otherwise it resets every
     * dot, then highlights the one for positon.
     */
    private void setCurDot(int positon) {
        if (positon < 0 || positon > pageCount - 1 || currentPage == positon) {
            return;
        }
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i].setBackgroundResource(R.drawable.spot_nol);
        }
        dotViews[positon].setBackgroundResource(R.drawable.spot_clicked);
        currentPage = positon;
    }


    /**
     * 这里做点击的回调处理
     * @param position
     */
    private void onColumnClick(int position) {
        // The entry is looked up before the fast-click and null checks. For example, page 1, cell
        // 2 at 4 per page gives index 6.
        NewColumn nc = columns.get(currentPage * columnsPerPage + position);
        if (ClickGuard.isFastClick())
            return;
        if (nc == null)
            return;
        // The target is chosen by matching columnStyle against fixed strings, ignoring case; a
        // style that matches no branch does nothing.
        if ("外链".equalsIgnoreCase(nc.columnStyle)) {
            //跳转外链icon
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("url", nc.linkUrl);
            bundle.putString("columnName", nc.columnName);
            intent.putExtras(bundle);
            intent.setClass(context, HomeServiceWebViewActivity.class);
            context.startActivity(intent);
        } else if ("新闻".equalsIgnoreCase(nc.columnStyle) || "新闻icon".equalsIgnoreCase(nc.columnStyle)) {
            //跳转新闻icon
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The entry is converted to a Column and passed as a Serializable under "column".
            bundle.putSerializable("column", ColumnConverter.toColumn(nc));
            intent.putExtras(bundle);
            intent.setClass(context, NewsListActivity.class);
            context.startActivity(intent);
        } else if ("报料".equalsIgnoreCase(nc.columnStyle)) {
            //跳转报料icon
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(context, BaoLiaoActivity.class);//我要报料icon
            // This screen gets its title and an isHomeLeft flag as plain extras; the empty bundle
            // adds nothing.
            intent.putExtra("isHomeLeft", true);
            intent.putExtra("title", nc.columnName);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if ("关联订阅".equalsIgnoreCase(nc.columnStyle)) {
            //跳转关联订阅icon
            if (nc.colSubRelID != 0) {
                Intent intent = new Intent();
                // Type 1 opens a list with the column id replaced by colSubRelID; types 2 to 4
                // open other screens that receive colSubRelID as a "cid" string and a fixed
                // click_from value.
                if (nc.colSubType == 1) {
                    intent.setClass(context, SubListActivityK.class);
                    Bundle bundle = new Bundle();
                    Column column = ColumnConverter.toColumn(nc);
                    column.columnId = nc.colSubRelID;
                    bundle.putSerializable("column", column);
                    intent.putExtras(bundle);
                }
                if (nc.colSubType == 2) {
                    intent.setClass(context, SubHomeMoreActivityK.class);
                    intent.putExtra("click_from", "service_h5");
                    intent.putExtra("cid", nc.colSubRelID + "");
                }
                if (nc.colSubType == 3) {
                    intent.setClass(context, SubMoreActivity.class);
                    intent.putExtra("click_from", "service_h5");
                    intent.putExtra("cid", nc.colSubRelID + "");
                }
                if (nc.colSubType == 4) {
                    intent.setClass(context, SubDetailActivityK.class);
                    intent.putExtra("click_from", "service_h5");
                    intent.putExtra("cid", nc.colSubRelID + "");
                }
                // A component is set only for colSubType 1 to 4, so any other type opens nothing.
                if (intent.getComponent() != null) {
                    context.startActivity(intent);
                }
            }
        }
    }


    /**
     * Caches the child views of one channel_gridview_item; it is stored as the item's tag so that
     * a recycled view skips the lookups.
     */
    class ItemHolder {
        TextView nameText;
        LinearLayout layout1, layout2, layout3;
        CircleImageView avatar;
        ImageView icon2, icon3, icon4;
    }

    /**
     * Grid adapter for a single page; it holds the entries from that page's first index to the end
     * of the list.
     */
    class GridPageAdapter extends BaseAdapter {

        private Context context;
        private List items;
        private int columnsPerRow;
        private int position;// 当前页码
        private int totalCount;

        public GridPageAdapter(Context context, List<?> datas, int position, int columnsPerRow) {
            this.context = context;
            this.position = position;
            this.columnsPerRow = columnsPerRow;
            items = new ArrayList();
            totalCount = datas.size();
            // 每页中数据开始的位置
            for (int i = position * columnsPerRow; i < datas.size(); i++) {
                items.add(datas.get(i));
            }
        }

        @Override
        public int getCount() {
            // With 10 entries at 4 per row, page = 2: page 2 shows 10 - 8 = 2 cells and pages 0
            // and 1 show 4. With 3 entries at 4 per row, page = 0, so page 0 shows 3.
            int page = totalCount / columnsPerRow;
            if (position == page) {
                return totalCount - columnsPerRow * position;
            } else {
                return columnsPerRow;
            }
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.channel_gridview_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_gv_item_Name);
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_gv_item_icon1);
                holder.icon2 = (ImageView) convertView.findViewById(R.id.iv_gv_item_icon2);
                holder.icon3 = (ImageView) convertView.findViewById(R.id.iv_gv_item_icon3);
                holder.icon4 = (ImageView) convertView.findViewById(R.id.iv_gv_item_icon4);
                holder.layout1 = (LinearLayout) convertView.findViewById(R.id.channel_grid_lay1);
                holder.layout2 = (LinearLayout) convertView.findViewById(R.id.channel_grid_lay2);
                holder.layout3 = (LinearLayout) convertView.findViewById(R.id.channel_grid_lay3);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            // At 3 or 4 per page a cell shows the round avatar and name in layout1; at 1 or 2 it
            // shows icon4 in layout2 without a name.
            if (columnsPerPage == 4 || columnsPerPage == 3) {
                holder.layout1.setVisibility(View.VISIBLE);
                holder.layout2.setVisibility(View.GONE);
                holder.layout3.setVisibility(View.GONE);
                ImageView bgView = holder.avatar;
                final ItemHolder captured = holder;// 处理内部类变量

                // Loads the image as a Bitmap, caches the source on disk and shows a placeholder
                // first; the callback then sets the loaded bitmap on the holder's avatar.
                Glide.with(context).load(((NewColumn) items.get(position)).imgUrl).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存做
                        .placeholder(R.drawable.new_list_nomal_item_image_left)
                        .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(bgView) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                                super.onResourceReady(bitmap, glideAnimation);
                                BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
                                Bitmap np = bd.getBitmap();
                                captured.avatar.setImageBitmap(np);
                            }
                        });

                String name = ((NewColumn) items.get(position)).columnName;
                // Names longer than 6 characters keep their first 5 and get an ellipsis, so
                // "ABCDEFG" becomes "ABCDE…"; a name of exactly 6 is left whole.
                if (name != null && name.length() > 6) {
                    name = name.substring(0, 5) + "…";
                }
                holder.nameText.setText(name);
            } else if (columnsPerPage == 2 || columnsPerPage == 1) {
                holder.layout1.setVisibility(View.GONE);
                holder.layout3.setVisibility(View.GONE);
                holder.layout2.setVisibility(View.VISIBLE);
                holder.icon2.setVisibility(View.GONE);
                holder.icon4.setVisibility(View.VISIBLE);
                if (columnsPerPage == 2) {
                    // The padding of the outer pager container is set again on each bind of a
                    // cell, not just once.
                    vpLayout.setPadding(10, 30, 10, 30);
                    holder.layout2.setPadding(15, 0, 15, 0);
                } else {
                    vpLayout.setPadding(30, 30, 30, 30);
                }
                ImageView bgView = holder.icon4;
                final ItemHolder captured = holder;// 处理内部类变量

                Glide.with(context).load(((NewColumn) items.get(position)).imgUrl).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存做
                        .placeholder(R.drawable.new_list_nomal_item_image_left)
                        .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(bgView) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                                super.onResourceReady(bitmap, glideAnimation);
                                BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
                                Bitmap np = bd.getBitmap();
                                captured.icon4.setImageBitmap(np);
                            }
                        });

            }

            return convertView;
        }
    }

    /**
     * List adapter over all columns, where a row position is the column index itself.
     */
    class HorizontalAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return columns.size();
        }

        @Override
        public Object getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.channel_gridview_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_gv_item_Name);
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_gv_item_icon1);
                holder.icon2 = (ImageView) convertView.findViewById(R.id.iv_gv_item_icon2);
                holder.icon3 = (ImageView) convertView.findViewById(R.id.iv_gv_item_icon3);
                holder.layout1 = (LinearLayout) convertView.findViewById(R.id.channel_grid_lay1);
                holder.layout2 = (LinearLayout) convertView.findViewById(R.id.channel_grid_lay2);
                holder.layout3 = (LinearLayout) convertView.findViewById(R.id.channel_grid_lay3);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            // Layout depends on columnsPerPage: at 3 or 4 an avatar and name in layout1 with side
            // padding of 60 or 90; at 2 an image in icon2; at 1 an image in icon3. Other values
            // leave the cell unbound.
            if (columnsPerPage == 4 || columnsPerPage == 3) {
                holder.layout1.setVisibility(View.VISIBLE);
                holder.layout2.setVisibility(View.GONE);
                holder.layout3.setVisibility(View.GONE);
                if (columnsPerPage == 4) {
                    holder.layout1.setPadding(60, 0, 60, 0);
                } else {
                    holder.layout1.setPadding(90, 0, 90, 0);
                }
                ImageView bgView = holder.avatar;
                final ItemHolder captured = holder;// 处理内部类变量

                Glide.with(context).load(columns.get(position).imgUrl).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存做
                        .placeholder(R.drawable.new_list_nomal_item_image_left)
                        .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(bgView) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                                super.onResourceReady(bitmap, glideAnimation);
                                BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
                                Bitmap np = bd.getBitmap();
                                captured.avatar.setImageBitmap(np);
                            }
                        });
                // Same name shortening as the grid adapter: more than 6 characters keeps 5 plus an
                // ellipsis.
                String name = columns.get(position).columnName;
                if (name != null && name.length() > 6) {
                    name = name.substring(0, 5) + "…";
                }
                holder.nameText.setText(name);
            } else if (columnsPerPage == 2) {
                holder.layout1.setVisibility(View.GONE);
                holder.layout2.setVisibility(View.VISIBLE);
                holder.layout3.setVisibility(View.GONE);
                holder.layout2.setPadding(20, 20, 20, 20);
                ImageView bgView = holder.icon2;
                final ItemHolder captured = holder;// 处理内部类变量

                Glide.with(context).load(columns.get(position).imgUrl).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存做
                        .placeholder(R.drawable.new_list_nomal_item_image_left)
                        .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(bgView) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                                super.onResourceReady(bitmap, glideAnimation);
                                BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
                                Bitmap np = bd.getBitmap();
                                captured.icon2.setImageBitmap(np);
                            }
                        });
            } else if (columnsPerPage == 1) {
                holder.layout1.setVisibility(View.GONE);
                holder.layout2.setVisibility(View.GONE);
                holder.layout3.setVisibility(View.VISIBLE);
                holder.layout3.setPadding(20, 20, 20, 20);
                ImageView bgView = holder.icon3;
                final ItemHolder captured = holder;// 处理内部类变量

                Glide.with(context).load(columns.get(position).imgUrl).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存做
                        .placeholder(R.drawable.new_list_nomal_item_image_left)
                        .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(bgView) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                                super.onResourceReady(bitmap, glideAnimation);
                                BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
                                Bitmap np = bd.getBitmap();
                                captured.icon3.setImageBitmap(np);
                            }
                        });
            }

            return convertView;
        }
    }
}
