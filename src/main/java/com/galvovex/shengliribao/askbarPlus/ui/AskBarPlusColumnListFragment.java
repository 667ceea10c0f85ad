package com.galvovex.shengliribao.askbarPlus.ui;

import com.galvovex.shengliribao.home.ui.newsFragments.NewsColumnListFragment;

/**
 * A Q&A column (argument "column"): the column's questions as its article list; a tap opens the
 * question's screen as any article row does.
 */
public class AskBarPlusColumnListFragment extends NewsColumnListFragment {
}
