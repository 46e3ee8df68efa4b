/*
 * Header for the pull-to-refresh layout that inflates its own content and drives a Lottie
 * animation from the pull callbacks. Refresh start rewinds the animation, plays it once and sets
 * the refreshing flag. Finish jumps to the last frame and cancels playback, and reset clears the
 * flag. Pulling while not refreshing cancels any running animation. Callers can wait for the
 * animation to end through one-shot listeners added with addAnimatorListener.
 */
package com.braletor.vakie.refresh

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.velnonex.pullrefreshlayout.PullRefreshLayout


class RefreshHeader constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), PullRefreshLayout.OnPullListener {

    private var refreshing = false
    /**
     * Looked up on first use and then cached; the view only exists after init has inflated the
     * layout.
     */
    private val laAnimation by lazy { findViewById<LottieAnimationView>(R.id.laAnimation) }

    val isAnimating: Boolean
        get() = laAnimation.isAnimating

    init {
        layoutParams = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context)
            .inflate(R.layout.view_refresh_header, this, true)
    }

    override fun onPullStart() {

    }

    override fun onRefreshStart() {
        // Rewinds and turns off repeats so each refresh plays the animation once from the start.
        laAnimation.progress = 0f
        laAnimation.repeatCount = 0
        laAnimation.playAnimation()
        // Read by onPullChange: while set, pulling does not stop the running animation.
        refreshing = true
    }

    override fun onRefreshFinish(pressed: Boolean) {
        // Shows the final frame before stopping any playback.
        laAnimation.progress = 1f
        if (laAnimation.isAnimating) laAnimation.cancelAnimation()
    }

    override fun onReset() {
        refreshing = false
        if (laAnimation.isAnimating) laAnimation.cancelAnimation()
    }

    override fun onPullCancel() {

    }

    override fun onPullChange(rate: Float) {
        if (!refreshing && laAnimation.isAnimating) laAnimation.cancelAnimation()
    }

    fun addAnimatorListener(listener: AnimatorListenerAdapter) {
        // Each call adds a new wrapper; on end it removes itself from laAnimation, then forwards
        // the event.
        laAnimation.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                laAnimation.removeAnimatorListener(this)
                listener.onAnimationEnd(animation)
            }
        })
    }
}
