/*
 * Fills the holder of a normal-style row that carries three rounded images, binding fifteen views
 * by id inside the row's source and clearing them on unbind. A missing id or a wrong view type
 * stops binding with an error that names the field.
 */
package com.galvovex.shengliribao.subscribe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;

/**
 * Binds the row views of SubDetailAdapter.ViewHolderImageNomal by id; each is required.
 */
public class SubDetailAdapter$ViewHolderImageNomal$$ViewBinder<T extends SubDetailAdapter.ViewHolderImageNomal> implements ButterKnife.ViewBinder<T> {
  /**
   * Binding stops at the first failing lookup, which leaves every field below it unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Shares its title layout id with ViewHolderNomal, but the context layout below uses
    // item_sub_home_nomal_context_lay, where that holder uses news_list_nomal_par_lay.
    view = finder.findRequiredView(source, R.id.item_sub_home_nomal_title_lay, "field 'layNewsNomalTitle'");
    target.layNewsNomalTitle = finder.castView(view, R.id.item_sub_home_nomal_title_lay, "field 'layNewsNomalTitle'");
    view = finder.findRequiredView(source, R.id.item_sub_home_nomal_context_lay, "field 'layNewsNomalContext'");
    target.layNewsNomalContext = finder.castView(view, R.id.item_sub_home_nomal_context_lay, "field 'layNewsNomalContext'");
    // The time, read and comment icons are bound as views separate from the text fields for the
    // same counts.
    view = finder.findRequiredView(source, R.id.img_time_ico, "field 'imgTimeIco'");
    target.imgTimeIco = finder.castView(view, R.id.img_time_ico, "field 'imgTimeIco'");
    view = finder.findRequiredView(source, R.id.img_read_count, "field 'imgReadCount'");
    target.imgReadCount = finder.castView(view, R.id.img_read_count, "field 'imgReadCount'");
    view = finder.findRequiredView(source, R.id.img_comment_count, "field 'imgCommentCount'");
    target.imgCommentCount = finder.castView(view, R.id.img_comment_count, "field 'imgCommentCount'");
    // These two ids appear only in this holder among the binders here.
    view = finder.findRequiredView(source, R.id.image_station, "field 'imageStation'");
    target.imageStation = finder.castView(view, R.id.image_station, "field 'imageStation'");
    view = finder.findRequiredView(source, R.id.imagelist_count, "field 'imagelistCount'");
    target.imagelistCount = finder.castView(view, R.id.imagelist_count, "field 'imagelistCount'");
    // Title, comment count, publish time and tag reuse the ids of the other holders; each lookup
    // searches only this row's source.
    view = finder.findRequiredView(source, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
    target.tvNewsItemTitle = finder.castView(view, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'");
    target.tvCommentCount = finder.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'");
    view = finder.findRequiredView(source, R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'");
    target.tvNewsItemPublishTime = finder.castView(view, R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'");
    view = finder.findRequiredView(source, R.id.tv_news_item_tag, "field 'tvNewsItemTag'");
    target.tvNewsItemTag = finder.castView(view, R.id.tv_news_item_tag, "field 'tvNewsItemTag'");
    // The three rounded images use ids numbered 1 to 3, the same ids that ViewHolderNomal binds.
    view = finder.findRequiredView(source, R.id.sa_img_news_round_image1, "field 'saImgNewsImageRou1'");
    target.saImgNewsImageRou1 = finder.castView(view, R.id.sa_img_news_round_image1, "field 'saImgNewsImageRou1'");
    view = finder.findRequiredView(source, R.id.sa_img_news_round_image2, "field 'saImgNewsImageRou2'");
    target.saImgNewsImageRou2 = finder.castView(view, R.id.sa_img_news_round_image2, "field 'saImgNewsImageRou2'");
    view = finder.findRequiredView(source, R.id.sa_img_news_round_image3, "field 'saImgNewsImageRou3'");
    target.saImgNewsImageRou3 = finder.castView(view, R.id.sa_img_news_round_image3, "field 'saImgNewsImageRou3'");
    view = finder.findRequiredView(source, R.id.tv_read_count, "field 'tvReadCount'");
    target.tvReadCount = finder.castView(view, R.id.tv_read_count, "field 'tvReadCount'");
  }

  /**
   * Clears all fifteen fields, the three images included.
   */
  @Override public void unbind(T target) {
    target.layNewsNomalTitle = null;
    target.layNewsNomalContext = null;
    target.imgTimeIco = null;
    target.imgReadCount = null;
    target.imgCommentCount = null;
    target.imageStation = null;
    target.imagelistCount = null;
    target.tvNewsItemTitle = null;
    target.tvCommentCount = null;
    target.tvNewsItemPublishTime = null;
    target.tvNewsItemTag = null;
    target.saImgNewsImageRou1 = null;
    target.saImgNewsImageRou2 = null;
    target.saImgNewsImageRou3 = null;
    target.tvReadCount = null;
  }
}
