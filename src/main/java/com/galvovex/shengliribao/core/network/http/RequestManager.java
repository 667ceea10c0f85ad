/*
 * Singleton wrapper that turns ApiService calls into RequestCallback events: each request method
 * fires onStart, enqueues a Retrofit call and reports onSuccess with the body's string form, or
 * onFail. The map-based methods first sign the parameter map through signParams and pass that
 * signature along with the url and map. The download methods write the body to a file on a
 * separate thread and report the file's path. loadImage decodes the body to a Bitmap, stores it in
 * the shared CacheManager and reports the Bitmap. The ApiService is built once in the constructor,
 * and the request methods rebuild it if it is ever null.
 */
package com.galvovex.shengliribao.core.network.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.common.AppPaths;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.core.network.api.ApiService;
import com.galvovex.shengliribao.core.network.api.ApiServiceFactory;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.home.model.BaoliaoPostBean;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求
 */
public class RequestManager {

    /**
     * Double-checked locking in getInstance relies on volatile, so another thread never sees a
     * partly constructed instance.
     */
    private static volatile RequestManager instance;
    /**
     * 保存正在请求的call
     */
    private HashMap<String, Call> calls = new HashMap<>();
    /**
     * 使用弱引用
     */
    private WeakReference<HashMap<String, Call>> callsRef;
    //Api对象
    ApiService apiService;

