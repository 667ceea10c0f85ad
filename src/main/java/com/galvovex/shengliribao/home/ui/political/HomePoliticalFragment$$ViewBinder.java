/*
 * Binds the fragment's five view fields by looking up each required view id in the source, casting
 * it to the field's type and assigning it, then sets the same fields back to null on unbind.
 */
package com.galvovex.shengliribao.home.ui.political;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.widget.ListViewOfNews;
import com.wang.avi.AVLoadingIndicatorView;

public class HomePoliticalFragment$$ViewBinder<T extends HomePoliticalFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view comes from findRequiredView, so a layout missing any of these ids stops binding with
   * an error that names the field. No field is left null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.lvHomePoliticalNewlist = (ListViewOfNews) finder.castView((View) finder.findRequiredView(source, R.id.lv_home_political_newlist, "field 'lvHomePoliticalNewlist'"), R.id.lv_home_political_newlist, "field 'lvHomePoliticalNewlist'");
    target.tvAreaPolitical = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_area_political, "field 'tvAreaPolitical'"), R.id.tv_area_political, "field 'tvAreaPolitical'");
    target.btnRefresh = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh'"), R.id.btn_refresh, "field 'btnRefresh'");
    target.layoutError = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_loaderror, "field 'layoutError'"), R.id.layout_loaderror, "field 'layoutError'");
    target.contentInitProgressbar = (AVLoadingIndicatorView) finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_indicator, "field 'contentInitProgressbar'"), R.id.progress_bar_indicator, "field 'contentInitProgressbar'");
  }

  /**
   * Clears exactly the fields that bind sets, so the fragment stops holding its views. A new bound
   * field needs a matching line in both methods.
   */
  @Override public void unbind(T target) {
    target.lvHomePoliticalNewlist = null;
    target.tvAreaPolitical = null;
    target.btnRefresh = null;
    target.layoutError = null;
    target.contentInitProgressbar = null;
  }
}
