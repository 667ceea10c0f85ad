package com.galvovex.shengliribao.core.network.api;

import com.galvovex.shengliribao.core.network.api.converter.ResponseConverterFactory;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit services. The requests name full URLs; BASE_URL only completes relative ones.
 */
public class ApiServiceFactory {
    public static final String BASE_URL = "https://h5.newsapp.example/api/";

    /**
     * Runs the calls' callbacks on the main thread, as Retrofit does on Android; it cannot tell
     * the Robolectric host from a plain JVM.
     */
    public static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posting to the main looper runs every callback on the UI thread, whatever thread the
            // call finished on.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * Converter factories are asked in the order added. JsonConverterFactory serves bodies and
     * headers, and ResponseConverterFactory serves String answers.
     */
    private static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .callbackExecutor(MAIN_THREAD)
            .addConverterFactory(new JsonConverterFactory())
            .addConverterFactory(ResponseConverterFactory.create())
            .build();

    /**
     * Every service shares this one Retrofit.
     */
    public static <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
