/*
 * Checks that an opinion was written, joins it with the optional contact, and hands the text to
 * the system chooser as a plain-text share, then closes.
 */
package com.galvovex.shengliribao.memberCenter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.util.ToastUtil;

/**
 * Feedback: the user writes an opinion and an optional contact, and sends it through an app of
 * the user's choice (mail, messages...).
 */
public class FeedBackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.mc_feedback_title);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.btn_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = ((EditText) findViewById(R.id.et_feedback_content)).getText().toString().trim();
                String contact = ((EditText) findViewById(R.id.et_feedback_contact)).getText().toString().trim();
                // Both fields are trimmed first, so text of only spaces counts as empty and the
                // screen stays open with a toast.
                if (content.isEmpty()) {
                    ToastUtil.show(mContext, getString(R.string.mc_feedback_empty));
                    return;
                }
                // The subject is the app name and the title joined with no separator; the contact,
                // when given, follows the opinion on a new line.
                Intent send = new Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + getString(R.string.mc_feedback_title))
                        .putExtra(Intent.EXTRA_TEXT, contact.isEmpty() ? content : content + "\n" + contact);
                // A chooser is shown every time, and this screen finishes at once, so leaving the
                // sending app does not return here.
                startActivity(Intent.createChooser(send, getString(R.string.mc_feedback_title)));
                finish();
            }
        });
    }
}
