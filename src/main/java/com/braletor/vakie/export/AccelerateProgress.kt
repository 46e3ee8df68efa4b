/*
 * Emits a progress value that climbs from the given start to 100 over two seconds, speeding up as
 * it goes, then completes. Each subscription builds its own emitter, hands it to the observer as
 * the disposable and only then starts the animation. The animator is created and cancelled inside
 * postTask blocks and kept in a field so dispose can reach it.
 */
package com.braletor.vakie.export

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import com.braletor.vakie.utils.postTask
import io.reactivex.Observable
import io.reactivex.Observer

/**
 * 进度条加速到100
 */
class AccelerateProgress(private var currentValue: Float = 0f) : Observable<Float>() {

    override fun subscribeActual(observer: Observer<in Float>) {
        val ui = AccelerateEmitter(observer, currentValue)
        observer.onSubscribe(ui)
        ui.startAnimation()
    }

    private class AccelerateEmitter(
        val observer: Observer<in Float>,
        val startValue: Float
    ) : DownstreamObserver<Float>(observer) {

        var animator: ValueAnimator? = null

        override fun dispose() {
            postTask {
                animator?.cancel()
            }
            super.dispose()
        }

        fun startAnimation() {
            postTask {
                val ani = ValueAnimator.ofFloat(startValue, 100F).apply {
                    duration = 2000
                    interpolator = AccelerateInterpolator(3f)
                    val listener = ValueAnimator.AnimatorUpdateListener {
                        // Updates go straight to the observer, not through the emitter's onNext.
                        val value = it.animatedValue as Float
                        observer.onNext(value)
                        // Completion fires only on the frame whose value equals 100 exactly, which
                        // is the final frame, so a cancelled animation never completes.
                        if (value == 100F) {
                            observer.onComplete()
                        }
                    }
                    addUpdateListener(listener)
                }.also {
                    it.start()
                }
                animator = ani
            }
        }
    }

    companion object
}
