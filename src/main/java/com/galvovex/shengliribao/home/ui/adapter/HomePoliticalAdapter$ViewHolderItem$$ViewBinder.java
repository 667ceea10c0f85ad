/*
 * Fills the five view fields of a HomePoliticalAdapter.ViewHolderItem from a row view by resource
 * id, and clears them again on unbind. ButterKnife.bind in the holder's constructor leads here
 * through ButterKnife's lookup of the class named with the $$ViewBinder suffix.
 */
package com.galvovex.shengliribao.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.widget.TypefaceTextView;

public class HomePoliticalAdapter$ViewHolderItem$$ViewBinder<T extends HomePoliticalAdapter.ViewHolderItem> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup uses findRequiredView, so a layout that lacks any of these ids fails at bind
        // time with the quoted field name in the error, and castView converts the found view to
        // the field's type.
        target.imgHomePoliticalItemHead = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_home_political_item_head, "field 'imgHomePoliticalItemHead'"), R.id.img_home_political_item_head, "field 'imgHomePoliticalItemHead'");
        target.tvHomePoliName = (TypefaceTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_home_poli_name, "field 'tvHomePoliName'"), R.id.tv_home_poli_name, "field 'tvHomePoliName'");
        target.tvHomePoliJob = (TypefaceTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_home_poli_job, "field 'tvHomePoliJob'"), R.id.tv_home_poli_job, "field 'tvHomePoliJob'");
        target.imgPoliticalImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_political_image, "field 'imgPoliticalImage'"), R.id.img_political_image, "field 'imgPoliticalImage'");
        target.tvPoliticalShowMoreTag = (TypefaceTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_political_show_more_tag, "field 'tvPoliticalShowMoreTag'"), R.id.tv_political_show_more_tag, "field 'tvPoliticalShowMoreTag'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the holder's references to the row's views; this list has to
        // match the five fields assigned in bind.
        target.imgHomePoliticalItemHead = null;
        target.tvHomePoliName = null;
        target.tvHomePoliJob = null;
        target.imgPoliticalImage = null;
        target.tvPoliticalShowMoreTag = null;
    }
}
