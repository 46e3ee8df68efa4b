/*
 * Emits a progress value that animates from a starting value up to 100 over two seconds.
 * Subscribing wraps the observer in an inner disposable, passes that disposable to the subscriber,
 * and then starts a ValueAnimator inside ktMain. Each animation frame is forwarded as onNext, and
 * the stream completes on the frame that reaches 100. Disposing cancels the animator, also inside
 * ktMain, before the base disposal runs.
 */
package com.braletor.vakie.export

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import com.braletor.vakie.utils.ktMain
import io.reactivex.Observable
import io.reactivex.Observer

class ProgressObservable(private var curVal: Float = 0f) : Observable<Float>() {
    override fun subscribeActual(observer: Observer<in Float>) {
        val inner = InnerObserver(observer, curVal)
        // onSubscribe runs before timer, so the subscriber holds the disposable before any value
        // can arrive.
        observer.onSubscribe(inner)
        inner.timer()
    }

    private class InnerObserver(
            val downstream: Observer<in Float>,
            val curVal: Float
    ) : SafeObserver<Float>(downstream) {
        /**
         * This stays null until timer's ktMain block runs, so a dispose that comes earlier skips
         * the cancel through the safe call.
         */
        var animator: ValueAnimator? = null
        override fun dispose() {
            ktMain {
                animator?.cancel()
            }
            super.dispose()
        }

        // animates from curVal up to 100 and completes the stream when 100 is reached
        fun timer() {
            ktMain {
                animator = ValueAnimator.ofFloat(curVal, 100F).apply {
                    this.duration = 2_000
                    // A factor of 3 maps elapsed fraction t to t^6. Starting from 0, halfway
                    // through the value is 100 × 0.5^6 ≈ 1.6, so most of the rise comes near the
                    // end.
                    this.interpolator = AccelerateInterpolator(3F)
                    addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(animation: ValueAnimator) {
                            val msg = animation.animatedValue as Float
                            downstream.onNext(msg)
                            if (msg == 100F) {
                                downstream.onComplete()
                            }
                        }
                    })
                    start()
                }
            }
        }
    }

    companion object
}
