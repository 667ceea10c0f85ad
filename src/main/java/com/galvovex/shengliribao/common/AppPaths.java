package com.galvovex.shengliribao.common;

import android.content.Context;
import android.os.Environment;

import com.galvovex.shengliribao.ReaderApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The app's folders and file helpers. baseDir holds the app's own files; getCacheRoot() the
 * internal cache; cacheDir (also named DOWNLOAD_DIR) the files downloaded to storage.
 */
public class AppPaths {
    /**
     * These three are set once, on the class's first use, from
     * ReaderApplication.applicationContext, which must already be set by then.
     */
    public static String baseDir = context().getFilesDir().getPath();
    public static String cacheDir = storageDir().getPath();
    /**
     * Takes cacheDir's value at load time; assigning cacheDir later does not move DOWNLOAD_DIR.
     */
    public static String DOWNLOAD_DIR = cacheDir;

    private static Context context() {
        return ReaderApplication.applicationContext;
    }

    /** The external cache when storage is mounted, else the internal cache. */
    private static File storageDir() {
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // getExternalCacheDir can be null even with storage mounted, hence the fallback to the
        // internal cache.
        File dir = mounted ? context().getExternalCacheDir() : null;
        return dir != null ? dir : context().getCacheDir();
    }

    public static String getCacheRoot() {
        return context().getCacheDir().getPath();
    }

    /** True when DOWNLOAD_DIR exists (or can be made) and can be written. */
    public static boolean isStorageAvailable() {
        File dir = new File(DOWNLOAD_DIR);
        // A plain file at that path is not a directory and mkdirs cannot make it one, so the
        // answer is false.
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    /** The file root/dir/name; its folder is made if missing. */
    public static File getFile(Context context, String dir, String name, String root) {
        File folder = new File(root != null ? root : context.getFilesDir().getPath(), dir);
        // The result is ignored; a folder that cannot be made only shows up when the file is
        // written.
        folder.mkdirs();
        return new File(folder, name);
    }

    /** The text of a file, or null when it cannot be read. */
    public static String readFile(File file) {
        try {
            // A missing file throws FileNotFoundException, an IOException, so it also gives null.
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /** Reads the stream to its end as UTF-8 and closes it; null on a read error. */
    public static String readStream(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** Saves the stream to path (a relative path is taken under the cache root). */
    public static File saveFile(String path, InputStream in) {
        File file = new File(path);
        return save(file.isAbsolute() ? file : new File(getCacheRoot(), path), in);
    }

    /** Saves the stream under DOWNLOAD_DIR with the given name. */
    public static File saveStorageFile(String name, InputStream in) {
        return save(new File(DOWNLOAD_DIR, name), in);
    }

    /** Bytes in a file or folder, sub-folders included. */
    public static long getCacheSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a folder that cannot be listed; such a folder then counts as 0
        // bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getCacheSize(child);
            }
        }
        return size;
    }

    /** E.g. 512 gives "512B", 1536 gives "1.50KB", 3145728 gives "3.00MB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // Locale.US keeps the decimal point a dot whatever the device language is.
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /** Writes the stream to file through a temporary file, so a failed copy leaves no file. */
    private static File save(File file, InputStream in) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // The temporary file sits beside the target, so the rename stays within one folder.
        File part = new File(file.getPath() + ".part");
        try {
            OutputStream out = new FileOutputStream(part);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
            // renameTo can fail when the target already exists; the old file is then deleted and
            // the rename tried once more.
            if (!part.renameTo(file)) {
                file.delete();
                part.renameTo(file);
            }
        } catch (IOException e) {
            // A failed copy removes the partial temporary file and leaves any earlier file in
            // place.
            part.delete();
        }
        // The file is returned even when the write failed, so callers must check exists().
        return file;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            // The input is closed even when a read or write fails; the output is left for the
            // caller to close.
            in.close();
        }
    }
}
