/*
 * Fetches the app's version name from PackageManager once and caches it; lookup exceptions are
 * swallowed, returning null.
 */
package com.braletor.vakie.utils

import android.content.Context

object AppInfo {

    private var versionName: String? = null

    fun getAppVersionName(context: Context): String? {
        if (versionName != null) return versionName
        try {
            val packageManager = context.packageManager
            val packInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionName = packInfo.versionName
            // A missing name gives "", but a null field means the next call queries again.
            if (versionName == null || versionName!!.isEmpty()) {
                return ""
            }
        } catch (e: Exception) {
        }

        return versionName
    }


}
