/*
 * Binds three seek bars to the string values speed_preference, pitch_preference and
 * volume_preference in tts_setting. Each bar starts at its kept value and writes back on every
 * change.
 */
package com.galvovex.shengliribao.memberCenter.ui;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;

/**
 * Read-aloud settings: speed, pitch and volume (0 to 100, 50 by default), kept in the preferences
 * "tts_setting" that the article screen's synthesizer reads.
 */
public class TtsSettingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tts_setting;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.tts_text_setting_title);
    }

    @Override
    protected void initViews() {
        SharedPreferences prefs = getSharedPreferences("tts_setting", MODE_PRIVATE);
        bind(prefs, R.id.sb_tts_speed, "speed_preference");
        bind(prefs, R.id.sb_tts_pitch, "pitch_preference");
        bind(prefs, R.id.sb_tts_volume, "volume_preference");
    }

    private void bind(final SharedPreferences prefs, int seekBarId, final String key) {
        SeekBar bar = (SeekBar) findViewById(seekBarId);
        // The values are kept as strings, so they are parsed here, and a missing key gives "50".
        // The bar is set before the listener is added, so this initial value is not written back.
        bar.setProgress(Integer.parseInt(prefs.getString(key, "50")));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value is written on each step of a drag, not only at release, and apply lets
                // the main thread go on without waiting for the disk.
                prefs.edit().putString(key, String.valueOf(progress)).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
