package com.braletor.vakie.utils.rx

import b.a.v
import b.a.b.b_2

/**
 * Every callback is empty: subclasses override only what they need, and errors are dropped unless
 * onError is overridden.
 */
open class SimpleSingleObserver<T> : v<T> {
    override fun onSuccess(t: T) {
    }

    override fun onSubscribe(d: b_2) {
    }

    override fun onError(e: Throwable) {
    }
}
