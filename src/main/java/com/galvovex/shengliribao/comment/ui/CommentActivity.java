package com.galvovex.shengliribao.comment.ui;

import android.os.Bundle;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.CommentBaseActivity;

/**
 * An article's comments (extras "newsid", "topic", "sourceType", "articleType", "columnFullName")
 * in a {@link CommentListFragment} with the bar to write one and replies to a tapped comment; with
 * "isInput" the comment sheet opens at once. A comment the server took reloads the list.
 */
public class CommentActivity extends CommentBaseActivity {
    private boolean isInput;
    private CommentListFragment commentFragment;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Missing extras mean the sheet does not open at once.
        isInput = extras != null && extras.getBoolean("isInput");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.comment_title);
    }

    @Override
    protected void initViews() {
        // A copy, so the two flags added below leave the Intent's extras unchanged. Every extra
        // also reaches the fragment as an argument.
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        args.putBoolean("showSubmitFrame", true);
        args.putBoolean("canReply", true);
        commentFragment = new CommentListFragment();
        commentFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.comment_activity_content, commentFragment).commit();
    }

    @Override
    protected void initData() {
        if (isInput) {
            // The sheet is made once the base screen is created, after this hook.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // The screen may be closing by the time the posted task runs.
                    if (!isFinishing()) {
                        // false means a new comment, not a reply.
                        showCommentComit(false);
                        mMyBottomSheetDialog.showSheet();
                    }
                }
            });
        }
    }

    @Override
    protected void onRefreshNeeded(boolean isFromRefresh) {
        // Reloads both lists. Before the fragment's initData has made its presenter, this does
        // nothing.
        commentFragment.refreshData();
    }
}
