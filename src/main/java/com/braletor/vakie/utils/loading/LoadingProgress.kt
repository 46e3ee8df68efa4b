/*
 * Image view that spins while attached to a window. Attaching adds an update listener and starts
 * an endlessly repeating linear animator. Detaching cancels the animator and drops every listener,
 * so the next attach adds a fresh one. Updates rotate the view only while it is VISIBLE.
 */
package com.braletor.vakie.utils.loading

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.braletor.vaki.utils.R

open class LoadingProgress @JvmOverloads constructor(ctx: Context, attributeSet: AttributeSet)
	: AppCompatImageView(ctx, attributeSet), ValueAnimator.AnimatorUpdateListener {
	open fun createAnimator(): ValueAnimator {

		// Each integer step becomes 30 degrees: for example, 4 gives 120, and 12 gives 360, the
		// same pose as 0.
		val valueAnimator = ValueAnimator.ofInt(0, 12).setDuration(1200)
		return valueAnimator
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
		if (drawable == null) {
			// Fallback icon, used only when the layout supplied no image.
			setImageResource(R.drawable.icon_loading)
		}

	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		rotateAnimation.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
			override fun onAnimationUpdate(animation: ValueAnimator?) {
				if (visibility == View.VISIBLE) {
					this@LoadingProgress.onAnimationUpdate(animation!!)
				}
			}
		})
		startRotation()

	}

	override fun onAnimationUpdate(animation: ValueAnimator) {

		val index = animation.animatedValue as Int

		rotation = index * 30f

		Log.e("onAttachedToWindow", "onAttachedToWindow  ${rotation}")
	}

	/**
	 * Built on first use during attach, after construction, so a subclass override of
	 * createAnimator is already in effect.
	 */
	private val rotateAnimation: ValueAnimator by lazy {
		val anim = createAnimator()
		anim.interpolator = LinearInterpolator()
		anim.repeatMode = ValueAnimator.RESTART
		anim.repeatCount = ValueAnimator.INFINITE
		anim
	}

	private fun startRotation() {
		if (rotateAnimation.isRunning.not()) {
			rotateAnimation.start()

		}

	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()

		rotateAnimation.cancel()
		rotateAnimation.removeAllUpdateListeners()

	}
}
