/*
 * Shows a service column's sub-columns as swipeable pages. parseArguments reads the id and the
 * title, initData creates the presenter and asks for the columns, and showColumns turns the answer
 * into pages. Each visible sub-column becomes one NewsColumnListFragment with the converted column
 * under "column". Its name and image url go into the lists at the same index, so the pager
 * adapter's title and icon match the page.
 */
package com.galvovex.shengliribao.home.ui.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.bean.ColumnConverter;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.home.presenter.ServicePresenter;
import com.galvovex.shengliribao.home.ui.adapter.NewsFragmentPagerAdapter2;
import com.galvovex.shengliribao.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.shengliribao.home.view.ServiceView;
import com.galvovex.shengliribao.welcome.beans.ColumnsResponse;

import java.util.ArrayList;

/**
 * A service column with sub-columns (extras "thisAttID" as text, "columnName", "column"): one
 * news list page per shown sub-column, under tabs with their names.
 */
public class HomeServiceViewPagerNewsListActivity extends BaseActivity implements ServiceView {
    private int attId;
    private String columnName;
    private ServicePresenter presenter;

    @Override
    protected void parseArguments(Bundle arguments) {
        // "thisAttID" arrives as text; Integer.parseInt throws when it is missing or not a decimal
        // number.
        attId = Integer.parseInt(arguments.getString("thisAttID"));
        columnName = arguments.getString("columnName");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_viewpager_activity;
    }

    @Override
    protected String getToolbarTitle() {
        return columnName;
    }

    @Override
    protected void initData() {
        presenter = new ServicePresenter(this);
        presenter.loadColumns(attId);
    }

    @Override
    public void showColumns(ColumnsResponse serviceColumn) {
        ArrayList<Fragment> pages = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> imgUrls = new ArrayList<>();
        // Sub-columns whose isHide is not 0 get no page, so a page's index can differ from its
        // index in the server's list.
        for (NewColumn column : serviceColumn.columns) {
            if (column.isHide == 0) {
                NewsColumnListFragment page = new NewsColumnListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", ColumnConverter.convert(column));
                page.setArguments(bundle);
                pages.add(page);
                titles.add(column.columnName);
                imgUrls.add(column.imgUrl);
            }
        }
        ViewPager pager = (ViewPager) findViewById(R.id.service_news_pager);
        // Every answer installs a new adapter, which replaces any earlier pages.
        pager.setAdapter(new NewsFragmentPagerAdapter2(getSupportFragmentManager(), pages, titles, imgUrls));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is still null when the screen is destroyed before initData ran.
        if (presenter != null) {
            presenter.release();
        }
    }
}
