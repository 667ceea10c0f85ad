package com.galvovex.shengliribao.core.storage;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.galvovex.shengliribao.common.AppPaths;

import java.io.File;

/**
 * The files the app keeps on storage: the images Glide cached and the files downloaded under
 * {@link AppPaths#DOWNLOAD_DIR}.
 */
public class StorageManager {
    private final Context context;

    private StorageManager(Context context) {
        // Keeps the application context, so a manager held longer does not keep an activity.
        this.context = context.getApplicationContext();
    }

    public static StorageManager get(Context context) {
        return new StorageManager(context);
    }

    /** Deletes the cached images and the downloaded files; runs off the main thread. */
    public void clear() {
        // Glide throws if this runs on the main thread.
        Glide.get(context).clearDiskCache();
        // listFiles is null when the folder is missing or unreadable. Subfolders and their
        // contents are left.
        File[] downloads = new File(AppPaths.DOWNLOAD_DIR).listFiles();
        if (downloads != null) {
            for (File file : downloads) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
