/*
 * Fills the holder of a normal-style row with thirty views found by id inside the row's source,
 * then clears them on unbind. Besides the title layout and its context, the row holds a left and a
 * right image frame, two included sub-layouts, three numbered rounded images, and a second set of
 * title, count, time and tag views whose ids end in _1. Every lookup is required, so the layout
 * must contain all of them; the first missing id or wrong view type stops binding with an error
 * that names the field.
 */
package com.galvovex.shengliribao.subscribe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;

/**
 * Binds the row views of SubDetailAdapter.ViewHolderNomal by id; each is required.
 */
public class SubDetailAdapter$ViewHolderNomal$$ViewBinder<T extends SubDetailAdapter.ViewHolderNomal> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run top to bottom, so a failure leaves every field after it unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_sub_home_nomal_title_lay, "field 'layNewsNomalTitle'");
    target.layNewsNomalTitle = finder.castView(view, R.id.item_sub_home_nomal_title_lay, "field 'layNewsNomalTitle'");
    // layNewsNomalContext is bound to news_list_nomal_par_lay here, while ViewHolderImageNomal
    // binds the same field name to item_sub_home_nomal_context_lay.
    view = finder.findRequiredView(source, R.id.news_list_nomal_par_lay, "field 'layNewsNomalContext'");
    target.layNewsNomalContext = finder.castView(view, R.id.news_list_nomal_par_lay, "field 'layNewsNomalContext'");
    // The left frame and image here pair with the right frame, image and reminder bound further
    // down; both sides must exist in the layout.
    view = finder.findRequiredView(source, R.id.fl_news_list_nomal_left_image, "field 'flNewsListNomalLeftImage'");
    target.flNewsListNomalLeftImage = finder.castView(view, R.id.fl_news_list_nomal_left_image, "field 'flNewsListNomalLeftImage'");
    view = finder.findRequiredView(source, R.id.sa_img_news_image_rou, "field 'saImgNewsImageRou'");
    target.saImgNewsImageRou = finder.castView(view, R.id.sa_img_news_image_rou, "field 'saImgNewsImageRou'");
    // Title, abstract, comment count, publish time and tag are the single-row text views, with ids
    // shared with the big-picture holder.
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
    // The read count text is bound separately from its icon below.
    view = finder.findRequiredView(source, R.id.tv_read_count, "field 'tvReadCount'");
    target.tvReadCount = finder.castView(view, R.id.tv_read_count, "field 'tvReadCount'");
    // This holder's read and comment icons use readCount_ico and img_comment_ico, not the
    // img_read_count_ico and img_comment_count_ico ids of the big-picture holder.
    view = finder.findRequiredView(source, R.id.readCount_ico, "field 'readCountIco'");
    target.readCountIco = finder.castView(view, R.id.readCount_ico, "field 'readCountIco'");
    view = finder.findRequiredView(source, R.id.img_comment_ico, "field 'imgCommentIco'");
    target.imgCommentIco = finder.castView(view, R.id.img_comment_ico, "field 'imgCommentIco'");
    // Living time, type and reminder use the same ids as the big-picture holder.
    view = finder.findRequiredView(source, R.id.tv_news_item_living_time, "field 'tvNewsItemLivingTime'");
    target.tvNewsItemLivingTime = finder.castView(view, R.id.tv_news_item_living_time, "field 'tvNewsItemLivingTime'");
    view = finder.findRequiredView(source, R.id.tv_news_item_type, "field 'tvNewsItemType'");
    target.tvNewsItemType = finder.castView(view, R.id.tv_news_item_type, "field 'tvNewsItemType'");
    view = finder.findRequiredView(source, R.id.tv_news_living_reminder, "field 'tvNewsLivingReminder'");
    target.tvNewsLivingReminder = finder.castView(view, R.id.tv_news_living_reminder, "field 'tvNewsLivingReminder'");
    view = finder.findRequiredView(source, R.id.fl_news_list_nomal_right_image, "field 'flNewsListNomalRightImage'");
    target.flNewsListNomalRightImage = finder.castView(view, R.id.fl_news_list_nomal_right_image, "field 'flNewsListNomalRightImage'");
    view = finder.findRequiredView(source, R.id.sa_img_news_image_right_rou, "field 'saImgNewsImageRightRou'");
    target.saImgNewsImageRightRou = finder.castView(view, R.id.sa_img_news_image_right_rou, "field 'saImgNewsImageRightRou'");
    // tv_news_living_reminder_right is a separate view from tv_news_living_reminder above, each
    // with its own field.
    view = finder.findRequiredView(source, R.id.tv_news_living_reminder_right, "field 'tvNewsLivingReminderRight'");
    target.tvNewsLivingReminderRight = finder.castView(view, R.id.tv_news_living_reminder_right, "field 'tvNewsLivingReminderRight'");
    // The two include ids are bound as whole views, each held in a field of its own.
    view = finder.findRequiredView(source, R.id.include_news_list_item_include_nomal, "field 'includeNewsListItemIncludeNomal'");
    target.includeNewsListItemIncludeNomal = finder.castView(view, R.id.include_news_list_item_include_nomal, "field 'includeNewsListItemIncludeNomal'");
    view = finder.findRequiredView(source, R.id.include_news_list_item_include_nomal_three_images, "field 'includeNewsListItemIncludeNomalThreeImages'");
    target.includeNewsListItemIncludeNomalThreeImages = finder.castView(view, R.id.include_news_list_item_include_nomal_three_images, "field 'includeNewsListItemIncludeNomalThreeImages'");
    // The numbered rounded images use the same three ids as ViewHolderImageNomal.
    view = finder.findRequiredView(source, R.id.sa_img_news_round_image1, "field 'saImgNewsImageRou1'");
    target.saImgNewsImageRou1 = finder.castView(view, R.id.sa_img_news_round_image1, "field 'saImgNewsImageRou1'");
    view = finder.findRequiredView(source, R.id.sa_img_news_round_image2, "field 'saImgNewsImageRou2'");
    target.saImgNewsImageRou2 = finder.castView(view, R.id.sa_img_news_round_image2, "field 'saImgNewsImageRou2'");
    view = finder.findRequiredView(source, R.id.sa_img_news_round_image3, "field 'saImgNewsImageRou3'");
    target.saImgNewsImageRou3 = finder.castView(view, R.id.sa_img_news_round_image3, "field 'saImgNewsImageRou3'");
    // Ids ending in _1 form a second set of title, read count, comment count, publish time and tag
    // views, bound to fields ending in 1 and kept apart from the unsuffixed ones above.
    view = finder.findRequiredView(source, R.id.tv_news_item_title_1, "field 'tvNewsItemTitle1'");
    target.tvNewsItemTitle1 = finder.castView(view, R.id.tv_news_item_title_1, "field 'tvNewsItemTitle1'");
    view = finder.findRequiredView(source, R.id.tv_read_count_1, "field 'tvReadCount1'");
    target.tvReadCount1 = finder.castView(view, R.id.tv_read_count_1, "field 'tvReadCount1'");
    view = finder.findRequiredView(source, R.id.tv_comment_count_1, "field 'tvCommentCount1'");
    target.tvCommentCount1 = finder.castView(view, R.id.tv_comment_count_1, "field 'tvCommentCount1'");
    view = finder.findRequiredView(source, R.id.tv_news_item_publish_time_1, "field 'tvNewsItemPublishTime1'");
    target.tvNewsItemPublishTime1 = finder.castView(view, R.id.tv_news_item_publish_time_1, "field 'tvNewsItemPublishTime1'");
    view = finder.findRequiredView(source, R.id.tv_news_item_tag_1, "field 'tvNewsItemTag1'");
    target.tvNewsItemTag1 = finder.castView(view, R.id.tv_news_item_tag_1, "field 'tvNewsItemTag1'");
    view = finder.findRequiredView(source, R.id.img_news_item_tag_1, "field 'imgNewsItemTag1'");
    target.imgNewsItemTag1 = finder.castView(view, R.id.img_news_item_tag_1, "field 'imgNewsItemTag1'");
  }

  /**
   * Clears all thirty fields, both image sides and both text sets included, so no view reference
   * outlives the unbinding.
   */
  @Override public void unbind(T target) {
    target.layNewsNomalTitle = null;
    target.layNewsNomalContext = null;
    target.flNewsListNomalLeftImage = null;
    target.saImgNewsImageRou = null;
    target.tvNewsItemTitle = null;
    target.tvNewsItemAbstract = null;
    target.tvCommentCount = null;
    target.tvNewsItemPublishTime = null;
    target.tvNewsItemTag = null;
    target.imgNewsItemTag = null;
    target.tvReadCount = null;
    target.readCountIco = null;
    target.imgCommentIco = null;
    target.tvNewsItemLivingTime = null;
    target.tvNewsItemType = null;
    target.tvNewsLivingReminder = null;
    target.flNewsListNomalRightImage = null;
    target.saImgNewsImageRightRou = null;
    target.tvNewsLivingReminderRight = null;
    target.includeNewsListItemIncludeNomal = null;
    target.includeNewsListItemIncludeNomalThreeImages = null;
    target.saImgNewsImageRou1 = null;
    target.saImgNewsImageRou2 = null;
    target.saImgNewsImageRou3 = null;
    target.tvNewsItemTitle1 = null;
    target.tvReadCount1 = null;
    target.tvCommentCount1 = null;
    target.tvNewsItemPublishTime1 = null;
    target.tvNewsItemTag1 = null;
    target.imgNewsItemTag1 = null;
  }
}
