/*
 * Observer whose callbacks all do nothing, so subclasses override only the ones they need.
 */
package com.braletor.vakie.utils.observer

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

open class DefaultObserver<T> : Observer<T> {

	override fun onSubscribe(d: Disposable) {

	}

	override fun onNext(t: T & Any) {

	}

	override fun onError(e: Throwable) {

	}

	override fun onComplete() {

	}
}
