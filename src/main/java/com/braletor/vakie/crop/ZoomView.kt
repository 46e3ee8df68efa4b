/*
 * Feeds every touch to the scale detector first. It then shifts the view by the change in raw
 * screen position while one finger moves. Raw coordinates are used because moving or scaling the
 * view changes its local ones.
 */
package com.braletor.vakie.crop

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout

/**
 * Holds one picture the user moves with one finger and scales with two; reset() brings it back to
 * defaultScale, centred.
 */
class ZoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var defaultScale = 1f
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Set when a finger lifts from a multi-touch gesture, so the next single-finger move only
     * re-anchors. Example: the last single-finger x is 100, then a pinch, then the remaining
     * finger is at 300. Without the flag, the first move to 305 would add 205; with it, that move
     * only stores 305.
     */
    private var anchorStale = false
    private val scaler = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaleX *= detector.scaleFactor
            scaleY = scaleX
            return true
        }
    })

    fun reset() {
        scaleX = defaultScale
        scaleY = defaultScale
        translationX = 0f
        translationY = 0f
        rotation = 0f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaler.onTouchEvent(event)
        if (event.pointerCount == 1) {
            if (event.actionMasked == MotionEvent.ACTION_MOVE && !anchorStale) {
                translationX += event.rawX - lastX
                translationY += event.rawY - lastY
            }
            lastX = event.rawX
            lastY = event.rawY
            anchorStale = false
        } else if (event.actionMasked == MotionEvent.ACTION_POINTER_UP) {
            anchorStale = true
        }
        return true
    }
}
