/*
 * Turns a video file on disk into a Uri that can be handed to another app. It first looks up the
 * file in the MediaStore video collection, or registers it there. Only if that gives nothing does
 * it fall back to a FileProvider uri on API 24 and later, or a plain file uri on earlier versions.
 * getVideoUri is the single public entry point. The private helpers query by path, insert a new
 * row, and check that an inserted row can be opened for reading.
 */
package com.braletor.vakie.sns

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileNotFoundException

object MediaUriHelper {

    /**
     * Get Video Uri.
     *
     * @param ctx       Context
     * @param video     Video File.
     * @return Video Uri or fileprovider uri or file uri.
     */
    fun getVideoUri(ctx: Context, video: File): Uri? {
        // A MediaStore content uri wins; the fallback below runs only when both the lookup and the
        // insert yield nothing.
        findOrInsertVideoUri(ctx, video)?.let { return it }

        //Use file provider uri or file uri
        val appContext = ctx.applicationContext
        var uri: Uri? = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> getFileProviderUri(appContext, video)
            else -> Uri.fromFile(video)
        }
        if (null == uri) {
            return null
        }
        appContext.grantUriPermission(
            appContext.packageName,
            uri,
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
        appContext.grantUriPermission(
            appContext.packageName,
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        return uri
    }

    private fun findOrInsertVideoUri(context: Context?, file: File?): Uri? {
        if (null == file) {
            throw NullPointerException()
        }
        val absolutePath = file.absolutePath
        if (context != null) {
            // Matches by full path first, then falls back to the canonical path.
            var id = queryVideoIdBy(context, MediaStore.Images.Media.DATA, absolutePath)
            if (null == id) {
                // The canonical path resolves symlinks and relative segments, so a row stored
                // under another spelling of the same location can still match.
                id = queryVideoIdBy(context, MediaStore.Images.Media.DATA, file.canonicalPath)
            }
            var uri = when {
                // The row id is appended to the video collection uri, so id 42 gives the
                // collection uri followed by /42.
                id != null -> Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id)
                else -> null
            }

            if (null == uri) {
                val values = ContentValues()
                values.put(MediaStore.Video.Media.DATA, absolutePath)
                values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
                uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                if (null == uri) {
                    return null
                }
                // The new row is returned only if a read descriptor opens on it; otherwise null is
                // returned and getVideoUri falls back.
                if (canOpenUri(context, uri)) {
                    return uri
                }
                return null
            }
            return uri
        }
        return null
    }

    private fun canOpenUri(context: Context, uri: Uri): Boolean {
        // Only FileNotFoundException counts as unreadable; any other exception from the open
        // propagates to the caller.
        val pfd: ParcelFileDescriptor? = try {
            context.contentResolver.openFileDescriptor(uri, "r");
        } catch (e: FileNotFoundException) {
            return false
        }
        try {
            pfd?.close()
        } catch (e: Throwable) {
            // a failure while closing is ignored
        }
        return true
    }

    /**
     * Query Video id by key.
     *
     * @param context Context
     * @param key     SQL key
     */
    private fun queryVideoIdBy(context: Context, key: String, value: String): Int? {
        var id: Int? = null
        val contentResolver = context.contentResolver
        val queryColumns = arrayOf(MediaStore.Video.VideoColumns._ID)

        val cursor = contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            queryColumns,
            "$key=? ",
            arrayOf(value),
            null
        )
        cursor?.use {
            with(it) {
                if (moveToFirst()) {
                    // When several rows share the path, only the first one the cursor returns is
                    // used.
                    id = getInt(getColumnIndex(MediaStore.Images.Media._ID))
                }
            }
        }
        return id
    }

    /**
     * Get FileProvider uri by File.
     *
     * @param context Context
     * @param file    File
     * @return FileProvider Uri
     */
    private fun getFileProviderUri(context: Context, file: File): Uri? {
        var uri: Uri? = null
        try {
            // The authority is the package name plus ".provider" and must match the provider
            // declared in the manifest; getUriForFile throws for files outside its paths, and that
            // is caught here as null.
            uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return uri
    }
}
