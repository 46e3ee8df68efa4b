/*
 * Turns on ARouter's log output and debug mode only when isDebug is true; with false it changes
 * nothing.
 */
package com.braletor.vakie.startup;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Start-up settings fixed in attachBaseContext, before onCreate initialises ARouter and the SDKs.
 */
public class StartupConfig {
    /**
     * In debug, ARouter logs and rebuilds its route map on every start; both must be set before
     * ARouter.init.
     */
    public static void init(Application app, boolean isDebug) {
        if (isDebug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
    }
}
