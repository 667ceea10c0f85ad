/*
 * Binds two required views of NewsWebViewFragment. bind looks up the FrameLayout fl_news_webview
 * and the MaterialProgressBar pro_newslist, casts them and stores them in the fragment's fields.
 * unbind sets both fields back to null.
 */
package com.galvovex.shengliribao.home.ui.newsFragments;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsWebViewFragment$$ViewBinder<T extends com.galvovex.shengliribao.home.ui.newsFragments.NewsWebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.flNewsWebview = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_news_webview, "field 'flNewsWebview'"), R.id.fl_news_webview, "field 'flNewsWebview'");
    target.proNewslist = (MaterialProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'"), R.id.pro_newslist, "field 'proNewslist'");
  }

  @Override
  public void unbind(T target) {
    target.flNewsWebview = null;
    target.proNewslist = null;
  }
}
