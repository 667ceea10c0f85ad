/*
 * Stand-in for the deep-link SDK's configuration (com.zxinsight): no Maven registry serves it.
 */
package com.zxinsight;

import android.content.Context;

/** Settings given to MagicWindowSDK.initSDK. */
public class MWConfiguration {
    final Context context;
    boolean debug;
    boolean pageTrackWithFragment;
    int sharePlatform;

    public MWConfiguration(Context context) {
        this.context = context.getApplicationContext();
    }

    public MWConfiguration setDebugModel(boolean debug) {
        this.debug = debug;
        return this;
    }

    public MWConfiguration setPageTrackWithFragment(boolean track) {
        pageTrackWithFragment = track;
        return this;
    }

    public MWConfiguration setSharePlatform(int platform) {
        sharePlatform = platform;
        return this;
    }
}
