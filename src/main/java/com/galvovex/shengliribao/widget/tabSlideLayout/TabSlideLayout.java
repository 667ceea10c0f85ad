package com.galvovex.shengliribao.widget.tabSlideLayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A sideways-scrolling row of tabs for a ViewPager: one tab per page with the page title (and,
 * when asked, the page's icon above it); a tap turns to that page and the tab of the shown page
 * takes the selected text colour, in bold.
 */
public class TabSlideLayout extends HorizontalScrollView {

    private final LinearLayout tabs;
    private ViewPager viewPager;
    // white and a light red, both readable on the red toolbar the tabs sit on (the selected one bold)
    private int selectColor = 0xFFFFFFFF;
    private int unselectColor = 0xFFFFE3E3;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabs();
        }
    };

    public TabSlideLayout(Context context) {
        this(context, null);
    }

    public TabSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs from the pager's adapter.
     *
     * @param showIcon 1 to show each page's icon from imgUrls above its title
     * @param imgUrls  the page icons, by page position
     */
    public void setViewPager(ViewPager pager, int showIcon, ArrayList<String> imgUrls) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            if (showIcon == 1 && imgUrls != null && i < imgUrls.size() && imgUrls.get(i) != null && !imgUrls.get(i).isEmpty()) {
                ImageView icon = new ImageView(getContext());
                tab.addView(icon, new LinearLayout.LayoutParams(2 * pad, 2 * pad));
                Glide.with(getContext()).load(imgUrls.get(i)).into(icon);
            }
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.addView(title);
            tab.setTag(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        updateTabs();
    }

    public void setTextSelectColor(int color) {
        selectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        unselectColor = color;
        updateTabs();
    }

    private void updateTabs() {
        int current = viewPager == null ? -1 : viewPager.getCurrentItem();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            ((TextView) tab.getTag()).setTextColor(i == current ? selectColor : unselectColor);
            ((TextView) tab.getTag()).setTypeface(null, i == current ? Typeface.BOLD : Typeface.NORMAL);
            if (i == current) {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }
}
