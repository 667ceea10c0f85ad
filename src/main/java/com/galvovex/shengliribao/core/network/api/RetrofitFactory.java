package com.galvovex.shengliribao.core.network.api;

/**
 * Second name of {@link ApiServiceFactory}.
 */
public class RetrofitFactory {
    /**
     * Returns a service built on ApiServiceFactory's single Retrofit.
     */
    public static <T> T create(Class<T> service) {
        return ApiServiceFactory.createService(service);
    }
}
