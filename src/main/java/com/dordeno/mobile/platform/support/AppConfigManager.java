/*
 * Static entry point that forwards loading and reading of the app config to the single
 * AppConfigManagerImpl instance.
 */
package com.dordeno.mobile.platform.support;

import com.dordeno.mobile.platform.support.api.model.AppConfigResponse;

public class AppConfigManager {

    /**
     * 加载appconfig
     */
    public static void load(String appKey, String lang, boolean isAbTag, AppConfigCallback callback) {
        // Returns at once; the cache check and the server fetch run on an io thread, and results
        // arrive through the callback.
        AppConfigManagerImpl.getInstance().init(appKey, lang, isAbTag, callback);
    }

    /**
     * 获取本地的app配置
     *
     * @return AppConfigResponse
     */
    public static AppConfigResponse getAppConfig() {
        return AppConfigManagerImpl.getInstance().getAppConfig();
    }
}
