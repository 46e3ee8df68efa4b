/*
 * Emits simulated progress that never reaches 100. It eases from 0 to fastPercent in 2.5 seconds,
 * then eases more gently to 95 over whatever is left of animDuration. Both stages share one update
 * listener and run back to back in an AnimatorSet, which is kept so dispose can cancel it. The end
 * of the second stage disposes the emitter.
 */
package com.braletor.vakie.export

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import com.braletor.vakie.utils.postTask
import io.reactivex.Observable
import io.reactivex.Observer

/**
 * 模拟进度条：先快速到达fastPercent，再缓慢增长到95%
 */
class FakeProgress(
    private val fastPercent: Float = 50f,//在2.5秒内，直接到达的值
    private val animDuration: Long = 60L,//模拟动画总长度(毫秒)
) : Observable<Float>() {

    override fun subscribeActual(observer: Observer<in Float>) {
        val ui = ProgressEmitter(observer, animDuration, fastPercent)
        observer.onSubscribe(ui)
        ui.startAnimation()
    }

    private class ProgressEmitter(
        downstream: Observer<in Float>,
        private val animDuration: Long,
        private val fastPercent: Float,
    ) : DownstreamObserver<Float>(downstream) {

        private var animator: Animator? = null

        override fun dispose() {
            postTask {
                animator?.cancel()
            }
            super.dispose()
        }

        fun startAnimation() {

            val listener = ValueAnimator.AnimatorUpdateListener { animation ->
                val animatedValue = animation.animatedValue
                // Values go through the emitter's own onNext.
                onNext(animatedValue as Float)
            }

            val animatorFast = ValueAnimator.ofFloat(0f, fastPercent).apply {
                duration = 2500
                interpolator = DecelerateInterpolator(2f)
                addUpdateListener(listener)
            }

            val animator1 = ValueAnimator
                .ofFloat(fastPercent, 95f).apply {
                    // The second stage gets the total minus 2500 ms, floored at zero. With the
                    // default of 60 ms it is 0, so the value jumps from fastPercent to 95 right
                    // after the first stage. An animDuration of 10000 gives 7500 ms.
                    duration = (animDuration - animatorFast.duration).coerceAtLeast(0L)
                    interpolator = DecelerateInterpolator()
                    addUpdateListener(listener)
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            dispose()
                        }

                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}

                    })
                }

            val animatorSet = AnimatorSet()
            animatorSet.playSequentially(animatorFast, animator1)
            animatorSet.start()
            animator = animatorSet
        }
    }

    companion object
}
