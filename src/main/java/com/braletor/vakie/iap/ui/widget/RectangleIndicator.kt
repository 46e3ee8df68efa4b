/*
 * Draws a banner page indicator as a row of rounded bars, where the current page's bar is wider
 * and taller than the others. onMeasure sizes the view to hold every bar, and onDraw lays the bars
 * out left to right using the shared config spacing. The shorter unselected bars are aligned to
 * the bottom of the 8dp selected height from getSelectedHeight. With one page or none, both
 * methods keep the base class result and draw no bars.
 */
package com.braletor.vakie.iap.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.dp2pixel
import com.youth.banner.indicator.BaseIndicator

/**
 * 指示器
 */
class RectangleIndicator @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseIndicator(context, attrs, defStyleAttr) {

    /**
     * Reused for every bar in onDraw.
     */
    var rectF = RectF()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (config.indicatorSize <= 1) {
            return
        }

        // For example, 5 pages with 4px spacing, 6px normal width and 16px selected width give 4*4
        // + 4*6 + 16 = 56px.
        val measuredWidth =
                (config.indicatorSize - 1) * config.indicatorSpace + (config.indicatorSize - 1) * config.normalWidth + config.selectedWidth
        // The height is at least 8dp so the selected bar fits.
        setMeasuredDimension(
                measuredWidth,
                config.height.coerceAtLeast(
                        ApplicationHolder.getApplication().dp2pixel(
                                8
                        )
                )
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (config.indicatorSize <= 1) {
            return
        }

        var left = 0f
        var right: Float
        var bottom: Float
        for (i in 0 until config.indicatorSize) {
            mPaint.color = if (config.currentPosition == i) config.selectedColor else config.normalColor
            val radio: Float = if (config.currentPosition == i) {
                config.selectedWidth.toFloat()
            } else {
                config.normalWidth.toFloat()
            }
            right = left + radio
            bottom = if (config.currentPosition == i) {
                getSelectedHeight(config).toFloat()
            } else {
                config.height.toFloat()
            }

            rectF[left, 0f, right] = bottom
            rectF.left = left
            rectF.right = right
            // Every bar ends at the selected height. For example, with a 24px selected height and
            // a 12px config height, an unselected bar spans from 12 to 24.
            rectF.bottom = getSelectedHeight(config).toFloat()
            // Unselected items are aligned to the bottom of the selected height
            rectF.top =
                    (if (config.currentPosition == i) 0f else getSelectedHeight(config).toFloat() - config.height).toFloat()

            // Moves past this bar's own width plus the spacing.
            left = left + radio + config.indicatorSpace

            canvas.drawRoundRect(
                    rectF,
                    config.radius.toFloat(),
                    config.radius.toFloat(),
                    mPaint
            )
        }
    }
}
