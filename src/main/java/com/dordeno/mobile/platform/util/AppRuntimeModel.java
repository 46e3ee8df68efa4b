/*
 * Holds app version name, version code and start time, filled either from values saved earlier in
 * SharedPreferences or from the running app, and written back by save under the same three keys.
 */
package com.dordeno.mobile.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App运行时信息模型
 */
public class AppRuntimeModel {

    private static final String KEY_VERSION_NAME = "version_name";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_START_TIME = "start_time";

    // APP版本名
    public String versionName;
    // APP版本码
    public long versionCode;
    // APP启动时间，毫秒，System.currentTimeMillis()
    public long startTime;

    // 从SharedPreferences中获取信息
    public AppRuntimeModel(SharedPreferences sp) {
        // Before any save these defaults give a null name and 0 for both longs.
        versionName = sp.getString(KEY_VERSION_NAME, null);
        versionCode = sp.getLong(KEY_VERSION_CODE, 0);
        startTime = sp.getLong(KEY_START_TIME, 0);
    }

    // 从应用上下文获取信息
    public AppRuntimeModel(Context context) {
        versionName = AppVersionUtil.getAppVersionName(context);
        versionCode = AppVersionUtil.getAppVersionCode(context);
        startTime = System.currentTimeMillis();
    }

    // 保存信息到SharedPreferences中
    public void save(SharedPreferences sp) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        sp.edit().putString(KEY_VERSION_NAME, versionName)
                .putLong(KEY_VERSION_CODE, versionCode)
                .putLong(KEY_START_TIME, startTime)
                .apply();
    }
}
