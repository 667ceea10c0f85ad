/*
 * Shows a grid of the child columns of one parent column and opens a matching screen when a tile
 * is tapped. initPresenter creates a ServicePresenter and asks it for the columns of attId;
 * results come back through the ServiceView callbacks, where showColumns builds the grid and
 * showNetError or showError switch to an error layout whose tap reloads. The grid's span count
 * comes from a JSON "showCols" value in the parent column's keyword, falling back to 4, and
 * columnCount keeps it so the adapter can choose the two-column item layout. A tile tap is
 * dispatched on the column's columnStyle, and on hasSubColumn, to an activity with extras.
 */
package com.galvovex.shengliribao.home.ui.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.activity.BaoLiaoActivity;
import com.galvovex.shengliribao.base.BaseFragment;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.bean.ColumnConverter;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.digital.utils.ClickGuard;
import com.galvovex.shengliribao.digital.epaper.ui.EpapaerActivity;
import com.galvovex.shengliribao.home.presenter.ServicePresenter;
import com.galvovex.shengliribao.home.view.ServiceView;
import com.galvovex.shengliribao.home.ui.HomeActivity;
import com.galvovex.shengliribao.home.ui.newsFragments.NewsColumnListActivity;
import com.galvovex.shengliribao.home.ui.political.HomePoliticalActivity;
import com.galvovex.shengliribao.subscribe.ui.SubDetailActivityK;
import com.galvovex.shengliribao.subscribe.ui.SubHomeMoreActivityK;
import com.galvovex.shengliribao.subscribe.ui.SubListActivityK;
import com.galvovex.shengliribao.subscribe.ui.SubMoreActivity;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.welcome.beans.ColumnsResponse;
import com.galvovex.shengliribao.widget.DividerItemDecoration;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class HomeServiceFragment extends BaseFragment implements ServiceView {

    @Bind(R.id.ww_home_service)
    RecyclerView wwHomeService;
    private ServicePresenter presenter;
    private MyRecylerViewAdapter adapter;
    /**
     * Holds only the columns with isHide == 0; the adapter and the item click handler both index
     * this list by position, so tile positions match entries here.
     */
    private ArrayList<NewColumn> columns = new ArrayList<>();
    /**
     * Id of the parent column whose children are loaded; the first load and every retry use it,
     * and it stays 0 when the argument is absent.
     */
    private int attId = 0;
    private String parentColumnName;//此栏目所在父栏目名称
    @Bind(R.id.content_init_progressbar)
    AVLoadingIndicatorView contentInitProgressbar;
    @Bind(R.id.layout_error)
    LinearLayout layoutError;
    /**
     * Stays 0 until a keyword with showCols is parsed; with the default four-column grid it
     * remains 0, so createItemViewHolder switches to the two-column layout only when showCols is
     * exactly 2.
     */
    private int columnCount = 0;

    @Override
    protected void parseArguments(Bundle arguments) {
        // Absent keys fall back to 0 and the empty string; a key that is present but holds null
        // still gives a null name, which is why the trim below is guarded.
        attId = arguments.containsKey("thisAttID") ? arguments.getInt("thisAttID") : 0;
        parentColumnName = arguments.containsKey("theParentColumnName") ? arguments.getString("theParentColumnName") : "";

        if (parentColumnName != null) {
            parentColumnName = parentColumnName.trim();
        }
    }

    @OnClick(R.id.layout_error)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_error:
                // The retry runs only when ClickGuard.isFastClick() returns false;
                // setErrorVisible(false) brings back the grid and progress indicator before the
                // reload starts.
                if (!ClickGuard.isFastClick()) {
                    setErrorVisible(false);
                    // The retry asks the presenter to load the columns again.
                    presenter.loadColumns(attId);
                }
                break;
        }
    }

    /**
     * true swaps the grid for the error layout and hides the indicator; false reverses that and
     * shows the indicator, so a caller passing false should be starting a load.
     */
    public void setErrorVisible(boolean isError) {
        if (isError) {
            hideLoading();
            layoutError.setVisibility(View.VISIBLE);
            wwHomeService.setVisibility(View.GONE);
        } else {
            showLoading();
            layoutError.setVisibility(View.GONE);
            wwHomeService.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_fragment;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
    }

    @Override
    public void showLoading() {
        if (contentInitProgressbar != null) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    /**
     * Unlike showError, this also shows the network error toast; showError ignores its message and
     * only switches to the error layout.
     */
    @Override
    public void showNetError() {
        setErrorVisible(true);
        ToastUtil.showToast(context, this.getResources()
                .getString(R.string.network_error));
    }

    @Override
    public void showError(String error) {
        setErrorVisible(true);
    }

    /**
     * The first load starts here, so presenter is set before any retry tap can reach onClick;
     * onDestroy releases it.
     */
    @Override
    protected void initPresenter() {
        presenter = new ServicePresenter(this);
        presenter.loadColumns(attId);
    }

    @Override
    public void showColumns(ColumnsResponse serviceColumn) {
        // Example: a keyword of {"showCols":3} gives three spans plus a divider, and
        // {"showCols":2} gives two spans with no divider; a null column, empty keyword, unparsable
        // JSON or missing key falls back to four spans with a divider.
        if (serviceColumn.column != null) {
            String keyword = serviceColumn.column.keyword;
            if (!StringUtils.isEmpty(keyword)) {
                try {
                    JSONObject json = new JSONObject(keyword);
                    int showCols = json.getInt("showCols");
                    columnCount = showCols;
                    if (showCols > 2) {
                        wwHomeService.addItemDecoration(new DividerItemDecoration(context));
                    }
                    // A showCols of 0 or less makes GridLayoutManager reject the span count; the
                    // catch then uses four spans, while columnCount already holds that value.
                    wwHomeService.setLayoutManager(new GridLayoutManager(context, showCols));
                } catch (Exception e) {
                    wwHomeService.addItemDecoration(new DividerItemDecoration(context));
                    wwHomeService.setLayoutManager(new GridLayoutManager(context, 4));
                }
            } else {
                wwHomeService.addItemDecoration(new DividerItemDecoration(context));
                wwHomeService.setLayoutManager(new GridLayoutManager(context, 4));
            }
        } else {
            wwHomeService.addItemDecoration(new DividerItemDecoration(context));
            wwHomeService.setLayoutManager(new GridLayoutManager(context, 4));
        }

        // A null or empty child list leaves the grid, the adapter and columns exactly as they
        // were.
        if (serviceColumn.columns != null && serviceColumn.columns.size() > 0) {
            ArrayList<NewColumn> tempColumns = new ArrayList<>();
            // columns is cleared only after the filtered copy is built, then refilled, so a
            // repeated result replaces rather than appends.
            columns.clear();
            for (int i = 0; i < serviceColumn.columns.size(); i++) {
                NewColumn column = serviceColumn.columns.get(i);
                if (column.isHide == 0) {
                    tempColumns.add(column);
                }
            }
            columns.addAll(tempColumns);

            // A new adapter is made for each result; its constructor assigns the list to this
            // fragment's columns field, here the same list.
            adapter = new MyRecylerViewAdapter(columns);
            wwHomeService.setAdapter(adapter);
            wwHomeService.setItemAnimator(new DefaultItemAnimator());
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    final NewColumn column = columns.get(position);
                    Intent in = new Intent();
                    Bundle b = new Bundle();
                    // Branches are tried in order and the first match wins: 外链 and 生活 open their
                    // screens even when the column has sub-columns, while any later style with
                    // hasSubColumn > 0 goes to the view-pager list instead.
                    if ("外链".equals(column.columnStyle)) {
                        b.putString("url", column.linkUrl);
                        b.putString("columnName", column.columnName);
                        in.putExtras(b);
                        in.setClass(activity, HomeServiceWebViewActivity.class);
                        activity.startActivity(in);
                    } else if("生活".equals(column.columnStyle)){
                        // The list screen receives a Column built by ColumnConverter, not the
                        // NewColumn itself.
                        b.putSerializable("column", ColumnConverter.convert(column));
                        in.putExtras(b);
                        in.setClass(activity, NewsColumnListActivity.class);
                        activity.startActivity(in);
                    } else if (column.hasSubColumn > 0) {
                        // thisAttID is passed as a string here because HomeServiceNewsListActivity
                        // reads it with getString and Integer.parseInt.
                        b.putString("thisAttID", "" + column.columnID);
                        b.putString("columnName", "" + column.columnName);
                        b.putSerializable("column", column);
                        in.putExtras(b);
                        in.setClass(activity.getBaseContext(), HomeServiceViewPagerNewsListActivity.class);
                        activity.startActivity(in);
                    } else if ("新闻".equals(column.columnStyle)) {
                        b.putString("thisAttID", "" + column.columnID);
                        b.putString("columnName", "" + column.columnName);
                        b.putSerializable("column", column);
                        in.putExtras(b);
                        in.setClass(activity.getBaseContext(), HomeServiceNewsListActivity.class);
                        activity.startActivity(in);
                    } else if ("报料".equals(column.columnStyle)) {
                        if (!ClickGuard.isFastClick()) {
                            in.setClass(getActivity(), BaoLiaoActivity.class);
                            in.putExtra("isHomeLeft", true);
                            getActivity().startActivity(in);
                        }
                    } else if ("积分商城".equals(column.columnStyle)) {
                        // The cast requires the host activity to be a HomeActivity; any other host
                        // throws ClassCastException here.
                        if (!ClickGuard.isFastClick()) {
                            ((HomeActivity) getActivity()).getMalllUrlInfo();
                        }
                    } else if ("读报".equals(column.columnStyle)) {
                        if (!ClickGuard.isFastClick()) {
                            in.setClass(getActivity(), EpapaerActivity.class);
                            b.putString("leftOrTab", "1");
                            b.putBoolean("isHomeLeft", true);
                            b.putBoolean("isBackVisible", true);
                            in.putExtras(b);
                            getActivity().startActivity(in);
                        }
                    } else if ("直播".equals(column.columnStyle)) {
                        if (!ClickGuard.isFastClick()) {
                            // ServiceComonActivityK receives a Column under "column", so the
                            // NewColumn fields are copied across; the service branch below copies
                            // a smaller set.
                            Column column1 = new Column();
                            column1.setColumnStyle(column.columnStyle);
                            column1.setColumnType(column.channelType);
                            column1.setColumnId(column.columnID);
                            column1.setColumnName(column.columnName);
                            column1.setDescription(column.description);
                            column1.setLinkUrl(column.linkUrl);
                            column1.setColumnImgUrl(column.imgUrl);
                            column1.setTopCount(column.topCount);
                            column1.hasSubColumn = column.hasSubColumn;
                            column1.setKeyword(column.keyword);
                            column1.setFullNodeName(column.fullColumn);
                            in.setClass(getActivity(), ServiceComonActivityK.class);
                            b.putSerializable("column", column1);
                            b.putString("style", column.columnStyle);
                            b.putString("thisAttID", "" + column.columnID);
                            b.putString("columnName", column.columnName);
                            in.putExtras(b);
                            getActivity().startActivity(in);
                        }
                    } else if ("政情".equals(column.columnStyle)) {
                        if (!ClickGuard.isFastClick()) {
                            in.setClass(getActivity(), HomePoliticalActivity.class);
                            // The id goes as an int under thisAttID together with
                            // theParentColumnName, the same keys and types this fragment's
                            // parseArguments reads.
                            b.putInt("thisAttID",column.columnID);
                            b.putString("theParentColumnName", column.columnName);
                            in.putExtras(b);
                            getActivity().startActivity(in);
                        }
                    } else if ("服务".equals(column.columnStyle) || "服务分类".equals(column.columnStyle) || "问答+".equals(column.columnStyle) || "话题+".equals(column.columnStyle)) {
                        if (!ClickGuard.isFastClick()) {
                            Column column1 = new Column();
                            column1.setColumnId(column.columnID);
                            column1.setColumnName(column.columnName);
                            column1.setColumnStyle(column.columnStyle);
                            column1.setColumnImgUrl(column.imgUrl);
                            column1.setColumnType(column.channelType);
                            in.setClass(getActivity(), ServiceComonActivityK.class);
                            b.putSerializable("column", column1);
                            b.putString("style", column.columnStyle);
                            b.putString("thisAttID", "" + column.columnID);
                            b.putString("columnName", column.columnName);
                            in.putExtras(b);
                            getActivity().startActivity(in);
                        }
                    } else if ("关联订阅".equals(column.columnStyle)) {
                        if (!ClickGuard.isFastClick()) {
                            // Type 1 sends a converted column whose id is replaced by colSubRelID;
                            // types 2 to 4 send colSubRelID as the string extra "cid" along with
                            // click_from.
                            if (column.colSubType == 1) {
                                in.setClass(getActivity(), SubListActivityK.class);
                                Column colTemp = ColumnConverter.convert(column);
                                colTemp.columnId = column.colSubRelID;
                                b.putSerializable("column", colTemp);
                                in.putExtras(b);
                            }
                            if (column.colSubType == 2) {
                                in.setClass(getActivity(), SubHomeMoreActivityK.class);
                                in.putExtra("click_from", "service_h5");
                                in.putExtra("cid", "" + column.colSubRelID);
                            }
                            if (column.colSubType == 3) {
                                in.setClass(getActivity(), SubMoreActivity.class);
                                in.putExtra("click_from", "service_h5");
                                in.putExtra("cid", "" + column.colSubRelID);
                            }
                            if (column.colSubType == 4) {
                                in.setClass(getActivity(), SubDetailActivityK.class);
                                in.putExtra("click_from", "service_h5");
                                in.putExtra("cid", "" + column.colSubRelID);
                            }
                            // Any other colSubType leaves the Intent with no class, and it is
                            // not started.
                            if (in.getComponent() != null) {
                                getActivity().startActivity(in);
                            }
                        }
                    }
                }

            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initPresenter.
        presenter.release();
    }

    //inner class
    public class MyRecylerViewAdapter extends RecyclerView.Adapter {

        /**
         * Stays null until showColumns sets it right after creating the adapter; taps before then
         * are ignored by MyViewHolder.onClick.
         */
        private OnItemClickListener listener = null;

        /**
         * The argument replaces the fragment's columns field, so the adapter and the fragment's
         * click handler always read the same list.
         */
        public MyRecylerViewAdapter(ArrayList<NewColumn> columns) {
            HomeServiceFragment.this.columns = columns;
        }

        @Override
        public int getItemCount() {
            return columns == null ? 0 : columns.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return createItemViewHolder(parent, position);
        }

        public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view;
            // The view type argument is not used; every item gets the two-column layout when
            // columnCount is 2 and the standard grid item otherwise.
            if (columnCount == 2) {
                view = LayoutInflater.from(context).inflate(R.layout.home_service_grid_item_tow, parent, false);
                LogUtil.debug(TAG, TAG + "-onCreateViewHolder-0");
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.home_service_grid_item, parent, false);
                LogUtil.debug(TAG, TAG + "-onCreateViewHolder-1");
            }
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((MyViewHolder) holder, position);
        }

        public void bindViewHolder(MyViewHolder holder, int position) {
            // The column is serialized to JSON on every bind only to feed the debug log below.
            NewColumn mData = columns.get(position);
            if (mData != null) {

                String newsImg = mData.imgUrl;
                Gson gson = new Gson();
                String newColunmString = gson.toJson(mData);
                LogUtil.debug(TAG, TAG + "-columns-" + newColunmString);
                // A holder may be recycled from a tile without an image, so visibility is set in
                // both branches; INVISIBLE keeps the image's space in the cell.
                if (!StringUtils.isEmpty(newsImg)) {
                    holder.homeServiceGriditemImage.setVisibility(View.VISIBLE);
                    Glide.with(context).load(newsImg).centerCrop().crossFade().into(holder.homeServiceGriditemImage);
                }else {
                    holder.homeServiceGriditemImage.setVisibility(View.INVISIBLE);
                }
                holder.homeServiceGriditemTitle.setText(mData.columnName);

            }
        }

        //自己引入对应的接口
        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @Bind(R.id.home_service_griditem_image)
            ImageView homeServiceGriditemImage;
            @Bind(R.id.home_service_griditem_title)
            TextView homeServiceGriditemTitle;

            public MyViewHolder(View itemView) {
                super(itemView);
                // Fields are bound before the listener is attached, so the holder is complete once
                // the constructor returns.
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);//设置点击监听
            }

            @Override
            public void onClick(View v) {

                //将点击事件抛出去，谁实现接口，谁定义
                if (listener != null) {
                    // getAdapterPosition gives the item's position at tap time, which the
                    // fragment's listener uses to index columns.
                    listener.onItemClick(v, getAdapterPosition());
                }
            }
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Receives the tapped item view and its adapter position; showColumns supplies the one
     * implementation.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
