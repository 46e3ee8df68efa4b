/*
 * Wraps a downstream observer and passes itself to the downstream as the Disposable, so disposing
 * it from downstream disposes the stored upstream. The upstream is held in an AtomicReference, and
 * isDisposed checks it against the DISPOSED marker, so once dispose runs, every later event is
 * dropped.
 */
package com.braletor.vakie.export

import com.braletor.vakie.utils.Logger
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference

// Forwards events to the downstream observer only while not disposed
open class SafeObserver<T>(private val downstream: Observer<in T>) : Disposable, Observer<T> {
    private val upstream: AtomicReference<Disposable> = AtomicReference()

    override fun onSubscribe(d: Disposable) {
        // setOnce keeps only the first Disposable; a second one is disposed and reported as
        // already set, so resubscribing the same instance does not replace the upstream.
        DisposableHelper.setOnce(upstream, d)
        downstream.onSubscribe(this)
    }

    override fun onNext(t: T) {
        Logger.log("onNext   $t   ${isDisposed()}")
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

    override fun isDisposed(): Boolean {
        return upstream.get() == DisposableHelper.DISPOSED
    }

    override fun dispose() {
        Logger.log("dispose   dispose dispose")
        DisposableHelper.dispose(upstream)
    }
}
