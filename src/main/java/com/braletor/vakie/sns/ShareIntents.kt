/*
 * Sends a video to one specific app with an ACTION_SEND intent and reports the outcome as a
 * number: 1 when the activity was started, -1 when no activity in that package handles the intent,
 * and -2 when there is no video to share.
 */
package com.braletor.vakie.sns

import android.app.Activity
import android.content.Intent
import java.io.File

object ShareIntents {
    /** Callers reach the helper as ShareIntents.instance. */
    val instance get() = this


    fun shareContent(activity: Activity, packageName: String, shareContent: ShareContent): Int = when {
        shareContent.videoPath != null -> shareVideoFile(activity, packageName, shareContent.videoPath!!)
        else -> -2 // nothing to share
    }

    fun shareVideoFile(activity: Activity, packageName: String, filePath: String): Int {
        val videoUri = MediaUriHelper.getVideoUri(activity, File(filePath))
        val shareIntent = Intent().apply {

            // Limiting the intent to one package makes queryIntentActivities answer whether that
            // app is installed and accepts video.
            setPackage(packageName)

            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, videoUri)
            setType("video/*")
        }
        val packageManager = activity.packageManager
        val activities = packageManager.queryIntentActivities(shareIntent, 0)

        // No activity can handle the intent, so the target app is not available.
        return when {

            activities.isNullOrEmpty() -> { -1 }

            else -> {
                activity.startActivity(shareIntent)
                1
            }
        }
    }
}
