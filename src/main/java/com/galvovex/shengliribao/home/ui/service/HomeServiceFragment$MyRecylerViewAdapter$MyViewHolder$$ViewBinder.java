/*
 * Binds the image and title views of one service grid cell to a MyViewHolder using ids from R, and
 * unbind sets both fields back to null. The holder's constructor calls ButterKnife.bind(this,
 * itemView), which runs bind with itemView as the source.
 */
package com.galvovex.shengliribao.home.ui.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;

public class HomeServiceFragment$MyRecylerViewAdapter$MyViewHolder$$ViewBinder<T extends HomeServiceFragment.MyRecylerViewAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both lookups are required, so whichever of the two grid item layouts the adapter inflated
    // must contain both ids or binding fails when the holder is created.
    view = finder.findRequiredView(source, R.id.home_service_griditem_image, "field 'homeServiceGriditemImage'");
    target.homeServiceGriditemImage = finder.castView(view, R.id.home_service_griditem_image, "field 'homeServiceGriditemImage'");
    view = finder.findRequiredView(source, R.id.home_service_griditem_title, "field 'homeServiceGriditemTitle'");
    target.homeServiceGriditemTitle = finder.castView(view, R.id.home_service_griditem_title, "field 'homeServiceGriditemTitle'");
  }

  @Override public void unbind(T target) {
    target.homeServiceGriditemImage = null;
    target.homeServiceGriditemTitle = null;
  }
}
