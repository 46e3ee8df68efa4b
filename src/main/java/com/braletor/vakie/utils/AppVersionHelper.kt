/*
 * Reads the app's version name from the package manager once and keeps it in a process-wide field,
 * so later calls skip the lookup.
 */
package com.braletor.vakie.utils

import android.content.Context

object AppVersionHelper {
    private var cachedVersionName: String? = null
    fun getVersionName(context: Context): String? {
        if (cachedVersionName != null) {
            return cachedVersionName
        }
        try {
            val packageManager = context.packageManager
            cachedVersionName =
                packageManager.getPackageInfo(context.packageName, 0).versionName
            // A null name is returned as an empty string but stays cached as null, so the next
            // call repeats the lookup.
            if (null == cachedVersionName) {
                return ""
            } else if (cachedVersionName!!.isEmpty()) {
                return ""
            }
        } catch (e: Exception) {
        }
        return cachedVersionName
    }
}
