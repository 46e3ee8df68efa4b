/*
 * Kotlin callback with two hooks; onFinish's message is nullable, so implementations must handle a
 * missing text.
 */
package com.dordeno.mobile.componnent.qviapservice.base.callback

/**
 * Result of consuming a consumable purchase: onFinish with the outcome, then onStart.
 */
interface ConsumePayResListener {
    fun onStart()

    fun onFinish(success: Boolean, code: Int, message: String?)
}
