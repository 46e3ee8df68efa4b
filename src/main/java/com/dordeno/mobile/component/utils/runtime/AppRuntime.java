/*
 * Classifies the current launch as normal, first or post-upgrade by comparing the launch record
 * saved in shared preferences with the running version, then overwrites that record with the
 * current launch. init must run before isOpenState gives a meaningful answer; later calls to init
 * do nothing.
 */
package com.dordeno.mobile.component.utils.runtime;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dordeno.mobile.component.utils.AppVersionUtils;
import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

/**
 * @apiNote service: 应用Application数据池
 */
public class AppRuntime {
    // 0：正常启动, 1代表首次启动，2代表升级后的启动
    private static int openState = 0;
    //上次启动时间
    private static long lastStartTime = 0;

    private static long launchFirstOpenTime = 0;

    private static boolean initialized = false;

    /**
     * 初始化Application数据池
     */
    public static void init(Context context) {
        // The guard keeps a second call from overwriting the stored record and losing the previous
        // start time.
        if (initialized) return;

        initialized = true;
        IVivaSharedPref vivaPref = VivaSharedPref.newInstance(context, "App_RuntimeSp");
        String persistStr = vivaPref.getString("App_RuntimeSp", null);
        // Gson returns null for a null string, which isFirstLaunch treats as a first launch.
        AppRuntimeModel persist = new Gson().fromJson(persistStr, AppRuntimeModel.class);

        AppRuntimeModel current = new AppRuntimeModel();
        current.versionName = AppVersionUtils.getAppVersionName();
        current.versionCode = AppVersionUtils.getAppVersionCode();
        current.startTime = System.currentTimeMillis();
        boolean firstLaunch = isFirstLaunch(persist);
        // On a first launch the first-open time starts at now; otherwise it is carried over from
        // the stored record.
        current.firstOpenTime = firstLaunch ? System.currentTimeMillis() : persist.firstOpenTime;
        launchFirstOpenTime = current.firstOpenTime;

        // Store current launch data.
        vivaPref.setString("App_RuntimeSp", new Gson().toJson(current));

        if (firstLaunch) {
            openState = 1;//首次启动
        } else {
            lastStartTime = persist.startTime;
            // isFirstLaunch has already rejected an empty stored name, so only a differing version
            // name, not code, marks an upgrade.
            if (!persist.versionName.equals(current.versionName)) openState = 2;
        }
    }

    /**
     * 是否是首次启动
     */
    private static boolean isFirstLaunch(AppRuntimeModel persist) {
        return (
                persist == null || persist.startTime == 0 ||
                        persist.versionCode <= 0 || TextUtils.isEmpty(persist.versionName)
        );
    }


    public static boolean isOpenState(int state) {
        return openState == state;
    }
}
