package com.galvovex.shengliribao.base;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.comment.presenter.CommentCommitPresenter;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.util.InputHelper;
import com.galvovex.shengliribao.util.ToastUtil;

import java.util.HashMap;

/**
 * A screen with a comment box in a bottom sheet. The sheet comments on the screen's article
 * (commitBundle's "newsid", "sourceType", "articleType", "topic"; by default the Intent's extras)
 * or, after {@link #setCommitData}, replies to one comment. The text goes out through
 * {@link #commitCommentPresenterIml}; then {@link #onCommitSuccess} and, when it was accepted,
 * {@link #onRefreshNeeded} run.
 */
public class CommentBaseActivity extends BaseActivity implements CommentCommitPresenter.View {
    public CommentCommitPresenter commitCommentPresenterIml;
    public MyBottomSheetDialog mMyBottomSheetDialog;
    /** The comment target; the Intent's extras until a screen sets its own. */
    public Bundle commitBundle;
    public InputHelper softInputManagerComment;

    private int replyCommentId;
    private int rootId;
    private String commitTitle;
    private String replyHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sheet is made in onCreate, so subclasses can use it after super.onCreate.
        mMyBottomSheetDialog = new MyBottomSheetDialog(this);
        softInputManagerComment = InputHelper.create(mMyBottomSheetDialog.input);
    }

    /** The target of the next comment: a reply to commentId (0: the article) under rootId. */
    public void setCommitData(int commentId, int rootId, String title, String hint) {
        this.replyCommentId = commentId;
        this.rootId = rootId;
        this.commitTitle = title;
        this.replyHint = hint;
    }

    /** Readies the sheet for a reply (with the hint from setCommitData) or for a new comment. */
    public void showCommentComit(boolean isReply) {
        if (!isReply) {
            // A new comment has parent 0. rootId from setCommitData stays as it was.
            replyCommentId = 0;
        }
        mMyBottomSheetDialog.input.setText("");
        // A reply hint set to null falls back to the general hint.
        mMyBottomSheetDialog.input.setHint(isReply && replyHint != null ? replyHint : getString(R.string.base_ui_comment_hint));
    }

    private void send() {
        // Trimming makes text of only whitespace count as empty.
        String content = mMyBottomSheetDialog.input.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtil.show(this, getString(R.string.base_ui_comment_empty));
            return;
        }
        // commitBundle wins over arguments. With neither, the ids are sent as 0.
        Bundle target = commitBundle != null ? commitBundle : arguments;
        HashMap<String, String> params = new HashMap<>();
        // A non-zero rootId from setCommitData wins over the article id. For example,
        // setCommitData(57, 12, …) sends rootID "12" and parentID "57". With rootId 0 and newsid
        // 3401, it sends rootID "3401" and parentID "0".
        params.put("rootID", "" + (rootId != 0 || target == null ? rootId : target.getInt("newsid")));
        params.put("parentID", "" + replyCommentId);
        params.put("content", content);
        params.put("sourceType", "" + (target == null ? 0 : target.getInt("sourceType")));
        params.put("articleType", "" + (target == null ? 0 : target.getInt("articleType")));
        params.put("topic", commitTitle != null || target == null ? "" + commitTitle : "" + target.getString("topic"));
        Account account = getAccountInfo();
        // When signed out, uid and userName are sent as empty strings.
        params.put("uid", account == null ? "" : "" + account.getUid());
        params.put("userName", account == null ? "" : "" + account.getNickName());
        if (commitCommentPresenterIml == null) {
            commitCommentPresenterIml = new CommentCommitPresenter(this);
        }
        // Disabled until onCommentCommitted, so a second tap cannot send the comment twice.
        mMyBottomSheetDialog.send.setEnabled(false);
        commitCommentPresenterIml.commitComment(params);
    }

    @Override
    public void onCommentCommitted(boolean success, String msg) {
        // The result may arrive after the screen has started finishing, and then it touches no
        // views.
        if (isFinishing()) {
            return;
        }
        mMyBottomSheetDialog.send.setEnabled(true);
        // The server's message, when there is one, is shown instead of the default text.
        ToastUtil.show(this, msg != null ? msg
                : getString(success ? R.string.base_ui_comment_sent : R.string.base_ui_comment_failed));
        if (success) {
            mMyBottomSheetDialog.input.setText("");
            mMyBottomSheetDialog.dismiss();
        }
        // onCommitSuccess runs for both outcomes, while the lists reload only on success.
        onCommitSuccess(success);
        if (success) {
            onRefreshNeeded(true);
        }
    }

    /** After a commit: true when the server took the comment. */
    protected void onCommitSuccess(boolean isPass) {
    }

    /** The comment lists must reload. */
    protected void onRefreshNeeded(boolean isFromRefresh) {
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        if (mMyBottomSheetDialog != null && mMyBottomSheetDialog.isShowing()) {
            mMyBottomSheetDialog.dismiss();
        }
        if (commitCommentPresenterIml != null) {
            commitCommentPresenterIml.detachView();
        }
        super.onDestroy();
    }

    /** The comment box: an input and a send button in a bottom sheet. */
    public class MyBottomSheetDialog extends BottomSheetDialog {
        final EditText input;
        final TextView send;

        MyBottomSheetDialog(Context context) {
            super(context);
            View view = getLayoutInflater().inflate(R.layout.base_ui_comment_sheet, null);
            setContentView(view);
            input = view.findViewById(R.id.base_ui_comment_input);
            send = view.findViewById(R.id.base_ui_comment_send);
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send();
                }
            });
        }

        /** Shows the sheet with the keyboard up on the input. */
        public void showSheet() {
            // The sheet must show and the input must take focus before the keyboard is asked for.
            show();
            input.requestFocus();
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
