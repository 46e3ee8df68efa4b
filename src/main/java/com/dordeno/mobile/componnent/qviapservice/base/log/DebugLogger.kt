/*
 * Writes debug-level messages tagged DebugLogger, but only while debugEnabled is true; otherwise
 * log returns at once.
 */
package com.dordeno.mobile.componnent.qviapservice.base.log

import android.util.Log

object DebugLogger {

    private var debugEnabled = false

    fun log(msg: String) {
        if (!debugEnabled) {
            return
        }
        Log.d(this.javaClass.simpleName, msg)
    }
}
