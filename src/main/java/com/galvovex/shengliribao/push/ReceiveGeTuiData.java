/*
 * Handles a tap on a push notification: it is started with the extras built in GeTuiIntentService,
 * opens a page, and stops itself. When the app is in the foreground, buildTargetIntent reads the
 * raw payload JSON and maps its "ty" value to a detail activity with matching arguments. Otherwise
 * SplashActivity is started with all the original extras, so the app begins from its launch
 * screen.
 */
package com.galvovex.shengliribao.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.askbarPlus.ui.AskBarPlusDetailActivity;
import com.galvovex.shengliribao.base.ActivityStack;
import com.galvovex.shengliribao.home.ui.HomeInviteCodeWebViewActivity;
import com.galvovex.shengliribao.newsdetail.ImageViewActivity;
import com.galvovex.shengliribao.newsdetail.LinkAndAdvDetailService;
import com.galvovex.shengliribao.newsdetail.LivingListItemDetailActivity;
import com.galvovex.shengliribao.newsdetail.LivingPicListItemDetailActivity;
import com.galvovex.shengliribao.newsdetail.NewsDetailService;
import com.galvovex.shengliribao.newsdetail.NewsSpecialActivity;
import com.galvovex.shengliribao.newsdetail.bean.SeeLiving;
import com.galvovex.shengliribao.topicPlus.ui.TopicDetailActivity;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.welcome.ui.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveGeTuiData extends Service {
    private static final String TAG = ReceiveGeTuiData.class.getSimpleName();
    private Intent launchIntent;
    private String payload;
    private ReaderApplication app;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogUtil.d(TAG, "onStartCommand-isAppOnForeground: " + ActivityStack.getInstance().isAppOnForeground());
        if (intent != null) {
            // The application object is cast to ReaderApplication to reach its foreground check.
            app = (ReaderApplication) ReceiveGeTuiData.this.getApplicationContext();
            if (app.isAppOnForeground3(this)) {
                Intent targetIntent = buildTargetIntent(intent);
                if (targetIntent != null) {
                    // A null target means the payload could not be used, and nothing is opened.
                    startActivity(targetIntent);
                    LogUtil.d(TAG, TAG + "-onStartCommand-跳转到相应的页面");
                }
            } else {
                launchIntent = new Intent(this, SplashActivity.class);
                // All extras, including the raw getuiData payload, travel on to the splash screen.
                launchIntent.putExtras(intent.getExtras());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
                LogUtil.d(TAG, TAG + "-onStartCommand-启动应用");
            }
        }

        // stopSelf runs on every path, so the service does not stay running after handling one
        // tap.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    private Intent buildTargetIntent(Intent intent) {
        Intent newsDetailIntent = null;
        payload = intent.getExtras().getString("getuiData");
        boolean isFromGeTui = intent.getExtras().getBoolean("isFromGeTui");

        Bundle args = new Bundle();
        args.putBoolean("isFromGeTui", isFromGeTui);

        try {
            JSONObject transObject = new JSONObject(payload);
            // optInt yields 0 for a missing or non-numeric "ty", which falls through to the plain
            // news detail branch at the end.
            int type = transObject.optInt("ty");

            // Fields read with getInt or getString must be present, or the catch below returns
            // null; fields read with optInt fall back to 0 instead.
            if (type == 4) {
                newsDetailIntent = new Intent(this, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
                args.putInt("news_id", transObject.getInt("id"));
                args.putString("news_title", transObject.getString("ti"));
                args.putString("article_type", String.valueOf(4));

            } else if (type == 1) {
                newsDetailIntent = new Intent(this, ImageViewActivity.class);
                args.putInt("news_id", transObject.getInt("id"));
                args.putInt("column_id", 0);
                args.putInt("countPraise", 0);

            } else if (type == 3) {
                newsDetailIntent = new Intent(this, NewsSpecialActivity.class);
                args.putString("specialTitle", transObject.getString("ti"));
                // The special page receives its ids as strings, e.g. id 12 and aid 7 become "12"
                // and "7".
                args.putString("linkID", transObject.getInt("id") + "");
                args.putString("fileID", transObject.getInt("aid") + "");

            } else if (type == 6) {
                // The resource flag chooses between the two live screens: "0" opens
                // LivingPicListItemDetailActivity, and any other value opens
                // LivingListItemDetailActivity.
                if ("0".equalsIgnoreCase(ReaderApplication.getInstace().getResources().getString(R.string.isLivingShowVideo))) {
                    newsDetailIntent = new Intent(this, LivingPicListItemDetailActivity.class);
                } else {
                    newsDetailIntent = new Intent(this, LivingListItemDetailActivity.class);
                }
                SeeLiving seeLivingEntity = new SeeLiving();
                String aid = transObject.getString("aid");
                // The file id prefers "aid" and falls back to "id" when aid is empty, while linkID
                // is always taken from "id".
                if (!StringUtils.isEmpty(aid)) {
                    seeLivingEntity.fileId = aid;
                } else {
                    seeLivingEntity.fileId = transObject.getString("id");
                }
                seeLivingEntity.linkID = transObject.getString("id");
                seeLivingEntity.title = transObject.getString("ti");

                args.putSerializable("seeLiving", seeLivingEntity);
                args.putString("aid", aid);

            } else if (type == 101) {
                newsDetailIntent = new Intent(this, HomeInviteCodeWebViewActivity.class);
                args.putString("news_title", transObject.getString("ti"));
                args.putInt("isAskPlus", 1);
                // For types 101 to 103, news_id comes from "aid" rather than "id", and is 0 when
                // it is absent.
                args.putInt("news_id", transObject.optInt("aid"));
                args.putString("article_type", String.valueOf(101));

            } else if (type == 102) {
                newsDetailIntent = new Intent(this, AskBarPlusDetailActivity.class);
                args.putString("news_title", transObject.getString("ti"));
                args.putInt("isAskPlus", 1);
                args.putInt("news_id", transObject.optInt("aid"));
                // Types 101 and 102 both pass article_type "101", while type 103 passes "102".
                args.putString("article_type", String.valueOf(101));

            } else if (type == 103) {
                newsDetailIntent = new Intent(this, TopicDetailActivity.class);
                args.putString("news_title", transObject.getString("ti"));
                args.putInt("isAskPlus", 1);
                args.putInt("news_id", transObject.optInt("aid"));
                args.putString("article_type", String.valueOf(102));

            } else {
                newsDetailIntent = new Intent(this, NewsDetailService.NewsDetailActivity.class);
                args.putInt("countPraise", 0);
                args.putInt("news_id", transObject.getInt("id"));
                args.putInt("column_id", 0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // An unparsable payload also ends here; returning null makes onStartCommand start
            // nothing.
            return null;
        }

        // Only reached when every required JSON field was read, so newsDetailIntent is set.
        newsDetailIntent.putExtras(args);
        newsDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return newsDetailIntent;
    }
}
