/*
 * Shows a live event that has no video stream. The live arrives through the "seeLiving" extra and
 * falls back to an empty one. initViews builds the comment bundle, adds the live-feed and comment
 * fragments to one container and registers for EventBus. A sticky LivingInfoEvent then fills the
 * cover, title, description and a status worked out from the start and end times. onClick handles
 * back, share, tab switching (a repeat tap on the current tab is passed to that fragment) and
 * writing a comment, which requires login. EventBus registration in initViews is paired with
 * unregistering in onDestroy.
 */
package com.galvovex.shengliribao.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.app.AppConfig;
import com.galvovex.shengliribao.app.ShareHelper;
import com.galvovex.shengliribao.base.CommentBaseActivity;
import com.galvovex.shengliribao.comment.ui.CommentListFragment;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.newsdetail.bean.SeeLiving;
import com.galvovex.shengliribao.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.shengliribao.newsdetail.model.LivingInfoEvent;
import com.galvovex.shengliribao.util.DateUtil;
import com.galvovex.shengliribao.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Date;

/**
 * A live without video (extra "seeLiving"): its cover, status and description over two tabs, the
 * live feed ({@link DetailLivingFragment}) and the comments ({@link CommentListFragment}); the bar
 * at the bottom writes a comment (login first), the title bar shares the live.
 */
public class LivingPicListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener {
    /**
     * This is never null after readArguments, so the other methods read its fields without checks.
     */
    private SeeLiving living;
    private String columnFullName;
    private DetailLivingFragment livingFragment;
    private CommentListFragment commentFragment;
    private TextView liveTab;
    private TextView commentTab;

    @Override
    protected void readArguments(Bundle arguments) {
        // Null arguments, or a missing or null extra, fall through to an empty SeeLiving below.
        living = arguments == null ? null : (SeeLiving) arguments.getSerializable("seeLiving");
        if (living == null) {
            living = new SeeLiving();
        }
        // This may stay null. It is passed unchanged to the comment fragment and to share
        // recording.
        columnFullName = arguments == null ? null : arguments.getString("columnFullName");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_living_pic_detail;
    }

