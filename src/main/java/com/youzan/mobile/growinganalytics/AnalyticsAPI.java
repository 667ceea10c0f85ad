/*
 * Events are built on the caller's thread and queued to a single worker thread, which owns all
 * database writes and uploads. record numbers each event under the object lock and posts it. work
 * stores it as JSON in the events table and uploads once 20 or more rows are stored. upload sends
 * the 100 oldest rows with the device Env and deletes them only when the server answers with
 * success.
 */
package com.youzan.mobile.growinganalytics;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.youzan.mobile.growinganalytics.viewcrawler.ActivityClickTracker;
import com.youzan.mobile.growinganalytics.viewcrawler.EventListener;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The analytics entry. {@link #with(Context)} starts it for the app: every activity shown records
 * a page view and has its clicks tracked; {@link #track} records the app's own events. Events are
 * stored in the event database by a worker thread and uploaded with the device's Env through an
 * UploadClient when the network allows: after every 20 events, or on {@link #flush()}.
 */
public final class AnalyticsAPI {
    static final String UPLOAD_URL = "https://track.growing.example/ga/upload";
    /**
     * Compared with every row stored, not with the events since the last upload. While the device
     * is offline, each new event past the 20th tries to upload again.
     */
    private static final int FLUSH_COUNT = 20;
    private static AnalyticsAPI instance;

    private final Context context;
    private final EventDatabase database;
    private final UploadClient client = new DefaultUploadClient();
    private final ActivityClickTracker clickTracker = new ActivityClickTracker();
    private final Handler worker;
    /**
     * The creation time of this instance tags each event of this process run; together with seqNo
     * it orders the events.
     */
    private final long batch = System.currentTimeMillis();
    /**
     * Advanced only inside the synchronized record, so the numbers run from 1 without duplicates
     * within a batch.
     */
    private int seqNo = 0;

    private final NetworkCondition condition = new NetworkCondition() {
        @Override
        public boolean isConnected() {
            // getActiveNetworkInfo gives null when there is no network, which counts as not
            // connected.
            NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return ni != null && ni.isConnected();
        }
    };

    public static synchronized AnalyticsAPI with(Context context) {
        if (instance == null) {
            // The application context is kept, which the constructor then casts to Application to
            // register lifecycle callbacks.
            instance = new AnalyticsAPI(context.getApplicationContext());
        }
        return instance;
    }

    private AnalyticsAPI(Context context) {
        this.context = context;
        database = new EventDatabase(context, "growing_events.db");
        // One thread handles the messages in order, so storing an event and uploading never
        // overlap.
        HandlerThread thread = new HandlerThread("growing-worker");
        thread.start();
        worker = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                work(msg);
                return true;
            }
        });
        clickTracker.setListener(new EventListener() {
            @Override
            public void onEvent(View view, String eventName, boolean capture) {
                Map<String, Object> params = new HashMap<>();
                params.put("view", viewName(view));
                if (view instanceof TextView) {
                    params.put("text", ((TextView) view).getText());
                }
                // A click uses its event name as both the id and the type, and the simple class
                // name of the view's context as the page type.
                record(eventName, eventName, view.getContext().getClass().getSimpleName(), params, true);
            }
        });
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                Map<String, Object> params = new HashMap<>();
                params.put("page", activity.getClass().getName());
                params.put("title", String.valueOf(activity.getTitle()));
                // Each resume, including a return from another activity, records a page view;
                // clicks are tracked only between resume and pause.
                record("enterpage", "pv", activity.getClass().getSimpleName(), params, true);
                clickTracker.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                clickTracker.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The view's id name, else its class name. */
    private static String viewName(View view) {
        try {
            // getResourceEntryName throws NotFoundException for a view with no id or an id missing
            // from the resources, and the class name is used then.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return view.getClass().getSimpleName();
        }
    }

    /** Records one of the app's own events on a page. */
    public void track(String eventId, String pageType, Map<String, Object> params) {
        record(eventId, "custom", pageType, params, false);
    }

    /** Uploads the stored events now (when the network allows). */
    public void flush() {
        worker.sendEmptyMessage(WorkerMessage.FLUSH_QUEUE.getCode());
    }

    private synchronized void record(String eventId, String type, String pageType, Map<String, Object> params, boolean auto) {
        // While disabled, nothing is queued and seqNo does not advance.
        if (LogSettings.getInstance().isDisabled()) {
            return;
        }
        Event event = new Event.EventBuilder(eventId).setEventType(type).setPageType(pageType)
                .setEventSequenceBatch(batch).setEventSequenceNo(++seqNo)
                .setEventParams(params).setAuto(auto).build();
        worker.obtainMessage(WorkerMessage.ENQUEUE_EVENT.getCode(), event).sendToTarget();
    }

    private void work(Message msg) {
        if (msg.what == WorkerMessage.ENQUEUE_EVENT.getCode()) {
            // With storage full, the event is dropped after a log line.
            if (!database.hasEnoughSpace()) {
                Logger.Companion.error("no space left for events");
                return;
            }
            Event event = (Event) msg.obj;
            String data = event.toJson().toString();
            ContentValues cv = new ContentValues();
            cv.put(DbColumns.getDataColumn(), data);
            cv.put(DbColumns.getCreatedAtColumn(), event.getTimestamp());
            // This is the length in characters, not in bytes.
            cv.put(DbColumns.getDataLengthColumn(), data.length());
            cv.put(DbColumns.getIsAutoColumn(), event.isAuto() ? 1 : 0);
            cv.put(DbColumns.getIsDebugColumn(), event.isDebug() ? 1 : 0);
            cv.put(DbColumns.getTypeColumn(), "event");
            SQLiteDatabase db = database.getWritableDatabase();
            db.insert(Table.EVENTS.tableName(), null, cv);
            Logger.Companion.debugAsync("stored", data);
            // For example, with 19 rows stored, inserting the 20th makes the count 20, and an
            // upload starts.
            if (android.database.DatabaseUtils.queryNumEntries(db, Table.EVENTS.tableName()) >= FLUSH_COUNT) {
                upload();
            }
        } else if (msg.what == WorkerMessage.FLUSH_QUEUE.getCode()) {
            upload();
        }
    }

    /** Posts the stored events with the Env; on success they leave the database. */
    private void upload() {
        // The default client starts only while the network is connected; otherwise the events stay
        // stored.
        if (!client.start(context, condition)) {
            return;
        }
        SQLiteDatabase db = database.getWritableDatabase();
        JSONArray events = new JSONArray();
        long lastId = -1;
        Cursor c = db.query(Table.EVENTS.tableName(), new String[]{DbColumns.getIdColumn(), DbColumns.getDataColumn()},
                null, null, null, null, DbColumns.getIdColumn() + " ASC", "100");
        try {
            while (c.moveToNext()) {
                lastId = c.getLong(0);
                events.put(new JSONObject(c.getString(1)));
            }
        } catch (org.json.JSONException e) {
            Logger.Companion.error("stored event", e.toString());
        } finally {
            c.close();
        }
        // An empty table sends nothing.
        if (lastId < 0) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("env", env().toJson());
            body.put("events", events);
            Response r = client.post(UPLOAD_URL, body, null);
            if (r != null) {
                if (r.isSuccessful()) {
                    // Deleting ids up to lastId removes the rows just read; a failed or null
                    // response leaves them for the next upload.
                    db.delete(Table.EVENTS.tableName(), DbColumns.getIdColumn() + " <= ?", new String[]{String.valueOf(lastId)});
                }
                r.close();
            }
        } catch (org.json.JSONException e) {
            Logger.Companion.error("upload body", e.toString());
        }
    }

    private Env env() {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.Companion.error("version", e.toString());
        }
        NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The network is "none" with no active network, else its type name, or the numeric type
        // when the name is null.
        return new Env(version == null ? "" : version, "", "Android", Build.VERSION.RELEASE,
                ni == null ? "none" : ni.getTypeName() != null ? ni.getTypeName() : String.valueOf(ni.getType()), String.valueOf(Build.MODEL), dm.widthPixels, dm.heightPixels, localIp());
    }

    private static String localIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte address is IPv4; the first non-loopback IPv4 address over all
                    // interfaces is used, and "" is returned if there is none or the lookup fails.
                    if (!a.isLoopbackAddress() && a.getAddress().length == 4) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.Companion.error("ip", e.toString());
        }
        return "";
    }
}
