package com.galvovex.shengliribao.home.ui;

import com.galvovex.shengliribao.widget.PageWebView;

/**
 * A shop column as a home tab (a web-link column whose keyword has "isYouZan":1): the shop's
 * page in {@link #browser}. Once the page has history the home toolbar shows its back button in
 * place of the menu, and that button steps back in the shop.
 */
public class YouZanTabBasicFragment extends HomeWebViewFragment {
    public PageWebView browser;

    @Override
    protected void initView() {
        super.initView();
        // The base class's web view, kept so the home screen can step back through the shop.
        browser = getWebView();
    }

    @Override
    protected void onPageShown() {
        // Only a visible tab inside HomeActivity sets the toolbar's back button; a hidden tab
        // leaves the toolbar as it is.
        if (getActivity() instanceof HomeActivity && browser != null && !isHidden()) {
            ((HomeActivity) getActivity()).setYouZanWebViewBack(browser.canGoBack());
        }
    }

    @Override
    public void onDestroyView() {
        // Nulled with the view, so onPageShown skips instead of reading a web view that is gone.
        browser = null;
        super.onDestroyView();
    }
}
