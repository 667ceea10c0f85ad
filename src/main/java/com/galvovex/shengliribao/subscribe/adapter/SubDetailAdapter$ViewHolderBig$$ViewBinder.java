/*
 * Fills a big-picture row holder with its seventeen views, found by id inside the row's source,
 * and clears all of them on unbind. Each lookup is required, so the row layout must contain every
 * id or binding fails at the first missing one.
 */
package com.galvovex.shengliribao.subscribe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;

/**
 * Binds the row views of SubDetailAdapter.ViewHolderBig by id; each is required.
 */
public class SubDetailAdapter$ViewHolderBig$$ViewBinder<T extends SubDetailAdapter.ViewHolderBig> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds one view and casts it to the field's declared type; a wrong view type
   * raises an error that names the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These layout ids differ from those of the normal-style holders, whose title layout is
    // item_sub_home_nomal_title_lay.
    view = finder.findRequiredView(source, R.id.item_sub_home_big_title_lay, "field 'layNewsBigTitle'");
    target.layNewsBigTitle = finder.castView(view, R.id.item_sub_home_big_title_lay, "field 'layNewsBigTitle'");
    view = finder.findRequiredView(source, R.id.item_sub_home_big_context_lay, "field 'layNewsItemBigLay'");
    target.layNewsItemBigLay = finder.castView(view, R.id.item_sub_home_big_context_lay, "field 'layNewsItemBigLay'");
    // The rounded image and the frame around it are held as two separate fields.
    view = finder.findRequiredView(source, R.id.img_news_item_big_riv_image, "field 'imgNewsItemBigImageRou'");
    target.imgNewsItemBigImageRou = finder.castView(view, R.id.img_news_item_big_riv_image, "field 'imgNewsItemBigImageRou'");
    view = finder.findRequiredView(source, R.id.rfl_news_item_big_image, "field 'rflNewsItemBigImage'");
    target.rflNewsItemBigImage = finder.castView(view, R.id.rfl_news_item_big_image, "field 'rflNewsItemBigImage'");
    // tv_news_item_title is the same id the ad and normal holders bind; the lookup stays within
    // this row's source, so each holder gets its own view.
    view = finder.findRequiredView(source, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
    target.tvNewsItemTitle = finder.castView(view, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
    view = finder.findRequiredView(source, R.id.tv_news_item_abstract, "field 'tvNewsItemAbstract'");
    target.tvNewsItemAbstract = finder.castView(view, R.id.tv_news_item_abstract, "field 'tvNewsItemAbstract'");
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'");
    target.tvCommentCount = finder.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'");
    view = finder.findRequiredView(source, R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'");
    target.tvNewsItemPublishTime = finder.castView(view, R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'");
    view = finder.findRequiredView(source, R.id.tv_news_item_tag, "field 'tvNewsItemTag'");
    target.tvNewsItemTag = finder.castView(view, R.id.tv_news_item_tag, "field 'tvNewsItemTag'");
    view = finder.findRequiredView(source, R.id.img_news_item_tag, "field 'imgNewsItemTag'");
    target.imgNewsItemTag = finder.castView(view, R.id.img_news_item_tag, "field 'imgNewsItemTag'");
    // Counts and their icons are separate views: the read count, its icon, and the comment count's
    // icon.
    view = finder.findRequiredView(source, R.id.tv_read_count, "field 'tvReadCount'");
    target.tvReadCount = finder.castView(view, R.id.tv_read_count, "field 'tvReadCount'");
    view = finder.findRequiredView(source, R.id.img_read_count_ico, "field 'imgReadCountIco'");
    target.imgReadCountIco = finder.castView(view, R.id.img_read_count_ico, "field 'imgReadCountIco'");
    view = finder.findRequiredView(source, R.id.img_comment_count_ico, "field 'imgCommentCountIco'");
    target.imgCommentCountIco = finder.castView(view, R.id.img_comment_count_ico, "field 'imgCommentCountIco'");
    view = finder.findRequiredView(source, R.id.img_news_item_time_icon, "field 'imgNewsItemTimeIcon'");
    target.imgNewsItemTimeIcon = finder.castView(view, R.id.img_news_item_time_icon, "field 'imgNewsItemTimeIcon'");
    // The living time, type and reminder views are required like the rest, so the layout must
    // contain them for every row of this type.
    view = finder.findRequiredView(source, R.id.tv_news_item_living_time, "field 'tvNewsItemLivingTime'");
    target.tvNewsItemLivingTime = finder.castView(view, R.id.tv_news_item_living_time, "field 'tvNewsItemLivingTime'");
    view = finder.findRequiredView(source, R.id.tv_news_item_type, "field 'tvNewsItemType'");
    target.tvNewsItemType = finder.castView(view, R.id.tv_news_item_type, "field 'tvNewsItemType'");
    view = finder.findRequiredView(source, R.id.tv_news_living_reminder, "field 'tvNewsLivingReminder'");
    target.tvNewsLivingReminder = finder.castView(view, R.id.tv_news_living_reminder, "field 'tvNewsLivingReminder'");
  }

  /**
   * Releases all seventeen references in the order they were bound.
   */
  @Override public void unbind(T target) {
    target.layNewsBigTitle = null;
    target.layNewsItemBigLay = null;
    target.imgNewsItemBigImageRou = null;
    target.rflNewsItemBigImage = null;
    target.tvNewsItemTitle = null;
    target.tvNewsItemAbstract = null;
    target.tvCommentCount = null;
    target.tvNewsItemPublishTime = null;
    target.tvNewsItemTag = null;
    target.imgNewsItemTag = null;
    target.tvReadCount = null;
    target.imgReadCountIco = null;
    target.imgCommentCountIco = null;
    target.imgNewsItemTimeIcon = null;
    target.tvNewsItemLivingTime = null;
    target.tvNewsItemType = null;
    target.tvNewsLivingReminder = null;
  }
}
