package com.braletor.vakie.refresh

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet

import com.velnonex.pullrefreshlayout.PullRefreshLayout

class RefreshLayout constructor(context: Context, val attrs: AttributeSet?) : PullRefreshLayout(context, attrs) {

    private var refreshListener: RefreshListener? = null
    private var innerListener: RefreshListener? = null

    private val header by lazy {
        RefreshHeader(context, null)
    }
    /**
     * Calls the superclass refreshComplete() directly, so the five-second fallback skips the header
     * animation wait.
     */
    private val resetRunnable = Runnable { super.refreshComplete() }

    var innerListener2: RefreshListener?
        set(value) {
            innerListener = value
        }
        get() {
            return innerListener
        }

    private val listener = object : SimpleRefreshListener {
        override fun onRefresh() {
            refreshListener?.onRefresh()
            innerListener?.onRefresh()
            // finish the refresh automatically if it is still running after five seconds
            removeCallbacks(resetRunnable)
            postDelayed(resetRunnable, 5000)
        }

        override fun onRefreshEnd() {
            refreshListener?.onRefreshEnd()
            innerListener?.onRefreshEnd()
        }
    }

    init {
        setHeaderView(header)
        // Registered on super because the override below only stores the listener.
        super.setOnRefreshListener(listener)
    }

    /**
     * super.refreshComplete() waits for the header animation to end if it is still playing, and the
     * fallback is cleared then.
     */
    override fun refreshComplete() {
        if (header.isAnimating) {
            header.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super@RefreshLayout.refreshComplete()
                    removeCallbacks(resetRunnable)
                }
            })
            return
        }
        super.refreshComplete()
        removeCallbacks(resetRunnable)
    }

    override fun setOnRefreshListener(listener: RefreshListener?) {
        refreshListener = listener
    }
}