    //缓存
    public CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);

    private RequestManager() {
        // The weak reference wraps the same map that the strong calls field already keeps
        // reachable.
        callsRef = new WeakReference<>(calls);
        //Api对象
        apiService = ApiServiceFactory.createService(ApiService.class);
    }

    /**
     * The first call constructs the manager, and its field initializer fetches CacheManager with
     * ReaderApplication.applicationContext, so that context must be set before then.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * 普通的get请求
     */
    public Call getRequest(String urlParams, final RequestCallback callback) {
        LogUtil.e("simpleGetRequest urlParams ", urlParams);
        // onStart runs synchronously on the caller's thread, before the call is even created.
        if (callback != null) {
            callback.onStart();
        }
        // The constructor normally sets apiService already; this rebuilds it only if it has been
        // lost.
        if (apiService == null) {
            apiService = ApiServiceFactory.createService(ApiService.class);
        }

        // urlParams is handed unchanged to ApiService.getRequest and is also the key under which
        // the call is stored below.
        Call call = apiService.getRequest(urlParams);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status still arrives in onResponse, not onFailure. For example, a 404
                // lands in the else branch and reports onFail with an empty message.
                if ((response != null) && response.isSuccessful()) {
                    // The caller receives body().toString(). With a null body it gets onFail with
                    // the "no return value" text instead.
                    if ((response.body() != null) && (response.body().toString() != null)) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail("no return value : ");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFail("");
                }
            }
        });
        // Stored after enqueue and keyed by urlParams, so a second request with the same urlParams
        // replaces the earlier entry in calls.
        calls.put(urlParams, call);
        return call;
    }

    /**
     * 普通的post请求
     */
    public Call postRequest(String urlParams, final RequestCallback callback) {
        LogUtil.e("simpleGetRequest urlParams ", urlParams);
        if (callback != null) {
            callback.onStart();
        }
        if (apiService == null) {
            apiService = ApiServiceFactory.createService(ApiService.class);
        }

        // Same flow as getRequest, differing only in calling ApiService.postRequest.
        Call call = apiService.postRequest(urlParams);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if ((response != null) && response.isSuccessful()) {
                    if ((response.body() != null) && (response.body().toString() != null)) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail("no return value : ");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFail("");
                }
            }
        });
        // Keyed like getRequest, so a GET and a POST with the same urlParams overwrite each other
        // in calls.
        calls.put(urlParams, call);
        return call;
    }

    /**
     * post请求
     */
    public Call postParams(final String url, final HashMap params, final RequestCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        if (apiService == null) {
            apiService = ApiServiceFactory.createService(ApiService.class);
        }

        // signParams runs before the call is built and may return null for an empty map, a missing
        // AVMP instance or a signing error. That null is passed on as the first argument.
        Call call = apiService.postParams(signParams(params), url, params);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if ((response != null) && response.isSuccessful()) {
                    if ((response.body() != null) && (response.body().toString() != null)) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail("no return value : ");
                        }
                    }
                } else {
                    // Here an unsuccessful status reports the same "no return value" text as a
                    // null body, so callers cannot tell the two cases apart.
                    if (callback != null) {
                        callback.onFail("no return value : ");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFail("");
                }
            }
        });
        // Unlike getRequest and postRequest, this call is not recorded in calls. The returned Call
        // is the only handle for cancelling it.
        return call;
    }
    /**
     * get请求
     */
    public Call getParams(final String url, final HashMap params, final RequestCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        if (apiService == null) {
            apiService = ApiServiceFactory.createService(ApiService.class);
        }

        // Same signing and callback flow as postParams, sent through ApiService.getParams.
        Call call = apiService.getParams(signParams(params), url, params);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if ((response != null) && response.isSuccessful()) {
                    if ((response.body() != null) && (response.body().toString() != null)) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail("no return value : ");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("no return value : ");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFail("");
                }
            }
        });
        return call;
    }
    /**
     * put请求
     */
    public Call putParams(final String url, final HashMap params, final RequestCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        if (apiService == null) {
            apiService = ApiServiceFactory.createService(ApiService.class);
        }

        // Same signing and callback flow as postParams, sent through ApiService.putParams.
        Call call = apiService.putParams(signParams(params), url, params);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if ((response != null) && response.isSuccessful()) {
                    if ((response.body() != null) && (response.body().toString() != null)) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail("no return value : ");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("no return value : ");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFail("");
                }
            }
        });
        return call;
    }

    /**
     * 根据实体参数post请求
     */
    public Call postBean(final String url, BaoliaoPostBean bean, final RequestCallback callback) {

        if (callback != null) {
            callback.onStart();
        }
        if (apiService == null) {
            apiService = ApiServiceFactory.createService(ApiService.class);
        }

        // The bean is passed through as is, and no signature is computed, unlike the map-based
        // methods.
        Call call = apiService.postBean(url, bean);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if ((response != null) && response.isSuccessful()) {
                    if ((response.body() != null) && (response.body().toString() != null)) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail("no return value : ");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("no return value : ");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFail("");
                }
            }
        });
        return call;
    }

    /**
     * 下载文件
     */
    public void downloadFile(final String urlParams, final String filePath, final RequestCallback callback) {

        // Unlike RetrofitClient.downloadFile, callback is not null-checked, so callers must pass
        // a non-null callback.
        callback.onStart();
        apiService.downloadFile(urlParams).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A body whose byteStream is null is treated like a missing body and fails before
                // any worker thread is started.
                if (response == null || response.body() == null || response.body().byteStream() == null) {
                    callback.onFail("");
                    return;
                }
                LogUtil.d("downloadFile", "downloadFile" + "-onResponse-" + response.body().byteStream());
                // Writing the stream runs on a new thread so the enqueue callback thread is not
                // blocked. onSuccess and onFail below are therefore called from that worker
                // thread, and any UI work in the callback must switch threads itself.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Success is decided only by whether the returned File exists afterwards,
                        // and onSuccess receives that file's path string.
                        File inputFile = AppPaths.saveFile(filePath, response.body().byteStream());
                        LogUtil.d("downloadFile", "-downloadFile-" + inputFile.getAbsolutePath());
                        if (inputFile.exists()) {
                            LogUtil.d("downloadFile", "-downloadFile-" + 0);
                            callback.onSuccess(inputFile.getPath());
                        } else {
                            LogUtil.d("downloadFile", "-downloadFile-" + 1);
                            callback.onFail("");
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors report an empty message, the same as a missing body, so the two
                // are indistinguishable to the caller.
                callback.onFail("");
            }
        });
    }

    /**
     * 存储可用时下载文件，否则提示下载失败
     */
    public void downloadFileIfAllowed(final String urlParams, final String filePath, final RequestCallback callback) {
        // When storage is unavailable, no request is made and the callback is never invoked at
        // all. Not even onStart is called in this method, so the caller's only signal is the
        // toast.
        if (AppPaths.isStorageAvailable()) {
            Call<ResponseBody> call = apiService.downloadFile(urlParams);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response == null || response.body() == null) {
                        callback.onFail("");
                        return;
                    }

                    LogUtil.d("downloadFile", "downloadFile" + "-onResponse-" + response.body().byteStream());


                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Same existence check as downloadFile, but the stream is written
                            // through AppPaths.saveStorageFile instead of saveFile.
                            File inputFile = AppPaths.saveStorageFile(filePath, response.body().byteStream());
                            LogUtil.d("downloadFile", "-downloadFile-" + inputFile.getAbsolutePath());
                            if (inputFile.exists()) {
                                LogUtil.d("downloadFile", "-downloadFile-" + 0);
                                callback.onSuccess(inputFile.getPath());
                            } else {
                                LogUtil.d("downloadFile", "-downloadFile-" + 1);
                                callback.onFail("");
                            }
                        }
                    }).start();


                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    callback.onFail("");
                }
            });
        } else {
            // The message comes from the down_fail string resource of the application instance.
            ToastUtil.show(ReaderApplication.getInstace(), ReaderApplication.getInstace().getResources().getString(R.string.down_fail));
        }
    }

    /**
     * 加载图片并缓存，成功缓存后返回bitmap
     */
    public void loadImage(final String urlParams, final String cacheKey, final RequestCallback callback) {
        callback.onStart();
        Call<ResponseBody> call = apiService.downloadFile(urlParams);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // The null check and the decode both run on the worker thread, so every outcome
                // except onFailure, including this early failure, is delivered off the enqueue
                // callback thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (response == null || response.body() == null) {
                            callback.onFail("");
                            return;
                        }

                        Bitmap loadImage = null;
                        // Decode exceptions are caught and turned into a null bitmap, so they end
                        // in onFail rather than killing the worker thread.
                        try {
                            loadImage = BitmapFactory.decodeStream(response.body().byteStream());
                        } catch (Exception e) {
                            loadImage = null;
                        }
                        // A null or already recycled bitmap is neither cached nor returned.
                        if (loadImage == null || loadImage.isRecycled()) {
                            callback.onFail("");
                            return;
                        }
                        cacheManager.put(cacheKey, loadImage, 86400);//存储24小时
                        // onSuccess receives the Bitmap itself, the same object just put in the
                        // cache, rather than a string.
                        callback.onSuccess(loadImage);
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFail("");
            }
        });
    }

    /**
     * 使用AVMP对参数签名，失败时返回null
     */
    private String signParams(HashMap params) {
        // Returns null unless the map has entries and the AVMP instance exists; for example, an
        // empty map gives null without touching AVMP.
        String needAvmpPara = null;
        try {
            // A null map throws inside the try, and the empty catch swallows it, so that case also
            // yields null.
            if (params.size() > 0) {
                LogUtil.i("avmpSignToken", params.toString());
                if (ReaderApplication.getInstace().getAVMP() != null) {
                    // The map's toString form is signed as UTF-8 bytes, so the signature depends
                    // on the map's iteration order. The returned bytes are read back as a UTF-8
                    // string.
                    byte[] bytes = ReaderApplication.getInstace().getAVMP().avmpSign(3, params.toString().getBytes("UTF-8"));
                    needAvmpPara = new String(bytes, "UTF-8");
                }
            }
        } catch (Exception e) {
        }
        return needAvmpPara;
    }
}
