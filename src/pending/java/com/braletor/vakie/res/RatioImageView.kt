/*
 * Image view whose measured size follows two settings. An exact width from the parent is scaled by
 * percentHorizontal, and when ratio is not -1 the height is forced to that scaled width times
 * ratio. Its own requestLayout does nothing, so only a changed ratio asks for a new layout,
 * through the superclass.
 */
package com.braletor.vakie.res

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.braletor.module_res.R

/**
 * @description 宽高比
 */
open class RatioImageView constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(context, attrs) {

    //宽高比
    var ratio: Float = -1F
        set(value) {
            val old = field
            field = value
            if (old != value) {
                super.requestLayout()
            }
        }

    //占横向宽度百分比
    var percentHorizontal: Float = 1f

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.RatioView)
        ratio = attributes.getFloat(R.styleable.RatioView_ratio, ratio)
        percentHorizontal = attributes.getFloat(R.styleable.RatioView_percentHorizontal, percentHorizontal)
        attributes.recycle()
    }

    override fun requestLayout() {
        //nothing, do not perform measure
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defSize = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val modeWidth = View.MeasureSpec.getMode(widthMeasureSpec)

        val toInt1 = (defSize * percentHorizontal).toInt()
        var tempWidthSpec = widthMeasureSpec
        if (modeWidth == View.MeasureSpec.EXACTLY) {
            // For example, an exact 1000px width with percentHorizontal 0.5 becomes an exact 500px
            // width.
            tempWidthSpec = MeasureSpec.makeMeasureSpec(toInt1, MeasureSpec.EXACTLY)
        }
        val ratio = ratio
        if (ratio == -1F) {
            super.onMeasure(tempWidthSpec, heightMeasureSpec)
        } else {
            // With ratio 0.75 and toInt1 500 the height is exactly 375px; for a width spec that is
            // not exact, toInt1 still comes from that spec's size.
            super.onMeasure(
                tempWidthSpec,
                View.MeasureSpec.makeMeasureSpec((toInt1 * ratio).toInt(), View.MeasureSpec.EXACTLY)
            )
        }
    }
}
