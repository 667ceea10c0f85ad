package com.galvovex.shengliribao.common;

import com.galvovex.shengliribao.bean.NewColumn;

import java.util.ArrayList;

/** App-wide run state: the bottom columns, whether resume refreshes lists, a permission request in progress. */
public class AppConfig {
    /**
     * Made once when the class loads; every caller shares this one instance, and its public fields
     * have no locking.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    /** The bottom-tab columns HomeActivity shows. */
    public ArrayList<NewColumn> columns = new ArrayList<NewColumn>();
    /** When true, HomeActivity's resume does not refresh the visible lists. */
    public boolean pauseRefresh;
    /** True while a system permission dialog is up, so resume does not act again. */
    public boolean isRequestingPermission;

    public static AppConfig getInstance() {
        return INSTANCE;
    }
}
