/*
 * SingleObserver with empty callbacks; an error is dropped unless a subclass overrides onError.
 */
package com.braletor.vakie.utils.observer

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

open class DefaultSingleObserver<T> : SingleObserver<T> {

	override fun onSubscribe(d: Disposable) {

	}

	override fun onSuccess(t: T & Any) {

	}

	override fun onError(e: Throwable) {

	}
}
