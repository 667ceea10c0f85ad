/*
 * Looks up the five views of an ad row inside the row's source, stores them on the holder, and
 * clears them again on unbind.
 */
package com.galvovex.shengliribao.subscribe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;

/**
 * Binds the row views of SubDetailAdapter.ViewHolderAd by id; each is required.
 */
public class SubDetailAdapter$ViewHolderAd$$ViewBinder<T extends SubDetailAdapter.ViewHolderAd> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the source, and castView throws when the
   * view is not of the field's type; the quoted text names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
    target.tvNewsItemTitle = finder.castView(view, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
    view = finder.findRequiredView(source, R.id.img_news_item_image, "field 'imgNewsItemImage'");
    target.imgNewsItemImage = finder.castView(view, R.id.img_news_item_image, "field 'imgNewsItemImage'");
    view = finder.findRequiredView(source, R.id.img_news_item_round_image, "field 'imgNewsItemImageRou'");
    target.imgNewsItemImageRou = finder.castView(view, R.id.img_news_item_round_image, "field 'imgNewsItemImageRou'");
    view = finder.findRequiredView(source, R.id.news_list_ad_item_v, "field 'vNewsItem'");
    target.vNewsItem = finder.castView(view, R.id.news_list_ad_item_v, "field 'vNewsItem'");
    view = finder.findRequiredView(source, R.id.layoutAdRatio, "field 'layoutAdRatio'");
    target.layoutAdRatio = finder.castView(view, R.id.layoutAdRatio, "field 'layoutAdRatio'");
  }

  /**
   * Nulls every field bound above, so the holder keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvNewsItemTitle = null;
    target.imgNewsItemImage = null;
    target.imgNewsItemImageRou = null;
    target.vNewsItem = null;
    target.layoutAdRatio = null;
  }
}
