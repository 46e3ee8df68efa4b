/*
 * Pull-to-refresh layout that passes each refresh event on to two optional listeners. It also arms
 * a five-second timeout that ends the refresh if nothing else does first. The public setter only
 * stores its listener, while the internal forwarding object is the one registered with the
 * superclass.
 */
package com.braletor.vakie.refresh

import android.content.Context
import android.util.AttributeSet

import com.velnonex.pullrefreshlayout.PullRefreshLayout

class RefreshEffectLayout constructor(context: Context, attrs: AttributeSet?) :
    PullRefreshLayout(context, attrs) {

    private var refreshListener: RefreshListener? = null
    private var innerListener: RefreshListener? = null

    /**
     * Runs this class's own refreshComplete(), so a timed-out run also removes its pending callback.
     */
    private val resetRunnable = Runnable {
        refreshComplete()
    }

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
        super.setOnRefreshListener(listener)
    }

    /**
     * Calling this early cancels the pending timeout, so a later refresh gets a fresh five
     * seconds.
     */
    override fun refreshComplete() {
        super.refreshComplete()
        removeCallbacks(resetRunnable)
    }

    /**
     * Stores the listener instead of passing it to super, so the forwarding object set in init
     * stays registered.
     */
    override fun setOnRefreshListener(listener: RefreshListener?) {
        refreshListener = listener
    }
}
