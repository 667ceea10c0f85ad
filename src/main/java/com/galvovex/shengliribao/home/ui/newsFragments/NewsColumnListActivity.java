/*
 * Shows a NewsColumnListFragment for one news column. readArguments takes a Column and the
 * optional topStyle and listStyle ints from the launch bundle. The column name becomes the toolbar
 * title, and addFragment passes all three values to the fragment in a new bundle. getToolbarTitle
 * and addFragment both read column, so readArguments must run before either of them.
 */
package com.galvovex.shengliribao.home.ui.newsFragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.util.StringUtils;

/**
 * 栏目列表Activity
 */
public class NewsColumnListActivity extends BaseActivity {

    @Bind(R.id.img_left_Navagation_Back)
    ImageView imgLeftNavagationBack;
    //Column对象
    private Column column;

    /**
     * Stays 0 when the launch bundle has no topStyle key; listStyle below follows the same rule.
     */
    private int topStyle = 0;
    private int listStyle = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_activity;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // The bundle must hold a Column under "column", because getToolbarTitle calls
        // column.getColumnName() without a null check.
        column = (Column) bundle.getSerializable("column");
        if (bundle.containsKey("topStyle")) {
            topStyle = bundle.getInt("topStyle");
        }
        if (bundle.containsKey("listStyle")) {
            listStyle = bundle.getInt("listStyle");
        }
    }

    @Override
    protected boolean showToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        // Falls back to an empty string whenever StringUtils.isEmpty reports the name empty.
        return StringUtils.isEmpty(column.getColumnName()) ? "" : column.getColumnName();
    }

    @Override
    protected void addFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        NewsColumnListFragment fragment = new NewsColumnListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("topStyle", topStyle);
        bundle.putInt("listStyle", listStyle);
        bundle.putSerializable("column", column);
        fragment.setArguments(bundle);
        // commit schedules the add; it does not run it immediately.
        ft.add(R.id.fl_newColumnList_container, fragment);
        ft.commit();
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.img_left_Navagation_Back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_Navagation_Back:
                // The back button in the layout acts like the system Back key.
                onBackPressed();
                break;
            default:
                break;
        }

    }
}
