/*
 * Scales each ViewPager2 page by its offset from the centre, shrinking it linearly from full size
 * at 0 to minScale at an offset of 1 or more. The pivot is also moved toward the centred page, so
 * shrunk neighbours pull in toward it instead of shrinking about their own centres.
 */
package com.braletor.vakie.detail

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class CarouselPageTransformer :
        ViewPager2.PageTransformer {

    private var minScale = 0.85f

    companion object;

    override fun transformPage(view: View, position: Float) {
        view.pivotY = view.height.toFloat() / 2
        val pageWidth = view.width
        view.pivotX = pageWidth.toFloat() / 2
        when {
            position < -1 -> { // [-Infinity, -1)
                // This page is way off-screen to the left.
                view.scaleX = minScale
                view.scaleY = minScale
                view.pivotX = pageWidth.toFloat()
            }

            position <= 1 -> { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                if (position < 0) {
                    // Offset 0 gives 1 and offset -1 gives minScale; at -0.5 this is 0.5 * 0.15 +
                    // 0.85 = 0.925.
                    val scaleFactor = (1 + position) * (1 - minScale) + minScale

                    view.scaleX = scaleFactor
                    view.scaleY = scaleFactor

                    // The pivot slides from the centre at 0 to the right edge at -1, which is the
                    // edge facing the current page; -0.5 puts it at 0.75 of the width.
                    view.pivotX = pageWidth * (0.5f + 0.5f * -position)
                } else { // [0,1]

                    val scaleFactor = (1 - position) * (1 - minScale) + minScale
                    view.scaleX = scaleFactor
                    view.scaleY = scaleFactor


                    // Mirrors the left case: the pivot slides from the centre at 0 to the left
                    // edge at 1.
                    view.pivotX = pageWidth * (0.5f * (1 - position))
                }
            }

            else -> { // (1,+Infinity]

                view.pivotX = 0f
                // This page is way off-screen to the right.
                view.scaleX = minScale
                view.scaleY = minScale
            }
        }
    }
}
