/*
 * Stand-in for the push SDK (com.igexin.sdk): no Maven registry serves it. It keeps a generated
 * client id and the on/off state, and hands a message to the app's GTIntentService subclass as the
 * push service would (deliver).
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

/** Entry point of the push stand-in: client id, on/off state and delivery to the intent service. */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentServiceClass;
    private GTIntentService service;
    private boolean initialized;
    private int messageCount;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the push service: makes the client id on first use and reports it to the intent service. */
    public void initialize(Context context, Class<?> pushServiceClass) {
        Context app = context.getApplicationContext();
        GTServiceManager.context = app;
        SharedPreferences prefs = prefs(app);
        if (prefs.getString("cid", null) == null) {
            prefs.edit().putString("cid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        initialized = true;
        app.startService(new android.content.Intent(app, pushServiceClass));
        startService(app);
    }

    /** Remembers the app's GTIntentService subclass, which receives the client id and the messages. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        if (serviceClass != intentServiceClass) {
            stopIntentService();
            intentServiceClass = serviceClass;
        }
        if (initialized) {
            startService(context.getApplicationContext());
        }
    }

    /** The client id made by initialize, or null when the push service was never started. */
    public String getClientid(Context context) {
        return prefs(context).getString("cid", null);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("on", true).apply();
        if (service != null) {
            service.onReceiveOnlineState(context.getApplicationContext(), initialized);
        }
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("on", false).apply();
        if (service != null) {
            service.onReceiveOnlineState(context.getApplicationContext(), false);
        }
    }

    /** True while the push service runs and push was not turned off. */
    public boolean isPushTurnedOn(Context context) {
        return initialized && prefs(context).getBoolean("on", true);
    }

    /** Stops the push service; initialize starts it again. */
    public void stopService(Context context) {
        initialized = false;
        stopIntentService();
    }

    /**
     * Delivers a transparent message with this payload to the registered intent service, as the
     * push service does when one arrives. Returns false (nothing delivered) while the service is
     * stopped, push is off or no intent service is registered.
     */
    public boolean deliver(Context context, byte[] payload) {
        Context app = context.getApplicationContext();
        if (!isPushTurnedOn(app) || startService(app) == null) {
            return false;
        }
        messageCount++;
        service.onReceiveMessageData(app, new GTTransmitMessage(null, "task-" + messageCount,
                "msg-" + messageCount, app.getPackageName(), getClientid(app), payload));
        return true;
    }

    private GTIntentService startService(Context app) {
        if (service == null && intentServiceClass != null) {
            try {
                service = intentServiceClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + intentServiceClass.getName(), e);
            }
            service.attach(app);
            service.onCreate();
            service.onReceiveServicePid(app, Process.myPid());
            service.onReceiveClientId(app, getClientid(app));
            service.onReceiveOnlineState(app, isPushTurnedOn(app));
        }
        return service;
    }

    private void stopIntentService() {
        if (service != null) {
            service.onDestroy();
            service = null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_standin", Context.MODE_PRIVATE);
    }
}
