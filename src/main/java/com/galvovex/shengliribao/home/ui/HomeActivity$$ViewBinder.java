/*
 * Looks up each home screen view by id in the given source, casts it to the field's type and
 * stores it on the HomeActivity target. A missing id makes findRequiredView fail, and the quoted
 * description names the field in that failure. Three of the views also get a
 * DebouncingOnClickListener that forwards to the target's single onClick, which has to tell them
 * apart by the clicked view's id. unbind nulls the same ten fields so the activity no longer holds
 * its views.
 */
package com.galvovex.shengliribao.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.view.CustomGridView;
import com.galvovex.shengliribao.view.DragGridView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the home screen's views by id; the error view, the WeChat activity float
 * (2131755346 = img_wx_home_msg) and the column editor panel (2131755366 = ll_column_custmer)
 * send their clicks to onClick.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_gridview_under, "field 'customGridviewUnder'");
    target.customGridviewUnder = finder.castView(view, R.id.custom_gridview_under, "field 'customGridviewUnder'");
    view = finder.findRequiredView(source, R.id.custom_gridview_above, "field 'customGridviewAbove'");
    target.customGridviewAbove = finder.castView(view, R.id.custom_gridview_above, "field 'customGridviewAbove'");
    // The column editor panel is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.ll_column_custmer, "field 'popViewSubScribe' and method 'onClick'");
    target.popViewSubScribe = view;
    // The debouncing listener drops further taps on any bound view until the main thread has run
    // the re-enable it posts, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_column_complete, "field 'tvColumnComplete'");
    target.tvColumnComplete = finder.castView(view, R.id.tv_column_complete, "field 'tvColumnComplete'");
    view = finder.findRequiredView(source, R.id.layout_toolbar_container, "field 'layout_toolbar_container'");
    target.layout_toolbar_container = finder.castView(view, R.id.layout_toolbar_container, "field 'layout_toolbar_container'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.container, "field 'layoutContainer'");
    target.layoutContainer = finder.castView(view, R.id.container, "field 'layoutContainer'");
    // The error view both fills a field and listens for taps, sending them to the same onClick as
    // the other two clickable views.
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
    target.layoutError = finder.castView(view, R.id.layout_error, "field 'layoutError'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.img_wx_home_msg, "field 'imgWxHomeMsg' and method 'onClick'");
    target.imgWxHomeMsg = finder.castView(view, R.id.img_wx_home_msg, "field 'imgWxHomeMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_home_bottom_navigation_bottom, "field 'llHomeBottomNavigationBottom'");
    target.llHomeBottomNavigationBottom = finder.castView(view, R.id.ll_home_bottom_navigation_bottom, "field 'llHomeBottomNavigationBottom'");
  }

  /**
   * Drops the view references; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    // Every field that bind assigns is nulled here; a field added to bind needs a matching line
    // here too.
    target.customGridviewUnder = null;
    target.customGridviewAbove = null;
    target.popViewSubScribe = null;
    target.tvColumnComplete = null;
    target.layout_toolbar_container = null;
    target.contentInitProgressbar = null;
    target.layoutContainer = null;
    target.layoutError = null;
    target.imgWxHomeMsg = null;
    target.llHomeBottomNavigationBottom = null;
  }
}
