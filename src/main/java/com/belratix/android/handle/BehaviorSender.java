package com.belratix.android.handle;

import android.content.Context;

import com.belratix.android.MAgent;
import com.belratix.android.model.BehaviorEvent;
import com.belratix.android.sender.GzipPostTask;
import com.belratix.android.tools.AndroidUtils;
import com.belratix.android.tools.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The behaviour record store (one record a line in the app's files) and its uploader: a send
 * gzips the stored records, joined by newlines, and posts them to the collector.
 */
public class BehaviorSender {
    /** False once the sender saw no network; canSend() checks the network again until it is back. */
    public static boolean activated = true;

    private static BehaviorSender instance;
    private static boolean sending = false;

    private final Context context;
    private final File file;

    private BehaviorSender(Context context) {
        this.context = context.getApplicationContext();
        this.file = new File(this.context.getFilesDir(), "beh_records.txt");
    }

    public static synchronized BehaviorSender getInstance(Context context) {
        if (instance == null) {
            instance = new BehaviorSender(context);
        }
        return instance;
    }

    /** True when no send is running and a network is (again) available. */
    public static synchronized boolean canSend() {
        if (!activated && instance != null) {
            activated = !"null".equals(AndroidUtils.getNettype(instance.context));
        }
        return activated && !sending;
    }

    public synchronized void saveData(String record, BehaviorEvent beh) {
        if (record == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file, true);
            out.write((record + "\n").getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            LogUtils.logError("BehaviorSender.saveData", e);
        }
    }

    /**
     * Sends the stored records when the network fits the mode ("WIFI": on Wi-Fi only, else any
     * network); with deleteAfterSend they leave the store once the collector accepted them, and
     * records saved during the post stay. beh is the event that caused the send (null from the
     * interval timer).
     */
    public void sendData(String mode, boolean deleteAfterSend, BehaviorEvent beh) {
        String content;
        synchronized (this) {
            String net = AndroidUtils.getNettype(context);
            if ("null".equals(net) || ("WIFI".equalsIgnoreCase(mode) && !"WIFI".equals(net))) {
                return;
            }
            content = readAll();
            if (content.length() == 0) {
                return;
            }
            setSending(true);
        }
        GzipPostTask post = new GzipPostTask(MAgent.getBehsRootUrl(context) + "/collect", content, "UTF-8");
        try {
            post.run();
        } finally {
            setSending(false);
        }
        if (deleteAfterSend && post.isSent()) {
            synchronized (this) {
                String all = readAll();
                if (all.equals(content) || all.startsWith(content + "\n")) {
                    file.delete();
                    if (all.length() > content.length()) {
                        saveData(all.substring(content.length() + 1), null);
                    }
                }
            }
        }
    }

    private static synchronized void setSending(boolean on) {
        sending = on;
    }

    private String readAll() {
        StringBuilder sb = new StringBuilder();
        if (!file.exists()) {
            return "";
        }
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = r.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
            r.close();
        } catch (IOException e) {
            LogUtils.logError("BehaviorSender.readAll", e);
        }
        return sb.toString();
    }
}
