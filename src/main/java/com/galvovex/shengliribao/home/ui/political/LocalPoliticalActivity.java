package com.galvovex.shengliribao.home.ui.political;

import android.os.Bundle;

/**
 * The local political column: the political page of the area column "localPoliticalID" that the
 * political column's keyword names.
 */
public class LocalPoliticalActivity extends HomePoliticalActivity {

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null && !bundle.containsKey("thisAttID")) {
            // A missing localPoliticalID reads as 0, since getInt defaults to 0.
            bundle.putInt("thisAttID", bundle.getInt("localPoliticalID"));
        }
        super.readArguments(bundle);
    }
}
