package com.galvovex.shengliribao.home.ui.service;

import com.galvovex.shengliribao.home.ui.HomeWebViewOutActivity;

/**
 * A service column's web page (extras "url" and "columnName"): the page screen of
 * {@link HomeWebViewOutActivity}, with its error view, login check and close button.
 */
public class HomeServiceWebViewActivity extends HomeWebViewOutActivity {
}
