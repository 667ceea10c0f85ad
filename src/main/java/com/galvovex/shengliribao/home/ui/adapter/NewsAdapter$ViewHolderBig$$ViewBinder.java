/*
 * Connects a NewsAdapter.ViewHolderBig to one row view. bind writes fifteen view fields onto the
 * holder from that row, and unbind sets the same fifteen back to null, so the pair brackets the
 * time a holder may touch its views. The holder's fields are the only state the two methods share.
 */
package com.galvovex.shengliribao.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.view.RatioFrameLayout;

/**
 * ButterKnife binder for NewsAdapter.ViewHolderBig: finds each bound view in the row by id and casts
 * it to the field's type.
 */
public class NewsAdapter$ViewHolderBig$$ViewBinder<T extends NewsAdapter.ViewHolderBig> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the row view, and the finder looks each id up inside it. A missing id or a view of
     * the wrong class makes ButterKnife throw rather than leave a field null, so every one of
     * these ids must exist in the row layout used with this holder.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvNewsItemTag = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_tag, "field 'tvNewsItemTag'"), R.id.tv_news_item_tag, "field 'tvNewsItemTag'");
        target.tvNewsItemTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_title, "field 'tvNewsItemTitle'"), R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
        // The RatioFrameLayout and the image view come from two separate ids, so the holder gets
        // the frame and the image as distinct fields.
        target.rflNewsItemBigImage = (RatioFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.rfl_news_item_big_image, "field 'rflNewsItemBigImage'"), R.id.rfl_news_item_big_image, "field 'rflNewsItemBigImage'");
        target.imgNewsItemBigImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_news_item_big_image, "field 'imgNewsItemBigImage'"), R.id.img_news_item_big_image, "field 'imgNewsItemBigImage'");
        target.tvNewsItemLivingTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_living_time, "field 'tvNewsItemLivingTime'"), R.id.tv_news_item_living_time, "field 'tvNewsItemLivingTime'");
        target.tvNewsLivingReminder = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_living_reminder, "field 'tvNewsLivingReminder'"), R.id.tv_news_living_reminder, "field 'tvNewsLivingReminder'");
        target.tvNewsItemAbstract = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_abstract, "field 'tvNewsItemAbstract'"), R.id.tv_news_item_abstract, "field 'tvNewsItemAbstract'");
        // The read and comment counts each bind an icon and a text view under their own ids.
        // Renaming one of these ids in the layout without changing this call fails at bind time.
        target.imgReadCountIco = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_read_count_ico, "field 'imgReadCountIco'"), R.id.img_read_count_ico, "field 'imgReadCountIco'");
        target.tvReadCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_read_count, "field 'tvReadCount'"), R.id.tv_read_count, "field 'tvReadCount'");
        target.imgCommentCountIco = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_comment_count_ico, "field 'imgCommentCountIco'"), R.id.img_comment_count_ico, "field 'imgCommentCountIco'");
        target.tvCommentCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'"), R.id.tv_comment_count, "field 'tvCommentCount'");
        target.tvNewsItemType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_type, "field 'tvNewsItemType'"), R.id.tv_news_item_type, "field 'tvNewsItemType'");
        // The publish-time text and the time icon on the next line are separate lookups, and
        // nothing here ties one to the other.
        target.tvNewsItemPublishTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'"), R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'");
        target.imgNewsItemTimeIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_news_item_time_icon, "field 'imgNewsItemTimeIcon'"), R.id.img_news_item_time_icon, "field 'imgNewsItemTimeIcon'");
        target.imgNewsItemTag = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_news_item_tag, "field 'imgNewsItemTag'"), R.id.img_news_item_tag, "field 'imgNewsItemTag'");
    }

    /**
     * unbind clears each field bound above, in the same order. A field added to bind and left out
     * here would keep its view after unbind.
     */
    @Override
    public void unbind(T target) {
        target.tvNewsItemTag = null;
        target.tvNewsItemTitle = null;
        target.rflNewsItemBigImage = null;
        target.imgNewsItemBigImage = null;
        target.tvNewsItemLivingTime = null;
        target.tvNewsLivingReminder = null;
        target.tvNewsItemAbstract = null;
        target.imgReadCountIco = null;
        target.tvReadCount = null;
        target.imgCommentCountIco = null;
        target.tvCommentCount = null;
        target.tvNewsItemType = null;
        target.tvNewsItemPublishTime = null;
        target.imgNewsItemTimeIcon = null;
        target.imgNewsItemTag = null;
    }
}
