/*
 * Connects web pages shown in a WebView to the SDK by turning on JavaScript and registering an
 * object whose methods page scripts call under the name "_CPLUSB". One constructor serves the list
 * page and the other serves the detail page; both use the same name, so a page calls the same
 * method names through either bridge. Clicks on an item parse the page's JSON, open the detail
 * activity and send a click event to MAgent. reloadList checks the address with OkHttp, then
 * reloads it or shows a bundled error page. Since JavaScript-interface calls and OkHttp callbacks
 * run off the UI thread, every WebView or activity change is posted back through webView.post.
 */
package com.belratix.newssdk.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.belratix.android.MAgent;
import com.belratix.newssdk.NewsSdk;
import com.belratix.newssdk.activity.ContentViewActivity;
import com.belratix.newssdk.util.Logger;
import com.belratix.newssdk.share.ShareHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    /**
     * 列表页的网页桥接
     * @param url 重新加载列表时请求和加载的地址
     * @param context 上下文环境
     * @param webView 网页显示控件
     * @param mid 未使用
     * @param activityClass 打开详情的Activity类
     * @param adSpot 广告位id
     * @param prefs 配置项信息（省份、城市）
     */
	@SuppressLint("SetJavaScriptEnabled")
	public JsBridge(final String url, final Context context, final WebView webView, final String mid,
			final Class activityClass, final String adSpot, final SharedPreferences prefs){
		// Without JavaScript enabled, the page could not call any method of the object registered
		// below.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new Object()
		{
			// Both bridges always answer "no" here.
			@JavascriptInterface
			public String isInApp(){
				Logger.log("isInApp..");
				return "no";
			}


			@JavascriptInterface
			public String getItemInfo(final String info){
				// info must be a JSON object with string fields "itemid" and "uri". If it cannot
				// be parsed or either field is missing, a JSONException skips both the navigation
				// and the click upload. The method still returns "{}" in every case.
				Logger.log("ttt getItemInfo a="+info);
				Logger.log("getItemInfo");
					try {
						JSONObject getItemInfoJson = new JSONObject(info);
						// Only the copy sent to MAgent carries the SDK version; the intent gets
						// the raw info string.
						getItemInfoJson.put("sdkv", NewsSdk.getSdkVersion());

						final String itemId = getItemInfoJson.getString("itemid");
						final String uri = getItemInfoJson.getString("uri");
						Logger.log("ttt itemId=" + itemId + ",uri=" + uri);

						// The activity start is posted to the WebView's UI thread, because this
						// method runs on the WebView's background bridge thread.
						webView.post(new Runnable() {
							@Override
							public void run() {
								Intent myIntent = new Intent();
								// Starting from the application context, which is not an Activity,
								// requires FLAG_ACTIVITY_NEW_TASK, added below.
								myIntent.setClass(context.getApplicationContext(), activityClass);
									myIntent.putExtra("url", uri);
									myIntent.putExtra("json", info);

								myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.getApplicationContext().startActivity(myIntent);
							}
						});

						//只有有了itemid的点击事件才向后台上传
						if(itemId != null && !"".equals(itemId)){
							MAgent.onRecommCliEvent(context,"clk", "Recomm_cli", getItemInfoJson.toString());
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				JSONObject json = new JSONObject();
				return json.toString();
			}

			@JavascriptInterface
			public String _getAppInfo(){
				Logger.log("ttt 列表_getAppInfo .........."+prefs.getString("province","")+" ===  "+prefs.getString("city",""));
				// Province and city fall back to "" when they are absent from prefs. The same
				// adSpot is sent under both ad-spot keys. If a put throws, the partly filled
				// object is still returned.
				JSONObject json = new JSONObject();
				try {
					json.put("at", NewsSdk.getAccessType());
					json.put("ma", MAgent.getUuid());//uuid
					json.put("recomm_adspot", adSpot);//广告位id
					json.put("sub_adspot", adSpot);//广告位id
					json.put("mobType", 1);
					json.put("province",prefs.getString("province",""));
					json.put("city",prefs.getString("city",""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Logger.log("ttt 列表2_getAppInfo a="+json.toString());
				return json.toString();
			}

			@JavascriptInterface
			public String reloadList() {
				Logger.log("reloadList1111111111111111..");
				// The request is queued asynchronously, so "" returns to the page before any
				// result arrives. The response content is never used; the request only decides
				// which page to load.
				OkHttpClient client = new OkHttpClient();
				final Request request = new Request.Builder().url(url).build();
				client.newCall(request).enqueue(
						new Callback() {
							@Override
							public void onFailure(Call arg0,final IOException arg1) {
								Logger.log("CPlusBJsInterface onFailure=");

								// onFailure fires on network errors. Because it runs on an OkHttp
								// thread, the bundled failure page is loaded through a post.
								webView.post(new Runnable() {
									@Override
									public void run() {
										webView.loadUrl("file:///android_asset/headnews_netfail.html");
									}
								});
							}

							@Override
							public void onResponse(Call arg0,final Response arg1) {
								Logger.log("CPlusBJsInterface response="+arg1);

								// OkHttp calls onResponse for any HTTP reply, error statuses
								// included, so a 404 still reloads url.
								webView.post(new Runnable() {
									@Override
									public void run() {
										// This replaces the DelegatingChromeClient set by the
										// constructor. It reveals the WebView once loading reaches
										// 100 percent.
										webView.setWebChromeClient(new WebChromeClient(){
											public void onProgressChanged(WebView view, int newProgress) {
												super.onProgressChanged(view, newProgress);
												if(newProgress >= 100){
													webView.setVisibility(View.VISIBLE);
												}
											}
										});
										webView.loadUrl(url);
									}
								});
							}
						});
				return "";
			}

		}, "_CPLUSB");
		// This passes every overridden callback to a plain WebChromeClient, because the delegate
		// given is null.
		webView.setWebChromeClient(new DelegatingChromeClient(null));
	}



    /**
     * 详情页上的网页桥接
     * @param url 重新加载列表时请求和加载的地址
     * @param webView 网页显示控件
     * @param mid 未使用
     * @param activityClass 打开详情的Activity类
     * @param activity  详情页activity
     * @param shareHandler 分享过程的回调处理类
     */
	@SuppressLint("SetJavaScriptEnabled")
	public JsBridge(String url, final WebView webView, final String mid,final Class activityClass, final ContentViewActivity activity,final ShareHandler shareHandler){
		// The detail-page bridge adds sharing and closing the page. Its getItemInfo also feeds the
		// current activity.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new Object()
		{
			@JavascriptInterface
			public String isInApp(){
				Logger.log("isInApp..");
				return "no";
			}

			@JavascriptInterface
			public void onShare(String json){
				Logger.log("onShare.."+json);
				Logger.log("onShare..share=="+shareHandler);
				// The raw JSON string and the hosting activity are handed over as they are;
				// shareHandler must not be null here.
				shareHandler.share(json,activity);
			}

			@JavascriptInterface
			public String pageBack(){
				// finish runs on the UI thread; the page receives null at once.
				webView.post(new Runnable() {
					@Override
					public void run() {
						activity.finish();
					}
				});
				return null;
			}


		@JavascriptInterface
			public String getItemInfo(final String info){
			Logger.log("ttt getItemInfo a===="+info);
					try {
						// Unlike the list bridge, this one adds no "sdkv" field before uploading.
						JSONObject getItemInfoJson = new JSONObject(info);
						final String itemId = getItemInfoJson.getString("itemid");
						final String uri = getItemInfoJson.getString("uri");
						Logger.log("ttt itemId="+itemId+",uri="+uri);
						webView.post(new Runnable() {
							@Override
							public void run() {
								// The current activity first receives
								// {"url":uri,"json":info,"set":""}. After that, a new detail
								// activity is started with empty spot, mid and set extras.
								JSONObject json = new JSONObject();
								try {
									json.put("url",uri);
									json.put("json",info);
									json.put("set","");
									activity.onLoadContentInfo(json.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
								Intent myIntent = new Intent();
								myIntent.setClass(activity.getApplicationContext(), activityClass);
								myIntent.putExtra("url", uri);
								myIntent.putExtra("spot", "");
								myIntent.putExtra("mid", "");
								myIntent.putExtra("set", "");
								myIntent.putExtra("json", info);
								myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								activity.getApplicationContext().startActivity(myIntent);
							}
						});
						//只有有了itemid的点击上传
						if(!"".equals(itemId) && itemId!=null){
							MAgent.onRecommCliEvent(activity,"clk", "Recomm_cli", getItemInfoJson.toString());
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					JSONObject json = new JSONObject();
					return json.toString();
			}


			@JavascriptInterface
			public String reloadList() {

				Logger.log("reloadList2222222222222222222..");
				// This works the same as the list bridge's reloadList, but it returns "no" instead
				// of "".
				OkHttpClient client = new OkHttpClient();
				final Request request = new Request.Builder().url(url).build();
				client.newCall(request).enqueue(
						new Callback() {
							@Override
							public void onFailure(Call arg0,final IOException arg1) {
								Logger.log("CPlusBJsInterface onFailure=");
								webView.post(new Runnable() {
									@Override
									public void run() {
										webView.loadUrl("file:///android_asset/headnews_netfail.html");
									}
								});
							}

							@Override
							public void onResponse(Call arg0,final Response arg1) {
								Logger.log("CPlusBJsInterface response="+arg1);

								webView.post(new Runnable() {
									@Override
									public void run() {
										webView.setWebChromeClient(new WebChromeClient(){
											public void onProgressChanged(WebView view, int newProgress) {
												super.onProgressChanged(view, newProgress);
												if(newProgress >= 100){
													webView.setVisibility(View.VISIBLE);
												}
											}
										});
										webView.loadUrl(url);
									}
								});
							}
						});
				return "no";
			}
		}, "_CPLUSB");
		webView.setWebChromeClient(new DelegatingChromeClient(null));
	}


	/**
	 * Sends each overridden chrome callback to a wrapped client. Callbacks it does not override,
	 * such as onJsPrompt, keep WebChromeClient's inherited behavior and never reach the delegate.
	 */
	final class DelegatingChromeClient extends WebChromeClient{

		WebChromeClient delegate = null;
		public DelegatingChromeClient(WebChromeClient delegate){
			// A null argument is replaced with a plain WebChromeClient, so the delegate is never
			// null when a callback arrives.
			if(delegate == null){
				this.delegate = new WebChromeClient();
			}else{
				this.delegate = delegate;
			}
		}

		public void onCloseWindow(WebView window) {
			delegate.onCloseWindow(window);
		}

		public boolean onCreateWindow(final WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			return delegate.onCreateWindow(webView,isDialog,isUserGesture,resultMsg);
		}

		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			delegate.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
		}

		public void onGeolocationPermissionsHidePrompt() {
			delegate.onGeolocationPermissionsHidePrompt();
		}

		public void onHideCustomView() {
			delegate.onHideCustomView();
		}

		/**
		 * Each JS dialog method returns the delegate's boolean; with the default delegate, the
		 * WebView shows its own dialog.
		 */
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return delegate.onJsAlert(view,url,message,result);
		}

		public boolean onJsBeforeUnload(WebView view, String url,String message, JsResult result) {
			return delegate.onJsBeforeUnload(view,url,message,result);
		}

		public boolean onJsConfirm(WebView view, String url, String message,JsResult result) {
			return delegate.onJsConfirm(view,url,message,result);
		}

		public boolean onJsTimeout() {
			return delegate.onJsTimeout();
		}



		public void onProgressChanged(WebView view, int newProgress) {
			delegate.onProgressChanged(view, newProgress);
		}

		public void onReachedMaxAppCacheSize(long spaceNeeded,long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			delegate.onReachedMaxAppCacheSize(spaceNeeded,totalUsedQuota,quotaUpdater);
		}

		public void onReceivedIcon(WebView view, Bitmap icon) {
			delegate.onReceivedIcon(view, icon);
		}

		public void onReceivedTitle(WebView view, String title) {
			delegate.onReceivedTitle(view, title);
		}

		public void onReceivedTouchIconUrl(WebView view, String url,boolean precomposed) {
			delegate.onReceivedTouchIconUrl(view, url, precomposed);
		}

		public void onRequestFocus(WebView view) {
			delegate.onRequestFocus(view);
		}
	}

}
