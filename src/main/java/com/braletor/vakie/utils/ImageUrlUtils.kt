/*
 * Provides string helpers for image and file URLs. They add an http scheme, request a webp variant
 * through an x-oss-process query, and split a name and extension from the last path segment.
 * getFileName relies on getFileExtension to strip the extension and then reattach it.
 */
package com.braletor.vakie.utils

import android.text.TextUtils
import java.util.Locale

object ImageUrlUtils {
    @JvmStatic
    fun addHttpPrefix(imageUrl: String?): String? {
        if (!TextUtils.isEmpty(imageUrl) && imageUrl?.startsWith("http") == false ) {
            return "http://$imageUrl"
        }
        return imageUrl
    }

    @JvmStatic
    fun toWebpUrl(imageUrl: String?): String {
        var targetUrl = imageUrl
        targetUrl = addHttpPrefix(targetUrl)
        // The match is case-insensitive, so ".WEBP" URLs are also returned without the query.
        if (targetUrl != null && targetUrl.lowercase(Locale.CHINA).endsWith("webp")) {
            return targetUrl
        }
        return "$targetUrl?x-oss-process=image/format,webp"
    }

    @JvmStatic
    fun getFileName(fileUrl: String?): String? {
        if( fileUrl == null || !fileUrl.contains(".") ) {
            return fileUrl + ""
        }
        var rst: String?
        val fileType = getFileExtension(fileUrl)
        val fileSplits = fileUrl.split("/")
        rst = if (fileSplits.isNotEmpty()) {
            fileSplits[fileSplits.size - 1]
        } else {
            fileUrl
        }
        if (fileType != null) {
            rst = rst.replace(fileType, "")
        }
        val regex = "[^[A-Za-z0-9]+$]".toRegex()
        return rst.replace(regex, "") + "." + fileType
    }

    @JvmStatic
    fun getFileExtension(fileUrl: String?): String? {
        if (fileUrl == null || !fileUrl.contains(".")) {
            return fileUrl
        }
        // The extension is everything after the last dot, cut at "?": "a/b.png?x=1" gives
        // "png?x=1", then "png".
        var type = fileUrl.substring(fileUrl.lastIndexOf(".") + 1, fileUrl.length)
        if (type.contains("?")) {
            type = type.substring(0, type.indexOf("?"))
        }
        return type
    }
}
