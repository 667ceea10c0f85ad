/*
 * Feeds a list with two kinds of rows: a header row built in code as a NewHeaderView from
 * headerData, and political-column rows filled from the string maps in columnList. A row whose
 * "type" is "title" becomes the header and every other row becomes an item. Read-count flags come
 * from the configJson "hideReadCount" entry and from string resources, and both the constructor
 * and updateData read them. Tapping a row turns its map into a NewColumn with toColumn and opens
 * either the column list screen or the column detail screen, chosen by the showSubPolicy value in
 * the row's keyword JSON.
 */
package com.galvovex.shengliribao.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.digital.util.ClickGuard;
import com.galvovex.shengliribao.home.ui.political.HomePoliticalDetailActivity;
import com.galvovex.shengliribao.home.ui.political.HomePoliticalListActivity;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.widget.NewHeaderView;
import com.galvovex.shengliribao.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HomePoliticalAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows shown by the list, each a map of string values keyed by the column fields that getView
     * and toColumn read; the header row is one of these entries.
     */
    ArrayList<HashMap<String, String>> columnList = new ArrayList<HashMap<String, String>>();
    /**
     * Entries handed to the header view, whose size also sets the header's page count and dot
     * count.
     */
    ArrayList<HashMap<String, String>> headerData = new ArrayList<HashMap<String, String>>();
    /**
     * View-type codes have to stay between 0 and getViewTypeCount() - 1, as BaseAdapter requires
     * for view recycling.
     */
    private final int viewTypeTitle = 0;
    private final int viewTypeItem = 1;


    private String configJson;//公用配置

    /**
     * Parsed from the isLivingShowVideo string resource and left at its previous value, 0 at
     * first, if parsing fails.
     */
    private int livingShowVideoFlag;
    private int headerStyle = 0;// 头部样式

    private boolean showReadCount = true;// 是否显示浏览数
    /**
     * Set to true only when configJson has "hideReadCount" equal to 1; it is passed to each new
     * header view and used to derive showReadCount.
     */
    private boolean hideReadCount = false;// 是否隐藏浏览数

    private String defaultImageSetting="1";

    public HomePoliticalAdapter(Context context, ArrayList<HashMap<String, String>> columnList, ArrayList<HashMap<String, String>> headerData,
                                String configJson, int headerStyle) {
        this.context = context;
        this.columnList = columnList;
        this.headerData = headerData;
        this.configJson = configJson;
        this.headerStyle = headerStyle;

        // A config without "hideReadCount", or one that is not valid JSON, throws inside the try
        // and leaves hideReadCount as it was.
        if (!StringUtils.isEmpty(this.configJson)) {
            try {
                JSONObject jsonObjConfig = new JSONObject(this.configJson);
                int hideReadCount = jsonObjConfig.getInt("hideReadCount");
                if (1 == hideReadCount) {// 隐藏
                    this.hideReadCount = true;
                }
            } catch (Exception e) {
            }
        }

        try {
            livingShowVideoFlag = Integer.parseInt(ReaderApplication.getInstace().getResources().getString(R.string.isLivingShowVideo));
        } catch (Exception e) {
        }
        defaultImageSetting=context.getResources().getString(R.string.isShowArticleDefaultImage);
        String isShowReadCount = context.getString(R.string.isShowReadCount);
        // Read counts show unless the resource says "0" or the config hid them. For example,
        // resource "1" with hideReadCount true gives false, and resource "0" gives false whatever
        // the config says.
        if (StringUtils.isEmpty(isShowReadCount) || !isShowReadCount.equals("0")) {
            if (hideReadCount) showReadCount=false;
            else showReadCount=true;
        } else showReadCount=false;

    }

    /**
     * Takes the new lists by reference and re-derives the same flags the constructor does. It then
     * calls notifyDataSetChanged so the list rebuilds its rows from the new data.
     */
    public void updateData(ArrayList<HashMap<String, String>> columnList, ArrayList<HashMap<String, String>> headerData,
                           String configJson, int headerStyle) {

        this.columnList = columnList;
        this.headerData = headerData;
        this.configJson = configJson;
        this.headerStyle = headerStyle;

        if (!StringUtils.isEmpty(this.configJson)) {
            try {
                JSONObject jsonObjConfig = new JSONObject(this.configJson);
                int hideReadCount = jsonObjConfig.getInt("hideReadCount");
                if (1 == hideReadCount) {// 隐藏
                    this.hideReadCount = true;
                }
            } catch (Exception e) {
            }
        }

        try {
            livingShowVideoFlag = Integer.parseInt(ReaderApplication.getInstace().getResources().getString(R.string.isLivingShowVideo));
        } catch (Exception e) {
        }
        defaultImageSetting=context.getResources().getString(R.string.isShowArticleDefaultImage);
        String isShowReadCount = context.getString(R.string.isShowReadCount);
        if (StringUtils.isEmpty(isShowReadCount) || !isShowReadCount.equals("0")) {
            if (hideReadCount) showReadCount=false;
            else showReadCount=true;
        } else showReadCount=false;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The header is counted as one of the columnList entries, so no extra row is added for it.
        return columnList.size();
    }

    @Override
    public Object getItem(int position) {
        return columnList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a map with "type" = "title" yields viewTypeTitle (0), and a map with no
        // "type" key or any other value yields viewTypeItem (1).
        if (columnList.get(position).containsKey("type") && columnList.get(position).get("type").equals("title"))
            return viewTypeTitle;
        else return viewTypeItem;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem holderItem = null;
        HeaderHolder headerHolder = null;
        final int viewType;
        // A reused row carries its type under WHAT_TYPE_TAG and its holder under the default tag.
        // ListView only offers a convertView that matches this position's view type, so the stored
        // type is read back here instead of being recomputed.
        if (convertView != null && convertView.getTag() != null) {
            viewType = (int) convertView.getTag(R.id.WHAT_TYPE_TAG);
            switch (viewType) {
                case viewTypeItem:
                    holderItem = (ViewHolderItem) convertView.getTag();
                    break;
                case viewTypeTitle:
                    headerHolder = (HeaderHolder) convertView.getTag();
                    break;
                default:
                    break;
            }

        } else {
            viewType = getItemViewType(position);
            View root;
            switch (viewType) {
                case viewTypeItem:
                    root = LayoutInflater.from(context).inflate(R.layout.home_political_list_item, parent, false);
                    holderItem = new ViewHolderItem(root);
                    root.setTag(holderItem);
                    root.setTag(R.id.WHAT_TYPE_TAG, viewType);
                    break;
                case viewTypeTitle:
                    // The header is built in code, not inflated. Its page count is fixed at
                    // headerData.size() when it is created, and its aspect ratio comes from the
                    // headrViewRatio string, so a non-numeric resource throws
                    // NumberFormatException here.
                    NewHeaderView newHeaderView =new NewHeaderView(context, headerData.size(), headerStyle, Double.valueOf(Double.parseDouble(context.getResources().getString(R.string.headrViewRatio))), hideReadCount);
                    root = newHeaderView;
                    headerHolder=new HeaderHolder();
                    headerHolder.headerView=newHeaderView;
                    root.setTag(headerHolder);
                    root.setTag(R.id.WHAT_TYPE_TAG, viewType);
                    break;
                default:
                    root = null;
                    break;
            }
            convertView = root;
        }
        // Binding runs for fresh and reused rows alike, so the branches below set visibilities
        // themselves and do not rely on the layout defaults.
        switch (viewType) {
            case viewTypeItem:
                HashMap<String, String> map = columnList.get(position);
                //栏目名
                if (!StringUtils.isEmpty(map.get("columnName").toString())) {
                    holderItem.tvHomePoliName.setText(map.get("columnName").toString());
                } else {
                    holderItem.tvHomePoliName.setText("");
                }
                //栏目简介
                if (!StringUtils.isEmpty(map.get("description").toString())) {
                    holderItem.tvHomePoliJob.setText(map.get("description").toString());
                } else {
                    holderItem.tvHomePoliJob.setText("");
                }

                // The keyword string is parsed as JSON to pick the row layout. A showSubPolicy of
                // 1 shows only the wide imgPoliticalImage, and any other value shows the small
                // head image plus the show-more tag.
                String keyword=map.get("keyword").toString();
                if (!StringUtils.isEmpty(keyword)){
                    try {
                        JSONObject jsonObject = new JSONObject(keyword);
                        int showSubPolicy=jsonObject.getInt("showSubPolicy");
                        // For example, keyword {"showSubPolicy":1} with an imgUrl loads that URL
                        // into the wide image, with the ad placeholder shown until it arrives.
                        if (showSubPolicy==1){
                            holderItem.imgHomePoliticalItemHead.setVisibility(View.GONE);
                            holderItem.tvPoliticalShowMoreTag.setVisibility(View.GONE);
                            holderItem.imgPoliticalImage.setVisibility(View.VISIBLE);
                            //栏目LOGO
                            if (!StringUtils.isEmpty(map.get("imgUrl").toString())) {
                                Glide.with(context).load(map.get("imgUrl").toString()).placeholder(R.drawable.new_list_nomal_item_image_ad).crossFade().centerCrop().into(holderItem.imgPoliticalImage);
                            } else {
                                // With showSubPolicy 1 but no imgUrl, all three image and tag
                                // views are hidden and only the two text lines remain.
                                holderItem.imgHomePoliticalItemHead.setVisibility(View.GONE);
                                holderItem.tvPoliticalShowMoreTag.setVisibility(View.GONE);
                                holderItem.imgPoliticalImage.setVisibility(View.GONE);
                            }
                        }else {
                            holderItem.imgPoliticalImage.setVisibility(View.GONE);
                            //栏目LOGO
                            if (!StringUtils.isEmpty(map.get("imgUrl").toString())) {
                                holderItem.imgHomePoliticalItemHead.setVisibility(View.VISIBLE);
                                Glide.with(context).load(map.get("imgUrl").toString()).placeholder(R.drawable.new_home_political_head).crossFade().centerCrop().into(holderItem.imgHomePoliticalItemHead);
                            } else {
                                holderItem.imgHomePoliticalItemHead.setVisibility(View.GONE);
                            }
                            holderItem.tvPoliticalShowMoreTag.setVisibility(View.VISIBLE);
                            holderItem.imgPoliticalImage.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        // Keyword text that is not valid JSON, or that lacks showSubPolicy, lands
                        // here and gets the same layout as a value other than 1.
                        holderItem.imgPoliticalImage.setVisibility(View.GONE);
                        //栏目LOGO
                        if (!StringUtils.isEmpty(map.get("imgUrl").toString())) {
                            holderItem.imgHomePoliticalItemHead.setVisibility(View.VISIBLE);
                            Glide.with(context).load(map.get("imgUrl").toString()).placeholder(R.drawable.new_home_political_head).crossFade().centerCrop().into(holderItem.imgHomePoliticalItemHead);
                        } else {
                            holderItem.imgHomePoliticalItemHead.setVisibility(View.GONE);
                        }
                        holderItem.tvPoliticalShowMoreTag.setVisibility(View.VISIBLE);
                        holderItem.imgPoliticalImage.setVisibility(View.GONE);
                    }
                }else {
                    // An empty keyword hides the wide image and shows the head image only when
                    // imgUrl is present.
                    holderItem.imgPoliticalImage.setVisibility(View.GONE);
                    //栏目LOGO
                    if (!StringUtils.isEmpty(map.get("imgUrl").toString())) {
                        holderItem.imgHomePoliticalItemHead.setVisibility(View.VISIBLE);
                        Glide.with(context).load(map.get("imgUrl").toString()).placeholder(R.drawable.new_home_political_head).crossFade().centerCrop().into(holderItem.imgHomePoliticalItemHead);
                    } else {
                        holderItem.imgHomePoliticalItemHead.setVisibility(View.GONE);
                    }
                }

                break;
            case viewTypeTitle:
                // The header is refreshed from headerData on every bind; with a null or empty list
                // it keeps whatever it showed before.
                if (headerData != null && headerData.size() > 0){
                    headerHolder.headerView.setHeaderInfo(headerData);
                    headerHolder.headerView.setDotCount(headerData.size());
                }
                break;
            default:
                break;
        }
        // A new listener replaces the previous one on each bind, so a reused row opens the map at
        // its current position and not the one it showed earlier.
        if (convertView != null && columnList.size() > position) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickGuard.isFastClick flags are dropped, so a quick double tap
                    // opens one screen.
                    if (ClickGuard.isFastClick()) return;

                    HashMap<String, String> map = columnList.get(position);
                    NewColumn newcolumn =toColumn(map);

                    // The destination follows the same showSubPolicy rule as the layout. A value
                    // of 1 opens HomePoliticalListActivity with the column ID under "thisAttID"
                    // and the NewColumn under "political_column_list". Any other value, invalid
                    // JSON or an empty keyword opens HomePoliticalDetailActivity with the
                    // NewColumn under "political_column".
                    String keyword=newcolumn.keyword;
                    if (!StringUtils.isEmpty(keyword)){
                        try {
                            JSONObject jsonObject = new JSONObject(keyword);
                            int showSubPolicy=jsonObject.getInt("showSubPolicy");
                            if (showSubPolicy==1){
                                Intent intent = new Intent(context, HomePoliticalListActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("thisAttID", newcolumn.columnID);
                                bundle.putSerializable("political_column_list", newcolumn);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }else {
                                Intent intent = new Intent(context, HomePoliticalDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("political_column", newcolumn);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }catch (Exception e){
                            Intent intent = new Intent(context, HomePoliticalDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("political_column", newcolumn);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(context, HomePoliticalDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("political_column", newcolumn);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }
    /**
     * HashMap转成NewColumn
     */
    public NewColumn toColumn(HashMap<String, String> map) {
        // Each string field falls back to "" and each numeric field to 0 when StringUtils.isEmpty
        // reports the value empty. Otherwise numbers go through Integer.parseInt, so a columnID of
        // "12" becomes 12, while "abc" throws NumberFormatException out to the click handler.
        NewColumn newcolumn = new NewColumn();

        if (!StringUtils.isEmpty(map.get("columnName").toString())) {
            newcolumn.columnName = map.get("columnName").toString();
        } else {
            newcolumn.columnName = "";
        }
        if (!StringUtils.isEmpty(map.get("description").toString())) {
            newcolumn.description = map.get("description").toString();
        } else {
            newcolumn.description = "";
        }
        if (!StringUtils.isEmpty(map.get("columnStyle").toString())) {
            newcolumn.columnStyle = map.get("columnStyle").toString();
        } else {
            newcolumn.columnStyle = "";
        }
        if (!StringUtils.isEmpty(map.get("linkUrl").toString())) {
            newcolumn.linkUrl = map.get("linkUrl").toString();
        } else {
            newcolumn.linkUrl = "";
        }
        if (!StringUtils.isEmpty(map.get("channelType").toString())) {
            newcolumn.channelType = map.get("channelType").toString();
        } else {
            newcolumn.channelType = "";
        }
        if (!StringUtils.isEmpty(map.get("imgUrl").toString())) {
            newcolumn.imgUrl = map.get("imgUrl").toString();
        } else {
            newcolumn.imgUrl = "";
        }
        if (!StringUtils.isEmpty(map.get("keyword").toString())) {
            newcolumn.keyword = map.get("keyword").toString();
        } else {
            newcolumn.keyword = "";
        }
        if (!StringUtils.isEmpty(map.get("fullColumn").toString())) {
            newcolumn.fullColumn = map.get("fullColumn").toString();
        } else {
            newcolumn.fullColumn = "";
        }
        if (!StringUtils.isEmpty(map.get("version").toString())) {
            newcolumn.version = map.get("version").toString();
        } else {
            newcolumn.version = "";
        }
        if (!StringUtils.isEmpty(map.get("columnID").toString())) {
            newcolumn.columnID = Integer.parseInt(map.get("columnID"));
        } else {
            newcolumn.columnID = 0;
        }
        if (!StringUtils.isEmpty(map.get("topCount").toString())) {
            newcolumn.topCount = Integer.parseInt(map.get("topCount"));
        } else {
            newcolumn.topCount = 0;
        }
        if (!StringUtils.isEmpty(map.get("isHide").toString())) {
            newcolumn.isHide = Integer.parseInt(map.get("isHide"));
        } else {
            newcolumn.isHide = 0;
        }
        if (!StringUtils.isEmpty(map.get("hasSubColumn").toString())) {
            newcolumn.hasSubColumn = Integer.parseInt(map.get("hasSubColumn"));
        } else {
            newcolumn.hasSubColumn = 0;
        }
        return newcolumn;
    }
    class ViewHolderItem {
        @Bind(R.id.img_home_political_item_head)
        ImageView imgHomePoliticalItemHead;
        @Bind(R.id.tv_home_poli_name)
        TypefaceTextView tvHomePoliName;
        @Bind(R.id.tv_home_poli_job)
        TypefaceTextView tvHomePoliJob;
        @Bind(R.id.img_political_image)
        ImageView imgPoliticalImage;
        @Bind(R.id.tv_political_show_more_tag)
        TypefaceTextView tvPoliticalShowMoreTag;

        ViewHolderItem(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Holder for the header row; it needs only the NewHeaderView reference so that each bind can
     * push headerData and the dot count into it.
     */
    class HeaderHolder{
        NewHeaderView headerView;
    }
}
