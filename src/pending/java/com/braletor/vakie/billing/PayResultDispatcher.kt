/*
 * Pairs a payment result callback with a Single that never emits, chained through untilDestroy
 * with the activity; invoke delivers a result and then disposes that subscription.
 */
package com.braletor.vakie.billing

import androidx.fragment.app.FragmentActivity
import b.a.Single
import b.a.SingleEmitter
import b.a.SingleOnSubscribe
import b.a.d.Action
import com.braletor.vakie.utils.untilDestroy

/**
 * 支付结果监听
 *
 */
class PayResultDispatcher(
    act: FragmentActivity,
    var listener: ((isSuccess: Boolean, code: Int, message: String?) -> Unit)?
) {
    private val disposable = Single.create(PayNoOpSingle)
        .untilDestroy(act)
        .a(Action {
            // Once this Action has run, invoke finds no listener and delivers nothing.
            listener = null
        })
        .b(false)
        .subscribe()

    operator fun invoke(isSuccess: Boolean, code: Int, message: String?) {
        listener?.invoke(isSuccess, code, message)
        // Disposal comes after the call, so the listener receives this result first.
        disposable.dispose()
    }

    // Never emits, so the subscription lives until it is disposed.
    private object PayNoOpSingle : SingleOnSubscribe<Boolean> {
        override fun subscribe(emitter: SingleEmitter<Boolean>) {
        }
    }
}
