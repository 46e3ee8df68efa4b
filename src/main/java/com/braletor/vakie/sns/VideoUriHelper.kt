/*
 * Resolves a shareable Uri for a local video file, preferring a MediaStore content Uri and falling
 * back to a file-based Uri. The public entry first looks the file up in the external video table
 * by path and inserts a new row when no row matches. A content Uri is returned only if the
 * resolver can open it for reading. Otherwise the fallback is a FileProvider Uri on API 24 and
 * above, or a plain file Uri below that. The fallback Uri is granted read and write permission for
 * the app's own package. The object holds no state, so calls do not depend on order.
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

/**
 * 本地视频加载Uri
 */
object VideoUriHelper {

    fun getUriForVideoFile(ctx: Context, video: File): Uri? {
        var videoUri = getVideoContentUri(ctx, video)

        // A MediaStore hit is returned straight away, with no permission grants, because the
        // grants below apply only to the fallback Uris.
        if (videoUri != null) {
            return videoUri
        }

        val context = ctx.applicationContext

        videoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getUriForFileAboveNougat(context, video)
        } else {
            Uri.fromFile(video)
        }

        // A null here comes only from the FileProvider branch, when getUriForFileAboveNougat
        // caught an exception.
        if (videoUri == null) {
            return null
        } else {
            // 加入授权信息
            context.grantUriPermission(
                context.packageName,
                videoUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            context.grantUriPermission(
                context.packageName,
                videoUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            return videoUri
        }
    }


    /**
     * Matches by absolute path, then by canonical path. Returns null when context is null.
     */
    private fun getVideoContentUri(context: Context?, file: File?): Uri? {
        val path = file!!.absolutePath

        if (context != null) {
            var id = getDataUriId(context, "_data", path)

            if (id == null) {
                id = getDataUriId(context, "_data", file.canonicalPath)
            }

            if (id != null) {
                // The row id becomes the last path segment; for example, id 42 gives the video
                // table Uri ending in "/42".
                return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id)
            }

            // No existing row matched either path, so a new row is built with only the absolute
            // path and the file name.
            val values = ContentValues()
            values.put(MediaStore.Video.Media.DATA, path)
            values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)

            // 插入到video媒体库，返回视频Uri
            val videoUri = context.contentResolver.insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                values
            )
            if (videoUri != null && isFileExist(context, videoUri)) {
                return videoUri
            }
            // An inserted Uri that cannot be opened is not returned, so the caller falls back.
            return null
        }
        return null
    }

    /**
     * Reports whether the Uri can be opened read-only; a FileNotFoundException means false, and a
     * successful open means true.
     */
    private fun isFileExist(context: Context, uri: Uri): Boolean {
        var fileDescriptor: ParcelFileDescriptor? = null
        try {
            fileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
        } catch (e: FileNotFoundException) {
            return false
        } finally {
            // The descriptor is opened only as a check, so it is closed at once, and any error
            // while closing is ignored.
            runCatching {
                fileDescriptor?.close()
            }
        }
        return true
    }


    /**
     * Queries only the _ID column of the external video table for rows where the given column
     * equals the value, passed as a bound argument. It returns the first row's id, or null when
     * there are no rows or the cursor is null. The use block closes the cursor.
     */
    private fun getDataUriId(
        context: Context,
        column: String,
        value: String
    ): Int? {
        val cursor = context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns._ID),
            "$column=? ", arrayOf(value), null
        )
        if (cursor != null) {
            return cursor.use {
                if (it.moveToFirst()) {
                    it.getInt(it.getColumnIndex(MediaStore.MediaColumns._ID))
                } else {
                    null
                }
            }
        }
        return null
    }


    private fun getUriForFileAboveNougat(context: Context, file: File): Uri? {
        try {
            // The authority is the package name plus ".provider", and it must match a provider
            // declared for this app. A file outside that provider's configured paths throws, and
            // the catch below turns that into null.
            return FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

}
