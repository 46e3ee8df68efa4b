package com.braletor.vakie.refresh

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

import com.velnonex.pullrefreshlayout.PullRefreshLayout

class RefreshLayout constructor(context: Context, val attrs: AttributeSet?) : PullRefreshLayout(context, attrs) {

    private var refreshListener: b_2? = null
    private var innerListener: b_2? = null

    private val header by lazy {
        RefreshHeader(context, null)
    }
    /**
     * Calls the superclass a() directly, so the five-second fallback skips the header animation
     * wait.
     */
    private val resetRunnable = Runnable { super.a() }

    var innerListener2: b_2?
        set(value) {
            innerListener = value
        }
        get() {
            return innerListener
        }

    private val listener = object : c_2 {
        override fun a() {
            refreshListener?.a()
            innerListener?.a()
            // finish the refresh automatically if it is still running after five seconds
            removeCallbacks(resetRunnable)
            postDelayed(resetRunnable, 5000)
        }

        override fun b() {
            refreshListener?.b()
            innerListener?.b()
        }
    }

    init {
        setHeaderView(header)
        // Registered on super because the override below only stores the listener.
        super.setOnRefreshListener(listener)
    }

    /**
     * super.a() waits for the header animation to end if it is still playing, and the fallback is
     * cleared then.
     */
    override fun a() {
        if (header.findViewById<LottieAnimationView>(R.id.laAnimation)?.isAnimating == true) {
            header.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super@RefreshLayout.a()
                    removeCallbacks(resetRunnable)
                }
            })
            return
        }
        super.a()
        removeCallbacks(resetRunnable)
    }

    override fun setOnRefreshListener(listener: b_2?) {
        refreshListener = listener
    }
}
