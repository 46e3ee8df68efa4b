/*
 * Empty RxJava Observer callbacks, so a subclass overrides only the events it needs.
 */
package com.braletor.vakie.utils.rx

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

open class SimpleObserver<T> : Observer<T> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T & Any) {
    }

    /**
     * Errors are ignored unless a subclass overrides this.
     */
    override fun onError(e: Throwable) {
    }
}
