/*
 * A tip-off form: onClick checks that the trimmed text isn't empty, fills a BaoliaoPostBean with
 * the text, the phone, the column from the arguments and the signed-in account if there is one,
 * and posts it through RequestManager. The answer counts as sent only when it is a JSON string
 * whose "success" is true. done() then re-enables the button, shows a toast and clears the text.
 * done() does nothing once the views are gone or the fragment has left its activity.
 */
package com.galvovex.shengliribao.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseFragment;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.home.model.BaoliaoPostBean;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;

import org.json.JSONObject;

/**
 * The tip-off form (a home tab, a pager page, or BaoLiaoActivity): the reader writes what
 * happened and a phone number and sends it to the server with the column and the signed-in
 * reader; a sent tip clears the form.
 */
public class HomeBaoliaoFragment extends BaseFragment implements View.OnClickListener {
    static final String SUBMIT_URL = "https://h5.newsapp.example/api/submitBaoliao";
    /**
     * Taken from the "thisAttID" argument; stays 0 when no arguments were given, and getInt gives
     * 0 when the key is missing.
     */
    private int columnId;
    private EditText contentEdit;
    private EditText phoneEdit;
    private View submitButton;

    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null) {
            columnId = arguments.getInt("thisAttID");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_baoliao;
    }

    @Override
    protected void initView() {
        contentEdit = (EditText) rootView.findViewById(R.id.et_baoliao_content);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_baoliao_phone);
        submitButton = rootView.findViewById(R.id.btn_baoliao_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A text of only spaces counts as empty, so it shows the toast and nothing is posted.
        String content = contentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtil.show(context, getString(R.string.baoliao_empty));
            return;
        }
        BaoliaoPostBean bean = new BaoliaoPostBean();
        // With no account, uid and userName are left unset on the bean and the tip goes out
        // without a reader.
        Account account = getAccountInfo();
        if (account != null) {
            bean.uid = "" + account.getUid();
            bean.userName = account.getNickName();
        }
        // The phone is not checked and may be sent empty.
        bean.phone = phoneEdit.getText().toString().trim();
        bean.content = content;
        bean.columnID = columnId;
        // Kept disabled until done(), so a second tap can't post the same tip while one is in
        // flight.
        submitButton.setEnabled(false);
        RequestManager.getInstance().postBean(SUBMIT_URL, bean, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                boolean sent = false;
                try {
                    // A result that is not a String or not JSON throws, and sent stays false; a
                    // JSON answer without "success" also gives false.
                    sent = new JSONObject((String) result).optBoolean("success");
                } catch (Exception e) {
                    // not JSON: not sent
                }
                done(sent);
            }

            @Override
            public void onFail(Object result) {
                done(false);
            }
        });
    }

    private void done(boolean sent) {
        // The answer may come after the form was removed; this check keeps it from touching views
        // or showing a toast then, and the button is simply left disabled.
        if (contentEdit == null || !isAdded()) {
            return;
        }
        submitButton.setEnabled(true);
        ToastUtil.show(context, getString(sent ? R.string.baoliao_done : R.string.baoliao_fail));
        if (sent) {
            // Only a sent tip clears the text; the phone and a failed tip's text stay for another
            // try.
            contentEdit.setText("");
        }
    }
}
