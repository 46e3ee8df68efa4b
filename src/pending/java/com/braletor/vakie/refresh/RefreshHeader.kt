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

import kotlinx.android.synthetic.main.view_refresh_header.view.*

class RefreshHeader constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), PullRefreshLayout.a_2 {

    private var refreshing = false

    init {
        // Full width, height wraps the inflated content.
        layoutParams = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context)
            .inflate(R.layout.view_refresh_header, this, true)
    }

    override fun c() {

    }

    override fun a() {
        // Restart from the first frame and play once (repeatCount 0).
        laAnimation.progress = 0f
        laAnimation.repeatCount = 0
        laAnimation.a()
        // Read by a(rate): while set, pulling does not stop the running animation.
        refreshing = true
    }

    override fun a(pressed: Boolean) {
        laAnimation.progress = 1f
        if (laAnimation.c()) laAnimation.e()
    }

    override fun b() {
        refreshing = false
        if (laAnimation.c()) laAnimation.e()
    }

    override fun d() {

    }

    override fun a(rate: Float) {
        // Only stops the animation outside the refreshing state.
        if (!refreshing && laAnimation.c()) laAnimation.e()
    }

    fun addAnimatorListener(listener: AnimatorListenerAdapter) {
        // Each call adds a new wrapper; on end it passes itself to laAnimation.b, then forwards
        // the event.
        laAnimation.a(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                laAnimation.b(this)
                listener.onAnimationEnd(animation)
            }
        })
    }
}
