/*
 * Copies the article template from the app's assets into private storage, once per app version.
 * onStartCommand hands the work to a new thread, which runs installTemplate and then stops the
 * service for that start. installTemplate compares the stored version marker with the current
 * versionCode. When they differ, it copies the asset tree recursively and writes the marker last.
 */
package com.galvovex.shengliribao.home.downTemplate;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.IBinder;

import com.galvovex.shengliribao.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the article page template (the app's assets under localClientTemplate) where the article
 * screen loads it from, files/FounderReader/localClientTemplate, on a worker thread, then stops.
 * A template already there is replaced only when the app's version changed since it was put.
 */
public class DownTemplateService extends Service {
    static final String ASSET_DIR = "localClientTemplate";
    private static final String VERSION_FILE = ".version";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    installTemplate();
                } catch (IOException e) {
                    LogUtil.e("DownTemplateService", "template not installed: " + e.getMessage());
                }
                // stopSelf with this start's id stops the service only if no later start has
                // arrived. That way an older run finishing does not cut short a newer one.
                stopSelf(startId);
            }
        }).start();
        // Not sticky: if the process is killed mid-copy, the system does not restart the service.
        // The marker is still unchanged, so the next start copies again.
        return START_NOT_STICKY;
    }

    /** The folder the article screen reads its template from. */
    File templateDir() {
        return new File(getFilesDir(), "FounderReader/" + ASSET_DIR);
    }

    void installTemplate() throws IOException {
        String version;
        try {
            version = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // An unreadable version is stored as "0" and compared like any other value.
            version = "0";
        }
        File dir = templateDir();
        File versionFile = new File(dir, VERSION_FILE);
        if (versionFile.exists() && version.equals(read(versionFile))) {
            return;
        }
        copy(getAssets(), ASSET_DIR, dir);
        // The marker is written only after every file is copied. A copy that throws skips this
        // step, so the next start copies again.
        write(versionFile, version);
    }

    private static void copy(AssetManager assets, String path, File target) throws IOException {
        // AssetManager lists a folder's entries; a path with no entries is treated as a single
        // file and opened.
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            target.mkdirs();
            for (String child : children) {
                copy(assets, path + "/" + child, new File(target, child));
            }
            return;
        }
        target.getParentFile().mkdirs();
        InputStream in = assets.open(path);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static String read(File file) throws IOException {
        InputStream in = new java.io.FileInputStream(file);
        try {
            byte[] bytes = new byte[(int) file.length()];
            int n = in.read(bytes);
            // One read of the file's length is enough for the short marker. Math.max turns the -1
            // that an empty file returns into an empty string.
            return new String(bytes, 0, Math.max(n, 0), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
