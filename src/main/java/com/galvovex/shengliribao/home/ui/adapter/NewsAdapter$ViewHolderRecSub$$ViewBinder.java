package com.galvovex.shengliribao.home.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;

/**
 * ButterKnife binder for NewsAdapter.ViewHolderRecSub: finds each bound view in the row by id and casts
 * it to the field's type.
 */
public class NewsAdapter$ViewHolderRecSub$$ViewBinder<T extends NewsAdapter.ViewHolderRecSub> implements ButterKnife.ViewBinder<T> {
    /**
     * The row must hold ll_gallery as a LinearLayout, or binding fails naming layoutGallery.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.layoutGallery = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_gallery, "field 'layoutGallery'"), R.id.ll_gallery, "field 'layoutGallery'");
    }

    /**
     * Drops the gallery so the holder keeps no view.
     */
    @Override
    public void unbind(T target) {
        target.layoutGallery = null;
    }
}
