/*
 * Binds the registration screen's views to the activity's fields and sends the clicks of six of
 * them to the activity's single onClick method; unbind later clears the same fields. bind looks up
 * each view by resource id through the finder and casts it to the field's declared type. The
 * description string is what the finder reports if a lookup or cast fails. Clicks go through
 * ButterKnife's debouncing listener, which drops a click that arrives while an earlier one is
 * still being dispatched. unbind nulls every field that bind set, so the activity holds no view
 * references after its layout is released.
 */
package com.galvovex.shengliribao.memberCenter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.widget.TypefaceEditText;
import com.galvovex.shengliribao.widget.TypefaceTextViewInCircle;

/**
 * 用户注册 绑定类
 */
public class NewRegisterActivity2$$ViewBinder<T extends NewRegisterActivity2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local view is reused for each clickable view, so the same object can be both stored
        // in its field and given a listener.
        View view;
        // The description names both the field and the onClick method, because this view feeds
        // both of them.
        view = (View) finder.findRequiredView(source, R.id.img_left_navagation_back, "field \'imgLeftNavagationBack\' and method \'onClick\'");
        target.imgLeftNavagationBack = (ImageView) finder.castView(view, R.id.img_left_navagation_back, "field \'imgLeftNavagationBack\'");
        // Every listener calls the same target.onClick, which switches on the view id. Adding a
        // clickable view means adding its id to onClick's switch and to its @OnClick list as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views that have no click handler are found and cast in one expression and are given no
        // listener.
        target.layRegistPwdOne = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lay_regist_pwd_one, "field 'layRegistPwdOne'"), R.id.lay_regist_pwd_one, "field 'layRegistPwdOne'");
        target.layRegistPwdTwo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lay_regist_pwd_two, "field 'layRegistPwdTwo'"), R.id.lay_regist_pwd_two, "field 'layRegistPwdTwo'");
        target.layRegistSharetoCode = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lay_regist_shareto_code, "field 'layRegistSharetoCode'"), R.id.lay_regist_shareto_code, "field 'layRegistSharetoCode'");
        target.edtRegistPwdOne = (TypefaceEditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_regist_pwd_one, "field 'edtRegistPwdOne'"), R.id.edt_regist_pwd_one, "field 'edtRegistPwdOne'");
        target.edtRegistPwdTwo = (TypefaceEditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_regist_pwd_two, "field 'edtRegistPwdTwo'"), R.id.edt_regist_pwd_two, "field 'edtRegistPwdTwo'");
        target.edtRegistShareTToCode = (TypefaceEditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_regist_shareto_code, "field 'edtRegistShareTToCode'"), R.id.edt_regist_shareto_code, "field 'edtRegistShareTToCode'");
        // Register/confirm button; its clicks start validation of the phone, password and code in
        // onClick.
        view = (View) finder.findRequiredView(source, R.id.btn_regist, "field 'btnRegist' and method 'onClick'");
        target.btnRegist = (Button) finder.castView(view, R.id.btn_regist, "field 'btnRegist'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Row that requests a text verification code.
        view = (View) finder.findRequiredView(source, R.id.layout_get_code, "field 'layoutGetCode' and method 'onClick'");
        target.layoutGetCode = (LinearLayout) finder.castView(view, R.id.layout_get_code, "field 'layoutGetCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.editPhoneNum = (TypefaceEditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_phone_num, "field 'editPhoneNum'"), R.id.edit_phone_num, "field 'editPhoneNum'");
        target.edtRegistCode = (TypefaceEditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_regist_code, "field 'edtRegistCode'"), R.id.edt_regist_code, "field 'edtRegistCode'");
        target.tvGetGode = (TypefaceTextViewInCircle) finder.castView((View) finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetGode'"), R.id.tv_get_code, "field 'tvGetGode'");
        // Country label; a click opens the country chooser.
        view = (View) finder.findRequiredView(source, R.id.tv_login_country_code, "field 'tvLoginCountryCode' and method 'onClick'");
        target.tvLoginCountryCode = (TextView) finder.castView(view, R.id.tv_login_country_code, "field 'tvLoginCountryCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvVercodeNull = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_vercode_get_null, "field 'tvVercodeNull'"), R.id.tv_vercode_get_null, "field 'tvVercodeNull'");
        // Voice-code link; a click requests a spoken verification code.
        view = (View) finder.findRequiredView(source, R.id.tv_voice_regist, "field 'tvVoiceCode' and method 'onClick'");
        target.tvVoiceCode = (TextView) finder.castView(view, R.id.tv_voice_regist, "field 'tvVoiceCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Show/hide-password toggle row.
        view = (View) finder.findRequiredView(source, R.id.lay_regist_pwd_show, "field 'layPwdShow' and method 'onClick'");
        target.layPwdShow = (LinearLayout) finder.castView(view, R.id.lay_regist_pwd_show, "field 'layPwdShow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Eye icon whose image the toggle row swaps between open and closed.
        target.ivPwdShow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_regist_pwd_show, "field 'ivPwdShow'"), R.id.iv_regist_pwd_show, "field 'ivPwdShow'");
        target.tvRole = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_role_regist, "field 'tvRole'"), R.id.tv_role_regist, "field 'tvRole'");
    }

    @Override
    public void unbind(T target) {
        // Clears the fields in the same order bind assigned them. A field added to bind should
        // also be cleared here.
        target.imgLeftNavagationBack = null;
        target.layRegistPwdOne = null;
        target.layRegistPwdTwo = null;
        target.layRegistSharetoCode = null;
        target.edtRegistPwdOne = null;
        target.edtRegistPwdTwo = null;
        target.edtRegistShareTToCode = null;
        target.btnRegist = null;
        target.layoutGetCode = null;
        target.editPhoneNum = null;
        target.edtRegistCode = null;
        target.tvGetGode = null;
        target.tvLoginCountryCode = null;
        target.tvVercodeNull = null;
        target.tvVoiceCode = null;

        target.layPwdShow = null;
        target.ivPwdShow = null;
        target.tvRole = null;

    }
}
