package com.galvovex.shengliribao.core;

/**
 * The news server's address that the app's web pages (score details, score rules) hang under.
 */
public class UrlConfig {
    private static final UrlConfig INSTANCE = new UrlConfig();

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    /** The server address without a trailing slash; callers append "/page?query". */
    public String getBaseUrl() {
        // A fixed value on the same server as OssUploadManager's config URL.
        return "https://h5.newsapp.example/api";
    }
}
