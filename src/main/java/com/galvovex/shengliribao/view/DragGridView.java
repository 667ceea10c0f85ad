package com.galvovex.shengliribao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * The grid of chosen columns in the column editor. A tap reports the item; a long press picks an
 * item up, and dragging it over another cell moves it there: each step is reported as
 * {@link OnChangeListener#onChange(int, int)} (the listener reorders the data) and both grids'
 * adapters are refreshed. The grid shows all its rows at full height.
 */
public class DragGridView extends GridView {

    /** Told of each move of the dragged item and of the start and end of a drag. */
    public interface OnChangeListener {
        void onChange(int from, int to);

        void onLongClickStateChanged(boolean state);
    }

    /** Told of a tap on an item. */
    public interface DragItemClickListener {
        void OnDragGridViewItemClick(int position);
    }

    private OnChangeListener changeListener;
    private DragItemClickListener itemClickListener;
    private ListAdapter underAdapter;
    /**
     * INVALID_POSITION means no drag. Any other value is the adapter position of the dragged item.
     */
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.OnDragGridViewItemClick(position);
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                // Dims the picked cell. layoutChildren keeps the dim on whichever child sits at
                // dragPosition after refreshes.
                view.setAlpha(0.5f);
                if (changeListener != null) {
                    changeListener.onLongClickStateChanged(true);
                }
                // Consuming the long press keeps a tap from following it.
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    public void setDragGridViewItemClickListener(DragItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Sets this grid's adapter and the adapter of the grid of unchosen columns beside it. */
    public void setAdapters(ListAdapter adapter, ListAdapter underAdapter) {
        this.underAdapter = underAdapter;
        setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            // With no drag in progress, the grid scrolls and handles taps as usual.
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Reported only when the finger enters a different cell. Over a gap the position
                // is INVALID_POSITION and nothing happens.
                if (to != INVALID_POSITION && to != dragPosition) {
                    if (changeListener != null) {
                        // The listener must move the data item from -> to before the refresh
                        // below, or the cells redraw in the old order.
                        changeListener.onChange(dragPosition, to);
                    }
                    // The dragged item now sits at 'to', so the next step starts from there.
                    dragPosition = to;
                    refresh(getAdapter());
                    refresh(underAdapter);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel ends the drag and restores full opacity on every child.
                dragPosition = INVALID_POSITION;
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setAlpha(1f);
                }
                if (changeListener != null) {
                    changeListener.onLongClickStateChanged(false);
                }
                break;
        }
        // Every event is consumed during a drag, so the grid does not scroll under the finger.
        return true;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            // Children are indexed from the first visible position; adding it maps child i to its
            // adapter position.
            getChildAt(i).setAlpha(getFirstVisiblePosition() + i == dragPosition ? 0.5f : 1f);
        }
    }

    private static void refresh(ListAdapter adapter) {
        // An adapter that is not a BaseAdapter is not refreshed.
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same full-height measure as CustomGridView, so every cell exists as a child while
        // dragging.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
