/*
 * Finds two required views by id and stores them in the target's fields, and attaches a debounced
 * click listener to a third view that forwards taps to target.onClick. unbind clears only the two
 * fields.
 */
package com.galvovex.shengliribao;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shengliribao.widget.TypefaceEditText;
import com.galvovex.shengliribao.widget.TypefaceTextViewInCircle;

/**
 * Binds the Kotlin sample screen's lateinit views by id and wires the code field's taps to onClick.
 */
public class KotlinActivityK$$ViewBinder<T extends KotlinActivityK> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted description names the member in
    // that failure.
    view = finder.findRequiredView(source, R.id.edit_phone_num, "field 'editPhoneNum'");
    target.editPhoneNum = finder.castView(view, R.id.edit_phone_num, "field 'editPhoneNum'");
    view = finder.findRequiredView(source, R.id.tv_login_country_code, "field 'tvLoginCountryCode'");
    target.tvLoginCountryCode = finder.castView(view, R.id.tv_login_country_code, "field 'tvLoginCountryCode'");
    view = finder.findRequiredView(source, R.id.edt_regist_code, "method 'onClick'");
    // The debouncing listener drops taps that arrive before the previous click has been handled,
    // so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The click listener set in bind stays on its view. Only the field references are released.
   */
  @Override public void unbind(T target) {
    target.editPhoneNum = null;
    target.tvLoginCountryCode = null;
  }
}
