/*
 * Lists the countries of the string array mc_countries as single-choice rows, each entry being
 * "name,code". The row whose code equals the code passed in is checked. A tap stores and announces
 * the chosen entry, then closes the screen.
 */
package com.galvovex.shengliribao.memberCenter.ui;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.common.EventMessages;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the country of a phone number. The current dialling code (extra currentCode, e.g.
 * "0086") is checked; a tap keeps "name,code" as the default country and posts it as a sticky
 * CountryCodeEvent for the registration screen.
 */
public class CountryCodeChoiceActivity extends BaseActivity {
    private String currentCode;

    @Override
    protected void readArguments(Bundle arguments) {
        // Without extras, currentCode is null, so no row matches and none is checked.
        currentCode = arguments == null ? null : arguments.getString("currentCode");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country_code_choice;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.mc_country_title);
    }

    @Override
    protected void initViews() {
        final String[] countries = getResources().getStringArray(R.array.mc_countries);
        List<String> labels = new ArrayList<>();
        for (String country : countries) {
            String[] parts = country.split(",");
            // The label drops a leading "00" from the code, so "China,0086" becomes "China  +86".
            // A code without "00" is shown as it is.
            labels.add(parts[0] + "  +" + parts[1].replaceFirst("^00", ""));
        }
        ListView list = (ListView) findViewById(R.id.lv_country_code);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        for (int i = 0; i < countries.length; i++) {
            // Compares the full code, with its "00", against the code passed in; the first
            // matching row is checked and the search stops there.
            if (countries[i].split(",")[1].equals(currentCode)) {
                list.setItemChecked(i, true);
                break;
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] parts = countries[position].split(",");
                // The whole "name,code" entry is stored under the key named by
                // selected_default_contry, not only the code.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                        .putString(getString(R.string.selected_default_contry), countries[position]).apply();
                // The event is sticky, so a subscriber that registers after this screen closes
                // still receives the last choice; the code keeps its "00".
                EventBus.getDefault().postSticky(new EventMessages.CountryCodeEvent(parts[0], parts[1]));
                finish();
            }
        });
    }
}