    @Override
    protected boolean isTitleVisible() {
        return false;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.living_pic_title)).setText(living.title);
        liveTab = (TextView) findViewById(R.id.living_pic_tab_live);
        commentTab = (TextView) findViewById(R.id.living_pic_tab_comment);
        for (int id : new int[]{R.id.living_pic_back, R.id.living_pic_share, R.id.living_pic_tab_live,
                R.id.living_pic_tab_comment, R.id.living_pic_comment}) {
            findViewById(id).setOnClickListener(this);
        }
        // The comments are keyed by a numeric id derived from the live. See idOf for the
        // fallbacks.
        int commentId = idOf(living);
        // This bundle feeds both the comment-writing sheet and, copied, the comment list, so the
        // two share newsid, sourceType and articleType.
        commitBundle = new Bundle();
        commitBundle.putInt("newsid", commentId);
        commitBundle.putInt("sourceType", 1);
        commitBundle.putInt("articleType", 6);
        commitBundle.putString("topic", living.title);

        livingFragment = new DetailLivingFragment();
        Bundle liveArgs = new Bundle();
        liveArgs.putSerializable("seeLiving", living);
        livingFragment.setArguments(liveArgs);
        commentFragment = new CommentListFragment();
        // The copy constructor gives the list its own bundle, so the extra keys added here do not
        // reach commitBundle.
        Bundle commentArgs = new Bundle(commitBundle);
        commentArgs.putBoolean("canReply", true);
        commentArgs.putString("columnFullName", columnFullName);
        commentFragment.setArguments(commentArgs);
        // Both fragments sit in the same container, with the comments hidden at first. Switching
        // tabs later only shows and hides them, so neither is recreated.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.living_pic_content, livingFragment)
                .add(R.id.living_pic_content, commentFragment)
                .hide(commentFragment)
                .commit();
        // This applies the selected state and colours to the tabs. Without it liveTab.isSelected()
        // stays false, and a first tap on the live tab would not count as a reselect.
        selectTab(true);
        // Registration comes last so that a sticky LivingInfoEvent, delivered at once on register,
        // finds the views and fragments already in place.
        EventBus.getDefault().register(this);
    }

    /** The comments' id: the live's link id, or its file id when it has none. */
    private static int idOf(SeeLiving living) {
        // Integer.parseInt throws NumberFormatException for null as well as for non-numeric text,
        // so both cases move on to fileId.
        try {
            int linkId = Integer.parseInt(living.linkID);
            // A link id of zero or below is ignored. For example, linkID "0" with fileId "57"
            // gives 57.
            if (linkId > 0) {
                return linkId;
            }
        } catch (NumberFormatException e) {
            // no link id
        }
        try {
            return Integer.parseInt(living.fileId);
        } catch (NumberFormatException e) {
            // If neither id parses, for example linkID "abc" and fileId null, the comments use id
            // 0.
            return 0;
        }
    }

    private void selectTab(boolean live) {
        liveTab.setSelected(live);
        commentTab.setSelected(!live);
        liveTab.setTextColor(getResources().getColor(live ? R.color.theme_color : R.color.text_color_666));
        commentTab.setTextColor(getResources().getColor(live ? R.color.text_color_666 : R.color.theme_color));
        Fragment show = live ? livingFragment : commentFragment;
        Fragment hide = live ? commentFragment : livingFragment;
        // Show and hide run in a single transaction, so exactly one fragment is visible
        // afterwards.
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.living_pic_back) {
            finish();
        } else if (id == R.id.living_pic_share) {
            // For example, fileId "88" gives the base URL, then "/live_detail?newsid=88_", then
            // the post_sid string.
            String url = AppConfig.getInstance().getBaseUrl() + "/live_detail?newsid=" + living.fileId
                    + "_" + getString(R.string.post_sid);
            ShareHelper.getInstance(this).recordShare(columnFullName, living.fileId, "0", "3");
            ShareHelper.getInstance(this).share(livingFragment.getShareContent(), living.title, "",
                    livingFragment.getShareImageUrl(), url, null);
        } else if (id == R.id.living_pic_tab_live) {
            // This checks selection before selectTab runs. Checking afterwards would always find
            // the tab selected and treat every tap as a reselect.
            if (liveTab.isSelected()) {
                livingFragment.onTabReselected();
            }
            selectTab(true);
        } else if (id == R.id.living_pic_tab_comment) {
            if (commentTab.isSelected()) {
                commentFragment.onTabReselected();
            }
            selectTab(false);
        } else if (id == R.id.living_pic_comment) {
            // Logged-out users get a toast and the login screen instead of the comment sheet.
            if (!readApp.isLogins) {
                ToastUtil.show(this, getString(R.string.please_login));
                startActivity(new Intent(this, NewLoginActivity.class));
            } else {
                // Zeros and a null last argument prepare a comment on the live itself, titled with
                // the live's title.
                setCommitData(0, 0, living.title, null);
                showCommentComit(false);
                mMyBottomSheetDialog.showSheet();
            }
        }
    }

    /** The live's header: cover, title, status by its times, description. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setHeaderInfo(LivingInfoEvent event) {
        // Removing the sticky event stops it being redelivered to a later registration, such as
        // the next live page opened.
        EventBus.getDefault().removeStickyEvent(event);
        TextView status = (TextView) findViewById(R.id.living_pic_status);
        // Status -1 shows the load error and returns, leaving the cover, description and title as
        // they were.
        if (event.status == -1) {
            status.setText(R.string.detail_load_error);
            return;
        }
        Glide.with(this).load(event.coverUrl).placeholder(R.drawable.new_list_nomal_item_image_ad)
                .into((ImageView) findViewById(R.id.living_pic_cover));
        ((TextView) findViewById(R.id.living_pic_desc)).setText(event.description);
        // Without articleInfo the status text is left unchanged.
        if (event.articleInfo != null) {
            if (event.articleInfo.title != null) {
                ((TextView) findViewById(R.id.living_pic_title)).setText(event.articleInfo.title);
            }
            Date start = DateUtil.parse(event.articleInfo.直播开始时间, "yyyy-MM-dd HH:mm");
            Date end = DateUtil.parse(event.articleInfo.直播结束时间, "yyyy-MM-dd HH:mm");
            Date now = new Date();
            // Any time before the start reads as preparing, and any time after the end reads as
            // over. Everything else, including dates that came back null, reads as live. For
            // example, with a 10:00 start and a 12:00 end, 11:00 is live.
            if (start != null && now.before(start)) {
                status.setText(R.string.live_prepare);
            } else if (end != null && now.after(end)) {
                status.setText(R.string.live_gone);
            } else {
                status.setText(R.string.live_going);
            }
        }
    }

    @Override
    protected void onRefreshNeeded(boolean isFromRefresh) {
        // Only the comment list is refreshed. The live feed fragment is left as it is.
        commentFragment.refreshData();
    }

    @Override
    protected void onDestroy() {
        // This pairs with register in initViews so that a finished activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
