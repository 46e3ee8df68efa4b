/*
 * Sends debug messages to Logcat under one fixed tag, only while a shared switch is on.
 */
package com.dordeno.plugin.payclient.google

import android.util.Log

internal object IapLogcat {

    /**
     * Starts false, so d() drops messages until setDebug(true) runs.
     */
    private var isDebug: Boolean = false
    fun setDebug(debug: Boolean) {
        isDebug = debug
    }

    fun d(msg: String) {
        if (isDebug) {
            Log.d("VivaIap", msg)
        }
    }
}
