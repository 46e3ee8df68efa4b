/*
 * Keeps one process-wide app config, read lazily from the HTTP cache and refreshed from the
 * server. init stores the callback and then, on an RxJava io thread, reports code 1 once if a
 * config is already held or cached. It then calls load, which fetches through SupportApiProxy.
 * Successful replies are saved to memory and to the cache, and the callback receives code 2. The
 * loading flag keeps fetches from overlapping.
 */
package com.dordeno.mobile.platform.support;

import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.dordeno.mobile.platform.httpcore.HttpCore;
import com.dordeno.mobile.platform.support.api.SupportApiProxy;
import com.dordeno.mobile.platform.support.api.model.AppConfigResponse;

class AppConfigManagerImpl {

    private AppConfigResponse appConfig;
    /**
     * Replaced by each init call; the latest callback receives both code 1 and code 2 results.
     */
    private AppConfigCallback callback;
    private boolean loading = false;
    /**
     * Never reset, so code 1 is sent at most once per process, even across later init calls.
     */
    private boolean notified = false;

    private static volatile AppConfigManagerImpl instance;

    private AppConfigManagerImpl() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    static AppConfigManagerImpl getInstance() {
        if (instance == null) {
            synchronized (AppConfigManagerImpl.class) {
                if (instance == null) {
                    instance = new AppConfigManagerImpl();
                }
            }
        }
        return instance;
    }

    void init(final String appKey, final String lang, final boolean isAbTag, AppConfigCallback callback) {
        this.callback = callback;
        // Runs off the caller's thread because getAppConfig may read the cache and parse JSON, and
        // load subscribes to the request.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Example: on a first init with a cached entry, the callback gets onResult(1) now,
                // then onResult(2) if the fetch succeeds. load still runs afterwards, so the cache
                // is refreshed each time.
                if (getAppConfig() != null && AppConfigManagerImpl.this.callback != null && !notified) {
                    notified = true;
                    AppConfigManagerImpl.this.callback.onResult(1);
                }

                load(appKey, lang, isAbTag);
            }
        });
    }

    private void load(String appKey, String lang, boolean isAbTag) {
        // A null or empty appKey or lang skips the fetch, so only a cached result, if any, is
        // reported.
        if (!needCheck(appKey, lang)) {
            return;
        }
        Log.d("AppConfig:", " refreshAppConfig isWorking = " + loading);
        // A second init while a fetch is pending starts nothing new. Its callback still gets this
        // fetch's result, because onNext reads the replaced field.
        if (loading) {
            return;
        }
        loading = true;
        SupportApiProxy.appConfig(appKey, lang, isAbTag)
                .map(new Function<AppConfigResponse, Boolean>() {
                    @Override
                    public Boolean apply(AppConfigResponse appConfigResponse) throws Exception {
                        // Only successful replies overwrite the stored config; a failed one keeps
                        // the previous or cached value.
                        if (appConfigResponse.success) {
                            Log.d("AppConfig:", " efficacyList = " + (appConfigResponse.data == null ? null : appConfigResponse.data.efficacyList));
                            Log.d("AppConfig:", " abTagList = " + (appConfigResponse.data == null ? null : appConfigResponse.data.abTagList));
                            save(appConfigResponse);
                        }
                        return appConfigResponse.success;
                    }
                }).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean success) {
                // Cleared both here and in onError, so the next init can fetch again.
                loading = false;
                Log.d("AppConfig:", " onNext success " + success);
                if (success && callback != null) {
                    // Code 2 is sent only on success; failures and errors give the callback no
                    // result.
                    callback.onResult(2);
                }
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                Log.e("AppConfig:", " onError  ", e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void save(AppConfigResponse newResponse) {
        this.appConfig = newResponse;
        // Stored as JSON under the request path, the same key getAppConfig reads back after a
        // restart.
        HttpCore.getDordeNoHttpCache().put("/api/rest/support/efficacy/queryEfficacy",
                new Gson().toJson(newResponse));
    }

    private boolean needCheck(String appkey, String lang) {
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(lang)) {
            return false;
        }
        return true;
    }

    AppConfigResponse getAppConfig() {
        // The cache is read only while nothing is held in memory. A missing or unparsable entry
        // leaves null, so the read is retried on the next call.
        if (appConfig == null) {
            try {
                appConfig = new Gson().fromJson(HttpCore.getDordeNoHttpCache()
                        .get("/api/rest/support/efficacy/queryEfficacy"),
                        AppConfigResponse.class);
            } catch (Exception ignore) {
            }
        }
        return appConfig;
    }
}
