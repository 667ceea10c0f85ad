package com.galvovex.shengliribao.digital.epaper.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseFragment;
import com.galvovex.shengliribao.bean.ColumnConverter;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.common.AppConfig;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.digital.epaper.ui.adapter.EpaperAdapterK;
import com.galvovex.shengliribao.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.shengliribao.welcome.beans.ColumnsResponse;
import com.galvovex.shengliribao.welcome.service.ColumnService;

import java.util.ArrayList;

/**
 * The e-paper: the app's e-paper column (the first column of style 读报 among the home tabs, else
 * among their sub-columns: a service cell or a news page) paged by its editions
 * (its sub-columns; the column itself when it has none), each edition's articles as a column
 * list; the edition's name and number show above. No e-paper column, or a failed load, shows the
 * error view, and a tap on it loads again.
 */
public class EpaperFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager pager;
    private TextView pageText;
    private View errorView;
    private final ArrayList<NewColumn> editions = new ArrayList<>();
    private final ArrayList<Fragment> shownPages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_epaper;
    }

    @Override
    protected void initView() {
        pager = (ViewPager) rootView.findViewById(R.id.vp_epaper);
        pageText = (TextView) rootView.findViewById(R.id.tv_epaper_page);
        errorView = rootView.findViewById(R.id.tv_epaper_error);
        errorView.setOnClickListener(this);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageName(position);
            }
        });
    }

    @Override
    protected void initData() {
        refreshData(false);
    }

    @Override
    public void onClick(View v) {
        refreshData(true);
    }

    /** Loads the editions; true loads them again even when they are shown already. */
    public void refreshData(boolean reload) {
        // pager is null until initView has run. Without reload, editions already loaded are kept.
        if (pager == null || (!reload && !editions.isEmpty())) {
            return;
        }
        // The home tabs are checked first, needing no request.
        NewColumn paper = findPaperColumn(AppConfig.getInstance().columns);
        if (paper != null) {
            loadEditions(paper);
        } else {
            // opened from a service cell or as a news page: the column is a home tab's sub-column
            findPaperUnder(new ArrayList<>(AppConfig.getInstance().columns), 0);
        }
    }

    /** Looks for the e-paper column among the sub-columns of tabs[index], then of the next tabs. */
    private void findPaperUnder(final ArrayList<NewColumn> tabs, final int index) {
        // Every tab was tried and none has the e-paper column.
        if (index >= tabs.size()) {
            showError(true);
            return;
        }
        // One request at a time: the next tab is asked only after this answer, so the first match
        // in tab order wins.
        ColumnService.getInstance().loadColumns("" + tabs.get(index).columnID, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnsResponse response = ColumnsResponse.objectFromData(result);
                // An unreadable answer counts as not found and the search moves on.
                NewColumn paper = response == null || response.columns == null ? null : findPaperColumn(response.columns);
                if (paper != null) {
                    loadEditions(paper);
                } else {
                    findPaperUnder(tabs, index + 1);
                }
            }

            @Override
            public void onFail(String result) {
                // A failed tab is skipped rather than ending the search.
                findPaperUnder(tabs, index + 1);
            }
        });
    }

    private void loadEditions(final NewColumn paper) {
        ColumnService.getInstance().loadColumns("" + paper.columnID, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnsResponse response = ColumnsResponse.objectFromData(result);
                ArrayList<NewColumn> found = new ArrayList<>();
                if (response != null && response.columns != null) {
                    for (NewColumn column : response.columns) {
                        // Editions with isHide other than 0 are left out.
                        if (column.isHide == 0) {
                            found.add(column);
                        }
                    }
                }
                if (found.isEmpty()) {
                    // A column with no visible sub-columns shows as a single edition of itself.
                    found.add(paper);
                }
                showEditions(found);
            }

            @Override
            public void onFail(String result) {
                // A tap on the error view runs refreshData(true).
                showError(true);
            }
        });
    }

    private static NewColumn findPaperColumn(ArrayList<NewColumn> columns) {
        for (NewColumn column : columns) {
            // Exact match on the style; the first match in list order is taken.
            if ("读报".equals(column.columnStyle)) {
                return column;
            }
        }
        return null;
    }

    private void showEditions(ArrayList<NewColumn> found) {
        // The answer may come after the view is gone or the fragment removed; then nothing is
        // touched.
        if (pager == null || !isAdded()) {
            return;
        }
        // a reload keeps the reader on the edition shown, if it is still there
        int shownId = editions.isEmpty() ? -1 : editions.get(pager.getCurrentItem()).columnID;
        // Cleared only after shownId was read from the old list.
        editions.clear();
        editions.addAll(found);
        int at = 0;
        // Example: shown id 12 and new ids [10, 12, 15] open at 1. An id no longer there opens at
        // 0.
        for (int i = 0; i < editions.size(); i++) {
            if (editions.get(i).columnID == shownId) {
                at = i;
            }
        }
        ArrayList<Fragment> pages = new ArrayList<>();
        for (NewColumn column : editions) {
            NewsColumnListFragment page = new NewsColumnListFragment();
            Bundle bundle = new Bundle();
            // Each page gets its edition converted to the column type NewsColumnListFragment reads
            // from "column".
            bundle.putSerializable("column", ColumnConverter.convert(column));
            page.setArguments(bundle);
            pages.add(page);
        }
        showError(false);
        // A reload drops the old pages first: the pager only detaches them, and one attached
        // again under its tag would be set up a second time.
        pager.setAdapter(null);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (Fragment old : shownPages) {
            // Only pages the manager still holds, attached or detached, are removed.
            if (old.isAdded() || old.isDetached()) {
                ft.remove(old);
            }
        }
        // Runs at once, so the old fragments are gone before the new adapter adds pages. Allowing
        // state loss lets a late answer commit after the state was saved.
        ft.commitNowAllowingStateLoss();
        shownPages.clear();
        shownPages.addAll(pages);
        // The same pages are kept in shownPages, so the next reload can remove them.
        pager.setAdapter(new EpaperAdapterK(getChildFragmentManager(), pages));
        // No scroll animation to the kept edition.
        pager.setCurrentItem(at, false);
        // Set here directly, without waiting on the page listener.
        showPageName(at);
    }

    private void showPageName(int position) {
        // Example: the third of five editions reads "name (3/5)".
        if (position < editions.size()) {
            pageText.setText(editions.get(position).columnName + " (" + (position + 1) + "/" + editions.size() + ")");
        }
    }

    private void showError(boolean show) {
        errorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
