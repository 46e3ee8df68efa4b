/*
 * Maps the activity now shown to a fixed Chinese page label, falling back to "unknown", and logs
 * the result.
 */
package com.braletor.vakie

import android.util.Log
import com.braletor.vakie.base.BaseApplication
import com.braletor.vakie.router.TemplateExportMgr
import com.braletor.vakie.ui.activity.MainActivity
import com.braletor.vakie.ui.activity.VideoManagerActivity

object PageNameResolver {
    @JvmStatic
    fun getCurrentPageName(): String {
        val activity = BaseApplication.getCurrentActivity()
        // The match is on the exact runtime class, so a subclass of these activities yields
        // "unknown". The preview class is fetched again on each call.
        val from = when(activity.javaClass) {
            MainActivity::class.java -> "主页"
            VideoManagerActivity::class.java -> "作品管理"
            TemplateExportMgr.instance.getPreviewClass() -> "视频预览页"
            else -> "unknown"
        }
        Log.e("getFrom", "getFrom    $from")
        return from
    }
}
