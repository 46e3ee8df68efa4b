package com.braletor.vakie.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens this app's store page so the user can update; the web page when no store app is there. */
object UpdateUtils {
    @JvmStatic
    fun startUpdate(activity: Activity) {
        val id = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: android.content.ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }
}
