package com.galvovex.shengliribao.welcome.ui;

import android.content.Intent;
import android.view.View;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;

/**
 * The privacy consent shown once before the splash. Agreeing keeps the answer (cache key
 * "check_user_privacy" = "yes") and starts the splash again; disagreeing leaves the app.
 */
public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected boolean isDataLoadEnabled() {
        // This screen only shows the consent text and the two buttons.
        return false;
    }

    @Override
    protected void initView() {
        // Swipe-back is off, so the screen can only be left through a button or the system back.
        setSwipeBackEnable(false);
        findViewById(R.id.btn_privacy_agree).setOnClickListener(this);
        findViewById(R.id.btn_privacy_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_privacy_agree) {
            // The answer is stored before the splash starts, so the splash can read it.
            mCache.put("check_user_privacy", "yes");
            startActivity(new Intent(this, SplashActivity.class));
        }
        // This runs for both buttons. Agreeing replaces this screen with the splash; disagreeing
        // just closes it.
        finish();
    }
}
