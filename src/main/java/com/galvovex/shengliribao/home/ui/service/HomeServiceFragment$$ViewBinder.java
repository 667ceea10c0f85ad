/*
 * Connects HomeServiceFragment's three view fields to views found in a source through
 * ButterKnife's Finder, and clears them again. bind looks each view up as required, casts it to
 * the field's type, and gives the error layout a debouncing click listener that forwards to the
 * fragment's onClick. unbind nulls the same three fields, so the fragment must not touch them
 * after unbind until bind runs again.
 */
package com.galvovex.shengliribao.home.ui.service;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wang.avi.AVLoadingIndicatorView;

public class HomeServiceFragment$$ViewBinder<T extends HomeServiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description naming the field, which the Finder uses when the view is
    // missing; castView gets the same id and description so a wrong view type is reported against
    // the same field.
    view = finder.findRequiredView(source, 2131755945, "field 'wwHomeService'");
    target.wwHomeService = finder.castView(view, 2131755945, "field 'wwHomeService'");
    view = finder.findRequiredView(source, 2131756169, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, 2131756169, "field 'contentInitProgressbar'");
    // The description names both the field and onClick because this one view supplies the
    // layoutError field and also receives the click listener set below.
    view = finder.findRequiredView(source, 2131756459, "field 'layoutError' and method 'onClick'");
    target.layoutError = finder.castView(view, 2131756459, "field 'layoutError'");
    // The listener captures target, which is why bind's target parameter is final; doClick hands
    // the clicked view straight to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the error view and keeps
   * its reference to target for as long as that view lives.
   */
  @Override public void unbind(T target) {
    target.wwHomeService = null;
    target.contentInitProgressbar = null;
    target.layoutError = null;
  }
}
