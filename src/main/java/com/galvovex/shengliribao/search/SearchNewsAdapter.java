/*
 * Backs the search result list, where each entry is a string map. Each row shows the entry's
 * title, its formatted publish time and a label picked from its numeric article type. Rows are
 * inflated once and then reused through a holder kept in the view's tag. setData swaps in a new
 * list and asks the list to redraw.
 */
package com.galvovex.shengliribao.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.common.MapUtils;
import com.galvovex.shengliribao.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchNewsAdapter extends BaseAdapter {
    private Context context; //上下文对象引用
    /**
     * Holds the list it is given, not a copy, so changes the caller makes to that list show up
     * after setData or a redraw.
     */
    public ArrayList<HashMap<String, String>> data = new ArrayList<>();

    public SearchNewsAdapter(Context aContext, ArrayList<HashMap<String, String>> data) {
        context = aContext;
        this.data = data;
    }

    public void setData(ArrayList<HashMap<String, String>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view without a holder tag is treated as fresh and inflated again.
        if (view == null || view.getTag() == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.search_listview_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        HashMap<String, String> map = data.get(i);

        String title = MapUtils.getString(map, "title");
        String publishTime = MapUtils.getString(map, "publishTime");
        publishTime = DateUtil.formatTime(publishTime);
        holder.newsItemTitle.setText(title);
        holder.time.setText(publishTime);

        // Values 0 to 4, 6 and 99 each pick a fixed label. For any other value the text is left as
        // it is, so a reused row keeps the label it showed before.
        int articleType = MapUtils.getInt(map, "articleType");
        if (articleType == 0) {
            holder.tvArticleType.setText("图文");
        } else if (articleType == 1) {
            holder.tvArticleType.setText("图集");
        } else if (articleType == 2) {
            holder.tvArticleType.setText("视频");
        } else if (articleType == 3) {
            holder.tvArticleType.setText("专题");
        } else if (articleType == 4) {
            holder.tvArticleType.setText("链接");
        } else if (articleType == 6) {
            holder.tvArticleType.setText("直播");
        } else if (articleType == 99) {
            holder.tvArticleType.setText("数字报");
        }

        return view;
    }

    static class ViewHolder {
        @Bind(R.id.news_item_title)
        TextView newsItemTitle;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.tv_article_type)
        TextView tvArticleType;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
