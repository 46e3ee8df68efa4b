/*
 * Adapts c_2 callbacks to an IapListener: each callback is posted through ktMain and forwarded,
 * and the listener's Boolean decides teardown. With an activity, teardown lives in the Action
 * given to a; without one, disposeIfNeed clears the listener itself.
 */
package com.braletor.vakie.billing

import androidx.fragment.app.FragmentActivity
import b.a.Single
import b.a.SingleEmitter
import b.a.SingleOnSubscribe
import b.a.b.Disposable
import b.a.d.Action
import com.braletor.vakie.utils.untilDestroy
import com.braletor.vakie.utils.ktMain
import com.dordeno.mobile.componnent.qviapservice.abroad.b_2
import com.dordeno.mobile.componnent.qviapservice.base.c_2

internal class RestoreIapClient(activity: FragmentActivity?, var listener: IapListener?) :
    c_2 {

    /**
     * Stays null when no activity was given, which selects the run branch in disposeIfNeed.
     */
    private var disposable: Disposable? = null

    init {
        if (activity != null) {
            disposable = Single.create(RestoreNoOpSingle)
                .untilDestroy(activity)
                .a(Action {
                    listener = null
                    b_2.a().b(this)
                })
                .b(false)
                .subscribe()
        }
    }

    override fun a() {
        // Each callback runs through ktMain and passes the listener's result to
        // disposeIfNeed.
        ktMain {
            disposeIfNeed(listener?.whenSkuReload())
        }
    }

    override fun a(code: Int, isSuccess: Boolean, message: String?, skuId: String?) {
        ktMain {
            disposeIfNeed(listener?.whenPayResult(code, isSuccess, message, skuId))
        }
    }

    override fun b() {
        ktMain {
            disposeIfNeed(listener?.whenPurchaseReload())
        }
    }

    override fun a(code: Int, isSuccess: Boolean, message: String?) {
        ktMain {
            disposeIfNeed(listener?.whenPurchaseRequester(code, isSuccess, message))
        }
    }

    private fun disposeIfNeed(handleResult: Boolean?) {
        // With the listener gone, every later callback calls b_2.a().b(this), whatever result it
        // carries.
        if (listener == null) {
            b_2.a().b(this)
            return
        }
        if (handleResult == true) {
            // dispose returns Unit, so run executes only when disposable is null; for example,
            // with no activity and whenSkuReload returning true, the listener is cleared here.
            disposable?.dispose() ?: run {
                b_2.a().b(this)
                listener = null
            }
        }
    }

    // Never emits, so the subscription lives until it is disposed.
    private object RestoreNoOpSingle : SingleOnSubscribe<Boolean> {
        override fun subscribe(emitter: SingleEmitter<Boolean>) {
        }
    }
}
