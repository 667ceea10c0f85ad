/*
 * Lazily builds one Retrofit client whose converter turns any response body into its raw String.
 * getConfigUrl adds this build's site id from resources, and getConfig returns an unstarted Call
 * that the caller enqueues or cancels. Callbacks run on the executor
 * ApiServiceFactory.MAIN_THREAD.
 */
package com.galvovex.shengliribao.welcome.api;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Fetches the app config. The call's body is the config's JSON text, so its toString() is the
 * JSON the server sent.
 */
public class ConfigApiManager {
    /**
     * Used both as Retrofit's base and as the prefix of the full address from getConfigUrl.
     */
    private static final String BASE_URL = "https://h5.newsapp.example/api/";
    private static ConfigApiManager instance;
    private final ConfigApi api;

    interface ConfigApi {
        @GET
        Call<Object> getConfig(@Url String url);
    }

    private ConfigApiManager() {
        api = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .callbackExecutor(com.galvovex.shengliribao.core.network.api.ApiServiceFactory.MAIN_THREAD)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        return new Converter<ResponseBody, Object>() {
                            @Override
                            public Object convert(ResponseBody value) throws java.io.IOException {
                                try {
                                    // Reads the whole body as text whatever type was asked for;
                                    // the finally closes the body even when reading throws.
                                    return value.string();
                                } finally {
                                    value.close();
                                }
                            }
                        };
                    }
                })
                .build()
                .create(ConfigApi.class);
    }

    /**
     * synchronized so two threads calling first cannot build two clients.
     */
    public static synchronized ConfigApiManager getInstance() {
        if (instance == null) {
            instance = new ConfigApiManager();
        }
        return instance;
    }

    /** The config address for this site. */
    public String getConfigUrl() {
        return BASE_URL + "getConfig?sid="
                + ReaderApplication.getInstace().getResources().getString(R.string.post_sid);
    }

    public Call<Object> getConfig(String url) {
        return api.getConfig(url);
    }
}
