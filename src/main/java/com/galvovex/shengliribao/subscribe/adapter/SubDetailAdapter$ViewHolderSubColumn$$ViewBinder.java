/*
 * Binds the gallery row holder: bind looks up R.id.ll_gallery in the source view and stores it in
 * layoutGallery, and fails at bind time if the layout lacks that id. unbind clears the field so
 * the holder lets go of the view.
 */
package com.galvovex.shengliribao.subscribe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;

/**
 * Binds the row views of SubDetailAdapter.ViewHolderSubColumn by id; each is required.
 */
public class SubDetailAdapter$ViewHolderSubColumn$$ViewBinder<T extends SubDetailAdapter.ViewHolderSubColumn> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_gallery, "field 'layoutGallery'");
    target.layoutGallery = finder.castView(view, R.id.ll_gallery, "field 'layoutGallery'");
  }

  @Override public void unbind(T target) {
    target.layoutGallery = null;
  }
}
