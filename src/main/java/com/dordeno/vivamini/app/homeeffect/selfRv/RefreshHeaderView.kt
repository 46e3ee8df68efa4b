/*
 * Plays a Lottie animation as a pull-to-refresh header. While the user pulls, setPercent scrubs
 * the animation frame to match the pull. reset() then loops the animation and sets isHolding, so
 * later pull updates are ignored. setRefreshing clears that flag and stops on the last frame.
 */
package com.dordeno.vivamini.app.homeeffect.selfRv

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.braletor.vakie.app.R
import com.braletor.vakie.widget.selfRv.PullRefreshView
import com.braletor.vakie.widget.selfRv.RefreshTrigger

class RefreshHeaderView : PullRefreshView, RefreshTrigger {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        layoutParams = ViewGroup.LayoutParams(-1, -2)
        LayoutInflater.from(context).inflate(R.layout.view_effect_refresh_header, this, true)
    }

    /**
     * The lookup is lazy, so it runs only after the constructor has inflated the layout.
     */
    private val laAnimation by lazy { findViewById<LottieAnimationView>(R.id.laAnimation) }

    // Once holding, pull progress no longer drives the animation
    private var isHolding: Boolean = false

    override fun setRefreshing(b: Boolean) {
        Log.e("RefreshHeaderView", "onPullFinish $b")
        isHolding = false
        // A progress of 1.0 shows the final frame.
        laAnimation.setProgress(1.0f)
        if (laAnimation.isAnimating) {
            laAnimation.pauseAnimation()
        }
    }

    override fun setPercent(percent: Float) {
        Log.e("RefreshHeaderView", "onPullChange $percent")
        if (isHolding) {
            return
        } else {
            if (laAnimation.isAnimating) {
                laAnimation.pauseAnimation()
            }
        }
        // The pull fraction maps straight onto the timeline, so 0.5 shows the middle frame.
        laAnimation.setProgress(percent)
    }

    override fun reset() {
        // A repeat count of -1 makes the animation loop with no end, starting from the frame the
        // pull last reached.
        laAnimation.setRepeatCount(-1)
        Log.e("RefreshHeaderView", "onPullHolding")
        laAnimation.resumeAnimation()
        isHolding = true
    }
}
