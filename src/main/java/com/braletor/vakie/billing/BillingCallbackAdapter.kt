/*
 * Forwards each billing-service event through postTask to one PayCallback method, and that
 * method's Boolean decides whether the adapter detaches. When an activity is given, a
 * never-emitting Single bound to it by untilDestroy clears the listener and unregisters the
 * adapter when it is disposed.
 */
package com.braletor.vakie.billing

import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.utils.untilDestroy
import com.braletor.vakie.utils.postTask
import com.dordeno.mobile.componnent.qviapservice.abroad.AbroadIapService
import com.dordeno.mobile.componnent.qviapservice.base.IapListener
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class BillingCallbackAdapter(activity: FragmentActivity?, payCallback: PayCallback?) : IapListener {
    var listener: PayCallback? = payCallback
    private var subscription: Disposable? = null

    init {
        if (activity != null) {
            subscription = Single.create<Boolean> {}
                .untilDestroy(activity)
                .doOnDispose {
                    listener = null
                    AbroadIapService.getInstance().removeIapListener(this)
                }
                .onErrorReturnItem(false)
                .subscribe()
        }
    }

    override fun onSkuReload() {
        postTask {
            dispatchConnected(listener?.isOwned())
        }
    }

    override fun onPurchaseRequester(code: Int, isSuccess: Boolean, message: String?) {
        postTask {
            dispatchConnected(listener?.onPurchaseResult(code, isSuccess, message))
        }
    }

    override fun onPayResult(code: Int, isSuccess: Boolean, skuId: String?, message: String?) {
        postTask {
            dispatchConnected(listener?.onPurchaseResultWithSku(code, isSuccess, message, skuId))
        }
    }

    override fun onPurchaseReload() {
        postTask {
            dispatchConnected(listener?.onConnectFailed())
        }
    }

    /**
     * A cleared listener means the binding has ended, so the adapter only unregisters; otherwise
     * only a true result detaches it.
     */
    private fun dispatchConnected(handled: Boolean?) {
        if (listener == null) {
            AbroadIapService.getInstance().removeIapListener(this)
            return
        }
        if (handled == true) {
            // dispose() returns Unit, so the let branch runs only when no activity chain exists;
            // disposing runs doOnDispose, which does the same cleanup.
            subscription?.dispose() ?: let {
                AbroadIapService.getInstance().removeIapListener(this)
                listener = null
            }
        }
    }
}
