/*
 * Builds Retrofit ApiService instances from a shared static builder and a shared OkHttpClient, and
 * offers a file download that writes the response to disk. createApi can swap in a new base URL.
 * When given a ProgressListener, it also builds a new OkHttpClient whose network interceptor wraps
 * each response body in ProgressResponseBody. The singleton creates its ApiService once, so only
 * the listener passed on the first getInstance call is ever used for it.
 */
package com.galvovex.shengliribao.core.network.http;

import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.common.AppPaths;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.core.glide.ProgressListener;
import com.galvovex.shengliribao.core.glide.ProgressResponseBody;
import com.galvovex.shengliribao.core.network.api.ApiService;
import com.galvovex.shengliribao.core.network.api.JsonConverterFactory;
import com.galvovex.shengliribao.core.network.api.converter.ResponseConverterFactory;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 请求执行管理类
 */
public class RetrofitClient {

    /**
     * Static and replaced by createApi whenever a base URL is given, so later createApi calls
     * without one keep using the last URL set.
     */
    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl("https://h5.newaircloud.com/api/")
            .addConverterFactory(new JsonConverterFactory())
            .addConverterFactory(ResponseConverterFactory.create());

    private static volatile RetrofitClient instance;
    /**
     * Shared across calls: once a listener has produced this client, every later createApi call
     * attaches it, even when that call passes no listener.
     */
    public static OkHttpClient client;

    private RetrofitClient(ProgressListener listener) {
        //Api对象
        apiService = createApi(ApiService.class, null, null, listener);
    }

    public static RetrofitClient getInstance(ProgressListener listener) {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient(listener);
                }
            }
        }

        return instance;
    }

    //Api对象
    ApiService apiService;

    private HashMap<String, Call> calls = new HashMap<>();

    //缓存
    public CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);


    /**
     * Same save-and-check flow as RequestManager.downloadFile, but every use of the callback is
     * null-checked, and the response checks run on the worker thread.
     */
    public void downloadFile(final String urlParams, final String filePath, final RequestCallback callback) {
        if (callback != null) {
            callback.onStart();
        }

        apiService.downloadFile(urlParams).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null &&
                                response.body() != null &&
                                response.body().byteStream() != null) {

                            File inputFile = AppPaths.saveFile(filePath, response.body().byteStream());

                            LogUtil.d("downloadFile", "-downloadFile-" + inputFile.getAbsolutePath());
                            if (inputFile.exists()) {
                                LogUtil.d("downloadFile", "-downloadFile-" + 0);
                                if (callback != null) {
                                    callback.onSuccess(inputFile.getPath());
                                }
                            } else {
                                if (callback != null) {
                                    LogUtil.d("downloadFile", "-downloadFile-" + 1);
                                    callback.onFail("");
                                }
                            }
                        } else {
                            if (callback != null) {
                                LogUtil.d("downloadFile", "-downloadFile-" + 1);
                                callback.onFail("");
                            }
                        }

                    }
                }).start();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callback != null) {
                    callback.onFail("");
                }
            }
        });
    }



    /**
     * 创建api
     */
    public static <T> T createApi(Class<T> clazz, String baseurl, HashMap params, ProgressListener listener) {
        // The text "null" also counts as absent, so createApi(clazz, "null", ...) keeps the
        // current builder and its base URL.
        if (!isEmptyOrNull(baseurl)) {
            retrofitBuilder = new Retrofit.Builder()
                    .baseUrl(baseurl)
                    .addConverterFactory(new JsonConverterFactory())
                    .addConverterFactory(ResponseConverterFactory.create());
        }
        if (listener != null) {
            LogUtil.d("createApiClient", "createApiClient" + "-------0--------");
            // It is registered as a network interceptor, so the response body is wrapped before
            // Retrofit reads it and progress is reported against that read.
            client = new OkHttpClient().newBuilder().addNetworkInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    LogUtil.d("createApiClient", "createApiClient" + "-------1--------");
                    final okhttp3.Response response = chain.proceed(chain.request());
                    return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
                }
            }).build();
        }

        if (client != null) {
            retrofitBuilder.client(client);
        }
        // Each call builds a fresh Retrofit from the shared builder, so the returned service
        // reflects the base URL and client in place at this moment.
        return retrofitBuilder.build().create(clazz);
    }


    /**
     * 判断是否为空字符串、null或"null"
     */
    public static boolean isEmptyOrNull(CharSequence text) {
        // "NULL" and "Null" also count as empty, because the comparison ignores case.
        return text == null || text.length() == 0 || "null".equalsIgnoreCase(text.toString());
    }
}
