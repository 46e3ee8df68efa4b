/*
 * Listener for an outcome, reported either as a result with a message or as separate success and
 * error calls.
 */
package com.dordeno.mobile.componnent.qviapservice.base.callback

interface ResultCallback {
    fun onResult(success: Boolean, msg: String)

    fun onSuccess()

    fun onError()
}
