/*
 * Relays events from one upstream source to a downstream observer, and stands in as the
 * downstream's Disposable. Disposing it cancels the upstream and makes every later onNext,
 * onComplete or onError a no-op.
 */
package com.braletor.vakie.export

import com.braletor.vakie.utils.Logger
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference

open class DownstreamObserver<T : Any> constructor(private val downstream: Observer<in T>) : Disposable,
    Observer<T> {

    /**
     * Null before onSubscribe, then the upstream subscription, then the DISPOSED sentinel after
     * dispose.
     */
    private val upstream = AtomicReference<Disposable>()

    override fun onSubscribe(upstream: Disposable) {
        // setOnce accepts only the first subscription; a second one is disposed and reported
        // through RxJavaPlugins.
        DisposableHelper.setOnce(this.upstream, upstream)
        // Passing this, not upstream, lets the downstream's dispose go through the check used
        // below.
        downstream.onSubscribe(this)
    }

    override fun onNext(t: T) {
        Logger.error("onNext   $t   ${isDisposed()}")
        if (!isDisposed()) {
            downstream.onNext(t)
        }
    }

    override fun onComplete() {
        if (!isDisposed()) {
            downstream.onComplete()
        }
    }

    override fun onError(e: Throwable) {
        if (!isDisposed()) {
            downstream.onError(e)
        }
    }


    /**
     * Before onSubscribe the reference is null, so this returns false.
     */
    override fun isDisposed(): Boolean {
        return upstream.get() == DisposableHelper.DISPOSED
    }

    override fun dispose() {
        Logger.error("dispose   dispose dispose")
        DisposableHelper.dispose(upstream)
    }
}
