package com.youzan.mobile.growinganalytics;

/**
 * Switches of the analytics: the debug log (off by default) and the whole recording (on unless
 * disabled).
 */
public final class LogSettings {
    public static final String TAG = "GrowingAnalytics";
    public static final Switch debugSwitch = new Switch();

    private static final LogSettings instance = new LogSettings();
    /**
     * Volatile, so a change made on any thread is seen by the next record on any other.
     */
    private volatile boolean disabled = false;

    public static LogSettings getInstance() {
        return instance;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /** An on/off switch. */
    public static final class Switch {
        /**
         * Off until set; volatile for the same cross-thread visibility.
         */
        private volatile boolean on = false;

        public boolean isOn() {
            return on;
        }

        public void set(boolean on) {
            this.on = on;
        }
    }
}
