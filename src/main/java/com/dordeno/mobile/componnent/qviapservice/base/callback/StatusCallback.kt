/*
 * Listener that reports a start, then a finish with a success flag, a code and a message.
 */
package com.dordeno.mobile.componnent.qviapservice.base.callback

interface StatusCallback {
    fun onStart()
    fun onFinish(success: Boolean, code: Int, msg: String)
}
