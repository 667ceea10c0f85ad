/*
 * Shows the app's about page. The layout supplies the icon and name, and initData fills in the
 * installed version name, read from the package manager when the screen starts.
 */
package com.galvovex.shengliribao.memberCenter.ui;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;

/**
 * About the app: its icon, name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.member_about_us);
    }

    @Override
    protected void initData() {
        String version = "";
        // If the lookup throws, version stays "" and the formatted line shows the label with an
        // empty version.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the running package is always found
        }
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.mc_about_version, version));
    }
}
