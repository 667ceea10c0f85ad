/*
 * Keeps cached values in files under a CacheManager folder of the app's cache dir, one file per
 * key. Each file starts with an 8-byte expiry time in ms (0 means none), which write puts there
 * and read checks; the typed put and get methods only turn values into bytes and back. A String
 * passed to the Serializable put is stored as text. A read that fails returns null instead of
 * throwing.
 */
package com.galvovex.shengliribao.core.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLEncoder;

/**
 * Key-value store kept in files under the app's cache dir, one file per key: the expiry time
 * (0 = never) followed by the value (text, a serialized object or a PNG). An expired value reads
 * as null and is removed. getString/getAsString and getObject/getAsObject are the same reads.
 */
public class CacheManager {
    /**
     * Shared by all callers; getInstance replaces it only when the cache dir differs.
     */
    private static CacheManager instance;
    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
    }

    public static synchronized CacheManager getInstance(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "CacheManager");
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new CacheManager(dir);
        }
        return instance;
    }

    public static CacheManager get(Context context) {
        return getInstance(context);
    }

    public void put(String key, String value) {
        put(key, value, 0);
    }

    /**
     * A null value deletes the key, so a later read returns null rather than an old value;
     * saveSeconds of 0 or less means the value never expires.
     */
    public void put(String key, String value, int saveSeconds) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            write(key, value.getBytes("UTF-8"), saveSeconds);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    /** A String given as a Serializable is stored as text, so the string reads find it. */
    public void put(String key, Serializable value, int saveSeconds) {
        if (value == null || value instanceof String) {
            put(key, (String) value, saveSeconds);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // If value or anything it refers to is not Serializable, an IOException is caught
            // before write, and any old file is left as it was.
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray(), saveSeconds);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Bitmap value) {
        put(key, value, 0);
    }

    public void put(String key, Bitmap value, int saveSeconds) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the bitmap reads back
        // unchanged.
        value.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        try {
            write(key, bytes.toByteArray(), saveSeconds);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        try {
            // UTF-8 is always available; the catch only covers the checked exception.
            return data == null ? null : new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public String getString(String key) {
        return getAsString(key);
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                // Bytes that are not a serialized object, such as text stored under the key, or an
                // unknown class end in the catch and give null.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public Object getObject(String key) {
        return getAsObject(key);
    }

    public Bitmap getAsBitmap(String key) {
        byte[] data = read(key);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** True when a value was stored under the key. */
    public synchronized boolean remove(String key) {
        // Returns false when no file existed for the key.
        return file(key).delete();
    }

    public synchronized void clear() {
        // listFiles returns null while the folder does not exist yet; clear then does nothing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File file(String key) {
        try {
            // URL-encoding keeps every key inside dir, e.g. "a/b" becomes the file "a%2Fb"; a null
            // key becomes the file "null".
            return new File(dir, URLEncoder.encode(String.valueOf(key), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Synchronized with read, remove and clear on the same instance, so a reader never sees a
     * half-written file from that instance.
     */
    private synchronized void write(String key, byte[] data, int saveSeconds) throws IOException {
        dir.mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)));
        try {
            // For example, saveSeconds 60 stores now + 60000; the 1000L keeps the product a long
            // so large values don't overflow int.
            out.writeLong(saveSeconds > 0 ? System.currentTimeMillis() + saveSeconds * 1000L : 0);
            out.write(data);
        } finally {
            out.close();
        }
    }

    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(f));
            try {
                long expiry = in.readLong();
                // An expired file is deleted on read; the second close in finally does no harm.
                if (expiry != 0 && System.currentTimeMillis() > expiry) {
                    in.close();
                    f.delete();
                    return null;
                }
                // The file length minus the 8-byte header; a file shorter than 8 bytes already
                // fails readLong and reads as null.
                byte[] data = new byte[(int) f.length() - 8];
                in.readFully(data);
                return data;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
