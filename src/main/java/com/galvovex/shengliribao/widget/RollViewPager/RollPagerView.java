package com.galvovex.shengliribao.widget.RollViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A pager of a {@link LoopPagerAdapter}'s items that loops endlessly and turns to the next page
 * every play delay (0 stops it). Its height is its width divided by the ratio, when a ratio is
 * set. Positions the pager reports run past the item count: take them modulo the count.
 */
public class RollPagerView extends FrameLayout {

    /** Pages per item on each side of the start, so the loop can be run a long way either way. */
    private static final int LOOPS = 200;

    private final ViewPager viewPager;
    private LoopPagerAdapter adapter;
    private double ratio;
    private int playDelay = 4000;
    private final Runnable player = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            schedule();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Sets width / height; 0 or less leaves the height to the layout. */
    public void setRatio(double ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    /** Milliseconds between automatic page turns; 0 turns them off. */
    public void setPlayDelay(int delay) {
        playDelay = delay;
        schedule();
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(new Looping());
        viewPager.setCurrentItem(startItem(), false);
        schedule();
    }

    /** Called by the adapter when its items change. */
    void onAdapterChanged(LoopPagerAdapter changed) {
        if (changed == adapter && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            if (viewPager.getCurrentItem() >= viewPager.getAdapter().getCount()) {
                viewPager.setCurrentItem(startItem(), false);
            }
        }
    }

    private int startItem() {
        int count = adapter == null ? 0 : adapter.getCount();
        return count > 1 ? count * LOOPS : 0;
    }

    private void schedule() {
        removeCallbacks(player);
        if (playDelay > 0 && isAttachedToWindow()) {
            postDelayed(player, playDelay);
        }
    }

    /** A touch holds the automatic turning until the finger lifts. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(player);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(player);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The pager's adapter: every page position maps to item position % count. */
    private class Looping extends PagerAdapter {

        @Override
        public int getCount() {
            int count = adapter == null ? 0 : adapter.getCount();
            return count > 1 ? count * LOOPS * 2 : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, position % adapter.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
