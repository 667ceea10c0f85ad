/*
 * Binds a NewsAdapter.ViewHolderNomal to one row view. bind fills twenty-eight fields from that
 * row, and unbind sets all twenty-eight back to null. Beside the main title and count views, the
 * row carries two include containers, left and right image frames, three numbered images, and a
 * second set of title, time, count and tag views with the suffix _1. Each of these is looked up on
 * every bind. The holder's fields are the only state the two methods share.
 */
package com.galvovex.shengliribao.home.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.view.SelfadaptionImageView;

/**
 * ButterKnife binder for NewsAdapter.ViewHolderNomal: finds each bound view in the row by id and casts
 * it to the field's type.
 */
public class NewsAdapter$ViewHolderNomal$$ViewBinder<T extends NewsAdapter.ViewHolderNomal> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView and castView throw on a missing id or a view of the wrong class. Every id
     * below must therefore be present in any layout inflated for this holder, and one absent id
     * makes the whole bind fail.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The two include containers are bound as plain View, so castView accepts any view class
        // for them and only checks that they are present.
        target.includeNewsListItemIncludeNomal = (View) finder.castView((View) finder.findRequiredView(source, R.id.include_news_list_item_include_nomal, "field 'includeNewsListItemIncludeNomal'"), R.id.include_news_list_item_include_nomal, "field 'includeNewsListItemIncludeNomal'");
        target.includeNewsListItemIncludeNomalThreeImages = (View) finder.castView((View) finder.findRequiredView(source, R.id.include_news_list_item_include_nomal_three_images, "field 'includeNewsListItemIncludeNomalThreeImages'"), R.id.include_news_list_item_include_nomal_three_images, "field 'includeNewsListItemIncludeNomalThreeImages'");
        target.tvNewsItemTag = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_tag, "field 'tvNewsItemTag'"), R.id.tv_news_item_tag, "field 'tvNewsItemTag'");
        target.tvNewsItemType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_type, "field 'tvNewsItemType'"), R.id.tv_news_item_type, "field 'tvNewsItemType'");
        // The left frame must be a FrameLayout and sa_img_news_image must be a
        // SelfadaptionImageView. The right pair, bound further down, has the same two types.
        target.flNewsListNomalLeftImage = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_news_list_nomal_left_image, "field 'flNewsListNomalLeftImage'"), R.id.fl_news_list_nomal_left_image, "field 'flNewsListNomalLeftImage'");
        target.saImgNewsImage = (SelfadaptionImageView) finder.castView((View) finder.findRequiredView(source, R.id.sa_img_news_image, "field 'saImgNewsImage'"), R.id.sa_img_news_image, "field 'saImgNewsImage'");
        // tv_news_item_living_time is bound here as in the ViewHolderBig binder. Only the main set
        // has it; the _1 set below has no living-time view.
        target.tvNewsItemLivingTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_living_time, "field 'tvNewsItemLivingTime'"), R.id.tv_news_item_living_time, "field 'tvNewsItemLivingTime'");
        target.tvNewsItemTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_title, "field 'tvNewsItemTitle'"), R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
        // The read-count icon id is readCount_ico and the comment icon id is img_comment_ico.
        // These differ from the matching ids in the other NewsAdapter binders, so a layout change
        // shared across rows has to update each id separately.
        target.readCountIco = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.readCount_ico, "field 'readCountIco'"), R.id.readCount_ico, "field 'readCountIco'");
        target.tvReadCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_read_count, "field 'tvReadCount'"), R.id.tv_read_count, "field 'tvReadCount'");
        target.imgCommentIco = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_comment_ico, "field 'imgCommentIco'"), R.id.img_comment_ico, "field 'imgCommentIco'");
        target.tvCommentCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'"), R.id.tv_comment_count, "field 'tvCommentCount'");
        target.imgNewsItemTag = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_news_item_tag, "field 'imgNewsItemTag'"), R.id.img_news_item_tag, "field 'imgNewsItemTag'");
        target.saImgNewsImageRight = (SelfadaptionImageView) finder.castView((View) finder.findRequiredView(source, R.id.sa_img_news_image_right, "field 'saImgNewsImageRight'"), R.id.sa_img_news_image_right, "field 'saImgNewsImageRight'");
        target.flNewsListNomalRightImage = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_news_list_nomal_right_image, "field 'flNewsListNomalRightImage'"), R.id.fl_news_list_nomal_right_image, "field 'flNewsListNomalRightImage'");
        // The abstract text view is required here, as it is in the ViewHolderBig binder.
        target.tvNewsItemAbstract = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_abstract, "field 'tvNewsItemAbstract'"), R.id.tv_news_item_abstract, "field 'tvNewsItemAbstract'");
        target.tvNewsItemPublishTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'"), R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'");
        // Two reminder text views are bound, one with the _right suffix, each as its own required
        // field.
        target.tvNewsLivingReminder = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_living_reminder, "field 'tvNewsLivingReminder'"), R.id.tv_news_living_reminder, "field 'tvNewsLivingReminder'");
        target.tvNewsLivingReminderRight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_living_reminder_right, "field 'tvNewsLivingReminderRight'"), R.id.tv_news_living_reminder_right, "field 'tvNewsLivingReminderRight'");
        // The three numbered images are plain ImageView, not SelfadaptionImageView, so castView
        // accepts any ImageView for them.
        target.saImgNewsImage1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.sa_img_news_image1, "field 'saImgNewsImage1'"), R.id.sa_img_news_image1, "field 'saImgNewsImage1'");
        target.saImgNewsImage2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.sa_img_news_image2, "field 'saImgNewsImage2'"), R.id.sa_img_news_image2, "field 'saImgNewsImage2'");
        target.saImgNewsImage3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.sa_img_news_image3, "field 'saImgNewsImage3'"), R.id.sa_img_news_image3, "field 'saImgNewsImage3'");
        // From here the holder gets a second set of views whose ids end in _1: publish time,
        // title, read count, comment count, tag text and tag image. They are separate fields from
        // the unsuffixed ones bound above, and this binder links no value between the two sets.
        target.tvNewsItemPublishTime1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_publish_time_1, "field 'tvNewsItemPublishTime1'"), R.id.tv_news_item_publish_time_1, "field 'tvNewsItemPublishTime1'");
        target.tvNewsItemTitle1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_title_1, "field 'tvNewsItemTitle1'"), R.id.tv_news_item_title_1, "field 'tvNewsItemTitle1'");
        target.tvReadCount1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_read_count_1, "field 'tvReadCount1'"), R.id.tv_read_count_1, "field 'tvReadCount1'");
        target.tvCommentCount1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comment_count_1, "field 'tvCommentCount1'"), R.id.tv_comment_count_1, "field 'tvCommentCount1'");
        target.tvNewsItemTag1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_tag_1, "field 'tvNewsItemTag1'"), R.id.tv_news_item_tag_1, "field 'tvNewsItemTag1'");
        // img_news_item_tag_1 is the last lookup. bind either sets all twenty-eight fields or
        // throws part way, and in that case the fields set before the failing id stay assigned.
        target.imgNewsItemTag1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_news_item_tag_1, "field 'imgNewsItemTag1'"), R.id.img_news_item_tag_1, "field 'imgNewsItemTag1'");
    }

    /**
     * unbind clears the same twenty-eight fields in bind order. A field added to bind but not here
     * would keep its view reference after unbind.
     */
    @Override
    public void unbind(T target) {
        target.includeNewsListItemIncludeNomal = null;
        target.includeNewsListItemIncludeNomalThreeImages = null;
        target.tvNewsItemTag = null;
        target.tvNewsItemType = null;
        target.flNewsListNomalLeftImage = null;
        target.saImgNewsImage = null;
        target.tvNewsItemLivingTime = null;
        target.tvNewsItemTitle = null;
        target.readCountIco = null;
        target.tvReadCount = null;
        target.imgCommentIco = null;
        target.tvCommentCount = null;
        target.imgNewsItemTag = null;
        target.saImgNewsImageRight = null;
        target.flNewsListNomalRightImage = null;
        target.tvNewsItemAbstract = null;
        target.tvNewsItemPublishTime = null;
        target.tvNewsLivingReminder = null;
        target.tvNewsLivingReminderRight = null;
        target.saImgNewsImage1 = null;
        target.saImgNewsImage2 = null;
        target.saImgNewsImage3 = null;
        target.tvNewsItemPublishTime1 = null;
        target.tvNewsItemTitle1 = null;
        target.tvReadCount1 = null;
        target.tvCommentCount1 = null;
        target.tvNewsItemTag1 = null;
        target.imgNewsItemTag1 = null;
    }
}
