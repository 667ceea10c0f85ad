package com.galvovex.shengliribao.config;

/** The web page addresses under this package's name; app.AppConfig holds them. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        // Delegates on every call, so values always follow app.AppConfig.
        return com.galvovex.shengliribao.app.AppConfig.getInstance().getBaseUrl();
    }

    public String getWebBaseUrl() {
        return com.galvovex.shengliribao.app.AppConfig.getInstance().getWebBaseUrl();
    }
}
