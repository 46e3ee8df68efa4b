/*
 * Shows a loading indicator that loops the loading.json Lottie animation without end, since a
 * repeatCount of -1 repeats forever. It plays only while attached and visible: attaching or
 * becoming VISIBLE resumes it, while detaching or any other visibility cancels it.
 */
package com.braletor.vakie.detail

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.braletor.vakie.utils.Logger

class TemplateLoadingView(ctx: Context, attr: AttributeSet) : LottieAnimationView(ctx, attr) {

    init {
        setAnimation("loading.json")
        repeatCount = -1
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resumeAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        Logger.error("tlvLoading   $this")
        if (visibility == VISIBLE) {
            resumeAnimation()
        } else {
            cancelAnimation()
        }
    }
}
