/*
 * Posts a JSON body over a caller-supplied SSLSocketFactory and returns the OkHttp Response; start
 * takes a Context and a NetworkCondition.
 */
package com.youzan.mobile.growinganalytics;

import android.content.Context;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Response;

import org.json.JSONObject;

public interface UploadClient {
	
	Response post(String url, JSONObject body, SSLSocketFactory socketFactory);
	
	boolean start(Context context, NetworkCondition condition);
}
