/*
 * Receives push events from the GeTui SDK and turns a transmitted payload into a system
 * notification. onReceiveMessageData parses the JSON payload into the title, message id and image
 * URL fields. It then either shows the notification at once with the default icon, or starts an
 * image download whose callbacks set the large icon and call showNotification. showNotification
 * reads those same instance fields, attaches a PendingIntent that starts ReceiveGeTuiData with the
 * payload, and picks a loud or silent setup from isQuietHours and a cached setting. The other
 * callbacks only log or do nothing.
 */
package com.galvovex.shengliribao.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.common.AppPaths;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.util.BitmapUtils;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自GeTuiSdk 的事件
 */
public class GeTuiIntentService extends GTIntentService {

    /**
     * Set true once a non-empty payload arrives; passed on to ReceiveGeTuiData as isFromGeTui.
     */
    private boolean fromGeTui = false;
    private Drawable defaultIcon = null;
    private Bitmap largeIcon = null; //大图标
    String title = null;
    /**
     * Starts at -1, the value that stops a notification from being shown; like the other instance
     * fields, it keeps its last value when a later payload fails to parse.
     */
    int messageId = -1;
    String imageUrl = null;
    String payloadData = null;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtil.d("GeTuiIntentService", "GeTuiIntentService" + "--pid-->" + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        if (payload != null) {
            // The payload bytes are decoded with the platform default charset.
            payloadData = new String(payload);
            LogUtil.d("GeTuiIntentService", "有消息推送===" + payloadData);
            Log.d("GexinSdkDemo", "Got Payload:" + payloadData);

            if (!StringUtils.isEmpty(payloadData)) {
                fromGeTui = true;
                try {
                    JSONObject transObject = new JSONObject(payloadData);

                    // optString gives "" and optInt gives 0 for missing keys, so a payload without
                    // "id" still passes the -1 check below with id 0, and a missing "ti" falls
                    // back to the app name.
                    title = transObject.optString("ti");
                    messageId = transObject.optInt("id");
                    imageUrl = transObject.optString("img");

                    LogUtil.e("====GeTui====", "" + imageUrl);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (title == null || title.trim().equals("")) {
                    title = context.getResources().getString(R.string.app_name);
                }
                if (messageId != -1) {//消息id有效时
                    if (!StringUtils.isEmpty(imageUrl)) { //图片有效，图片下载完显示通知
                        // The old file is deleted first so that onSuccess, which only checks
                        // whether the file exists, does not pick up an image left by an earlier
                        // push.
                        File cacheFile = new File(AppPaths.cacheDir + "/getui_img.png");
                        if (cacheFile.exists()) {
                            cacheFile.delete();
                        }
                        // The notification is shown only from the download callback. If the
                        // download fails, it is shown with the default icon.
                        downloadImage(imageUrl, "getui_img.png");
                    } else {//图片无效，直接显示通知
                        // The resource bitmap serves as the large icon when no image URL came with
                        // the message.
                        largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notifi);
                        showNotification();
                    }
                }
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtil.e("GeTuiIntentService", "GeTuiIntentService-onReceiveClientId -> " + "clientid = " + clientid);
    }
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtil.i("GeTuiIntentService", "GeTuiIntentService-onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        LogUtil.i("GeTuiIntentService", "onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());

    }
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        LogUtil.i("GeTuiIntentService", "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    /**
     * 判断当前时间是否处于凌晨0点到6点的免打扰时段
     */
    public static boolean isQuietHours() {
        boolean result = false;
        int currentHour = 0;
        int currentMinute = 0;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String currentTime = sdf.format(new Date());
            System.out.println("当前时间为：" + currentTime);

            // "HH:mm" always gives five characters, e.g. "07:45" parses to hour 7 and minute 45;
            // any failure returns false.
            currentHour = Integer.parseInt(currentTime.substring(0, 2));
            currentMinute = Integer.parseInt(currentTime.substring(3, 5));
        } catch (Exception e) {
            return result;
        }

                // Hours 1 to 5 are quiet in full, hour 0 at every minute, and hour 6 only at
                // minute 0: 06:00 returns true, while 06:01 and 23:59 return false.
                if (currentHour >= 0 && currentHour <= 6) {
                if ((currentHour > 0 && currentHour < 6 || (currentHour == 0 && currentMinute >= 0 && currentMinute <= 59) || (currentHour == 0 && currentMinute == 0) || (currentHour >= 0 && currentHour == 6 && currentMinute <= 0) || (currentHour >= 0 && currentHour == 6 && currentMinute == 0))) {
            result = true;
        }
                }

        return result;
    }

    /**
     * The only caller passes a non-empty URL; the download is handed to RequestManager, and the
     * notification waits for one of its callbacks.
     */
    private void downloadImage(String picUrl, String filePath) {
        if (!StringUtils.isEmpty(picUrl)) {
            RequestManager.getInstance().downloadFileIfAllowed(picUrl, filePath, new RequestCallback<Object>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object response) {
                    LogUtil.d("GeTuiIntentService", "GeTuiIntentService-downLoadBitmap-onSuccess:" + response);
                    // Success is judged by whether the cached file exists, not by the response; a
                    // missing file falls back to the default icon.
                    File cacheFile = new File(AppPaths.cacheDir + "/getui_img.png");
                    if (cacheFile.exists()) {
                        largeIcon = BitmapUtils.decodeFile(AppPaths.cacheDir + "/getui_img.png");
                    } else {//图片无效，直接显示通知
                        largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notifi);
                    }
                    showNotification();
                }

                @Override
                public void onFail(Object error) {
                    LogUtil.d("GeTuiIntentService", "GeTuiIntentService-downLoadBitmap-onFail:" + error);
                    // A failed download still shows the notification, only without the remote
                    // image.
                    largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notifi);
                    showNotification();
                }
            });
        }
    }

    /**
     * 显示通知
     */
    @SuppressWarnings("deprecation")
    private void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //android O消息通知新增的特性
        String CHANNEL_ID = getResources().getString(R.string.app_name_en);
        String CHANNEL_Name = getResources().getString(R.string.app_name);
        // Channels exist only from Android O; creating the same channel id again for each
        // notification keeps one channel rather than adding new ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_Name, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }

        // These extras are what ReceiveGeTuiData reads: getuiData carries the full raw payload so
        // the target page can be chosen there, and isFromGeTui is forwarded with it.
        Bundle params = new Bundle();
        params.putBoolean("isFromGeTui", fromGeTui);
        params.putInt("id", messageId);
        params.putString("ti", title);
        params.putString("getuiData", payloadData);

        Intent broadcastIntent = new Intent(getApplicationContext(), ReceiveGeTuiData.class);
        broadcastIntent.putExtras(params);
        broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The message id is the request code, so pushes with different ids keep separate pending
        // intents, while FLAG_UPDATE_CURRENT lets a repeat id replace the extras; FLAG_IMMUTABLE
        // is required on recent Android versions.
        PendingIntent picBroadcastIntent = PendingIntent.getService(getApplicationContext(), messageId, broadcastIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setLargeIcon(largeIcon)// 通知栏大图标。如果想展示大图标的话，就这么写
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(title); //通知栏文本
        // The small icon differs by version; from Lollipop a separate drawable and an accent color
        // are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_notification);// 通知栏小图标。
            builder.setColor(getResources().getColor(R.color.colorPrimaryDark));
        } else {
            builder.setSmallIcon(R.drawable.ic_notifi);// 通知栏小图标。
        }
        builder.setTicker(getResources().getString(R.string.app_name));// 在下拉栏目中最右方显示的值
        builder.setWhen(System.currentTimeMillis()); // 设置时间
        builder.setAutoCancel(true);// 点击清除按钮或者点击通知后清除通知
        builder.setContentIntent(picBroadcastIntent);// 点击通知后的动作，这里是启动ReceiveGeTuiData服务

        /**
         * 通知栏样式，有2种：bigText和bigPicture
         * public static class BigTextStyle extends Notification.Style
         * public static class BigPictureStyle extends Notification.Style
         * 设置* setStyle* 属性，可以使你的通知变得更大更漂亮。
         */
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(getResources().getString(R.string.app_name)); // 设置第一行
        bigTextStyle.bigText(title); // 设置第二行
        // The big text style repeats the title so that a long title can be read in full when the
        // notification is expanded.
        builder.setStyle(bigTextStyle);//通知栏高度可拉伸
        bigTextStyle.setBuilder(builder);

        //android JELLY_BEAN消息通知新增的特性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //该方法需要API 16及以上
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            //震动
            long[] vibrate = {};
            builder.setVibrate(vibrate);
        }
        /**
         * 通知声音、震动，通知灯
         */
        String isAllowed = CacheManager.getInstance(ReaderApplication.getInstace()).getString("quitepush_cache_");

        // Quiet handling needs both the time window and a cached "quitepush_cache_" value equal to
        // the string "true"; a null or any other value gives sound, vibration and lights.
        if (isQuietHours() && "true".equals(isAllowed)) {
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            // From Android O the channel, not the defaults, decides sound and vibration, so a
            // quiet message goes to a silent channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The quiet channel gets its own id with a "_quiet" suffix because a channel's
                // sound and vibration cannot be changed once it is created, and the notification
                // is moved to that channel.
                NotificationChannel quietChannel = new NotificationChannel(CHANNEL_ID + "_quiet",
                        CHANNEL_Name, NotificationManager.IMPORTANCE_LOW);
                quietChannel.setSound(null, null);
                quietChannel.enableVibration(false);
                manager.createNotificationChannel(quietChannel);
                builder.setChannelId(quietChannel.getId());
            }
        } else {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        }

        /**
         * 发送通知
         */
        Notification notification = builder.build();
        // Notifying with the message id means a second push with the same id replaces the shown
        // notification instead of adding one.
        manager.notify(messageId, notification);
    }
}
