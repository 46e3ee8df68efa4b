/*
 * Clips a view to a rounded-rectangle outline of the given radius and redraws it.
 */
package com.braletor.vakie.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

internal class ClipRadiusRunnable(private val view: View, private val radius: Float) : Runnable {

    override fun run() {
        view.apply {
            clipToOutline = true
            outlineProvider = object : ViewOutlineProvider() {
                // Width and height are read on each call, so the rounding follows later resizes.
                override fun getOutline(view: View, outline: Outline) {
                    // 轮廓坐标相对于view自身
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
                }
            }
            invalidate()
        }
    }

}
