package com.galvovex.shengliribao.app;

/**
 * Addresses of the app's web pages (share links such as /news_detail, /topicColumn/). The web
 * base and the base are one address. config.AppConfig uses this one.
 */
public class AppConfig {
    private static final String BASE_URL = "https://h5.newsapp.example";
    /**
     * One shared instance, made when the class loads.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** The web pages' root, without a trailing '/'. */
    public String getBaseUrl() {
        // There is no trailing '/': a path is appended with its own leading slash.
        return BASE_URL;
    }

    /** Same as {@link #getBaseUrl()}. */
    public String getWebBaseUrl() {
        return getBaseUrl();
    }
}
