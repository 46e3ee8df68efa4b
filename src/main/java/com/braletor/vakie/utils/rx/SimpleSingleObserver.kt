/*
 * Empty RxJava SingleObserver callbacks, so a subclass overrides only the events it needs.
 */
package com.braletor.vakie.utils.rx

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

open class SimpleSingleObserver<T> : SingleObserver<T> {
    override fun onSuccess(t: T & Any) {
    }

    override fun onSubscribe(d: Disposable) {
    }

    /**
     * Without an override, a failed Single is dropped silently.
     */
    override fun onError(e: Throwable) {
    }
}
