/*
 * Binds a NewsAdapter.ViewHolderQuick to one row view. bind sets eleven fields: a title, three
 * numbered item groups (each a LinearLayout with a content and a tag text view), and a "more"
 * LinearLayout. unbind nulls the same eleven. The holder is the only shared state, so its fields
 * hold views only between a bind and the next unbind.
 */
package com.galvovex.shengliribao.home.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;

/**
 * ButterKnife binder for NewsAdapter.ViewHolderQuick: finds each bound view in the row by id and casts
 * it to the field's type.
 */
public class NewsAdapter$ViewHolderQuick$$ViewBinder<T extends NewsAdapter.ViewHolderQuick> implements ButterKnife.ViewBinder<T> {
    /**
     * Every id is looked up with findRequiredView and cast with castView, so bind throws if the
     * row lacks any of the eleven ids or has one of another class.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvQuickTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.news_quick_title_tv, "field 'tvQuickTitle'"), R.id.news_quick_title_tv, "field 'tvQuickTitle'");
        // Each numbered group is bound as layout, content, then tag. Group 1 uses ids ending in 1,
        // and groups 2 and 3 follow the same pattern with their own digit.
        target.layQuickItem1 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.news_quick_item_lay1, "field 'layQuickItem1'"), R.id.news_quick_item_lay1, "field 'layQuickItem1'");
        target.tvQuickItem1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.news_quick_item_context_tv1, "field 'tvQuickItem1'"), R.id.news_quick_item_context_tv1, "field 'tvQuickItem1'");
        target.tvQuickTag1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.news_quick_item_tag_tv1, "field 'tvQuickTag1'"), R.id.news_quick_item_tag_tv1, "field 'tvQuickTag1'");
        target.layQuickItem2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.news_quick_item_lay2, "field 'layQuickItem2'"), R.id.news_quick_item_lay2, "field 'layQuickItem2'");
        target.tvQuickItem2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.news_quick_item_context_tv2, "field 'tvQuickItem2'"), R.id.news_quick_item_context_tv2, "field 'tvQuickItem2'");
        target.tvQuickTag2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.news_quick_item_tag_tv2, "field 'tvQuickTag2'"), R.id.news_quick_item_tag_tv2, "field 'tvQuickTag2'");
        target.layQuickItem3 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.news_quick_item_lay3, "field 'layQuickItem3'"), R.id.news_quick_item_lay3, "field 'layQuickItem3'");
        target.tvQuickItem3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.news_quick_item_context_tv3, "field 'tvQuickItem3'"), R.id.news_quick_item_context_tv3, "field 'tvQuickItem3'");
        target.tvQuickTag3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.news_quick_item_tag_tv3, "field 'tvQuickTag3'"), R.id.news_quick_item_tag_tv3, "field 'tvQuickTag3'");
        // news_quick_more_lay must be a LinearLayout or a subclass for the cast to pass.
        target.layQuickMore = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.news_quick_more_lay, "field 'layQuickMore'"), R.id.news_quick_more_lay, "field 'layQuickMore'");
    }

    /**
     * unbind mirrors bind's eleven fields, so keep the two in step when a view is added.
     */
    @Override
    public void unbind(T target) {
        target.tvQuickTitle = null;
        target.layQuickItem1 = null;
        target.tvQuickItem1 = null;
        target.tvQuickTag1 = null;
        target.layQuickItem2 = null;
        target.tvQuickItem2 = null;
        target.tvQuickTag2 = null;
        target.layQuickItem3 = null;
        target.tvQuickItem3 = null;
        target.tvQuickTag3 = null;
        target.layQuickMore = null;
    }
}
