package com.galvovex.shengliribao.home.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * The pages of a column pager: one fragment per chosen column, titled with the column's name
 * (the tab strip reads the titles, and the icons when the tabs show them).
 */
public class NewsFragmentPagerAdapter2 extends FragmentStatePagerAdapter {
    /**
     * The lists are kept, not copied. Index i of each list belongs to the same page.
     */
    private final ArrayList<Fragment> fragments;
    private final ArrayList<String> titles;
    private final ArrayList<String> imgUrls;

    public NewsFragmentPagerAdapter2(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles, ArrayList<String> imgUrls) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.imgUrls = imgUrls;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so titles and imgUrls may be shorter.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title gives "" rather than an index error.
        return position < titles.size() ? titles.get(position) : "";
    }

    public String getImgUrl(int position) {
        // Null when no icon was given for this page.
        return position < imgUrls.size() ? imgUrls.get(position) : null;
    }
}
