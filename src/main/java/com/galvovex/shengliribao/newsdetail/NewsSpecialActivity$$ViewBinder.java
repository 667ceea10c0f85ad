/*
 * Binds the special-topic activity's views with ButterKnife. bind finds each required view by id
 * in the source and casts it into the matching target field. It also gives the back and share
 * images debounced click listeners that both call target.onClick. unbind sets the same four fields
 * back to null, so the target no longer holds the views afterwards.
 */
package com.galvovex.shengliribao.newsdetail;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.widget.ListViewOfNews;
import com.wang.avi.AVLoadingIndicatorView;

public class NewsSpecialActivity$$ViewBinder<T extends com.galvovex.shengliribao.newsdetail.NewsSpecialActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so the layout
    // must contain every id looked up here.
    view = finder.findRequiredView(source, R.id.lv_special, "field 'lvSpecial'");
    target.lvSpecial = finder.<ListViewOfNews>castView(view, R.id.lv_special, "field 'lvSpecial'");
    view = finder.findRequiredView(source, R.id.pb_content_init, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.<AVLoadingIndicatorView>castView(view, R.id.pb_content_init, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.img_special_back, "field 'imgSpecialBack' and method 'onClick'");
    target.imgSpecialBack = finder.<ImageView>castView(view, R.id.img_special_back, "field 'imgSpecialBack'");
    // Clicks that follow each other too quickly are dropped; target.onClick then tells back from
    // share by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_special_share, "field 'imgSpecialShare' and method 'onClick'");
    target.imgSpecialShare = finder.<ImageView>castView(view, R.id.img_special_share, "field 'imgSpecialShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.lvSpecial = null;
    target.contentInitProgressbar = null;
    target.imgSpecialBack = null;
    target.imgSpecialShare = null;
  }
}
