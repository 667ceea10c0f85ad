/*
 * Binds the activity's views and search clicks to its fields and handler. bind looks up each
 * required view in the source by its id, casts it to the field's type and stores it on the target.
 * The three search views also get a debouncing listener that forwards to the target's onClick.
 * unbind nulls all eleven fields that bind set, so bind must run again before the activity touches
 * any of them.
 */
package com.galvovex.shengliribao.subscribe.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shengliribao.R;

public class SubMoreActivity$$ViewBinder<T extends SubMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method, and ButterKnife uses it in the
    // exception thrown when the required view is absent from the source.
    view = finder.findRequiredView(source, 2131755811, "field 'subMoreSearchLay' and method 'onClick'");
    target.subMoreSearchLay = finder.castView(view, 2131755811, "field 'subMoreSearchLay'");
    // DebouncingOnClickListener suppresses rapid repeat clicks; each accepted click is passed on
    // to SubMoreActivity.onClick with the clicked view, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131755812, "field 'subMoreSearchEt' and method 'onClick'");
    target.subMoreSearchEt = finder.castView(view, 2131755812, "field 'subMoreSearchEt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131755813, "field 'subMoreSearchIv' and method 'onClick'");
    target.subMoreSearchIv = finder.castView(view, 2131755813, "field 'subMoreSearchIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining eight views only need their fields set; none of them gets a listener here.
    target.subMoreLv = finder.castView(finder.findRequiredView(source, 2131755815, "field 'subMoreLv'"), 2131755815, "field 'subMoreLv'");
    target.subMoreSortLay = finder.castView(finder.findRequiredView(source, 2131755814, "field 'subMoreSortLay'"), 2131755814, "field 'subMoreSortLay'");
    target.subSortLeftLay = finder.castView(finder.findRequiredView(source, R.id.sub_more_sort_left_lay, "field 'subSortLeftLay'"), R.id.sub_more_sort_left_lay, "field 'subSortLeftLay'");
    target.subSortLeftSv = finder.castView(finder.findRequiredView(source, R.id.sub_more_sort_sv, "field 'subSortLeftSv'"), R.id.sub_more_sort_sv, "field 'subSortLeftSv'");
    target.subSortRightVp = finder.castView(finder.findRequiredView(source, R.id.sub_more_sort_vp, "field 'subSortRightVp'"), R.id.sub_more_sort_vp, "field 'subSortRightVp'");
    target.subErrorLay = finder.castView(finder.findRequiredView(source, 2131756459, "field 'subErrorLay'"), 2131756459, "field 'subErrorLay'");
    target.subErrorTv = finder.castView(finder.findRequiredView(source, 2131756460, "field 'subErrorTv'"), 2131756460, "field 'subErrorTv'");
    target.loadingBar = finder.castView(finder.findRequiredView(source, 2131756169, "field 'loadingBar'"), 2131756169, "field 'loadingBar'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field lets the activity release its view references; any later use of
    // these fields before another bind will see null.
    target.subMoreSearchLay = null;
    target.subMoreSearchEt = null;
    target.subMoreSearchIv = null;
    target.subMoreLv = null;
    target.subMoreSortLay = null;
    target.subSortLeftLay = null;
    target.subSortLeftSv = null;
    target.subSortRightVp = null;
    target.subErrorLay = null;
    target.subErrorTv = null;
    target.loadingBar = null;
  }
}
