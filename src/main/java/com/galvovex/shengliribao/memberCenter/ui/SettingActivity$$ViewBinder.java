/*
 * Binds the settings screen's views to the fields of a SettingActivity and attaches its click
 * handlers. bind looks up each view by id in the source, casts it to the declared field type and
 * stores it on the target. Nine clickable rows get a debouncing listener, and every one of them
 * forwards to the activity's single onClick, which tells them apart by view id. unbind sets every
 * field bind assigned back to null, so it is meant to run after bind, once the views are no longer
 * used.
 */
package com.galvovex.shengliribao.memberCenter.ui;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.widget.TypefaceTextView;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step pairs a required lookup with a cast. If an id is absent from the inflated layout, or
   * the view has the wrong type, binding fails at once with the quoted description rather than
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument is only the text used in the error message; it names the field, and for
    // clickable views also the onClick method.
    view = finder.findRequiredView(source, R.id.img_left_navagation_back, "field 'imgLeftNavagationBack'");
    // castView converts the found view to the generic type inferred from the target field, for
    // example ImageView here, so a layout whose type doesn't match fails right here.
    target.imgLeftNavagationBack = finder.castView(view, R.id.img_left_navagation_back, "field 'imgLeftNavagationBack'");
    view = finder.findRequiredView(source, R.id.mysetting_clear_tv, "field 'mysettingClearTv'");
    target.mysettingClearTv = finder.castView(view, R.id.mysetting_clear_tv, "field 'mysettingClearTv'");
    view = finder.findRequiredView(source, R.id.push_wiperswitch, "field 'pushWiperswitch'");
    target.pushWiperswitch = finder.castView(view, R.id.push_wiperswitch, "field 'pushWiperswitch'");
    view = finder.findRequiredView(source, R.id.quiet_push_wiperswitch, "field 'quiet_push_wiperswitch'");
    target.quiet_push_wiperswitch = finder.castView(view, R.id.quiet_push_wiperswitch, "field 'quiet_push_wiperswitch'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.fonstsize, "field 'fonstsize'");
    target.fonstsize = finder.castView(view, R.id.fonstsize, "field 'fonstsize'");
    // The rows bound from here on are both stored in a field and wired to onClick; the lookup
    // fills the field before the listener is attached to the same view.
    view = finder.findRequiredView(source, R.id.btn_setting_fontsize, "field 'btnSettingFontsize' and method 'onClick'");
    target.btnSettingFontsize = finder.castView(view, R.id.btn_setting_fontsize, "field 'btnSettingFontsize'");
    // DebouncingOnClickListener drops clicks that arrive too close together before calling
    // doClick. The activity's onClick also checks ClickGuard, so a click passes two filters before
    // it acts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The view itself is passed through, and onClick's switch on its id decides the action, so
        // a row bound here with no matching case does nothing.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_push, "field 'btnSettingPush' and method 'onClick'");
    target.btnSettingPush = finder.castView(view, R.id.btn_setting_push, "field 'btnSettingPush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_clean, "field 'btnSettingClean' and method 'onClick'");
    target.btnSettingClean = finder.castView(view, R.id.btn_setting_clean, "field 'btnSettingClean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_feedback, "field 'btnSettingFeedback' and method 'onClick'");
    target.btnSettingFeedback = finder.castView(view, R.id.btn_setting_feedback, "field 'btnSettingFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_version, "field 'settingVersion'");
    target.settingVersion = finder.castView(view, R.id.setting_version, "field 'settingVersion'");
    view = finder.findRequiredView(source, R.id.btn_setting_mine, "field 'btnSettingMine' and method 'onClick'");
    target.btnSettingMine = finder.castView(view, R.id.btn_setting_mine, "field 'btnSettingMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_update, "field 'btnSettingUpdate' and method 'onClick'");
    target.btnSettingUpdate = finder.castView(view, R.id.btn_setting_update, "field 'btnSettingUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_version_update, "field 'settingVersionUpdate'");
    target.settingVersionUpdate = finder.castView(view, R.id.setting_version_update, "field 'settingVersionUpdate'");
    view = finder.findRequiredView(source, R.id.view_is_new_version, "field 'viewIsNewVersion'");
    // The field is declared as a plain View, so the found view is stored without a cast.
    target.viewIsNewVersion = view;
    view = finder.findRequiredView(source, R.id.rl_setting_tts, "field 'rlSettingTTS' and method 'onClick'");
    target.rlSettingTTS = finder.castView(view, R.id.rl_setting_tts, "field 'rlSettingTTS'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_scan, "field 'rlScan' and method 'onClick'");
    target.rlScan = finder.castView(view, R.id.btn_setting_scan, "field 'rlScan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_logout_tv, "field 'tvLogout' and method 'onClick'");
    target.tvLogout = finder.castView(view, R.id.setting_logout_tv, "field 'tvLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears all eighteen bound fields, in the same order bind set them. The click listeners stay
   * attached to the views themselves; only the activity's references are dropped.
   */
  @Override public void unbind(T target) {
    target.imgLeftNavagationBack = null;
    target.mysettingClearTv = null;
    target.pushWiperswitch = null;
    target.quiet_push_wiperswitch = null;
    target.toolbar = null;
    target.fonstsize = null;
    target.btnSettingFontsize = null;
    target.btnSettingPush = null;
    target.btnSettingClean = null;
    target.btnSettingFeedback = null;
    target.settingVersion = null;
    target.btnSettingMine = null;
    target.btnSettingUpdate = null;
    target.settingVersionUpdate = null;
    target.viewIsNewVersion = null;
    target.rlSettingTTS = null;
    target.rlScan = null;
    target.tvLogout = null;
  }
}
