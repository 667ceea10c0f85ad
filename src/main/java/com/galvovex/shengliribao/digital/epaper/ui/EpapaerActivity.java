package com.galvovex.shengliribao.digital.epaper.ui;

import android.os.Bundle;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;

/**
 * The e-paper as a screen of its own (from a service entry): {@link EpaperFragment} under the
 * e-paper title; extras "leftOrTab", "isHomeLeft" and "isBackVisible" (the back button).
 */
public class EpapaerActivity extends BaseActivity {
    private Bundle paperArgs;
    private boolean backVisible = true;

    @Override
    protected void readArguments(Bundle arguments) {
        // The whole bundle, leftOrTab and isHomeLeft included, goes to the fragment unchanged.
        paperArgs = arguments;
        // With no extras the back button shows.
        if (arguments != null) {
            backVisible = arguments.getBoolean("isBackVisible", true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_epaper;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.epaper_title);
    }

    @Override
    protected boolean showBackButton() {
        return backVisible;
    }

    @Override
    protected void addFragment() {
        EpaperFragment fragment = new EpaperFragment();
        fragment.setArguments(paperArgs);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_epaper_container, fragment).commit();
    }
}
