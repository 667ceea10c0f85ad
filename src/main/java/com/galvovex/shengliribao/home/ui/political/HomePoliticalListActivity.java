package com.galvovex.shengliribao.home.ui.political;

import android.os.Bundle;

import com.galvovex.shengliribao.bean.NewColumn;

/**
 * A political column whose keyword asks for its sub-columns (showSubPolicy 1): the political
 * page of column "thisAttID", titled with the name of "political_column_list".
 */
public class HomePoliticalListActivity extends HomePoliticalActivity {

    @Override
    protected void readArguments(Bundle bundle) {
        // Takes the title from political_column_list's name unless theParentColumnName is already
        // set. This must come before super.readArguments.
        if (bundle != null && bundle.getSerializable("political_column_list") instanceof NewColumn
                && !bundle.containsKey("theParentColumnName")) {
            bundle.putString("theParentColumnName", ((NewColumn) bundle.getSerializable("political_column_list")).columnName);
        }
        super.readArguments(bundle);
    }
}
