/*
 * Adds no methods, so implementers need only BaseView's members.
 */
package com.galvovex.shengliribao.subscribe.view;

import com.galvovex.shengliribao.welcome.view.base.BaseView;

public interface SubscribeView extends BaseView {

}
