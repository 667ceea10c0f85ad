package com.belratix.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.belratix.android.handle.ConfigHandle;
import com.belratix.android.model.BehaviorEvent;
import com.belratix.android.sender.BehaviorSendThread;
import com.belratix.android.sender.ConfigUpdateTask;
import com.belratix.android.sender.ForegroundChecker;
import com.belratix.android.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The behaviour analytics agent: keeps the device uuid, starts the sender, the foreground checker
 * and the online config task once per process, and queues the events the news SDK records.
 */
public class MAgent {

    /** Root of the behaviour server: the config is at "/cfg/sdk", the collector at "/collect". */
    static final String BEHS_ROOT = "https://beh.newsagent.example/beh";
    static final String LIB_V = "1.0.3";

    /** 1 when this process created the device uuid (first run), else 0. */
    public static int isnewUser = 0;

    private static boolean debug = false;
    private static boolean started = false;
    private static String uuid = "";
    private static List<Map<String, String>> monitorItems = new ArrayList<>();

    /** Starts the agent for the app: uuid, then the sender, foreground checker and config threads. */
    public static synchronized void init(Context context) {
        // init runs only once per process: later calls return at once, even with another context,
        // so the uuid and the three threads are never created twice.
        if (started) {
            return;
        }
        started = true;
        // The threads keep only the application context, so an activity passed in is not held past
        // its life.
        Context app = context.getApplicationContext();
        SharedPreferences sp = app.getSharedPreferences("apprtdata", Context.MODE_PRIVATE);
        uuid = sp.getString("uuid", "");
        if (uuid.length() == 0) {
            // A random UUID without its dashes, in upper case: 32 hex characters.
            uuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            // commit() writes before it returns, so the same uuid is read back on the next run
            // even if the process dies soon after.
            sp.edit().putString("uuid", uuid).commit();
            isnewUser = 1;
        }
        ConfigHandle cfg = ConfigHandle.getInstance(app);
        start(new BehaviorSendThread(app), "beh-send");
        start(ForegroundChecker.getInstance(app), "beh-foreground");
        // The app key is read now: the manifest key, else a value the other config sources already
        // hold.
        start(new ConfigUpdateTask(app, cfg.getCfgByKey("MANA_APPKEY"), cfg), "beh-config");
        LogUtils.log("agent started, uuid=" + uuid);
    }

    private static void start(Runnable r, String name) {
        Thread t = new Thread(r, name);
        // Daemon threads do not keep the process alive on their own.
        t.setDaemon(true);
        t.start();
    }

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static boolean isDebugMode() {
        return debug;
    }

    /** Records one recommendation event (click, share...) with the page's JSON as its data. */
    public static void onRecommCliEvent(Context context, String eventName, String type, String data) {
        BehaviorEvent be = new BehaviorEvent(context, eventName);
        be.setType(type);
        be.setData(data);
        // A recommendation event has no duration: its end time equals its start time.
        be.setEndTime(be.getStartTime());
        BehaviorSendThread.enqueue(be);
    }

    public static String getUuid() {
        return uuid;
    }

    /** No login is passed to the agent, so the user id and its type stay empty. */
    public static String getUseridType() {
        return "";
    }

    public static String getUserid() {
        return "";
    }

    public static String getLibV(Context context) {
        return LIB_V;
    }

    public static String getBehsRootUrl(Context context) {
        return BEHS_ROOT;
    }

    public static void setMonitorItems(List<Map<String, String>> items) {
        monitorItems = items;
    }
}
