package com.braletor.vakie.utils.rx

import b.a.q
import b.a.b.b_2

/**
 * Every callback is empty: subclasses override only what they need, and errors are dropped unless
 * onError is overridden.
 */
open class SimpleObserver<T> : q<T> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: b_2) {
    }

    override fun onNext(t: T) {
    }

    override fun onError(e: Throwable) {
    }
}
