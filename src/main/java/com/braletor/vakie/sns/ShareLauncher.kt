/*
 * Sends a video file to one app through an ACTION_SEND intent and reports the outcome as a code: 1
 * when started, -1 when the package has no matching activity, -2 when the content has no video
 * path.
 */
package com.braletor.vakie.sns

import android.app.Activity
import android.content.Intent

import java.io.File

object ShareLauncher {

    fun shareTo(activity: Activity, packageName: String, shareContent: ShareContent): Int {
        shareContent.videoPath?.let {
            return shareTo(activity, packageName, it)
        }
        return -2
    }

    fun shareTo(activity: Activity, packageName: String, filePath: String): Int {
        val uri = VideoUriHelper.getUriForVideoFile(activity, File(filePath))
        val intent = Intent()
        intent.`package` = packageName
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = "video/*"
        // Checks for a handler first so startActivity is not called without one.
        val listShare = activity.packageManager.queryIntentActivities(intent, 0)
        if (listShare.isNullOrEmpty()) {
            return -1
        } else {
            activity.startActivity(intent)
        }
        return 1
    }
}
