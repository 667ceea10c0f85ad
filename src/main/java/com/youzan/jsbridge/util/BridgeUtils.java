/*
 * Helpers for the JavaScript bridge: deciding whether to use the legacy path and finding the app's
 * data directory.
 */
package com.youzan.jsbridge.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class BridgeUtils {

    public static boolean shouldUseLegacy() {
        // Legacy is used when it is forced or the API level is below 17.
        return forceLegacy || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Public and mutable, so setting it makes every later shouldUseLegacy call return true.
     */
    public static boolean forceLegacy = false;

    /**
     * 获取Package的默认数据存放路径(data dir)
     *
     * @param context 上下文
     * @return 数据存放路径，Package Name不存在时返回Package Name
     */
    public static String getPackageDataDir(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String dataDir = context.getPackageName();
        try {
            dataDir = packageManager.getPackageInfo(dataDir, 0).applicationInfo.dataDir;
        } catch (Exception e) {
            BridgeLog.error("Error Package name not found ");
        }
        return dataDir;
    }
}
