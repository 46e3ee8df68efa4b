/*
 * Shrinks pages toward a minimum scale of 0.85 as they move away from the center during paging,
 * pivoting each page on its vertical middle and on the edge nearest the centered page.
 */
package com.braletor.vakie.detail

import android.view.View
import androidx.viewpager.widget.ViewPager

class PageZoomTransformer : ViewPager.PageTransformer {

    private var minScale = 0.85f
    companion object

    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height
        view.pivotY = pageHeight.toFloat() / 2f
        view.pivotX = pageWidth.toFloat() / 2f

        when {
            position < -1 -> { // [-Infinity,-1)
                // ▼This page is way off-screen to the left.
                view.scaleX = minScale
                view.scaleY = minScale
                view.pivotX = pageWidth.toFloat()
            }
            position <= 1 -> { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                if (position < 0) {
                    // Left page: position -0.5 gives scale 0.85 + 0.5 × 0.15 = 0.925 and pivotX at
                    // 0.75 of the width, reaching the full width at -1.
                    val scaleFactor = minScale + (1 + position) * (1 - minScale)
                    view.scaleX = scaleFactor
                    view.scaleY = scaleFactor
                    view.pivotX = pageWidth.toFloat() * (-position * 0.5f + 0.5f)
                } else {
                    // Right page mirrors it: position 0.5 gives 0.925 and pivotX at 0.25 of the
                    // width; position 0 gives scale 1 with a centered pivot.
                    val scaleFactor = minScale + (1 - position) * (1 - minScale)
                    view.scaleX = scaleFactor
                    view.scaleY = scaleFactor
                    view.pivotX = pageWidth.toFloat() * ((1 - position) * 0.5f)
                }
            }
            else -> { // (1,+Infinity]
                // ▼This page is way off-screen to the right.
                view.pivotX = 0f
                view.scaleX = minScale
                view.scaleY = minScale
            }
        }
    }
}
