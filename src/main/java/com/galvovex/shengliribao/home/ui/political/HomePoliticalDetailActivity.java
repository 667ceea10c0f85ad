/*
 * Lets the shared column list screen open from a political sub-column. Before the parent reads its
 * arguments, a NewColumn stored under "political_column" is converted and put under "column".
 */
package com.galvovex.shengliribao.home.ui.political;

import android.os.Bundle;

import com.galvovex.shengliribao.bean.ColumnConverter;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.home.ui.newsFragments.NewsColumnListActivity;

/**
 * One political sub-column ("political_column"): its article list, titled with its name.
 */
public class HomePoliticalDetailActivity extends NewsColumnListActivity {

    @Override
    protected void readArguments(Bundle bundle) {
        // A "column" already in the bundle wins. A missing or wrongly typed "political_column"
        // leaves the bundle unchanged.
        if (bundle.getSerializable("political_column") instanceof NewColumn && !bundle.containsKey("column")) {
            bundle.putSerializable("column", ColumnConverter.convert((NewColumn) bundle.getSerializable("political_column")));
        }
        // Runs after the bundle is filled, so the parent sees the converted column.
        super.readArguments(bundle);
    }
}
