package com.galvovex.shengliribao.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.welcome.beans.ColumnsResponse;

import java.util.ArrayList;

/**
 * The column editor's grid of chosen columns (the pager's pages, in order). Dragging a cell
 * (DragGridView) starts editing; while editing each cell but the first shows a delete mark, and
 * a tap on it moves the column to the grid of columns not chosen. Both lists are then kept in the
 * cache as "cache_selected_columns_<id>" / "cache_unselected_columns_<id>" and the pager is told
 * that its columns changed.
 */
public class ColumnGridAdapter extends BaseAdapter {
    /** The home tab whose pager is being edited. */
    public static int currentIndex = 0;
    /** Whether the editor is in editing mode (delete marks shown). */
    public static boolean isEditing = false;

    /** Told when a column was added, removed or moved. */
    public interface ColumnChangeListener {
        void setColumnsChanged(boolean changed);
    }

    private final Context context;
    private final int attId;
    private final ColumnChangeListener listener;
    private ArrayList<NewColumn> columns = new ArrayList<>();
    private ArrayList<NewColumn> unselected = new ArrayList<>();
    private BaseAdapter underAdapter;
    private GridView underGridView;
    /**
     * -1 means no cell was moved by a drag.
     */
    private int movedPosition = -1;

    public ColumnGridAdapter(Context context, int attId, ColumnChangeListener listener) {
        this.context = context;
        this.attId = attId;
        this.listener = listener;
    }

    /** The lists are kept, not copied: the pager and this adapter edit the same lists. */
    public void setColumns(ArrayList<NewColumn> columns, ArrayList<NewColumn> unselected) {
        // Removing here also changes the caller's lists, since both lists are shared, not copied.
        this.columns = columns;
        this.unselected = unselected;
        notifyDataSetChanged();
    }

    public void setUnderAdapter(BaseAdapter underAdapter) {
        this.underAdapter = underAdapter;
    }

    public void setUnderGridView(GridView underGridView) {
        this.underGridView = underGridView;
    }

    /** The cell a drag just moved to; a drag puts the editor in editing mode. */
    public void setMovedPosition(int position) {
        movedPosition = position;
        // isEditing is static, so a drag turns on editing for every instance of this adapter.
        isEditing = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public NewColumn getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever columns move or are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused; every view below is set again for the current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_column_edit_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_column_edit_name);
        name.setText(getItem(position).columnName);
        View delete = convertView.findViewById(R.id.img_column_edit_delete);
        // The first column never shows a delete mark, so it always stays chosen.
        delete.setVisibility(isEditing && position > 0 ? View.VISIBLE : View.GONE);
        // The listener is replaced on each bind, so a reused row removes its current position, not
        // the one it first showed.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeColumn(position);
            }
        });
        return convertView;
    }

    /** Moves the chosen column at position to the columns not chosen. */
    public void removeColumn(int position) {
        // Position 0 and out-of-range positions are ignored, e.g. a position from an older bind
        // after the list has shrunk.
        if (position <= 0 || position >= columns.size()) {
            return;
        }
        // The column goes to the end of the other list, e.g. [A, B, C] with position 1 becomes [A,
        // C], and B is appended to the columns not chosen.
        unselected.add(columns.remove(position));
        movedPosition = -1;
        // Both lists are written under this attId, e.g. attId 12 gives
        // "cache_selected_columns_12".
        keep("cache_selected_columns_", columns);
        keep("cache_unselected_columns_", unselected);
        notifyDataSetChanged();
        // A set under adapter is preferred; the grid's own adapter is refreshed only when none was
        // set.
        if (underAdapter != null) {
            underAdapter.notifyDataSetChanged();
        } else if (underGridView != null && underGridView.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) underGridView.getAdapter()).notifyDataSetChanged();
        }
        if (listener != null) {
            listener.setColumnsChanged(true);
        }
    }

    private void keep(String prefix, ArrayList<NewColumn> list) {
        ColumnsResponse response = new ColumnsResponse();
        // The copy keeps the cached response from changing with later edits to the shared list.
        response.columns = new ArrayList<>(list);
        CacheManager.getInstance(context).put(prefix + attId, response);
    }
}
