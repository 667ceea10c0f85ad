/*
 * Turns a list of topic sections into one flat list of article rows. Positions run across the
 * sections in order: getCount adds up the section sizes, and getItem walks the sections,
 * subtracting each size until the position falls inside one. sectionStartingAt finds the rows that
 * open a non-empty section, so getView can show that section's name above the row. Each method
 * reads its articles through articles(), so a section with a null list counts as empty everywhere.
 * setHideReadCount switches the read count on or off and redraws the list.
 */
package com.galvovex.shengliribao.newsdetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.newsdetail.bean.NewsSpecialDataResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * The sections of a special topic as one list: each section's name over its articles (title,
 * publish time and, unless hidden, read count).
 */
public class NewsSpecialAdapter extends BaseAdapter {
    private final Activity activity;
    private final Context context;
    /**
     * Held by reference, so changes the caller makes to this list appear after the next
     * notifyDataSetChanged.
     */
    private final ArrayList<NewsSpecialDataResponse> sections;
    private boolean hideReadCount;

    public NewsSpecialAdapter(Activity activity, Context context, ArrayList<NewsSpecialDataResponse> sections) {
        this.activity = activity;
        this.context = context;
        this.sections = sections;
    }

    public void setHideReadCount(boolean hideReadCount) {
        this.hideReadCount = hideReadCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        // An empty or null-list section adds 0, so it takes no rows.
        for (NewsSpecialDataResponse section : sections) {
            count += articles(section).size();
        }
        return count;
    }

    /** The article's fields at a position. */
    @Override
    public JsonObject getItem(int position) {
        // With section sizes 2 and 3, position 3 misses the first section (3 is not below 2) and
        // becomes 1, which returns the second article of the second section.
        for (NewsSpecialDataResponse section : sections) {
            ArrayList<JsonElement> list = articles(section);
            if (position < list.size()) {
                return list.get(position).getAsJsonObject();
            }
            position -= list.size();
        }
        // Reached only when the position is at or past getCount().
        return null;
    }

    /** The section of the article at a position, or null when it is not the section's first. */
    private NewsSpecialDataResponse sectionStartingAt(int position) {
        // With sizes 0, 2, 3 and position 2, the empty section is passed and 2 is not below 2, so
        // position becomes 0 and the third section is returned. Position 3 becomes 1 in the third
        // section and gives null. The size > 0 check keeps position 0 from matching an empty first
        // section.
        for (NewsSpecialDataResponse section : sections) {
            int size = articles(section).size();
            if (position == 0 && size > 0) {
                return section;
            }
            if (position < size) {
                return null;
            }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_news_special, parent, false);
        JsonObject article = getItem(position);
        NewsSpecialDataResponse section = sectionStartingAt(position);
        TextView sectionView = (TextView) view.findViewById(R.id.item_special_section);
        // Set both ways, because a recycled convertView may come from a row that showed a section
        // name.
        sectionView.setVisibility(section == null ? View.GONE : View.VISIBLE);
        if (section != null && section.getColumn() != null) {
            sectionView.setText(section.getColumn().getColumnName());
        }
        ((TextView) view.findViewById(R.id.item_special_title)).setText(text(article, "title"));
        String info = text(article, "publishTime");
        // The read count is added only when the article carries countClick.
        if (!hideReadCount && article.has("countClick")) {
            info += "  " + context.getString(R.string.special_read_count, text(article, "countClick"));
        }
        ((TextView) view.findViewById(R.id.item_special_info)).setText(info);
        return view;
    }

    private static ArrayList<JsonElement> articles(NewsSpecialDataResponse section) {
        // A null list becomes an empty one, so the three position walks agree on the sizes.
        return section.getList() == null ? new ArrayList<JsonElement>() : section.getList();
    }

    private static String text(JsonObject o, String key) {
        // A missing key or a JSON null gives "", so rows never show "null".
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
