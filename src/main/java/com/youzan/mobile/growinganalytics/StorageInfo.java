package com.youzan.mobile.growinganalytics;

import android.content.Context;
import android.os.StatFs;

/**
 * Free space of the app's data storage.
 */
public final class StorageInfo {
    private static StorageInfo instance;
    private final String path;

    private StorageInfo(Context context) {
        // Only the path is kept, so no context is held by the singleton.
        path = context.getApplicationContext().getFilesDir().getPath();
    }

    public static synchronized StorageInfo getInstance(Context context) {
        if (instance == null) {
            instance = new StorageInfo(context);
        }
        return instance;
    }

    /** Bytes free for this app on its data storage. */
    public long freeSpace() {
        // Read fresh on each call, so it reflects space used or freed since the last call.
        return new StatFs(path).getAvailableBytes();
    }
}
