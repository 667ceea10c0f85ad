/*
 * Holds SDK settings read from the app's manifest meta-data. initConfig runs from the constructor
 * and from refreshInstance. It loads MANA_APPKEY, MANA_AppSecret and MANA_APPID into the config
 * map, substituting "unknown" for absent, blank or literal "null" values; getConfig reads them
 * back. getInstance lazily shares one instance, and refreshInstance reloads into it. A failed
 * package lookup is only logged, leaving the map as it was.
 */
package com.belratix.newssdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.belratix.newssdk.util.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkConfigHandle {

    /**
     * Only the three MANA_ keys are put here; other keys read back null, and a null key makes
     * ConcurrentHashMap throw NullPointerException.
     */
    private Map<String, String> config = new ConcurrentHashMap<String, String>();// SDK 配置
    private Map<String, Map<String, String>> moduleConfigs = new ConcurrentHashMap<>();
    private Map<String, Map<String, String>> extraConfigs = new ConcurrentHashMap<>();


    private Context context = null;
    private static SdkConfigHandle instance = null;

    private static String cachedAppKey = null;
    private static Map<String, List<Object>> listCache = new ConcurrentHashMap<>();
    private static Map<String, String> staticConfig = new ConcurrentHashMap<>();

    public String getCachedAppKey() {
        return cachedAppKey;
    }


    /**
     * Public, so callers can also build separate instances outside the shared one returned by
     * getInstance.
     */
    public SdkConfigHandle(Context context) {
        this.initConfig(context);
    }


    public static SdkConfigHandle getInstance(Context context) {
        if (instance == null) {
            instance = new SdkConfigHandle(context);
        }
        return instance;
    }

    /**
     * With no instance yet this just creates one; otherwise meta-data is re-read into the existing
     * map, overwriting the three keys and keeping earlier values if the load fails.
     */
    public static SdkConfigHandle refreshInstance(Context context) {
        if (instance == null) {
            instance = getInstance(context);
        }else{
            // 更新
            instance.initConfig(context);
        }
        return instance;
    }

    protected void initConfig(Context context) {
        // The context is replaced before loading, so each reload reads the newest context's
        // package.
        this.context = context;
        // 加载配置文件
        try {
            // 加载apk中XML配置文件
            loadAppMetaData();
        } catch (Throwable e) {
            Logger.logError("SDKConfigHandle load config failed...", e);
        }

    }


    /**
     * 获取配置信息
     *
     * @param key 配置项的key值
     * @return 返回配置项的value值，没有则返回空
     */
    public synchronized String getConfig(String key) {
        return config.get(key);
    }


    /**
     * 加载apk的AndroidManifest.xml中配置的元数据<meta-data>
     */
    private void loadAppMetaData() throws PackageManager.NameNotFoundException {
        String appPkg = context.getPackageName();
        ApplicationInfo infos = context.getPackageManager().getApplicationInfo(appPkg, PackageManager.GET_META_DATA);
        // Without meta-data no key is put, so all three read back null on first load, or keep
        // their earlier values after a refresh.
        if (infos.metaData == null) {
            Logger.log("infos.metaData == null，未读取到任何配置项");
        } else {
            String appkey = readMetaValue(infos, "MANA_APPKEY", 4);
            // The null test comes first so equalsIgnoreCase is never called on null. "NULL" or "
            // " become "unknown", while " abc " is stored as "abc".
            if (appkey == null || appkey.equalsIgnoreCase("null") || appkey.trim().length() < 1) {
                appkey = "unknown";
            }
            config.put("MANA_APPKEY", appkey.trim());

            String appsecret = readMetaValue(infos, "MANA_AppSecret", 4);
            if (appsecret == null || appsecret.equalsIgnoreCase("null") || appsecret.trim().length() < 1) {
                appsecret = "unknown";
            }
            config.put("MANA_AppSecret", appsecret.trim());

            String appid = readMetaValue(infos, "MANA_APPID", 4);
            if (appid == null || appid.equalsIgnoreCase("null") || appid.trim().length() < 1) {
                appid = "unknown";
            }
            config.put("MANA_APPID", appid.trim());

        }
    }


    /**
     * @param tp    1=Int,2=Float 3=Long 4=String
     */
    private String readMetaValue(ApplicationInfo infos, String key, int tp) {
        String tmpValue = null;
        Object _obj = infos.metaData.get(key);
        if (_obj != null) {
            tmpValue = _obj.toString().trim();
            switch (tp) {
                case 1:
                    try {
                        Integer tmpint = Integer.parseInt(tmpValue);
                        tmpValue = String.valueOf(tmpint);
                    } catch (Throwable t) {
                        return null;
                    }
                    break;
                case 2:
                    try {
                        Float tmpfloat = Float.parseFloat(tmpValue);
                        tmpValue = String.valueOf(tmpfloat);
                    } catch (Throwable t) {
                        return null;
                    }
                    break;
                case 3:
                    try {
                        Long tmplong = Long.parseLong(tmpValue);
                        tmpValue = String.valueOf(tmplong);
                    } catch (Throwable t) {
                        return null;
                    }
                    break;
                case 4:
                    break;
                default:
                    tmpValue = null;
                    break;
            }
        }
        return tmpValue;
    }

}
