package com.galvovex.shengliribao.activity;

import android.os.Bundle;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.home.ui.HomeBaoliaoFragment;
import com.galvovex.shengliribao.util.StringUtils;

/**
 * The tip-off form as a screen of its own (from a service entry or a column icon), under the
 * title "title" or the tip-off title.
 */
public class BaoLiaoActivity extends BaseActivity {
    private String title;

    @Override
    protected void readArguments(Bundle arguments) {
        // Without extras the title stays null, and getTitleText falls back to the tip-off title.
        if (arguments != null) {
            title = arguments.getString("title");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baoliao;
    }

    @Override
    protected String getTitleText() {
        return StringUtils.isEmpty(title) ? getString(R.string.baoliao_title) : title;
    }

    @Override
    protected void addFragment() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_baoliao_container, new HomeBaoliaoFragment())
                .commit();
    }
}
