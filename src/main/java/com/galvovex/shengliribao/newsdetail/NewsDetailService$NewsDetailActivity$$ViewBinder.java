/*
 * Wires up the views of the nested NewsDetailActivity. bind finds each required view in source,
 * casts it into its field on target, and gives the clickable ones a debounced listener that calls
 * target.onClick. Two controller layouts get only a listener and no field, and one voice item gets
 * an undebounced touch listener that forwards to target.onTouchEvent. unbind nulls every field
 * that bind set and leaves the listeners in place. A missing id or a wrong view type makes bind
 * throw at that lookup, so fields bound earlier stay set and later ones stay null.
 */
package com.galvovex.shengliribao.newsdetail;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.shengliribao.R;

/**
 * Binds the NewsDetailActivity views by id; every id is required.
 */
public class NewsDetailService$NewsDetailActivity$$ViewBinder<T extends com.galvovex.shengliribao.newsdetail.NewsDetailService.NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups run in the order written. The first failing lookup ends bind, and every view after
   * it is neither stored nor wired.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method for the exception message only. Ids and
    // field names differ, as in img_btn_comment_publish here and commontBtn on the field.
    view = finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'commontBtn' and method 'onClick'");
    target.commontBtn = finder.castView(view, R.id.img_btn_comment_publish, "field 'commontBtn'");
    // The debounce is shared by all such listeners, so a fast second tap on any of these controls
    // is dropped until the main thread clears the flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All clickable views here call one target.onClick, which has only the view p0 to tell
        // them apart.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_detail_comment_num, "field 'commentNumTV'");
    target.commentNumTV = finder.castView(view, R.id.tv_detail_comment_num, "field 'commentNumTV'");
    view = finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'shareBtn' and method 'onClick'");
    target.shareBtn = finder.castView(view, R.id.img_btn_detail_share, "field 'shareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
    target.imgBtnCommontViewer = finder.castView(view, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Praise and its cancel counterpart at img_detail_praise_cancle are separate views. Both are
    // clickable and both go to the same onClick.
    view = finder.findRequiredView(source, R.id.img_detail_praise, "field 'praiseBtn' and method 'onClick'");
    target.praiseBtn = finder.castView(view, R.id.img_detail_praise, "field 'praiseBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_detail_praise_num, "field 'praiseNumTV'");
    target.praiseNumTV = finder.castView(view, R.id.tv_detail_praise_num, "field 'praiseNumTV'");
    view = finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn' and method 'onClick'");
    target.praiseCancleBtn = finder.castView(view, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The progress bar is stored only and gets no listener.
    view = finder.findRequiredView(source, R.id.nf_detail_progressBar, "field 'nfProgressBar'");
    target.nfProgressBar = finder.castView(view, R.id.nf_detail_progressBar, "field 'nfProgressBar'");
    // The whole error layout acts as a tap target.
    view = finder.findRequiredView(source, R.id.layout_detail_error_view, "field 'layoutError' and method 'onClick'");
    target.layoutError = finder.castView(view, R.id.layout_detail_error_view, "field 'layoutError'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_detail_bottom, "field 'layoutBottom'");
    target.layoutBottom = finder.castView(view, R.id.layout_detail_bottom, "field 'layoutBottom'");
    view = finder.findRequiredView(source, R.id.layout_newdetail, "field 'mLayoutNewDetal'");
    target.mLayoutNewDetal = finder.castView(view, R.id.layout_newdetail, "field 'mLayoutNewDetal'");
    // Collect and collect-cancel are bound separately, each with its own listener into onClick.
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'collectBtn' and method 'onClick'");
    target.collectBtn = finder.castView(view, R.id.img_btn_detail_collect, "field 'collectBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn' and method 'onClick'");
    target.collectCancleBtn = finder.castView(view, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lldetail_back, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.lldetail_back, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_firstshow, "field 'firtshowTipsLayout'");
    target.firtshowTipsLayout = finder.castView(view, R.id.layout_firstshow, "field 'firtshowTipsLayout'");
    // The web view container is stored only. Nothing in this binder adds a web view to it.
    view = finder.findRequiredView(source, R.id.fl_newsdetail_webview_contaner, "field 'flNewsDetailWebViewContaner'");
    target.flNewsDetailWebViewContaner = finder.castView(view, R.id.fl_newsdetail_webview_contaner, "field 'flNewsDetailWebViewContaner'");
    // The text-to-speech control is clickable, while its row llDetailTTS, bound next, is only
    // stored.
    view = finder.findRequiredView(source, R.id.tv_detail_tts_play_pause_resume, "field 'tvDetailTTSPlayPauseResume' and method 'onClick'");
    target.tvDetailTTSPlayPauseResume = finder.castView(view, R.id.tv_detail_tts_play_pause_resume, "field 'tvDetailTTSPlayPauseResume'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_detail_tts, "field 'llDetailTTS'");
    target.llDetailTTS = finder.castView(view, R.id.ll_detail_tts, "field 'llDetailTTS'");
    view = finder.findRequiredView(source, R.id.layout_voice, "field 'layoutVoice'");
    target.layoutVoice = finder.castView(view, R.id.layout_voice, "field 'layoutVoice'");
    // The play/pause view is stored without a listener. Taps on the play/pause controller layout
    // bound further down are what reach onClick.
    view = finder.findRequiredView(source, R.id.voice_btn_play_pause, "field 'voiceBtnPlayPause'");
    target.voiceBtnPlayPause = finder.castView(view, R.id.voice_btn_play_pause, "field 'voiceBtnPlayPause'");
    view = finder.findRequiredView(source, R.id.voice_tv_acticletitle, "field 'voiceArticleTitle' and method 'onClick'");
    target.voiceArticleTitle = finder.castView(view, R.id.voice_tv_acticletitle, "field 'voiceArticleTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_iv_voice, "field 'iconVoice' and method 'onClick'");
    target.iconVoice = finder.castView(view, R.id.icon_iv_voice, "field 'iconVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.audioProgressBar, "field 'audioProgressBar'");
    target.audioProgressBar = finder.castView(view, R.id.audioProgressBar, "field 'audioProgressBar'");
    // This view gets a listener but no field, so unbind has nothing to clear for it, and its
    // listener stays attached after unbinding.
    view = finder.findRequiredView(source, R.id.voice_layout_controller_play_pause, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is likewise listener-only, with no field assignment.
    view = finder.findRequiredView(source, R.id.voice_layout_controller, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the one touch listener. It is a plain View.OnTouchListener, so unlike the click
    // listeners it is not debounced.
    view = finder.findRequiredView(source, R.id.voice_layout_item, "method 'onTouchEvent'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        // The return value of onTouch decides whether the touch is consumed, so whatever
        // target.onTouchEvent returns for the view p0 controls that. The MotionEvent p1 is not
        // passed on.
        return target.onTouchEvent(p0);
      }
    });
  }

  /**
   * unbind nulls the same fields bind assigned. The listener-only views have no field to clear,
   * and no listener is removed.
   */
  @Override public void unbind(T target) {
    target.commontBtn = null;
    target.commentNumTV = null;
    target.shareBtn = null;
    target.imgBtnCommontViewer = null;
    target.praiseBtn = null;
    target.praiseNumTV = null;
    target.praiseCancleBtn = null;
    target.nfProgressBar = null;
    target.layoutError = null;
    target.layoutBottom = null;
    target.mLayoutNewDetal = null;
    target.collectBtn = null;
    target.collectCancleBtn = null;
    target.backBtn = null;
    target.firtshowTipsLayout = null;
    target.flNewsDetailWebViewContaner = null;
    target.tvDetailTTSPlayPauseResume = null;
    target.llDetailTTS = null;
    target.layoutVoice = null;
    target.voiceBtnPlayPause = null;
    target.voiceArticleTitle = null;
    target.iconVoice = null;
    target.audioProgressBar = null;
  }
}
