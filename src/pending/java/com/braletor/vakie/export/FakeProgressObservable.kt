/*
 * Fakes a progress stream as an RxJava Observable, driven by Android animators instead of real
 * work. Each subscription builds an InnerObserver, hands it to the subscriber as its disposable,
 * then starts the timer. The timer plays two ValueAnimators back to back: a decelerating rise from
 * 0 to fastPercent, then a rise from there to 95. Every animation frame pushes the current value
 * through onNext, and the end of the second animation disposes the observer.
 */
package com.braletor.vakie.export

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import io.reactivex.Observable
import io.reactivex.Observer
import com.braletor.vakie.utils.ktMain

class FakeProgressObservable(
        private val fastPercent: Float = 50f,
        private val animDuring: Long = 60L
) : Observable<Float>() {
    companion object
    
    override fun subscribeActual(observer: Observer<in Float>) {
        val inner = InnerObserver(observer, animDuring, fastPercent)

        // Hand over the disposable before any value is emitted, so the subscriber can cancel the
        // animators from the first frame on.
        observer.onSubscribe(inner)

        inner.timer()
    }

    private class InnerObserver(downstream: Observer<in Float>, private val totalDuration: Long, private val fastPercent: Float) : BaseObserver<Float>(downstream) {
        private var animator: Animator? = null
        override fun dispose() {
            // Cancelling inside ktMain keeps the Animator call off the disposing thread.
            ktMain {
                animator?.cancel()
            }
            super.dispose()
        }

        fun timer() {
            val listener = object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    // Both animators share this listener, so values rise continuously from 0
                    // through fastPercent to 95.
                    onNext(animator.animatedValue as Float)
                }
            }
            val firstAnim = ValueAnimator.ofFloat(0f, fastPercent).apply {
                // The first phase always lasts 5000 ms, whatever totalDuration says.
                duration = 5 * 1000L
                interpolator = DecelerateInterpolator(1.5f)
                addUpdateListener(listener)
            }
            val secondAnim = ValueAnimator.ofFloat(fastPercent, 95f).apply {
                // Only the time left after the first phase goes here; with the default animDuring
                // of 60, 60 - 5000 is negative and is coerced to 0.
                duration = (totalDuration - firstAnim.duration).coerceAtLeast(0L)
                interpolator = DecelerateInterpolator()
                addUpdateListener(listener)
            }
            secondAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                // Ending the second phase disposes the observer, so the stream stops at 95 and
                // never reaches 100.
                override fun onAnimationEnd(animator: Animator) {
                    dispose()
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
            animator = AnimatorSet().apply {
                playSequentially(firstAnim, secondAnim)
                start()
            }
        }
    }
}
