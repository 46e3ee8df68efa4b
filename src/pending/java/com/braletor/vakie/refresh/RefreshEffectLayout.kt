package com.braletor.vakie.refresh

import android.content.Context
import android.util.AttributeSet

import com.velnonex.pullrefreshlayout.PullRefreshLayout

class RefreshEffectLayout constructor(context: Context, attrs: AttributeSet?) :
    PullRefreshLayout(context, attrs) {

    private var refreshListener: b_2? = null
    private var innerListener: b_2? = null

    /**
     * Runs this class's own a(), so a timed-out run also removes its pending callback.
     */
    private val resetRunnable = Runnable {
        a()
    }

    var innerListener2: b_2?
        set(value) {
            innerListener = value
        }
        get() {
            return innerListener
        }

    /**
     * Forwards each callback to both the external and the inner listener; either may be null.
     */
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
        // Registered on super because the override below only stores the listener.
        super.setOnRefreshListener(listener)
    }

    override fun a() {
        super.a()
        removeCallbacks(resetRunnable)
    }

    override fun setOnRefreshListener(listener: b_2?) {
        refreshListener = listener
    }
}
