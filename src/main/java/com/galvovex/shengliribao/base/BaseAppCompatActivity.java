package com.galvovex.shengliribao.base;

import android.support.v7.app.AppCompatActivity;

/** The root of the app's activities; holds the app-wide log tag. */
public class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * One tag shared by the log lines of all the app's screens.
     */
    public static final String TAG_LOG = "ReaderApp";
}
