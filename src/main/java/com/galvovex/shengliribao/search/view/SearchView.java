/*
 * Adds to the base view a callback that receives each parsed result page and whether more may
 * follow.
 */
package com.galvovex.shengliribao.search.view;

import java.util.ArrayList;
import java.util.HashMap;

import com.galvovex.shengliribao.welcome.view.base.BaseView;

public interface SearchView extends BaseView {
    void loadSearchData(ArrayList<HashMap<String, String>> maps, boolean isHasMore);
}
