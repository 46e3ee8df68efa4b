/*
 * Spinner variant that animates from 0 to 360 over 2000 ms and uses the value directly as degrees,
 * so it turns smoothly instead of in the base class's 30-degree steps.
 */
package com.braletor.vakie.utils.loading

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log

open class Loading360Progress
	@JvmOverloads constructor(ctx: Context, attributeSet: AttributeSet)
	: LoadingProgress(ctx, attributeSet) {

	override fun createAnimator(): ValueAnimator {

		val valueAnimator = ValueAnimator.ofInt(0, 360).setDuration(2000)
		return valueAnimator
	}

	override fun onAnimationUpdate(animation: ValueAnimator) {
		val index = animation.animatedValue as Int
		rotation = index.toFloat()
		Log.e("onAttachedToWindow", "onAttachedToWindow  ${rotation}")
	}

}
