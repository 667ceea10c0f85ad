/*
 * loadConfig shows loading, then either reads the cache at once when offline or enqueues the
 * fetch. The callback parses the answer and stores the raw JSON only when it parses, so a bad
 * answer never replaces a good cached config. Every path ends in show or useCachedConfig. destroy
 * cancels the call and nulls the view, and each view call checks for null because callbacks may
 * still arrive afterwards.
 */
package com.galvovex.shengliribao.welcome.presenter;

import android.content.Context;

import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.util.NetworkUtil;
import com.galvovex.shengliribao.welcome.api.ConfigApiManager;
import com.galvovex.shengliribao.welcome.beans.ConfigResponse;
import com.galvovex.shengliribao.welcome.view.SplashView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the app config for the splash screen and keeps it as "cache_config" (read later by
 * the home, detail and register screens). Without network, or when the fetch fails, the config
 * cached by an earlier start is used; with none cached the view shows the error.
 */
public class SplashPresenterImpl implements SplashPresenter {
    private final Context context;
    private SplashView view;
    private Call<Object> call;

    public SplashPresenterImpl(Context context, SplashView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadConfig() {
        // A null view means the presenter was destroyed, so there is nothing to report to.
        if (view == null) {
            return;
        }
        view.showLoading();
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // true makes a missing cache show the no-network message rather than the generic
            // error.
            useCachedConfig(true);
            return;
        }
        ConfigApiManager api = ConfigApiManager.getInstance();
        call = api.getConfig(api.getConfigUrl());
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> c, Response<Object> response) {
                ConfigResponse config = null;
                if (response.isSuccessful() && response.body() != null) {
                    // The converter makes the body a String, so toString gives the raw JSON.
                    String json = response.body().toString();
                    config = ConfigResponse.objectFromData(json);
                    if (config != null) {
                        // Cached only after parsing succeeds, so a malformed answer cannot replace
                        // a good earlier copy.
                        CacheManager.getInstance(context).put("cache_config", json);
                    }
                }
                if (config != null) {
                    show(config);
                } else {
                    // A non-2xx status, an empty body or an unparseable answer all fall back to
                    // the cache, with false selecting showError.
                    useCachedConfig(false);
                }
            }

            @Override
            public void onFailure(Call<Object> c, Throwable t) {
                // destroy's cancel also lands here; skipping it stops a dead screen from getting a
                // fallback.
                if (!c.isCanceled()) {
                    useCachedConfig(false);
                }
            }
        });
    }

    private void useCachedConfig(boolean offline) {
        ConfigResponse cached = ConfigResponse.objectFromData(CacheManager.getInstance(context).getAsString("cache_config"));
        if (cached != null) {
            show(cached);
        } else if (view != null) {
            view.hideLoading();
            if (offline) {
                view.showNetError();
            } else {
                view.showError("");
            }
        }
    }

    private void show(ConfigResponse config) {
        if (view != null) {
            view.hideLoading();
            view.loadSplashData(config);
        }
    }

    /** Stops a fetch still running and lets the screen go. */
    public void destroy() {
        if (call != null) {
            call.cancel();
        }
        // With the view gone, every later callback path becomes a no-op.
        view = null;
    }

    @Override
    public void detachView() {
        // BasePresenter's onDestroy calls detachView, so a screen that calls onDestroy also
        // reaches this cleanup.
        destroy();
    }
}
