/*
 * Normalises URL strings: adds a missing scheme, asks for a WebP rendition via an x-oss-process
 * query, and splits the last path segment into name and extension, with url2Name using url2Type.
 */
package com.braletor.vakie.utils

import android.text.TextUtils
import java.util.Locale
import kotlin.jvm.JvmStatic

object UrlUtils {

    /**
     * Inputs starting with http, https included, pass through unchanged, as do null and empty
     * ones.
     */
    @JvmStatic
    fun http(url: String?): String? = if (!TextUtils.isEmpty(url) && !url.toString().startsWith("http")) "http://"+url else url


    @JvmStatic
    fun webpUrl(url: String?): String? {
        val httpUrl = http(url)
        if (httpUrl != null && httpUrl.lowercase(Locale.CHINA).endsWith("webp"))
            return httpUrl
        return "$httpUrl?x-oss-process=image/format,webp"
    }

    @JvmStatic
    fun url2Name(url: String?) = if ((url?.lastIndexOf(".") ?: -1) == -1) "$url" else {
        val type = url2Type(url)
        var name = url!!.split("/").let {
            if (it.isNotEmpty()) it[it.size - 1] else url
        }
        name = if (type != null) name.replace(type, "") else name
        name = "${name.replace("[^[A-Za-z0-9]+$]".toRegex(), "")}.$type"
        name
    }

    @JvmStatic
    fun url2Type(url: String?) = if ((url?.lastIndexOf(".") ?: -1) == -1) url else {
        // For "a/b.png?v=2" this yields "png?v=2", then the query is cut to give "png".
        var type = url?.substring(url.lastIndexOf(".") + 1, url.length)
        if (type != null && type.contains("?"))
            type = type.substring(0, type.indexOf("?"))
        type
    }
}
