/*
 * Formats the current moment in the default time zone.
 */
package com.braletor.vakie.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The current local time as text, by default "yyyyMMddHHmmss" (used in file names and records). */
object TimeUtils {
    /**
     * Creates a new formatter on every call because SimpleDateFormat is not thread-safe. Locale.US
     * keeps the digits ASCII.
     */
    @JvmStatic
    @JvmOverloads
    fun getCurrentTime(pattern: String = "yyyyMMddHHmmss"): String =
        SimpleDateFormat(pattern, Locale.US).format(Date())
}

/** Callers name the same clock DateUtils. */
typealias DateUtils = TimeUtils
