/*
 * Shows the kept account's nickname and phone after their labels, and opens the phone change from
 * the phone row. When a sticky ModifyInfoEvent arrives, the screen rewrites the cached "login"
 * JSON with the new phone, saves it and redraws both rows.
 */
package com.galvovex.shengliribao.memberCenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.memberCenter.beans.Account;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's details: nickname and phone; the phone row opens the phone change
 * (NewRegisterActivity2 with isChangePhone). A phone just bound or changed (a sticky
 * ModifyInfoEvent) is written into the kept account and shown.
 */
public class PersonalInfoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.mc_personal_title);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_personal_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no account the tap does nothing, so the change screen opens only for a
                // signed-in user.
                if (getAccountInfo() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBingPhone", false);
                    bundle.putBoolean("isChangePhone", true);
                    startActivity(new Intent(mContext, NewRegisterActivity2.class).putExtras(bundle));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A missing account, or a null field, leaves only the label and the full-width colon.
        Account account = getAccountInfo();
        ((TextView) findViewById(R.id.tv_personal_nickname)).setText(getString(R.string.mc_personal_nickname)
                + "：" + (account == null || account.getNickName() == null ? "" : account.getNickName()));
        ((TextView) findViewById(R.id.tv_personal_mobile)).setText(getString(R.string.mc_personal_mobile)
                + "：" + (account == null || account.getMobile() == null ? "" : account.getMobile()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPhoneChanged(EventMessages.ModifyInfoEvent event) {
        // The event is removed first, so the same change is not delivered again to a later sticky
        // subscriber.
        EventBus.getDefault().removeStickyEvent(event);
        String json = mCache.getAsString("login");
        if (json != null && !json.isEmpty()) {
            try {
                // Only the mobile field is replaced and every other field is kept; for example
                // {"mobile":"111"} with msg "222" gives {"mobile":"222"}.
                updateAccountInfo(new JSONObject(json).put("mobile", event.msg).toString());
            } catch (JSONException e) {
                // If the cached text is not valid JSON, nothing is saved and the rows are not
                // redrawn.
                return;
            }
        }
        // With no cached login text, the save is skipped but the rows are still redrawn from
        // getAccountInfo.
        initData();
    }
}
