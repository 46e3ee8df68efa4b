/*
 * Scales each ViewPager2 page from full size when it is centred down to minScale when it is one
 * page away or farther. It also moves the X pivot toward the edge that faces the centre, so
 * neighbouring pages shrink toward the current one. ViewPager2 calls transformPage for each page
 * with that page's offset from the current position.
 */
package com.braletor.vakie.utils.widget

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.velnonex.trace.Tracer

class ScalePageTransformer : ViewPager2.PageTransformer {
    private var minScale = 0.85f

    init {
        val currentTimeMillis = System.currentTimeMillis()
        Tracer.logTiming(
            ScalePageTransformer::class.java,
            "<init>",
            "()V",
            currentTimeMillis
        )
    }

    companion object

    override fun transformPage(view: View, position: Float) {
        val currentTimeMillis = System.currentTimeMillis()
        val pageWidth = view.width
        val pageHeight = view.height
        // pivotY stays at mid-height in every branch, while the pivotX set here is overwritten
        // below.
        view.pivotY = pageHeight / 2f
        view.pivotX = pageWidth / 2f
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.scaleX = minScale
            view.scaleY = minScale
            // These are the same scale and pivot as at position -1, so a page leaving the range
            // does not jump.
            view.pivotX = pageWidth.toFloat()
        } else if (position <= 1) { // [-1,1]
            // Shrink the page towards minScale as it moves away from the center
            if (position < 0) {
                // For position -0.5, the scale is 0.5 * 0.15 + 0.85 = 0.925 and pivotX is 0.75 *
                // pageWidth.
                val scaleFactor = (1 + position) * (1 - minScale) + minScale
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                view.pivotX = pageWidth * (0.5f + 0.5f * -position)
            } else {
                // For position 0.5, the scale is 0.925 and pivotX is 0.25 * pageWidth. At 0, the
                // page is full size with a central pivot.
                val scaleFactor = (1 - position) * (1 - minScale) + minScale
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                view.pivotX = pageWidth * (0.5f * (1 - position))
            }
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.pivotX = 0f
            view.scaleX = minScale
            view.scaleY = minScale
        }
        Tracer.logTiming(
            ScalePageTransformer::class.java,
            "transformPage",
            "(LView;F)V",
            currentTimeMillis
        )
    }
}
