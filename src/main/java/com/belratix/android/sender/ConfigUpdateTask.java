/*
 * Fetches this app's online configuration and applies it. It posts the app key to the server's
 * config endpoint and reads the JSON reply key by key. Each value is stored in the ConfigHandle as
 * online config. The "m" array is parsed into monitor items for MAgent, and every other entry is
 * saved through AndroidUtils.saveCfgData. If no non-"m" entry arrives or any step throws, the
 * finally block switches the ConfigHandle to the "private" config file flag.
 */
package com.belratix.android.sender;

import android.content.Context;
import android.os.Looper;

import com.belratix.android.MAgent;
import com.belratix.android.handle.CommuHandle;
import com.belratix.android.handle.ConfigHandle;
import com.belratix.android.tools.AndroidUtils;
import com.belratix.android.tools.LogUtils;
import com.belratix.android.tools.MonitorItemParser;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigUpdateTask implements Runnable {
    private String appKey = "";
    private Context context = null;
    private ConfigHandle configHandle = null;

    public ConfigUpdateTask(Context context, String appKey, ConfigHandle configHandle) {
        super();
        try {
            this.context = context;
            this.appKey = appKey;
            this.configHandle = configHandle;
        } catch (Throwable t1) {
            LogUtils.log(t1.toString());
        }
    }



    @Override
    public void run() {

        boolean bIsSuccess = false;
        try {
            // Looper.prepare throws if this thread already has a Looper, so a second run on the
            // same thread lands in the catch and ends with the private flag set.
            Looper.prepare();

            String toUrl = this.buildRequestUrl();
            JSONObject jsonObjBody = new JSONObject();
            jsonObjBody.put("appkey", this.appKey);
            String data = null;
            // buildRequestUrl returns an empty string only when reading the root URL throws, since
            // nothing was appended yet; then data stays null and the run counts as failed.
            if (toUrl == null || "".equals(toUrl)) {
                // 服务器地址没有异常发生的理由，除非在构建请求地址时发生异常
            } else {
                data = CommuHandle.postRequest(toUrl, jsonObjBody);
            }

            if (data != null && !"".equals(data)) {
                JSONObject jsonObj = new JSONObject(data);
                Iterator<?> it = jsonObj.keys();
                Map<String, String> cfgMap = new ConcurrentHashMap<String, String>();

                String key = "";
                Object _o = null;
                while (it.hasNext()) {
                    key = it.next().toString();
                    _o = jsonObj.get(key);
                    if (_o != null) {
                        String value = _o.toString().trim();
                        LogUtils.log(" online key: " + key + "online  value: " + value);
                        // Every key, including "m", is recorded as online config before the branch
                        // below decides where else it goes.
                        this.configHandle.setOnlineCfgByKey(key, value);

                        // 处理监控项
                        if (key.equalsIgnoreCase("m")) {
                            // The cast requires "m" to be a JSON array; any other type throws,
                            // which skips the remaining keys and jumps to the catch.
                            JSONArray arr = (JSONArray) _o;
                            MAgent.setMonitorItems(MonitorItemParser.parse(arr.toString()));
                        } else {
                            cfgMap.put(key, value);
                        }
                    }
                }

                // Success requires at least one key other than "m", so a reply holding only
                // monitor items still sets the private flag in finally.
                if (cfgMap.size() > 0) {
                    bIsSuccess = true;
                    AndroidUtils.saveCfgData(context, cfgMap);
                    Object _sendmode = cfgMap.get("sendNet");
                    Object _cachemb = cfgMap.get("maxcachemb");
                    if ("0".equals(_cachemb)) {
                        cfgMap.remove(_cachemb);
                    }

                    LogUtils.log("load online config success. sendmode is:" + (_sendmode == null ? "" : _sendmode.toString()));
                }
            }
        } catch (Throwable t) {
            LogUtils.logError("CfgUpdateThread异常", t);
        } finally {
            // 没有成功加载在线配置
            if (!bIsSuccess) {
                this.configHandle.setCfgFileUseFlag("private");
                LogUtils.log("load online config not normally");
            }

        }

    }

    /**
     * Appends "/cfg/sdk" to MAgent's root URL, so a root R gives "R/cfg/sdk". A null root is
     * appended by StringBuilder as the text "null".
     */
    protected String buildRequestUrl() {
        StringBuilder sb = null;
        try {
            sb = new StringBuilder();
            sb.append(MAgent.getBehsRootUrl(context));
            sb.append("/cfg/sdk");
        } catch (Throwable t) {
            LogUtils.logError("_getRequestString异常", t);
        }

        return sb.toString();
    }
}
