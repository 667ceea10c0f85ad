package com.galvovex.shengliribao.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.bean.NewColumn;

import java.util.ArrayList;

/**
 * The column editor's grid of columns not chosen: each cell shows a column's name; a tap (handled
 * by the pager) moves it to the chosen ones. A first entry with id -1 is a placeholder and is not
 * shown.
 */
public class UnderColumnGridAdapter extends BaseAdapter {
    protected final Context context;
    protected ArrayList<NewColumn> columns = new ArrayList<>();

    public UnderColumnGridAdapter(Context context) {
        this.context = context;
    }

    /** The list is kept, not copied: the pager edits it and then refreshes this adapter. */
    public void setColumns(ArrayList<NewColumn> columns) {
        // Null becomes an empty grid.
        this.columns = columns == null ? new ArrayList<NewColumn>() : columns;
        notifyDataSetChanged();
    }

    /**
     * The -1 placeholder is skipped only when more entries follow. Example: [-1, A, B] gives count
     * 2 and item 0 = A, while a lone [-1] is still shown.
     */
    private int offset() {
        return columns.size() > 1 && columns.get(0).columnID == -1 ? 1 : 0;
    }

    @Override
    public int getCount() {
        return columns.size() - offset();
    }

    @Override
    public NewColumn getItem(int position) {
        return columns.get(position + offset());
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across edits.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell and inflates only when there is none.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_column_edit_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_column_edit_name)).setText(getItem(position).columnName);
        // The delete mark is always hidden, since these cells are not chosen columns.
        convertView.findViewById(R.id.img_column_edit_delete).setVisibility(View.GONE);
        return convertView;
    }
}
