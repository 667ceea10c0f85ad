/*
 * Binds the back-button view of HomePoliticalActivity. bind finds a required view, stores it in
 * imgLeftNavagationBack, and sends its clicks through a debouncing listener to target.onClick.
 * unbind sets that field back to null.
 */
package com.galvovex.shengliribao.home.ui.political;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class HomePoliticalActivity$$ViewBinder<T extends com.galvovex.shengliribao.home.ui.political.HomePoliticalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131755950, "field 'imgLeftNavagationBack' and method 'onClick'");
    target.imgLeftNavagationBack = finder.castView(view, 2131755950, "field 'imgLeftNavagationBack'");
    // Clicks that arrive too close together are dropped before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.imgLeftNavagationBack = null;
  }
}
