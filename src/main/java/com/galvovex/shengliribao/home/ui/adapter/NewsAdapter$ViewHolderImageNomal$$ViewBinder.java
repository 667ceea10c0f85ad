/*
 * Binds a NewsAdapter.ViewHolderImageNomal to one row view and releases it again. bind sets
 * thirteen fields on the holder from the row, and unbind nulls the same thirteen. The holder's
 * fields are the only state the two methods share, and after unbind they are null.
 */
package com.galvovex.shengliribao.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;

/**
 * ButterKnife binder for NewsAdapter.ViewHolderImageNomal: finds each bound view in the row by id and casts
 * it to the field's type.
 */
public class NewsAdapter$ViewHolderImageNomal$$ViewBinder<T extends NewsAdapter.ViewHolderImageNomal> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView and castView, so a missing id or a view of another
     * class throws instead of binding null. The row layout must carry every id below.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvNewsItemTag = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_tag, "field 'tvNewsItemTag'"), R.id.tv_news_item_tag, "field 'tvNewsItemTag'");
        target.tvNewsItemTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_title, "field 'tvNewsItemTitle'"), R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
        target.imgReadCount = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_read_count, "field 'imgReadCount'"), R.id.img_read_count, "field 'imgReadCount'");
        target.tvReadCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_read_count, "field 'tvReadCount'"), R.id.tv_read_count, "field 'tvReadCount'");
        target.imgCommentCount = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_comment_count, "field 'imgCommentCount'"), R.id.img_comment_count, "field 'imgCommentCount'");
        target.tvCommentCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'"), R.id.tv_comment_count, "field 'tvCommentCount'");
        // Three image views are bound from three numbered ids, sa_img_news_image1 to 3. Here each
        // is a plain ImageView, unlike the SelfadaptionImageView used for sa_img_news_image in the
        // ViewHolderNomal binder.
        target.saImgNewsImage1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.sa_img_news_image1, "field 'saImgNewsImage1'"), R.id.sa_img_news_image1, "field 'saImgNewsImage1'");
        target.saImgNewsImage2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.sa_img_news_image2, "field 'saImgNewsImage2'"), R.id.sa_img_news_image2, "field 'saImgNewsImage2'");
        target.saImgNewsImage3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.sa_img_news_image3, "field 'saImgNewsImage3'"), R.id.sa_img_news_image3, "field 'saImgNewsImage3'");
        target.imgTimeIco = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_time_ico, "field 'imgTimeIco'"), R.id.img_time_ico, "field 'imgTimeIco'");
        target.tvNewsItemPublishTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'"), R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'");
        // image_station is bound as a LinearLayout, so the layout must declare it as a
        // LinearLayout or a subclass, or castView throws.
        target.imageStation = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.image_station, "field 'imageStation'"), R.id.image_station, "field 'imageStation'");
        // imagelist_count is a plain text view; this binder only looks it up and does not set its
        // text.
        target.imagelistCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.imagelist_count, "field 'imagelistCount'"), R.id.imagelist_count, "field 'imagelistCount'");
    }

    /**
     * unbind mirrors bind field for field, so keep the two lists in step when a view is added or
     * removed.
     */
    @Override
    public void unbind(T target) {
        target.tvNewsItemTag = null;
        target.tvNewsItemTitle = null;
        target.imgReadCount = null;
        target.tvReadCount = null;
        target.imgCommentCount = null;
        target.tvCommentCount = null;
        target.saImgNewsImage1 = null;
        target.saImgNewsImage2 = null;
        target.saImgNewsImage3 = null;
        target.imgTimeIco = null;
        target.tvNewsItemPublishTime = null;
        target.imageStation = null;
        target.imagelistCount = null;
    }
}
