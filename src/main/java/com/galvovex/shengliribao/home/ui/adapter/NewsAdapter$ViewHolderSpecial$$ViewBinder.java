/*
 * Connects ViewHolderSpecial's three text fields to the views in one row, and lets go of them
 * again. bind runs first: it looks up each id in source through the finder and casts the view to
 * TextView. unbind then sets the same three fields to null, so the holder no longer points at that
 * row's views.
 */
package com.galvovex.shengliribao.home.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;

/**
 * ButterKnife binder for NewsAdapter.ViewHolderSpecial: finds each bound view in the row by id and casts
 * it to the field's type.
 */
public class NewsAdapter$ViewHolderSpecial$$ViewBinder<T extends NewsAdapter.ViewHolderSpecial> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when source has no view with
        // this id, and castView fails when that view is not a TextView, so a layout that does not
        // match stops binding at the first such field.
        target.tvSpecialNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.news_special_item_num_tv, "field 'tvSpecialNum'"), R.id.news_special_item_num_tv, "field 'tvSpecialNum'");
        target.tvSpecialTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.news_special_item_title_tv, "field 'tvSpecialTitle'"), R.id.news_special_item_title_tv, "field 'tvSpecialTitle'");
        target.tvSpecialMore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.news_special_item_more_tv, "field 'tvSpecialMore'"), R.id.news_special_item_more_tv, "field 'tvSpecialMore'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind set, in the same order.
        target.tvSpecialNum = null;
        target.tvSpecialTitle = null;
        target.tvSpecialMore = null;
    }
}
