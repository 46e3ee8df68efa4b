/*
 * Holds the process-wide Application that the utility classes read; setApplication must run before
 * them, because getApplication returns null until then and callers dereference it directly.
 */
package com.braletor.vakie.utils;

import android.app.Application;

public class ApplicationHolder {
    private static Application application;

    public static void setApplication(Application application) {
        ApplicationHolder.application = application;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getAppName() {
        return "Vakie";
    }

}
