/*
 * Shows a HomePoliticalFragment for one political column. readArguments copies an int id and the
 * parent column name from the launch bundle, and the parent name becomes the toolbar title.
 * addFragment hands both values to the fragment under the same keys it read them from.
 */
package com.galvovex.shengliribao.home.ui.political;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.util.StringUtils;

/**
 * 时政栏目Activity
 */
public class HomePoliticalActivity extends BaseActivity {

    @Bind(R.id.img_left_Navagation_Back)
    ImageView imgLeftNavagationBack;

    private int thisAttId;
    //父栏目名称
    private String parentColumnName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_political;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // With a null bundle, thisAttId stays 0 and parentColumnName stays null, and those
        // defaults are still forwarded to the fragment.
        if (bundle != null) {
            // getInt returns 0 when the "thisAttID" key is absent.
            thisAttId = bundle.getInt("thisAttID");
            parentColumnName = bundle.getString("theParentColumnName");
        }
    }

    @Override
    protected boolean showToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        // A name that StringUtils.isEmpty reports empty gives an empty title.
        return StringUtils.isEmpty(parentColumnName) ? "" : parentColumnName;
    }

    @Override
    protected void addFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        HomePoliticalFragment fragment = new HomePoliticalFragment();
        Bundle bundle = new Bundle();
        // The key spellings match those read in readArguments, so the fragment gets the values
        // under the same names.
        bundle.putInt("thisAttID", thisAttId);
        bundle.putString("theParentColumnName", parentColumnName);
        fragment.setArguments(bundle);
        ft.add(R.id.fl_political_container, fragment);
        ft.commit();
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.img_left_Navagation_Back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_Navagation_Back:
                // Back from the toolbar arrow goes through onBackPressed, just as the system Back
                // key does.
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
