/*
 * Reports whether the active network is available and can show a "No Network!" toast; it needs
 * ApplicationHolder to already hold the application.
 */
package com.braletor.vakie.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkAvailable(boolean toast) {

        boolean isNetworkAvailable = checkNetwork();

        if (!checkNetwork() && toast) {
            ToastUtils.showTextWithGravity(ApplicationHolder.getApplication(), "No Network!", 0);
        }

        return isNetworkAvailable;
    }

    private static boolean checkNetwork() {
        ConnectivityManager cm =
                (ConnectivityManager) ApplicationHolder.getApplication()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        if (cm == null) {
            return false;
        }
        @SuppressLint("MissingPermission") NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
        return netWorkInfo != null && netWorkInfo.isAvailable();
    }

}
