/*
 * Binds the single text view of a sub-column grid item into the view holder's field, and unbind
 * clears that field again.
 */
package com.galvovex.shengliribao.newsdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.widget.TypefaceTextView;

public class NewsSpecialActivity$SpecialSubColumnAdapter$ViewHolder$$ViewBinder<T extends com.galvovex.shengliribao.newsdetail.NewsSpecialActivity.SpecialSubColumnAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so an item layout without this id fails here at bind time rather
    // than later.
    view = finder.findRequiredView(source, R.id.sp_sub_column_gv_item, "field 'spSubColumnGvItem'");
    target.spSubColumnGvItem = finder.<TypefaceTextView>castView(view, R.id.sp_sub_column_gv_item, "field 'spSubColumnGvItem'");
  }

  @Override
  public void unbind(T target) {
    target.spSubColumnGvItem = null;
  }
}
