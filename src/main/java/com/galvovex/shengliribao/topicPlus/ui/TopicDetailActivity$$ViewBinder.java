/*
 * Connects the views of the topic detail activity's layout to that activity's fields. bind looks
 * up each view by its layout id under the given source and stores it in the matching field. unbind
 * sets the same fields back to null. The activity's @Bind annotations declare the ids and fields
 * that these two methods handle, and each field is assigned from outside the activity class, so
 * none of them can be private.
 */
package com.galvovex.shengliribao.topicPlus.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shengliribao.R;

/**
 * T can be the activity or a subclass of it. Every view is written straight into a field of T.
 */
public class TopicDetailActivity$$ViewBinder<T extends com.galvovex.shengliribao.topicPlus.ui.TopicDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.img_topic_detail_top_img, "field 'imgTopicDetailTopImg'");
    target.imgTopicDetailTopImg = finder.castView(view, R.id.img_topic_detail_top_img, "field 'imgTopicDetailTopImg'");
    view = (View) finder.findRequiredView(source, R.id.ll_topic_discuss_top_info, "field 'llTopicDiscussTopInfo'");
    target.llTopicDiscussTopInfo = finder.castView(view, R.id.ll_topic_discuss_top_info, "field 'llTopicDiscussTopInfo'");
    view = (View) finder.findRequiredView(source, R.id.tv_topic_detail_title, "field 'tvTopicDetailTitle'");
    target.tvTopicDetailTitle = finder.castView(view, R.id.tv_topic_detail_title, "field 'tvTopicDetailTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_topic_detail_title_des, "field 'tvTopicDetailTitleDes'");
    target.tvTopicDetailTitleDes = finder.castView(view, R.id.tv_topic_detail_title_des, "field 'tvTopicDetailTitleDes'");
    view = (View) finder.findRequiredView(source, R.id.tv_topic_is_follow, "field 'tvTopicIsFollow'");
    target.tvTopicIsFollow = finder.castView(view, R.id.tv_topic_is_follow, "field 'tvTopicIsFollow'");
    view = (View) finder.findRequiredView(source, R.id.tv_topic_follow_count, "field 'tvTopicFollowCount'");
    target.tvTopicFollowCount = finder.castView(view, R.id.tv_topic_follow_count, "field 'tvTopicFollowCount'");
    view = (View) finder.findRequiredView(source, R.id.tv_topic_start_end_time, "field 'tvTopicStartEndTime'");
    target.tvTopicStartEndTime = finder.castView(view, R.id.tv_topic_start_end_time, "field 'tvTopicStartEndTime'");
    view = (View) finder.findRequiredView(source, R.id.img_topic_detail_toobar_top_img, "field 'imgTopicDetailToobarTopImg'");
    target.imgTopicDetailToobarTopImg = finder.castView(view, R.id.img_topic_detail_toobar_top_img, "field 'imgTopicDetailToobarTopImg'");
    view = (View) finder.findRequiredView(source, R.id.tv_topic_toolbar_title, "field 'tvTopicToolbarTitle'");
    target.tvTopicToolbarTitle = finder.castView(view, R.id.tv_topic_toolbar_title, "field 'tvTopicToolbarTitle'");
    view = (View) finder.findRequiredView(source, R.id.topic_toolbar, "field 'topicToolbar'");
    target.topicToolbar = finder.castView(view, R.id.topic_toolbar, "field 'topicToolbar'");
    view = (View) finder.findRequiredView(source, R.id.collapsing_topic, "field 'collapsingTopic'");
    target.collapsingTopic = finder.castView(view, R.id.collapsing_topic, "field 'collapsingTopic'");
    view = (View) finder.findRequiredView(source, R.id.appbar_layout_topic, "field 'appbarLayoutTopic'");
    target.appbarLayoutTopic = finder.castView(view, R.id.appbar_layout_topic, "field 'appbarLayoutTopic'");
    view = (View) finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    // The id swipe_target is stored in the field lvTopicDiscussList, so this field's name does not
    // follow its id the way the others do.
    view = (View) finder.findRequiredView(source, R.id.swipe_target, "field 'lvTopicDiscussList'");
    target.lvTopicDiscussList = finder.castView(view, R.id.swipe_target, "field 'lvTopicDiscussList'");
    view = (View) finder.findRequiredView(source, R.id.ll_topic_detail_back, "field 'll_topic_detail_back'");
    target.ll_topic_detail_back = finder.castView(view, R.id.ll_topic_detail_back, "field 'll_topic_detail_back'");
    view = (View) finder.findRequiredView(source, R.id.edt_topic_input_topic, "field 'edtTopicInputTopic'");
    target.edtTopicInputTopic = finder.castView(view, R.id.edt_topic_input_topic, "field 'edtTopicInputTopic'");
    view = (View) finder.findRequiredView(source, R.id.edt_topic_discuss_input_comment, "field 'edtTopicDiscussInputComment'");
    target.edtTopicDiscussInputComment = finder.castView(view, R.id.edt_topic_discuss_input_comment, "field 'edtTopicDiscussInputComment'");
    // This field is declared as a plain View, so the found view is assigned directly, with no
    // castView step.
    view = (View) finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'imgBtnDetailShare'");
    target.imgBtnDetailShare = view;
  }

  @Override
  public void unbind(T target) {
    target.imgTopicDetailTopImg = null;
    target.llTopicDiscussTopInfo = null;
    target.tvTopicDetailTitle = null;
    target.tvTopicDetailTitleDes = null;
    target.tvTopicIsFollow = null;
    target.tvTopicFollowCount = null;
    target.tvTopicStartEndTime = null;
    target.imgTopicDetailToobarTopImg = null;
    target.tvTopicToolbarTitle = null;
    target.topicToolbar = null;
    target.collapsingTopic = null;
    target.appbarLayoutTopic = null;
    target.swipeToLoadLayout = null;
    target.lvTopicDiscussList = null;
    target.ll_topic_detail_back = null;
    target.edtTopicInputTopic = null;
    target.edtTopicDiscussInputComment = null;
    target.imgBtnDetailShare = null;
  }
}
