/*
 * Wires a NewsAdapter.ViewHolderAd to one inflated row. bind fills the holder's three view fields
 * from the row, and unbind clears the same three. A holder must therefore be bound before its
 * fields are read, and it holds no view references after unbind.
 */
package com.galvovex.shengliribao.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.view.RatioFrameLayout;

/**
 * ButterKnife binder for NewsAdapter.ViewHolderAd: finds each bound view in the row by id and casts
 * it to the field's type.
 */
public class NewsAdapter$ViewHolderAd$$ViewBinder<T extends NewsAdapter.ViewHolderAd> implements ButterKnife.ViewBinder<T> {
    /**
     * ButterKnife throws here if any id is missing from the row or belongs to a view of another
     * type, so the row layout and the holder must agree.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvNewsItemTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_news_item_title, "field 'tvNewsItemTitle'"), R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
        target.imgNewsItemImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_news_item_image, "field 'imgNewsItemImage'"), R.id.img_news_item_image, "field 'imgNewsItemImage'");
        target.layoutAdRatio = (RatioFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutAdRatio, "field 'layoutAdRatio'"), R.id.layoutAdRatio, "field 'layoutAdRatio'");
    }

    @Override
    public void unbind(T target) {
        target.tvNewsItemTitle = null;
        target.imgNewsItemImage = null;
        target.layoutAdRatio = null;
    }
}
