/*
 * Holds reactive requests in a thread-safe queue and subscribes them once the process lifecycle
 * reports start. init registers an observer on the main thread that sets a volatile foreground
 * flag on start and clears it on stop; on start it also drains the queue. Each queued wrapper
 * pairs an emitter with its source stream. subscribe connects that source to a forwarding observer
 * that relays every event and the upstream disposable to the emitter, so whoever holds the
 * emitter's stream receives the real results.
 */
package com.dordeno.mobile.platform.lifecycle

import androidx.lifecycle.ProcessLifecycleOwner
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.dordeno.mobile.platform.httpcore.BaseResponse
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 在app回到前台的时候才去订阅队列中缓存的请求流。
 */
class RequestProxy {

    /**
     * Written by the lifecycle callbacks; volatile so reads on other threads see the latest value.
     */
    @Volatile
    private var foreground = false
    private val pendingEmitters = ConcurrentLinkedQueue<EmitterWrapper<out BaseResponse>>()

    fun init() {
        // Lifecycle observers must be added on the main thread, so registration is posted there
        // instead of running on the caller's thread.
        AndroidSchedulers.mainThread().scheduleDirect(object : Runnable {
            override fun run() {
                ProcessLifecycleOwner.get().lifecycle.addObserver(object : ForegroundRequestObserver {
                    override fun onAppForeground() {
                        foreground = true
                        
                        // Polls until the queue is empty. An exception from one wrapper is
                        // swallowed, so the remaining wrappers are still subscribed.
                        while (pendingEmitters.isNotEmpty()) {
                            try {
                                val emitterWrapper = pendingEmitters.poll()
                                subscribe(emitterWrapper)
                            } catch (exception: Exception) {
                            }
                        }
                    }

                    override fun onAppBackground() {
                        foreground = false
                    }
                })
            }
        })
    }

    /**
     * A wrapper holding both pairs has both sources subscribed; one holding neither is skipped
     * without effect.
     */
    private fun <T> subscribe(wrapper: EmitterWrapper<T>) where T : BaseResponse {
        wrapper.observablePair?.let {
            it.second.subscribe(EmitterObserver(wrapper))
        }

        wrapper.singlePair?.let {
            it.second.subscribe(EmitterSingleObserver(wrapper))
        }
    }

    /**
     * Equality and hash depend only on the two pairs, so two wrappers over the same emitter and
     * source compare equal.
     */
    private class EmitterWrapper<T>(
        val observablePair: kotlin.Pair<ObservableEmitter<T>, Observable<T>>? = null,
        val singlePair: kotlin.Pair<SingleEmitter<T>, Single<T>>? = null, ) where T : BaseResponse {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other is EmitterWrapper<*>) {
                return observablePair == other.observablePair && singlePair == other.singlePair
            }

            return false
        }

        override fun hashCode(): Int {
            var result = observablePair?.hashCode() ?: 0
            result = 31 * result + (singlePair?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "EmitterWrapper(observablePair=$observablePair, singlePair=$singlePair)"
        }
    }

    /**
     * The !! relies on subscribe creating this observer only when observablePair is non-null.
     * setDisposable ties the emitter to the upstream, so disposing downstream cancels the real
     * request.
     */
    private class EmitterObserver<T : BaseResponse>(
        private val wrapper: EmitterWrapper<T>) : Observer<T> {

        override fun onNext(response: T) {
            wrapper.observablePair!!.first.onNext(response)
        }

        override fun onSubscribe(d: Disposable) {
            wrapper.observablePair!!.first.setDisposable(d)
        }

        override fun onError(e: Throwable) {
            wrapper.observablePair!!.first.onError(e)
        }

        override fun onComplete() {
            wrapper.observablePair!!.first.onComplete()
        }
    }

    /**
     * Same relay for a Single. onSuccess is terminal, so there is no completion callback.
     */
    private class EmitterSingleObserver<T : BaseResponse>(
        private val wrapper: EmitterWrapper<T>) : SingleObserver<T> {

        override fun onSuccess(response: T) {
            wrapper.singlePair!!.first.onSuccess(response)
        }

        override fun onSubscribe(d: Disposable) {
            wrapper.singlePair!!.first.setDisposable(d)
        }

        override fun onError(e: Throwable) {
            wrapper.singlePair!!.first.onError(e)
        }
    }
}
