/*
 * Static helpers that change an Activity window's status bar: a transparent overlay, a color, and
 * light or dark icon mode. Each returns quietly when the activity or window is null, and does
 * nothing below the API level its flags need (19, 21 or 23).
 */
package com.braletor.vakie.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import kotlin.jvm.JvmStatic

object StatusBarUtils {

    @JvmStatic
    fun makeStatusBarTransparent(activity: Activity?) {
        if (activity == null) return
        val window = activity.window
        if (window != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                val decorView = window.decorView
                // Lets content draw under the status bar while keeping insets stable; this
                // replaces all flags already set on the decor view.
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else if (Build.VERSION.SDK_INT >= 19) {
                // On API 19 and 20 the bar can only be made translucent, not fully transparent.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity?, statusColor: Int) {
        if (activity == null) return
        val window = activity.window
        if (window != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                window.statusBarColor = statusColor
            }
        }
    }

    @JvmStatic
    fun setLightMode(activity: Activity?) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity == null) return
            val window = activity.window
            if (window != null) {
                val decorView = window.decorView
                // ORs in the light-status-bar flag, keeping the other flags, so the bar's icons
                // draw dark.
                decorView?.systemUiVisibility = decorView?.systemUiVisibility!! or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    @JvmStatic
    fun setDarkMode(activity: Activity?) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity == null) return
            val window = activity.window
            if (window != null) {
                val decorView = window.decorView
                // Clears only the light-status-bar flag and leaves the others as they are.
                decorView?.systemUiVisibility = decorView?.systemUiVisibility!! and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}
