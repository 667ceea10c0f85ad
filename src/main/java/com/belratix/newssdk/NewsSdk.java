package com.belratix.newssdk;

import android.content.Context;

import com.belratix.android.MAgent;
import com.belratix.newssdk.activity.ContentViewActivity;
import com.belratix.newssdk.config.SdkConfigHandle;
import com.belratix.newssdk.fragment.NewsAFragment;
import com.belratix.newssdk.util.DeviceInfo;
import com.belratix.newssdk.util.Logger;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The news recommendation SDK: set up once with a context (device uuid, manifest keys, the
 * behaviour agent), then detail pages and feed lists are registered by key and a list's feed
 * fragment is handed out.
 */
public class NewsSdk {

    static final String FEED_ROOT = "https://feed.newsagent.example/newssdk";
    private static final String SDK_VERSION = "2.1.0";

    private static boolean debug = false;
    private static Context appContext;
    private static final Map<String, Class> detailClasses = new ConcurrentHashMap<>();
    /** list key -> {ad spot, detail key} */
    private static final Map<String, String[]> lists = new ConcurrentHashMap<>();

    /** The context should be an activity: reading the device id may ask for its permission. */
    public static void init(Context context) {
        // Only the application context is kept in the static field, so no activity is held.
        appContext = context.getApplicationContext();
        // The SDK config is refreshed on every init call.
        SdkConfigHandle.refreshInstance(appContext);
        // The hashed device id is stored once, and later inits keep it. This is the SDK's own id;
        // the feed URL uses the agent's uuid.
        if (DeviceInfo.getUuid(context).length() == 0) {
            DeviceInfo.saveUuid(context, DeviceInfo.getHashedDeviceId(context));
        }
        // Passes the original context; MAgent takes the application context itself and ignores
        // repeated calls.
        MAgent.init(context);
        Logger.log("init, appkey=" + getAccessType());
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /** The app's access key (MANA_APPKEY), "" before init. */
    public static String getAccessType() {
        // Before init, "" so that callers need no null check.
        return appContext == null ? "" : SdkConfigHandle.getInstance(appContext).getConfig("MANA_APPKEY");
    }

    public static void registerDetail(String detailKey, Class activityClass) {
        detailClasses.put(detailKey, activityClass);
    }

    public static void setupList(String listKey, String adSpot, String detailKey) {
        // Setting up the same list key again replaces its ad spot and detail key.
        lists.put(listKey, new String[]{adSpot, detailKey});
    }

    public static NewsAFragment getNewsFragment(String listKey) {
        return NewsAFragment.newInstance(listKey);
    }

    public static String getAdSpot(String listKey) {
        String[] l = lists.get(listKey);
        // An unknown list gives an empty ad spot.
        return l == null ? "" : l[0];
    }

    /** The detail page registered for the list, else the SDK's own detail page. */
    public static Class getDetailClass(String listKey) {
        String[] l = lists.get(listKey);
        // Falls back to the SDK page when the list is unknown or its detail key was never
        // registered.
        Class c = l == null ? null : detailClasses.get(l[1]);
        return c == null ? ContentViewActivity.class : c;
    }

    /** The feed page of a list, for this app, ad spot and device. */
    public static String getListUrl(String listKey) {
        try {
            // Each value is URL-encoded. An empty ad spot gives "adspot=&", and before MAgent.init
            // "ma=" is empty.
            return FEED_ROOT + "/list?at=" + URLEncoder.encode(getAccessType(), "UTF-8")
                    + "&adspot=" + URLEncoder.encode(getAdSpot(listKey), "UTF-8")
                    + "&ma=" + URLEncoder.encode(MAgent.getUuid(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
