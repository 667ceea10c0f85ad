package com.galvovex.shengliribao.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseFragment;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.memberCenter.ui.PersonalInfoActivity;

/**
 * The home screen's left drawer with the account: the head image, nickname and score of the
 * signed-in reader (a tap opens the personal details), or a login prompt (a tap opens the login);
 * below it the settings entry. Entries are reported to the home screen by position.
 */
public class NavigationDrawerFragment extends BaseFragment implements View.OnClickListener {
    /** Positions reported to {@link NavigationDrawerListener}. */
    public static final int ITEM_ACCOUNT = 0;
    /**
     * Listeners get only these two values: the account row gives ITEM_ACCOUNT, and every other
     * click gives ITEM_SETTING.
     */
    public static final int ITEM_SETTING = 1;

    /** The home screen hears which entry of the drawer was chosen. */
    public interface NavigationDrawerListener {
        void onNavigationDrawerItemSelected(int position);
    }

    /** Cleared by the home screen when it has written the score itself. */
    public boolean refreshFlag = true;
    public TextView tvUserScore;
    public TextView titleNicknameLeft;
    public ImageView loginHeadLeft;

    private DrawerLayout drawerLayout;
    private View containerView;
    private NavigationDrawerListener listener;
    private Account account;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_navigation_drawer;
    }

    @Override
    protected void initView() {
        tvUserScore = (TextView) rootView.findViewById(R.id.tv_user_score);
        titleNicknameLeft = (TextView) rootView.findViewById(R.id.tv_title_nickname_left);
        loginHeadLeft = (ImageView) rootView.findViewById(R.id.img_login_head_left);
        rootView.findViewById(R.id.ll_drawer_account).setOnClickListener(this);
        rootView.findViewById(R.id.tv_drawer_setting).setOnClickListener(this);
        // The stored account is shown only when it reports success; otherwise the layout's login
        // prompt stays.
        Account stored = getAccountInfo();
        if (stored != null && stored.isSuccess()) {
            refreshAccountInfo(stored);
        }
    }

    /**
     * Joins the drawer to the home screen's drawer layout. With the user centre as a bottom tab
     * (ucTabShow "1") the drawer stays closed.
     */
    public void setUp(Activity activity, Toolbar toolbar, int fragmentId, DrawerLayout drawerLayout, String ucTabShow) {
        this.drawerLayout = drawerLayout;
        // isDrawerOpen needs this view, found in the activity by fragmentId, while opening and
        // closing go by the START edge alone.
        containerView = activity.findViewById(fragmentId);
        // An activity that does not implement the listener still gets a working drawer; only the
        // position report is skipped.
        if (activity instanceof NavigationDrawerListener) {
            listener = (NavigationDrawerListener) activity;
        }
        // Any other value, null included, leaves the lock mode as the layout set it.
        if ("1".equals(ucTabShow)) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && containerView != null && drawerLayout.isDrawerOpen(containerView);
    }

    public void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /** Shows the signed-in reader. */
    public void refreshAccountInfo(Account account) {
        // Kept before the view check, so a call made before initView still decides whether the
        // account row opens login or personal details.
        this.account = account;
        // Views are bound in initView; until then only the account is stored.
        if (titleNicknameLeft == null || account == null) {
            return;
        }
        titleNicknameLeft.setText(account.getNickName());
        // The score is followed by the unit text, e.g. 120 shows as "120" plus scoreMallUnit.
        tvUserScore.setText(account.getScores() + getString(R.string.scoreMallUnit));
        tvUserScore.setVisibility(View.VISIBLE);
        Glide.with(this).load(account.getFaceUrl()).asBitmap().placeholder(R.drawable.me_icon_head).into(loginHeadLeft);
    }

    /** Back to the login prompt after a logout. */
    public void clearLoginInfo() {
        // Cleared before the view check, so the account row opens login again even while no views
        // are bound.
        account = null;
        if (titleNicknameLeft == null) {
            return;
        }
        titleNicknameLeft.setText(R.string.drawer_login_tip);
        tvUserScore.setVisibility(View.GONE);
        loginHeadLeft.setImageResource(R.drawable.me_icon_head);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int position;
        if (v.getId() == R.id.ll_drawer_account) {
            position = ITEM_ACCOUNT;
            // The target follows the kept account: null opens NewLoginActivity, otherwise
            // PersonalInfoActivity.
            intent.setClass(getActivity(), account == null ? NewLoginActivity.class : PersonalInfoActivity.class);
        } else {
            // Every click other than the account row lands here, so any new clickable entry would
            // also open settings.
            position = ITEM_SETTING;
            // Named: the settings screen builds after the home screen's parts.
            intent.setClassName(getActivity(), "com.galvovex.shengliribao.memberCenter.ui.SettingActivity");
        }
        // The drawer closes and the home screen hears the position before the new screen starts.
        closeDrawer();
        if (listener != null) {
            listener.onNavigationDrawerItemSelected(position);
        }
        startActivity(intent);
    }
}
