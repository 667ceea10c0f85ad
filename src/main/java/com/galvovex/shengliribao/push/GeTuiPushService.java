package com.galvovex.shengliribao.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the push SDK runs its connection in (given to PushManager.initialize); the SDK
 * does the work, so it binds nothing and keeps running until stopped.
 */
public class GeTuiPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is recreated with a null intent after the process is killed, so it comes
        // back for the SDK.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Nothing binds to this service, and returning null refuses binding.
        return null;
    }
}
