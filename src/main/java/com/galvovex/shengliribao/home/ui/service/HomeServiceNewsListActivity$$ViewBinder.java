/*
 * Binds HomeServiceNewsListActivity's news list view and loading indicator as required views, and
 * unbind nulls both fields. The indicator uses the same numeric id as the indicator bound by
 * HomeServiceFragment's binder.
 */
package com.galvovex.shengliribao.home.ui.service;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.widget.ListViewOfNews;
import com.wang.avi.AVLoadingIndicatorView;

public class HomeServiceNewsListActivity$$ViewBinder<T extends HomeServiceNewsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both lookups are required, so the activity's layout must contain both ids or binding fails.
    view = finder.findRequiredView(source, R.id.lv_home_service_newlist, "field 'lvHomeServiceNewlist'");
    target.lvHomeServiceNewlist = finder.castView(view, R.id.lv_home_service_newlist, "field 'lvHomeServiceNewlist'");
    view = finder.findRequiredView(source, 2131756169, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, 2131756169, "field 'contentInitProgressbar'");
  }

  @Override public void unbind(T target) {
    target.lvHomeServiceNewlist = null;
    target.contentInitProgressbar = null;
  }
}
