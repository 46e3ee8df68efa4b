/*
 * Holds a purchase-result lambda for one payment and drops it when a never-emitting Single bound
 * to act through untilDestroy is disposed.
 */
package com.braletor.vakie.billing

import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.utils.untilDestroy
import io.reactivex.Single

class PurchaseResultCallback(act: FragmentActivity, listener: ((Boolean, Int, String?) -> Unit)?) {
    private var callback: ((success: Boolean, code: Int, message: String?) -> Unit)? = listener
    private val subscription = Single.create<Boolean> {}
        .untilDestroy(act)
        .doOnDispose {
            setCallback(null)
        }
        .onErrorReturnItem(false)
        .subscribe()

    fun setCallback(callback: ((success: Boolean, code: Int, message: String?) -> Unit)?) {
        this.callback = callback
    }

    fun notifyResult(success: Boolean, code: Int, message: String?) {
        callback?.invoke(success, code, message)
        // Disposing runs doOnDispose, which clears the callback, so later calls do nothing.
        subscription.dispose()
    }
}
