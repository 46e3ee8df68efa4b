/*
 * Initialises the AppsFlyer SDK with DEV_KEY and then starts it for the application.
 */
package com.braletor.vakie.billing;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;

/**
 * Starts AppsFlyer; the billing clients read its device id (getAppsFlyerUID) for purchase reports.
 */
public class AppsFlyerInit {
    private static final String DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    public static void initAppsFlyer(Application application) {
        // Null passes no conversion listener; init must come before start.
        AppsFlyerLib.getInstance().init(DEV_KEY, null, application);
        AppsFlyerLib.getInstance().start(application);
    }
}
